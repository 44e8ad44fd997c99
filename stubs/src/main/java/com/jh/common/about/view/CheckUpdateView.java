// Plain stand-in for the maker's update check: no update service exists, so a tap says the version is current.
package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class CheckUpdateView extends TextView {
	public View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Toast.makeText(getContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
		}
	};

	public CheckUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
