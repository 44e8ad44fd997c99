/*
 * Boolean.TRUE.equals turns null (missing class, missing method or failed call) and any
 * non-Boolean result into false.
 */
package com.pelmedor.business.dependencymanager;

import android.content.Context;

/**
 * 通过反射查询可选的广场组件是否有新消息；组件不存在时为false
 */
public class SquareReflction {

	private static final String SQUARE_MANAGER = "com.jh.square.manager.SquareManager";

	public static boolean hasSquareMessage(Context context) {
		return Boolean.TRUE.equals(ContactReflection.invokeStatic(SQUARE_MANAGER, "hasSquareMessage",
				new Class<?>[] { Context.class }, context));
	}
}
