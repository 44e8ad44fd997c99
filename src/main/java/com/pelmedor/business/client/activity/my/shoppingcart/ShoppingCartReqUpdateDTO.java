/*
 * Request body for changing cart quantities for one app and user. The list of per-item updates is
 * stored as passed, not copied, so later changes to that list show in the request.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

import com.pelmedor.business.client.vo.ShopCartCommodityUpdateDTOs;

import java.util.List;

/**
 * [修改购物车商品数量--请求参数]
 */
public class ShoppingCartReqUpdateDTO {

	private String appId;
	private String userId;
	private List<ShopCartCommodityUpdateDTOs> shopCartCommodityUpdateDTOs;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setShopCartCommodityUpdateDTOs(List<ShopCartCommodityUpdateDTOs> shopCartCommodityUpdateDTOs) {
		this.shopCartCommodityUpdateDTOs = shopCartCommodityUpdateDTOs;
	}
}
