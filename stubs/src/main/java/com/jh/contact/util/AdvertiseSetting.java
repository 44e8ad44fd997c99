// Plain stand-in for the maker's chat component settings: no chat exists, so alerts are not kept and there is never a new message.
package com.jh.contact.util;

public class AdvertiseSetting {
	private static final AdvertiseSetting instance = new AdvertiseSetting();

	public static AdvertiseSetting getInstance() {
		return instance;
	}

	public void setIsNotifyVibrate(String userId, boolean notify) {
	}

	public void setIsNotifyShow(String userId, boolean notify) {
	}

	public void setIsNotifySound(String userId, boolean notify) {
	}

	public boolean hasNewMessage(String userId) {
		return false;
	}
}
