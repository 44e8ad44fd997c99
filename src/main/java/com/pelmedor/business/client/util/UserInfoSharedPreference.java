/*
 * Process-wide singleton that caches the current user in memory, backed by JSON in the private
 * "BTPUserInfo" preferences file, and also keeps integer notify settings in that file. Reads fall
 * back from memory to the file. setUserDTO changes only memory and saveInSharedPreference writes
 * only the file, so callers that want both in step must call both.
 */
package com.pelmedor.business.client.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.util.GsonUtil;
import com.pelmedor.business.client.vo.UserSDTO;

/**
 * 用户信息缓存（内存和偏好文件）及电商提醒设置
 */
public class UserInfoSharedPreference {

	private static final String FILE_NAME = "BTPUserInfo";
	private static final String KEY_USER = "user";
	private static UserInfoSharedPreference instance;

	private UserSDTO userDTO;
	// 缓存的用户信息是否为服务器最新
	private boolean latest;

	/**
	 * synchronized so concurrent first calls still create only one instance.
	 */
	public static synchronized UserInfoSharedPreference getInstance() {
		if (instance == null) {
			instance = new UserInfoSharedPreference();
		}
		return instance;
	}

	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 内存中没有时从偏好文件读取；都没有时返回空的用户信息
	 */
	public UserSDTO getFromPreference(Context context) {
		if (userDTO == null) {
			String json = getPreferences(context).getString(KEY_USER, null);
			if (json != null) {
				userDTO = GsonUtil.parseMessage(json, UserSDTO.class);
			}
		}
		// Returns a fresh empty UserSDTO rather than null but does not cache it, so the next call
		// reads the file again and can pick up a later save.
		return userDTO != null ? userDTO : new UserSDTO();
	}

	public UserSDTO getUserDTO() {
		return userDTO;
	}

	public void setUserDTO(UserSDTO userDTO) {
		this.userDTO = userDTO;
	}

	public void setLatest(boolean latest) {
		this.latest = latest;
	}

	public void saveInSharedPreference(Context context, UserSDTO user) {
		// Serializes with GsonUtil.format; the in-memory copy is left as it was.
		getPreferences(context).edit().putString(KEY_USER, GsonUtil.format(user)).commit();
	}

	/**
	 * 未设置过时返回-1
	 */
	public int isHasSetBTPNotify(Context context, String key) {
		return getPreferences(context).getInt(key, -1);
	}

	public void setBTPSp(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}
}
