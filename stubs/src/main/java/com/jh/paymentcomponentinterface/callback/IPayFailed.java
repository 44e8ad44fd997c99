// Plain stand-in for the maker's payment interface: the app's answer to a payment-failed message.
package com.jh.paymentcomponentinterface.callback;

import android.content.Intent;

import com.jh.paymentcomponentinterface.model.PayMessageDTO;

public interface IPayFailed {

	Intent handlePayFailed(PayMessageDTO btpMsgDTO);
}
