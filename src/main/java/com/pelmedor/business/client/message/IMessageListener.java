package com.pelmedor.business.client.message;

/**
 * 消息处理接口
 * 
 */
public interface IMessageListener {

	/**
	 * 收到新消息后调用此方法
	 */
	public void hasNewMessage();

}
