// Plain stand-in for the maker's Alipay guarantee web payment: no payment service exists, so it reports no payment.
package com.jh.paymentcomponent.web.ali.guarantee;

import android.content.Context;
import android.widget.Toast;

import com.jh.paymentcomponentinterface.callback.ILoading;
import com.jh.paymentcomponentinterface.model.AlipayGuaranteeWebDTO;

public class AlipayWebActivityStartManager {
	private Context context;

	public AlipayWebActivityStartManager(Context context) {
		this.context = context;
	}

	public void startAlipayWebActivity(AlipayGuaranteeWebDTO dto, ILoading loading) {
		Toast.makeText(context, "支付宝担保交易不可用，未支付", Toast.LENGTH_SHORT).show();
	}
}
