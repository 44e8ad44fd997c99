// Plain stand-in for the maker's sign-in screen: any non-empty account signs in locally and the login broadcast is sent.
package com.jh.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jh.common.bean.ContextDTO;

import java.nio.charset.Charset;
import java.util.UUID;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText account = new EditText(this);
		account.setHint("账号");
		Button login = new Button(this);
		login.setText("登录");
		layout.addView(account);
		layout.addView(login);
		setContentView(layout);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = account.getText().toString().trim();
				if (name.length() == 0) {
					Toast.makeText(LoginActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
					return;
				}
				String userId = UUID.nameUUIDFromBytes(name.getBytes(Charset.forName("UTF-8"))).toString();
				ContextDTO.login(LoginActivity.this, userId, name);
				setResult(RESULT_OK);
				LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(
						new Intent("com.jh.login.broadcast").putExtra("login_content", 1));
				finish();
			}
		});
	}
}
