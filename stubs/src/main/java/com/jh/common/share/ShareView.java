// Plain stand-in for the maker's share panel: a row with "分享" and "取消"; sharing hands the link to Android's share chooser.
package com.jh.common.share;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jh.publicshareinterface.callback.ShareContentEvent;
import com.jh.publicshareinterface.callback.cancleButton;

import java.util.HashMap;

public class ShareView extends LinearLayout {
	private cancleButton cancle;
	private ShareContentEvent shareContentEvent;
	private String url;
	private String title;

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Button share = new Button(context);
		share.setText("分享");
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContentEvent.getShareContent();
			}
		});
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancle.click();
			}
		});
		addView(share);
		addView(cancel);
	}

	public void setGridView(int columns, int spacing) {
	}

	public void setCancleButton(cancleButton cancle) {
		this.cancle = cancle;
	}

	public void setShareContentEvent(ShareContentEvent shareContentEvent) {
		this.shareContentEvent = shareContentEvent;
	}

	public boolean checkSupportShare() {
		return !getContext().getPackageManager().queryIntentActivities(textIntent(), 0).isEmpty();
	}

	public void setShareContentMap(String url, String title, HashMap<Integer, String> contents, String imageUrl,
			String arg4, String arg5, int type) {
		this.url = url;
		this.title = title;
	}

	public void setSquareShareUrl(String url) {
	}

	public void shareContentToOthers() {
		getContext().startActivity(Intent.createChooser(textIntent().putExtra(Intent.EXTRA_TEXT, title + " " + url), title));
	}

	private Intent textIntent() {
		return new Intent(Intent.ACTION_SEND).setType("text/plain");
	}
}
