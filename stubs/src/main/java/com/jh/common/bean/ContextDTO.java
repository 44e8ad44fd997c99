// Stand-in for the maker's login context: the signed-in user (id, account name, session) kept in the app's preferences; signed out until login() sets it.
package com.jh.common.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.jh.common.app.application.AppSystem;
import com.jh.net.JHHttpClient;

import java.util.UUID;

public class ContextDTO {

	private static final String PREFS = "ContextDTO";

	/** Raised when no app Context is known yet. */
	public static class UnInitiateException extends Exception {
	}

	private static String get(String key) {
		Context context = AppSystem.getInstance().getContext();
		return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
	}

	/** The signed-in user's id; null when signed out. */
	public static String getCurrentUserId() {
		return get("userId");
	}

	public static String getUserId() {
		return get("userId");
	}

	/** The signed-in account name; null when signed out. */
	public static String getUserName() {
		return get("userName");
	}

	public static String getCurrentSessionId() {
		return get("sessionId");
	}

	public static JHHttpClient getWebClient() throws UnInitiateException {
		if (AppSystem.getInstance().getContext() == null) {
			throw new UnInitiateException();
		}
		return new JHHttpClient();
	}

	/** Signs the user in: id, account name and a new session id are kept until logout(). */
	public static void login(Context context, String userId, String userName) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putString("userId", userId);
		editor.putString("userName", userName);
		editor.putString("sessionId", UUID.randomUUID().toString());
		editor.commit();
	}

	public static void logout(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
