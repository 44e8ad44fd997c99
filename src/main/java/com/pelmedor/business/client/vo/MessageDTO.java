package com.pelmedor.business.client.vo;

/**
 * 服务器消息列表元素（内容未被读取）
 */
public class MessageDTO {
}
