// Plain stand-in for the maker's chat interface: tells the app whether a chat message is new.
package com.jh.publicContactinterface.callback;

public interface IContactRemindCallback {

	void hasNewMessage(int visibility);
}
