// Plain stand-in for the maker's feedback screen: no feedback service exists, so it only says so.
package com.jh.common.about.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FeedBackActivityNew extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("意见反馈暂不可用");
		setContentView(text);
	}
}
