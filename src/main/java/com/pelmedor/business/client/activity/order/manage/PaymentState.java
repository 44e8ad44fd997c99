/*
 * Integer codes 0 to 3, one for each payment method an order can carry.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * @ClassName: PaymentState
 * @Description: 支付方式
 * 
 */
public interface PaymentState {
	public static final int Goldpay = 0;
	public static final int CashOnDelivery = 1;
	public static final int Alipay = 2;
	public static final int AliGuarantee = 3;
}
