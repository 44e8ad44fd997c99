/*
 * Read-only response holder. It has no setters, so its fields keep the defaults 0, 0.0 and null
 * unless something outside the class fills them.
 */
package com.pelmedor.business.pay.dto;

/**
 * 确认支付价格结果（ResultCode：0正常，1异常，2价格已变；Message为应付金额或原因）
 */
public class ConfirmPayPriceResDTO {

	private int ResultCode;
	private String Message;
	private double Freight;
	private int IsModifiedPrice;

	public int getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}

	public double getFreight() {
		return Freight;
	}

	public int getIsModifiedPrice() {
		return IsModifiedPrice;
	}
}
