/*
 * Carries a commodity's id together with its total quantity in the cart and its stock, so the two
 * can be compared.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

/**
 * [结算检查] 同一商品在购物车中的总数量与库存
 */
public class FinalCheckCommodity {

	private String Id;
	private int CommodityNumber;
	private int Stock;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public int getCommodityNumber() {
		return CommodityNumber;
	}

	public void setCommodityNumber(int commodityNumber) {
		CommodityNumber = commodityNumber;
	}

	public int getStock() {
		return Stock;
	}

	public void setStock(int stock) {
		Stock = stock;
	}
}
