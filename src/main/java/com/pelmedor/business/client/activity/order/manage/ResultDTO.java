/*
 * Result of an order operation: a code and a message, read-only here.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * 订单操作结果（成功：ResultCode "0" 且 Message "Success"）
 */
public class ResultDTO {

	/**
	 * Callers treat the code "0" as success.
	 */
	private String ResultCode;
	private String Message;

	public String getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}
}
