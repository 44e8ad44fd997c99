/*
 * Listeners that PaymentManager notifies, in the order added, when the chosen method or the price
 * changes.
 */
package com.pelmedor.business.pay.constact;

/**
 * 支付方式视图的刷新回调
 */
public interface IPaymentRefresh {

	void paymentSelected(int paymentMethod);

	void paymentPriceChanged(double payMoney, int isModifiedPrice, double freight);
}
