/*
 * A shared stateless instance wraps comment text in a SpannableString without changing it, turning
 * null into empty text.
 */
package com.pelmedor.business.client.util;

import android.content.Context;
import android.text.SpannableString;

/**
 * 评论内容转为可显示的文本（应用内没有表情图片，表情代码按原文显示）
 */
public class FaceConversionUtil {

	private static final FaceConversionUtil instance = new FaceConversionUtil();

	public static FaceConversionUtil getInstace() {
		return instance;
	}

	public SpannableString getExpressionString(Context context, String text) {
		return new SpannableString(text == null ? "" : text);
	}
}
