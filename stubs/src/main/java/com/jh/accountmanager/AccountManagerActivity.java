// Plain stand-in for the maker's account screen: opening it signs out locally, sends the logout broadcast and finishes.
package com.jh.accountmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.jh.common.bean.ContextDTO;

public class AccountManagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ContextDTO.logout(this);
		setResult(RESULT_OK);
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				new Intent("com.jh.login.broadcast").putExtra("login_content", 4));
		finish();
	}
}
