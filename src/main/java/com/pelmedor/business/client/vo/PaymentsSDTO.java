/*
 * Describes one payment method by its name and a flag for whether it is in use; unlike most
 * neighbouring value classes it does not implement Serializable.
 */
package com.pelmedor.business.client.vo;

/**
  * <p>Description:支付方式</p>
  */
public class PaymentsSDTO {

	/** <p> Discription:使用中</p> */
	private boolean IsOnUse;

	/** <p> Discription:支付方式名称</p> */
	private  String PaymentsName;

	public boolean isIsOnUse() {
		return IsOnUse;
	}

	public void setIsOnUse(boolean isOnUse) {
		IsOnUse = isOnUse;
	}

	public String getPaymentsName() {
		return PaymentsName;
	}

	public void setPaymentsName(String paymentsName) {
		PaymentsName = paymentsName;
	}

}
