/*
 * Read-only holder for a pushed message's id, type code and content text.
 */
package com.pelmedor.business.client.vo;

/**
 * 电商推送消息内容（Code：BTP001商品，BTP002订单，BTP004评论）
 */
public class BTPMessageDTO {

	private String Id;
	private String Code;
	private String Content;

	public String getId() {
		return Id;
	}

	public String getCode() {
		return Code;
	}

	public String getContent() {
		return Content;
	}
}
