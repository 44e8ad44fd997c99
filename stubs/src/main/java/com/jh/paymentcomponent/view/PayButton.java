// Plain stand-in for the maker's gold payment button: no gold payment exists, so a click reports no payment.
package com.jh.paymentcomponent.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.jh.paymentcomponentinterface.model.PayeeData;

public class PayButton extends Button {

	public PayButton(Context context) {
		super(context);
	}

	public class OnClickPayBtnListener implements View.OnClickListener {
		private Activity activity;

		public OnClickPayBtnListener(PayeeData data, Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Toast.makeText(activity, "金币支付不可用，未支付", Toast.LENGTH_SHORT).show();
		}
	}
}
