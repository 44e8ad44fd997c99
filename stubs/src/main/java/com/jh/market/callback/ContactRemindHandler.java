// Plain stand-in for the maker's chat component: holds the app's new-message callback.
package com.jh.market.callback;

import com.jh.publicContactinterface.callback.IContactRemindCallback;

public class ContactRemindHandler {
	private static final ContactRemindHandler instance = new ContactRemindHandler();
	private IContactRemindCallback callback;

	public static ContactRemindHandler getInstance() {
		return instance;
	}

	public void setCallback(IContactRemindCallback callback) {
		this.callback = callback;
	}

	public IContactRemindCallback getCallback() {
		return callback;
	}
}
