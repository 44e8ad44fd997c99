/*
 * Write-only request body carrying the user id and app id of a user lookup.
 */
package com.pelmedor.business.client.vo;

/**
 * 获取用户信息请求
 */
public class GetUserReqDTO {

	private String userId;
	private String appId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
}
