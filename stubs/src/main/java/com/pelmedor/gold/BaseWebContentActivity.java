// Plain stand-in for the gold-coin module's web page screen: a title (extra "name") over a WebView that loads extra "url".
package com.pelmedor.gold;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BaseWebContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("name"));
		WebView web = new WebView(this);
		web.setWebViewClient(new WebViewClient());
		layout.addView(title);
		layout.addView(web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
		web.loadUrl(getIntent().getStringExtra("url"));
	}
}
