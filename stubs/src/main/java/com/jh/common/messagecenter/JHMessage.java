// Plain stand-in for the maker's push message centre: one pushed message (its JSON text).
package com.jh.common.messagecenter;

public class JHMessage {
	private String content;

	public JHMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
