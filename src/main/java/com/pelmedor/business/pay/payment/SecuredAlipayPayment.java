/*
 * Alipay guarantee-trade payment through a web page. Order updates carry payment code 3, and
 * getPaymentInfo needs no setup so it does nothing. gotoPay hands the payment data and loading
 * callback to AlipayWebActivityStartManager. Unlike AlipayPayment, it keeps no state and uses no
 * ICommonPayCallBack.
 */
package com.pelmedor.business.pay.payment;

import android.content.Context;

import com.jh.common.collect.BaseCollectActivity;
import com.jh.paymentcomponent.web.ali.guarantee.AlipayWebActivityStartManager;
import com.jh.paymentcomponentinterface.callback.ILoading;
import com.jh.paymentcomponentinterface.model.AlipayGuaranteeWebDTO;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;

/**
 * <ul>
 * <li>功能：担保交易支付宝 支付</li>
 * </ul>
 * 
 */
public class SecuredAlipayPayment extends AbsBasePayment {
	
	@Override
	public void getPaymentInfo(BaseCollectActivity context,
			ICommonPayCallBack commonCallback) {
	}
	
	@Override
	public UpdateOrderReqDTO createUpdateOrderReqDTO() {
		UpdateOrderReqDTO result = super.createUpdateOrderReqDTO();
		// 支付方式：担保交易支付宝
		result.setPayment(3);
		return result;
	}
	
	/**
	 * Takes a plain Context rather than a BaseCollectActivity. The result is not reported back
	 * through this class.
	 */
	public void gotoPay(Context context, AlipayGuaranteeWebDTO alipayDto,
			ILoading iloading) {		
		AlipayWebActivityStartManager manager = new AlipayWebActivityStartManager(context);
		manager.startAlipayWebActivity(alipayDto, iloading);				    
	}

}
