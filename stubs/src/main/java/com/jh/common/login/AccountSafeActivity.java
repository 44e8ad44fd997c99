// Stand-in for the maker's account screen; only its logout is used: clears the login state, sends the login broadcast (login_content 4), then calls back.
package com.jh.common.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.common.bean.ContextDTO;

public class AccountSafeActivity {

	public static void logout(Activity activity, DoAfterLogout doAfterLogout) {
		ContextDTO.logout(activity);
		Intent intent = new Intent("com.jh.login.broadcast");
		intent.putExtra("login_content", 4);
		LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
		if (doAfterLogout != null) {
			doAfterLogout.doAfterLogout();
		}
	}
}
