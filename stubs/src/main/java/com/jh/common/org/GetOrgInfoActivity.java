// Plain stand-in for the maker's company info screen: no company service exists, so it shows the app name.
package com.jh.common.org;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class GetOrgInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("企业介绍：" + getApplicationInfo().loadLabel(getPackageManager()));
		setContentView(text);
	}
}
