/*
 * Edits the personal signature the same way the nickname screen edits the name, but with a length
 * limit. The profile fields arrive as extras, the text box starts with the current signature, and
 * Save sends a full profile with the new details through NetManager.UpdateUser. A success callback
 * closes the screen, while an error shows the server's message and leaves it open.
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

import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.vo.ResponseErrorMessage;
import com.pelmedor.business.client.vo.UserSDTO;
import com.pelmedor.business.net.callback.IRequestListener;
import com.pelmedor.business.net.manager.NetManager;

/***
 * 个性签名修改界面
 */
public class UserUpSignActivity extends BaseCollectActivity implements
		InitViews, View.OnClickListener, IRequestListener {
	private ImageButton imgButton;
	private EditText sign;
	private Button savaButton;
	private RelativeLayout topBar;
	private TextView tvTitle;
	private String Strsign;
	private Context mContext;
	/**
	 * Copies of the profile, sent back so that only the details change. Missing extras give
	 * sexType 0 and null strings.
	 */
	private int sexType;
	private String name,Details,PicUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_updata_sign);
		mContext=this;
		getintent();
		getViews();
		setViews();
		setListeners();
	}
	
	
	//获取传过来的值
    private void getintent(){
        Intent intent = getIntent();
        sexType= intent.getIntExtra("sexType", 0);
        name= intent.getStringExtra("name");
        Details= intent.getStringExtra("Details");
        PicUrl= intent.getStringExtra("PicUrl");
    }
   

	@Override
	public void getViews() {
		topBar = (RelativeLayout) findViewById(R.id.top_bar);
		imgButton= (ImageButton) findViewById(R.id.imgbtn_top_left);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		savaButton= (Button) findViewById(R.id.btn_top_right);
		sign=(EditText) findViewById(R.id.sign);
	

	}

	@Override
	public void setViews() {
		topBar.setBackgroundResource(R.drawable.top_background);
		imgButton.setImageResource(R.drawable.back_left_w);
		imgButton.setVisibility(View.VISIBLE);
		tvTitle.setText("个性签名");
		savaButton.setVisibility(View.VISIBLE);
		sign.setText(Details);
		savaButton.setText("保存");
		savaButton.setTextColor(getResources().getColor(R.color.white));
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
		
		if (R.id.btn_top_right == v.getId()){
			// Reads the field first, so both checks and the update use the text present at the
			// moment of the click.
			getSign();

			if (TextUtils.isEmpty(Strsign )) {
				BaseToastV.getInstance(mContext).showToastShort("签名不能为空");
				return;
			}
			// Counts Java chars: 70 characters pass and 71 are refused, with each common Chinese
			// character counting as one.
			if (Strsign .length() > 70) {
				BaseToastV.getInstance(mContext).showToastShort("签名最多能输入70个字");
				return;
			}
			UserSDTO user=new UserSDTO();
			user.setAppId(AppSystem.getInstance().getAppId());
			user.setUserId(ContextDTO.getCurrentUserId());
			// The name, picture and sex are sent back unchanged from the extras.
			user.setUserName(name);
			user.setDetails(Strsign);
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
	
	
	private void getSign(){
		Strsign = sign.getText().toString();
		
	}
	
	
	
	@Override
	public void onSuccess(int method, Object obj, Context context) { 
		switch (method) {
		// 修改个性签名
		case NetManager.ACTION_UPDATEUSER:
			// The screen closes on any success callback. The toast appears only when the server
			// returns true.
			Boolean flag=(Boolean) obj;
			if(flag){
				BaseToastV.getInstance(mContext).showToastShort("保存成功");
			}
			
			this.finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onError(int method, Object error, Context context) {
		switch (method) {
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
