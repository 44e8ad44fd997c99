/*
 * Request body for fetching a cart, carrying only the app and user ids.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

/**
 * [获取购物车--请求参数]
 */
public class ShoppingCartReqInfoDTO {

	private String appId;
	private String userId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
