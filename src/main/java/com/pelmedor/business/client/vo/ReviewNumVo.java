/*
 * Holds three counts as primitive ints: collections, shopping-cart entries and total reviews. An
 * unset count reads as 0 rather than null, and no range is checked.
 */
package com.pelmedor.business.client.vo;

public class ReviewNumVo {

	private int CollectNum;

	private int ShopCartNum;

	private int TotalReview;

	public int getCollectNum() {
		return CollectNum;
	}

	public void setCollectNum(int collectNum) {
		CollectNum = collectNum;
	}

	public int getShopCartNum() {
		return ShopCartNum;
	}

	public void setShopCartNum(int shopCartNum) {
		ShopCartNum = shopCartNum;
	}

	public int getTotalReview() {
		return TotalReview;
	}

	public void setTotalReview(int totalReview) {
		TotalReview = totalReview;
	}

}
