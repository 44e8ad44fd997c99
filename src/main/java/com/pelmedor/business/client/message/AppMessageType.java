package com.pelmedor.business.client.message;

/**
 * 新闻类型
 * 
 */
public class AppMessageType {
	/**
	 * 新闻
	 */
	public final static int News = 0x01;
	/**
	 * 配件
	 */
	public final static int Parts = 0x02;
	/**
	 * 推送
	 */
	public final static int Revelation  = 0x03;

}
