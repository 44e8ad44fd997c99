// Plain stand-in for the maker's push message centre: a packet of pushed messages.
package com.jh.common.messagecenter;

import java.util.List;

public class MessagePacket {
	private List<JHMessage> messages;

	public MessagePacket(List<JHMessage> messages) {
		this.messages = messages;
	}

	public List<JHMessage> getMessages() {
		return messages;
	}
}
