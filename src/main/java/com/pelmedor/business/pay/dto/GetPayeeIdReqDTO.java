/*
 * Request holder with only the app id, which stays null until set.
 */
package com.pelmedor.business.pay.dto;

/**
 * 获取收款人请求
 */
public class GetPayeeIdReqDTO {

	private String appId;

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
