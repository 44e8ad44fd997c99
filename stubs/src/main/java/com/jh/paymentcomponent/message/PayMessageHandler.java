// Plain stand-in for the maker's payment component: holds the app's payment-failed handler for a pay message.
package com.jh.paymentcomponent.message;

import com.jh.paymentcomponentinterface.callback.IPayFailed;

public class PayMessageHandler {
	private static final PayMessageHandler instance = new PayMessageHandler();
	private IPayFailed iPayFailed;

	public static PayMessageHandler getInstance() {
		return instance;
	}

	public void setiPayFailed(IPayFailed iPayFailed) {
		this.iPayFailed = iPayFailed;
	}

	public IPayFailed getiPayFailed() {
		return iPayFailed;
	}
}
