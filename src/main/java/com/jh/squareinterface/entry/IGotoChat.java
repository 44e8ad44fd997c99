/*
 * Starts a one-to-one chat from a Context with the given sender's details.
 */
package com.jh.squareinterface.entry;

import android.content.Context;

/**
 * 发起单聊
 */
public interface IGotoChat {

	void chat(Context context, String sender, String senderType, String senderName, String icon);
}
