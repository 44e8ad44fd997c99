/*
 * A request holder pairing an order id with an int deletion status. With no constructor, they
 * start as null and 0 until the setters run.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * 
  * 描述: 删除为完成或者已完成订单请求DTO   <br>
 */
public class DeleteOrderRequestDTO {

	private String commodityorderId;// 商品订单id
	private int IsDel;// 删除状态

	public String getCommodityorderId() {
		return commodityorderId;
	}

	public void setCommodityorderId(String commodityorderId) {
		this.commodityorderId = commodityorderId;
	}

	public int getIsDel() {
		return IsDel;
	}

	public void setIsDel(int isDel) {
		IsDel = isDel;
	}

}
