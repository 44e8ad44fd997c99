/*
 * Request body for checking commodity discounts. It holds a user ID and a list of commodity ID
 * strings, each in a plain field with a getter and setter.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

import java.util.List;

/**
 * [验证商品优惠信息--请求参数]
 */
public class CheckCommodityDiscountReqDTO {
	
	private String UserID;
	private List<String> CommodityIdsList;
	
	public String getUserID() {
		return UserID;
	}
	
	public void setUserID(String userID) {
		UserID = userID;
	}
	
	public List<String> getCommodityIdsList() {
		return CommodityIdsList;
	}
	
	public void setCommodityIdsList(List<String> commodityIdsList) {
		CommodityIdsList = commodityIdsList;
	}
}
