/*
 * Reacts to a broadcast carrying the int extra "login_content". Value 1 starts a background task
 * that fetches the current user's profile, with this object as the callback. Value 4 asks the
 * login service to log in anonymously again. When the fetch succeeds, the returned UserSDTO is
 * kept in memory, marked latest and saved to shared preferences using the context given at
 * construction.
 */
package com.pelmedor.business.client.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.login.ILoginService;
import com.pelmedor.business.client.common.BTPBaseTask;
import com.pelmedor.business.client.common.ICommonCallback;
import com.pelmedor.business.client.util.UserInfoSharedPreference;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.client.vo.GetUserReqDTO;
import com.pelmedor.business.client.vo.UserSDTO;

/**
 * 接收登录状态广播，刷新用户信息或重新匿名登录
 */
public class LogoutReceiver extends BroadcastReceiver implements ICommonCallback {

	/**
	 * Kept from construction and used only in success(); onReceive works with the context it is
	 * handed instead.
	 */
	private Context context;
	
	public LogoutReceiver(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing extra reads as 0, which matches neither branch, so such a broadcast does
		// nothing.
		int content = intent.getIntExtra("login_content", 0);

		if (content == 1) {
			ContextDTO.getUserId();
			GetUserReqDTO reqDTO = new GetUserReqDTO();
			reqDTO.setUserId(ContextDTO.getUserId());
			reqDTO.setAppId(AppSystem.getInstance().getAppId());
			ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
					new BTPBaseTask(context, this, reqDTO, UserSDTO.class,
							HttpUtil.getUser(), 0, "获取用户信息失败"));
		}
		if (content == 4) {
			//刷新UserId
			ILoginService.getIntance().reAnonymousLogin(context);
		}

	}

	@Override
	public void success(Object responseObj, Object objReq) {
		// Responses of any other type are ignored and nothing is stored.
		if (responseObj instanceof UserSDTO) {
			UserSDTO sdto = (UserSDTO) responseObj;
			UserInfoSharedPreference.getInstance().setUserDTO(sdto);
			UserInfoSharedPreference.getInstance().setLatest(true);
			UserInfoSharedPreference.getInstance().saveInSharedPreference(context, sdto);
		}
	}

	@Override
	public void failed(String e) {

	}
}
