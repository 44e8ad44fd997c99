/*
 * Cash-on-delivery payment. getPaymentInfo does nothing and never calls its callback, and every
 * order update it sends carries payment code 1.
 */
package com.pelmedor.business.pay.payment;

import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;

/**
 * 
 * <ul>
 * <li>功能：货到付款 支付</li>
 * </ul>
 * 
 */
public class DeliveryPayment extends AbsBasePayment {

	/**
	 * 获得支付信息
	 * 
	 * @param commonCallback
	 *            回调函数
	 */
	@Override
	public void getPaymentInfo(BaseCollectActivity context,
			ICommonPayCallBack commonCallback) {
	}

	@Override
	public UpdateOrderReqDTO createUpdateOrderReqDTO() {
		UpdateOrderReqDTO result = super.createUpdateOrderReqDTO();
		// 支付方式：货到付款
		result.setPayment(1);
		return result;
	}
}
