/*
 * Serializable bean for one refund or return application, holding the reason, amount, description,
 * image addresses, order id, state and refund type. All fields are filled through plain setters
 * after the no-argument constructor.
 */
package com.pelmedor.business.client.activity.order.manage;

import java.io.Serializable;

public class SubmitOrderRefundDTO implements Serializable {
	/**
	 * A fixed version id keeps serialized forms readable as long as the fields keep their names
	 * and types.
	 */
	private static final long serialVersionUID = 1L;
	private String RefundReason;	//退货理由
	/**
	 * The amount is held as text; nothing here parses or checks it.
	 */
	private String RefundMoney;		//退款金额
	private String RefundDesc;		//退货描述
	/**
	 * All image addresses share this one String field.
	 */
	private String OrderRefundImgs;	//图片地址
	private String commodityorderId;		//订单id值
	private int State;		//状态
	private int RefundType;		//退货类型
	
	@Override
	public String toString() {
		// The debug text covers every field except RefundType.
		return "SubmitOrderRefundDTO [RefundReason=" + RefundReason
				+ ", RefundMoney=" + RefundMoney + ", RefundDesc="
				+ RefundDesc + ", OrderRefundImgs=" + OrderRefundImgs
				+ ", commodityorderId=" + commodityorderId
				+ ", State=" + State + "]";
	}

	public SubmitOrderRefundDTO() {
		super();
	}

	public String getRefundReason() {
		return RefundReason;
	}

	public void setRefundReason(String refundReason) {
		RefundReason = refundReason;
	}

	public String getRefundMoney() {
		return RefundMoney;
	}

	public void setRefundMoney(String refundMoney) {
		RefundMoney = refundMoney;
	}

	public String getRefundDesc() {
		return RefundDesc;
	}

	public void setRefundDesc(String refundDesc) {
		RefundDesc = refundDesc;
	}

	public String getOrderRefundImgs() {
		return OrderRefundImgs;
	}

	public void setOrderRefundImgs(String orderRefundImgs) {
		OrderRefundImgs = orderRefundImgs;
	}

	public String getCommodityorderId() {
		return commodityorderId;
	}

	public void setCommodityorderId(String commodityorderId) {
		this.commodityorderId = commodityorderId;
	}

	public int getState() {
		return State;
	}

	public void setState(int state) {
		State = state;
	}

	public int getRefundType() {
		return RefundType;
	}

	public void setRefundType(int refundType) {
		RefundType = refundType;
	}

}
