/*
 * Lets the user pick male or female and saves the choice to their profile. onCreate reads the
 * current sex and other profile fields from the launching Intent, highlights the current choice
 * and wires the clicks; tapping a row moves the highlight and sets sexType. Confirm closes at once
 * if the choice is unchanged. Otherwise it sends an update: the success callback closes the
 * screen, and the error callback shows the server message and keeps the screen open.
 */
package com.pelmedor.business.client.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.client.vo.UserSDTO;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

public class SexDialog extends BaseActivity implements InitViews,
		View.OnClickListener, IRequestListener {

	private RelativeLayout remale_la, male_la;

	private Button sure;

	private ImageView remale, male;

	/**
	 * Sex codes read from the sexType extra and sent in the update request: 0 is male, 1 is
	 * female.
	 */
	private final static int Male = 0;

	private final static int Female = 1;

	Context context;

	private int sexType;
	private String name;

	private int cachedSexType;
	private String Details;
	private String PicUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sex_dialog);
		context = this;
		// readExtras must run before setViews, since setSex reads sexType, and getViews must run
		// before setViews and setListeners, which use the found views.
		readExtras();
		getViews();
		setViews();
		setListeners();

	}

	private void readExtras() {
		Intent intent = getIntent();
		sexType = intent.getIntExtra("sexType", Male);
		cachedSexType = sexType;
		name = intent.getStringExtra("name");
		Details = intent.getStringExtra("Details");
		PicUrl = intent.getStringExtra("PicUrl");
	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		// This matches the request code passed to NetManager.UpdateUser, and only that request
		// is handled.
		case NetManager.ACTION_UPDATEUSER:

			Boolean flag = ((Boolean) obj);
			if (flag) {
				BaseToastV.getInstance(context).showToastShort("保存成功");
			}
			// The screen closes whether the result is true or false; only true shows the toast.
			finish();
			break;
		}
	}

	@Override
	public void onError(int method, Object error, Context context) {
		switch (method) {
		case NetManager.ACTION_UPDATEUSER:
			if (error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessagge = (ResponseErrorMessage) error;
				if (errorMessagge != null) {
					BaseToastV.getInstance(context).showToastShort(
							errorMessagge.getMessage());
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.remale_la) {
			initFemale();
		} else if (id == R.id.male_la) {
			initMale();
		} else if (id == R.id.sure) {
			if (sexType != cachedSexType) {
				// The name, details and picture URL from the Intent are sent back unchanged, so
				// the update carries the user's other profile fields alongside the new sex.
				UserSDTO user = new UserSDTO();
				user.setAppId(AppSystem.getInstance().getAppId());
				user.setUserId(ContextDTO.getCurrentUserId());
				user.setUserName(name);
				user.setDetails(Details);
				user.setSex(sexType);
				user.setPicUrl(PicUrl);// 以前用户设置的头像
				updateUserInfo(user);
			} else {
				finish();
			}
		}
	}

	private void setSex() {
		// A sexType other than 0 or 1 highlights neither row and is left as is; with an extra of
		// 2, tapping male sets 0, which differs from 2 and so sends an update.
		if (sexType == Male) {
			initMale();
		} else if (sexType == Female) {
			initFemale();
		}
	}

	@Override
	public void getViews() {
		remale = (ImageView) findViewById(R.id.remale);
		male = (ImageView) findViewById(R.id.male);
		remale_la = (RelativeLayout) findViewById(R.id.remale_la);
		male_la = (RelativeLayout) findViewById(R.id.male_la);

		sure = (Button) findViewById(R.id.sure);

	}

	@Override
	public void setViews() {
		setSex();
	}

	@Override
	public void setListeners() {
		remale_la.setOnClickListener(this);
		male_la.setOnClickListener(this);

		sure.setOnClickListener(this);
	}

	private void initMale() {
		male.setImageResource(R.drawable.gou);
		male.setBackgroundResource(R.drawable.bg_w);
		remale.setBackgroundResource(0);
		remale.setImageResource(R.drawable.bg_b);
		sexType = Male;
	}

	private void initFemale() {
		male.setBackgroundResource(0);
		remale.setImageResource(R.drawable.gou);
		remale.setBackgroundResource(R.drawable.bg_w);
		male.setImageResource(R.drawable.bg_b);
		sexType = Female;
	}

	/**
	 * 提交用户信息更新，并标记本地缓存的用户信息已过期
	 */
	private void updateUserInfo(UserSDTO user) {
		NetManager.UpdateUser(context, NetManager.ACTION_UPDATEUSER, this, user);
		// The cache is marked not latest right after the request is sent, before any response, so
		// it stays marked even if the update fails.
		UserInfoSharedPreference.getInstance().setLatest(false);
	}

}
