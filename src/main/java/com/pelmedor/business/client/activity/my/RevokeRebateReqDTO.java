/*
 * Request data holding a single order id, read and written through a plain getter and setter.
 */
package com.pelmedor.business.client.activity.my;

public class RevokeRebateReqDTO{	 
    private String commodityorderId;// 订单ID
    
	public String getCommodityorderId() {
		return commodityorderId;
	}
	public void setCommodityorderId(String commodityorderId) {
		this.commodityorderId = commodityorderId;
	}
}
