// Plain stand-in for the maker's payment component (account check before gold payment): no gold payment exists, so it says so and fails.
package com.jh.paymentcomponent.manager;

import android.content.Context;
import android.widget.Toast;

public class CheckBindPhoneStatusManager {

	public interface ICheckHasBindPhoneCallback {
		void gotoIUApp();

		void bindResSuccess();

		void bindFail();
	}

	private Context context;
	private ICheckHasBindPhoneCallback callback;

	public CheckBindPhoneStatusManager(Context context, ICheckHasBindPhoneCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void checkPhoneOrEmailStatus(String message) {
		Toast.makeText(context, "金币支付不可用，未支付", Toast.LENGTH_SHORT).show();
		callback.bindFail();
	}
}
