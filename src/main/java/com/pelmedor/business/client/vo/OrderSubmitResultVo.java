/*
 * Holds the outcome of submitting an order: a numeric result code with its message, the new
 * order's code and id, and the freight charged.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

public class OrderSubmitResultVo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	//邮费
	private double Freight;
	
	//提示信息
	private String Message;
	
	//结果码
	private int ResultCode;
	
	//订单编号
	private String OrderCode;
	
	//订单id
	private String OrderId;

	public double getFreight() {
		return Freight;
	}

	public void setFreight(double freight) {
		Freight = freight;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	/**
	 * ResultCode reads 0 on a new instance; the class defines no meaning for any code.
	 */
	public int getResultCode() {
		return ResultCode;
	}

	public void setResultCode(int resultCode) {
		ResultCode = resultCode;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	
	
}
