/*
 * Write-only request for changing an order's state, carrying the app, order and user ids, the gold
 * password and the new state.
 */
package com.pelmedor.business.pay.dto;

/**
 * 修改订单状态请求（payment未设置时不发送）
 */
public class UpdateOrderReqDTO {

	private String appId;
	private String orderId;
	private String userId;
	private String goldpwd;
	private int state;
	/**
	 * Boxed so it can stay null until setPayment is called. state is a primitive, so it is 0 when
	 * never set.
	 */
	private Integer payment;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setGoldpwd(String goldpwd) {
		this.goldpwd = goldpwd;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}
}
