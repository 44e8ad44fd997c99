/*
 * Request body for a return shipment, holding the order id, carrier name and tracking number, all
 * set by the one constructor. ReturnGoodsWayActivity builds it only after checking that a carrier
 * and a tracking number were given.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * 
 * @Description: 退货物流信息提交的封装类
 * 
 */
public class ReturnGoodsWayDTO {
	private String commodityorderId;		//订单id值
	private String RefundExpCo;
	private String RefundExpOrderNo;
		
	public ReturnGoodsWayDTO(String commodityorderId, String refundExpCo, String refundExpOrderNo) {
		super();
		this.commodityorderId = commodityorderId;
		RefundExpCo = refundExpCo;
		RefundExpOrderNo = refundExpOrderNo;
	}
	
	public String getCommodityorderId() {
		return commodityorderId;
	}
	public void setCommodityorderId(String commodityorderId) {
		this.commodityorderId = commodityorderId;
	}
	public String getRefundExpCo() {
		return RefundExpCo;
	}
	public void setRefundExpCo(String refundExpCo) {
		RefundExpCo = refundExpCo;
	}
	public String getRefundExpOrderNo() {
		return RefundExpOrderNo;
	}
	public void setRefundExpOrderNo(String refundExpOrderNo) {
		RefundExpOrderNo = refundExpOrderNo;
	}
}
