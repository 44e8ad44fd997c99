// Plain stand-in for the maker's payment model: a gold payment request.
package com.jh.paymentcomponentinterface.model;

public class PayeeData {
	private String payEndsActivity;
	private String payeeName;
	private String payeeId;
	private int payNumber;
	private String payeeInfo;
	private String payorInfoDefault;
	private String outTradeId;
	private String notifyUrl;

	public PayeeData(String payEndsActivity, String payeeName, String payeeId, int payNumber, String payeeInfo,
			String payorInfoDefault, String outTradeId, String notifyUrl) {
		this.payEndsActivity = payEndsActivity;
		this.payeeName = payeeName;
		this.payeeId = payeeId;
		this.payNumber = payNumber;
		this.payeeInfo = payeeInfo;
		this.payorInfoDefault = payorInfoDefault;
		this.outTradeId = outTradeId;
		this.notifyUrl = notifyUrl;
	}
}
