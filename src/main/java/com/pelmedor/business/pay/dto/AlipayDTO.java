/*
 * Plain mutable holder for an order's body text, subject, order id and price. Every field starts
 * null or 0.0 until set, and nothing checks the values.
 */
package com.pelmedor.business.pay.dto;

/**
 * 支付宝订单信息
 */
public class AlipayDTO {

	private String Body;
	private String Subject;
	private String OrderId;
	private double Price;

	public String getBody() {
		return Body;
	}

	public void setBody(String body) {
		Body = body;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		Price = price;
	}
}
