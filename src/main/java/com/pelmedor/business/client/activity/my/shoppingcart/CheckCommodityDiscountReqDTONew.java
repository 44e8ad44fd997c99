/*
 * Request body for checking commodity discounts in a second form. It holds a user ID and a list of
 * CheckCommdityNewDTO entries instead of plain ID strings, each in a field with a getter and
 * setter.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

import com.pelmedor.business.client.vo.CheckCommdityNewDTO;

import java.util.List;

/**
 * [验证商品优惠信息--请求参数]
 */
public class CheckCommodityDiscountReqDTONew {
	
	private String UserID;
	private List<CheckCommdityNewDTO> CommodityIdsList;
	
	public String getUserID() {
		return UserID;
	}
	
	public void setUserID(String userID) {
		UserID = userID;
	}
	
	public List<CheckCommdityNewDTO> getCommodityIdsList() {
		return CommodityIdsList;
	}
	
	public void setCommodityIdsList(List<CheckCommdityNewDTO> commodityIdsList) {
		CommodityIdsList = commodityIdsList;
	}
}
