/*
 * Write-only request holder for the app, order and user ids: it has setters but no getters, and
 * unset fields stay null.
 */
package com.pelmedor.business.pay.dto;

/**
 * 确认支付价格请求
 */
public class ConfirmPayPriceReqDTO {

	private String appId;
	private String commodityOrderId;
	private String userId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCommodityOrderId(String commodityOrderId) {
		this.commodityOrderId = commodityOrderId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
