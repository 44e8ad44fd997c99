/*
 * Request body for store info, carrying only the app id.
 */
package com.pelmedor.business.client.activity.store.dto;

/**
 * 获取门店信息请求
 */
public class StoreInfoReqDTO {

	private String appId;

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
