/*
 * Edits the nickname. The current profile fields arrive as extras from the profile screen, and the
 * text box starts with the old name. Save sends a full profile with the new name through
 * NetManager.UpdateUser. A success callback closes the screen, while an error shows the server's
 * message and keeps the screen open for another try.
 */
package com.pelmedor.business.client.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

/***
 * 昵称修改界面
 */
public class UserUpNiceNameActivity extends BaseActivity implements
		InitViews, View.OnClickListener, IRequestListener {
	private ImageButton imgButton;
	private EditText nice_name;
	private Button savaButton;
	private RelativeLayout topBar;
	private TextView tvTitle;

	private String StrName;
	private Context mContext;
	/**
	 * Copies of the profile, sent back with the update so that fields other than the name stay as
	 * they were. Missing extras give sexType 0 and null strings.
	 */
	private int sexType;
	private String name, Details, PicUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_updata_nice_name);
		mContext = this;
		getintent();
		getViews();
		setViews();
		setListeners();
	}

	// 获取传过来的值
	private void getintent() {
		Intent intent = getIntent();
		sexType = intent.getIntExtra("sexType", 0);
		name = intent.getStringExtra("name");
		Details = intent.getStringExtra("Details");
		PicUrl = intent.getStringExtra("PicUrl");
	}

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		imgButton = (ImageButton) findViewById(R.id.imgbtn_top_left);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		savaButton = (Button) findViewById(R.id.btn_top_right);
		nice_name = (EditText) findViewById(R.id.nice_name);

	}

	@Override
	public void setViews() {
		topBar.setBackgroundResource(R.drawable.top_background);
		imgButton.setImageResource(R.drawable.back_left_w);
		imgButton.setVisibility(View.VISIBLE);
		tvTitle.setText("昵称");
		savaButton.setVisibility(View.VISIBLE);
		nice_name.setText(name);
		savaButton.setText("保存");
		savaButton.setTextColor(getResources().getColor(R.color.white));
		// 120 pixels wide and the full height of the bar, pinned to the right edge of the top bar.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				120, RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		savaButton.setLayoutParams(params);
		savaButton.setBackgroundResource(R.drawable.send_selector);
		tvTitle.setTextColor(getResources().getColor(R.color.white));

	}

	@Override
	public void setListeners() {
		savaButton.setOnClickListener(this);
		imgButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Reads the field first, so the empty check and the update both use the text present at
		// the moment of the click.
		if (R.id.btn_top_right == v.getId()) {
			getNiceName();

			// The nickname is sent exactly as typed; an empty one is refused, and there is no
			// length check here.
			if (TextUtils.isEmpty(StrName)) {
				BaseToastV.getInstance(mContext).showToastShort("昵称不能为空");
				return;
			}
			UserSDTO user = new UserSDTO();
			user.setAppId(AppSystem.getInstance().getAppId());
			user.setUserId(ContextDTO.getCurrentUserId());
			user.setUserName(StrName);
			user.setDetails(Details);
			user.setPicUrl(PicUrl);
			user.setSex(sexType);
			updateUserInfo(user);

		}
		if (R.id.imgbtn_top_left == v.getId()) {
			this.finish();
		}

	}

	/**
	 * Marks the cached profile as stale. The profile screen sets it current again on its next
	 * successful fetch.
	 */
	private void updateUserInfo(UserSDTO user) {
		NetManager.UpdateUser(this, NetManager.ACTION_UPDATEUSER, this, user);
		UserInfoSharedPreference.getInstance().setLatest(false);
	}

	private void getNiceName() {
		StrName = nice_name.getText().toString();

	}

	@Override
	public void onSuccess(int method, Object obj, Context context) {
		switch (method) {
		// 修改昵称
		case NetManager.ACTION_UPDATEUSER:
			// The screen closes on any success callback. The toast appears only when the server
			// returns true.
			Boolean flag = (Boolean) obj;
			if (flag) {
				BaseToastV.getInstance(mContext).showToastShort("保存成功");


			}
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onError(int method, Object error, Context context) {
		switch (method) {
		// 修改昵称
		case NetManager.ACTION_UPDATEUSER:
			// Only a ResponseErrorMessage is shown; any other error object ends with nothing
			// displayed. The screen stays open in both cases.
			if (error instanceof ResponseErrorMessage) {
				ResponseErrorMessage errorMessagge = (ResponseErrorMessage) error;
				if (errorMessagge != null) {
					// 显示网络返回的错误信息
					BaseToastV.getInstance(mContext).showToastShort(
							errorMessagge.getMessage());
				}
			}
			break;

		default:
			break;
		}

	}

}
