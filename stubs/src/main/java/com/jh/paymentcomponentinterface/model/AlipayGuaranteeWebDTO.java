// Plain stand-in for the maker's payment model: an Alipay guarantee payment request.
package com.jh.paymentcomponentinterface.model;

public class AlipayGuaranteeWebDTO {
	private String subject;
	private String storeAppId;
	private double money;
	private String outTradeId;
	private String endClassName;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setStoreAppId(String storeAppId) {
		this.storeAppId = storeAppId;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setOutTradeId(String outTradeId) {
		this.outTradeId = outTradeId;
	}

	public void setEndClassName(String endClassName) {
		this.endClassName = endClassName;
	}
}
