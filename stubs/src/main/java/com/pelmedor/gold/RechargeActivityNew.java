// Plain stand-in for the gold-coin module's top-up screen: no gold billing exists, so nothing can be bought.
package com.pelmedor.gold;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class RechargeActivityNew extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("金币充值暂不可用");
		setContentView(text);
	}
}
