/*
 * Request holder carrying only the user id whose gold balance is requested.
 */
package com.pelmedor.business.pay.dto;

/**
 * 查询金币余额请求
 */
public class GetGoldCountReqDTO {

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
