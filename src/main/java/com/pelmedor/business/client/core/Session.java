/*
 * Lazily creates one shared Session holding the screen width read from an Activity's display. Also
 * keeps a static list of registered Activities so they can be finished one at a time or all
 * together.
 */
package com.pelmedor.business.client.core;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用会话：登记的页面栈与屏幕尺寸
 */
public class Session {

	private static Session session;
	private static final List<Activity> activities = new ArrayList<Activity>();

	public int screenWidth;

	private Session() {
	}

	/**
	 * The context argument is unused, and synchronized stops two threads from creating separate
	 * instances.
	 */
	public static synchronized Session get(Context context) {
		if (session == null) {
			session = new Session();
		}
		return session;
	}

	public void setScreenSize(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
	}

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 关闭并移除一个页面
	 */
	public static void finishActivity(Activity activity) {
		activities.remove(activity);
		activity.finish();
	}

	/**
	 * 关闭所有登记的页面
	 */
	public static void finishAllActivity() {
		// Works on a copy and clears the registry first, so nothing that runs during finish can
		// change the list being walked.
		List<Activity> list = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
