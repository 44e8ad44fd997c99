/*
 * Pairs a shopping-cart item id with its quantity; the quantity is a primitive int, so it reads 0
 * when unset and negative values are not rejected.
 */
package com.pelmedor.business.client.vo;

/**
 * 
 * 修改购物车返回结果类
 *
 */
public class ShopCartCommodityUpdateDTOs {

	/** 购物车商品关联Id */
	private String ShopCartItemId;

	/** 商品数量 */
	private int Number;

	public String getShopCartItemId() {
		return ShopCartItemId;
	}

	public void setShopCartItemId(String shopCartItemId) {
		ShopCartItemId = shopCartItemId;
	}

	public int getNumber() {
		return Number;
	}

	public void setNumber(int number) {
		Number = number;
	}

}
