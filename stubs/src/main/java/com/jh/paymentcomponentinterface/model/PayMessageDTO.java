// Plain stand-in for the maker's payment model: a payment message (order id, code, text).
package com.jh.paymentcomponentinterface.model;

import java.io.Serializable;

public class PayMessageDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String content;

	public PayMessageDTO(String id, String code, String content) {
		this.id = id;
		this.code = code;
		this.content = content;
	}

	public String getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}
}
