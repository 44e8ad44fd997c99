// Plain stand-in for the maker's login broadcast hub: the app registers its own receivers, so nothing is left to do here.
package com.jh.common.login;

import android.content.Context;

public class LoginBroadCastHandler {
	private static final LoginBroadCastHandler instance = new LoginBroadCastHandler();

	public static LoginBroadCastHandler getInstance(Context context) {
		return instance;
	}

	public void registLoginBroadCast() {
	}
}
