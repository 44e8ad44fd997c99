// Plain stand-in for the Alipay SDK: no payment service exists, so pay() answers unpaid (resultStatus 4000).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static String result = "resultStatus={4000};memo={支付宝支付不可用};result={}";

	public AliPay(Activity activity, Handler handler) {
	}

	/**
	 * Ignores orderInfo and returns the stored reply, unlike the real SDK, which starts a payment
	 * from that order string.
	 */
	public String pay(String orderInfo) {
		return result;
	}

	/** For tests only: the reply that pay() gives from now on. */
	public static void setResultForTest(String reply) {
		result = reply;
	}
}
