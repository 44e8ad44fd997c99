/*
 * Callback fired, with no arguments, when a new message arrives.
 */
package com.jh.squareinterface.entry;

/**
 * 新消息到达通知
 */
public interface IMessageArrive {

	void hasMessage();
}
