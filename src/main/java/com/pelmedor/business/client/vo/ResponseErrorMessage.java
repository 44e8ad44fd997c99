/*
 * Read-only error payload: a numeric code and a message text.
 */
package com.pelmedor.business.client.vo;

/**
 * 接口返回的错误信息
 */
public class ResponseErrorMessage {

	private int ErrorCode;
	private String Message;

	public int getErrorCode() {
		return ErrorCode;
	}

	public String getMessage() {
		return Message;
	}
}
