// Plain stand-in for the maker's web page component: the same title-and-WebView screen as the gold module's stand-in.
package com.jh.normalwebcomponent;

import android.content.Context;
import android.content.Intent;

import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.pelmedor.gold.BaseWebContentActivity;

public class NormalWebActivity extends BaseWebContentActivity {

	public static void startNormalActivity(Context context, CusTomTable table) {
		context.startActivity(new Intent(context, NormalWebActivity.class).putExtra("url", table.getHrefUrl())
				.putExtra("name", table.getName()));
	}
}
