/*
 * Asks the share component for its app id through ContactReflection.invokeStatic; if the class or
 * method is absent, the call does nothing.
 */
package com.pelmedor.business.dependencymanager;

import android.content.Context;

/**
 * 通过反射调用可选的分享组件；组件不存在时不做任何事
 */
public class ShareReflection {

	private static final String SHARE_MANAGER = "com.jh.share.manager.ShareManager";

	public static void executeGetShareAppId(Context context) {
		ContactReflection.invokeStatic(SHARE_MANAGER, "getShareAppId", new Class<?>[] { Context.class }, context);
	}
}
