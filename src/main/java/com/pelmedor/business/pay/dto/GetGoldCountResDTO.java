/*
 * Data is a String in both outcomes, so a balance must be parsed before it can be used as a
 * number.
 */
package com.pelmedor.business.pay.dto;

/**
 * 金币余额（Code为0时Data是金币数，否则是错误信息）
 */
public class GetGoldCountResDTO {

	private int Code;
	private String Data;

	public int getCode() {
		return Code;
	}

	public String getData() {
		return Data;
	}
}
