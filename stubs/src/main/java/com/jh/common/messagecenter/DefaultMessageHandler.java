// Plain stand-in for the maker's push message centre: handlers registered here are handed every delivered packet.
package com.jh.common.messagecenter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultMessageHandler {
	private static final List<DefaultMessageHandler> handlers = new CopyOnWriteArrayList<DefaultMessageHandler>();

	public static void register(DefaultMessageHandler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public static void deliver(MessagePacket packet) {
		for (DefaultMessageHandler handler : handlers) {
			handler.handleMessage(packet);
		}
	}

	public void handleMessage(MessagePacket packet) {
	}

	public void handleMessage(long packId) {
	}
}
