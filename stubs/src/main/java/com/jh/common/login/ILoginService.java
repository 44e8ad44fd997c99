// Stand-in for the maker's login service: answers from the login state that ContextDTO keeps.
package com.jh.common.login;

import android.content.Context;

import com.jh.common.bean.ContextDTO;

public class ILoginService {

	private static final ILoginService instance = new ILoginService();

	public static ILoginService getIntance() {
		return instance;
	}

	public boolean isUserLogin() {
		return ContextDTO.getUserId() != null;
	}

	public String getLoginUserId() {
		return ContextDTO.getUserId();
	}

	public String getAccount() {
		return ContextDTO.getUserName();
	}

	/** Back to the anonymous (signed-out) state. */
	public void reAnonymousLogin(Context context) {
		ContextDTO.logout(context);
	}
}
