/*
 * Builds an order state-change request for cancelling, with the reason added.
 */
package com.pelmedor.business.client.activity.order.manage;

import android.text.TextUtils;

import com.pelmedor.business.pay.dto.UpdateOrderReqDTO;

/**
 * 取消订单请求：修改订单状态请求加取消原因
 */
public class MyOrderCancelRequestDTO extends UpdateOrderReqDTO {

	private String reason;

	public MyOrderCancelRequestDTO(String appId, String orderId, String userId, int state, String payment, String reason) {
		setAppId(appId);
		setOrderId(orderId);
		setUserId(userId);
		setState(state);
		// 未支付的订单没有支付方式
		if (!TextUtils.isEmpty(payment) && TextUtils.isDigitsOnly(payment)) {
			setPayment(Integer.parseInt(payment));
		}
		this.reason = reason;
	}
}
