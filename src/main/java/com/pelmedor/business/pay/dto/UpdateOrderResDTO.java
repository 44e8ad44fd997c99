/*
 * Read-only response holder whose fields stay 0 and null unless filled from outside the class.
 */
package com.pelmedor.business.pay.dto;

/**
 * 修改订单状态结果（成功：ResultCode 0 且 Message "Success"）
 */
public class UpdateOrderResDTO {

	private int ResultCode;
	private String Message;

	public int getResultCode() {
		return ResultCode;
	}

	public String getMessage() {
		return Message;
	}
}
