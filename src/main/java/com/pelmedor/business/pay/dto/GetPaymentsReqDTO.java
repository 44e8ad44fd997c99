/*
 * Request holder with only the app id, which PaymentManager.loadPayments fills from AppSystem.
 */
package com.pelmedor.business.pay.dto;

/**
 * 获取支付方式/支付宝配置请求
 */
public class GetPaymentsReqDTO {

	private String appId;

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
