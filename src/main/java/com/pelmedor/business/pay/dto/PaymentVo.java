/*
 * Holds one payment choice as PaymentManager builds it: the method code, the name and group label,
 * the icon resource, a ready-formatted price string, the price-change flag and the freight.
 * Everything except selected is fixed at construction. selected starts false and is the only state
 * that can change later.
 */
package com.pelmedor.business.pay.dto;

/**
 * 支付方式条目（paymentMethod：0金币，1货到付款，2支付宝，3支付宝担保交易；paymentParent为所属支付类型）
 */
public class PaymentVo {

	private int paymentMethod;
	private String paymentName;
	private String paymentParent;
	private int imgId;
	/**
	 * This is a display string such as an amount wrapped in parentheses, not a number, so it
	 * cannot be used in arithmetic.
	 */
	private String currentPrice;
	private int isModifiedPrice;
	private double freight;
	private boolean selected;

	public PaymentVo(int paymentMethod, String paymentName, String paymentParent, int imgId,
			String currentPrice, int isModifiedPrice, double freight) {
		this.paymentMethod = paymentMethod;
		this.paymentName = paymentName;
		this.paymentParent = paymentParent;
		this.imgId = imgId;
		this.currentPrice = currentPrice;
		this.isModifiedPrice = isModifiedPrice;
		this.freight = freight;
	}

	public int getPaymentMethod() {
		return paymentMethod;
	}

	public String getPaymentName() {
		return paymentName;
	}

	public String getPaymentParent() {
		return paymentParent;
	}

	public int getImgId() {
		return imgId;
	}

	public String getCurrentPrice() {
		return currentPrice;
	}

	public int getIsModifiedPrice() {
		return isModifiedPrice;
	}

	public double getFreight() {
		return freight;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
