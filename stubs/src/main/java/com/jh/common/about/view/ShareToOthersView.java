// Plain stand-in for the maker's "share with friends" row: a text row whose listener hands its title to Android's share chooser.
package com.jh.common.about.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ShareToOthersView extends TextView {
	public View.OnClickListener onClickListenerComeFromSetting = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, getText().toString());
			getContext().startActivity(Intent.createChooser(send, getText()));
		}
	};

	public ShareToOthersView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitles(String title) {
		setText(title);
	}

	public void setResourcesContent() {
	}
}
