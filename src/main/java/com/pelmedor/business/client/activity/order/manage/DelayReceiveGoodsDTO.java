/*
 * A request body carrying only an order id. OrderBaseTask sends it through GsonUtil.format as the
 * commodityorderId field.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * 
*延迟收货、提醒发货、删除订单、查看退货/退款请求DTO  <br>
 */
public class DelayReceiveGoodsDTO {

	private String commodityorderId;

	public DelayReceiveGoodsDTO(String orderId) {
		this.commodityorderId = orderId;
	}

	public String getCommodityorderId() {
		return commodityorderId;
	}

	public void setCommodityorderId(String commodityorderId) {
		this.commodityorderId = commodityorderId;
	}

}
