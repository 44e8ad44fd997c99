/*
 * Request body for removing one cart item, holding the app and user ids plus the item id; only the
 * item id can be read back.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

/**
 * [删除购物车商品--请求参数]
 */
public class ShoppingCartReqDelDTO {

	private String appId;
	private String userId;
	private String shopCartItemId;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getShopCartItemId() {
		return shopCartItemId;
	}

	public void setShopCartItemId(String shopCartItemId) {
		this.shopCartItemId = shopCartItemId;
	}
}
