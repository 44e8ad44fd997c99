/*
 * Composes one share message from a title, an optional description, a link and an optional prefix
 * and suffix, then maps that same text to every share channel code.
 */
package com.pelmedor.business.client.util;

import java.util.HashMap;

/**
 * 各分享渠道的分享文字
 */
public class ShareContentUtil {

	// 分享渠道：1短信，2邮件，3新浪微博，4腾讯微博，5微信，6微信朋友圈，7QQ空间
	private static final int[] CHANNELS = { 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * 前缀和后缀为空时不加；内容与标题相同时只写一次
	 */
	public static HashMap<Integer, String> getShareContentForBTP(String prefix, String url, String title,
			String content, String suffix, String extra) {
		StringBuilder text = new StringBuilder();
		if (prefix != null) {
			text.append(prefix);
		}
		text.append("我发现了一件不错的商品：").append(title);
		// Content is skipped when null or equal to the title, e.g. title "A" and content "A" add
		// nothing between the title and the closing phrase.
		if (content != null && !content.equals(title)) {
			text.append("，").append(content);
		}
		text.append("，快来看看吧！").append(url);
		if (suffix != null) {
			text.append(suffix);
		}
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		// Every channel gets the identical string, so callers only pick it up by channel code.
		for (int channel : CHANNELS) {
			map.put(channel, text.toString());
		}
		return map;
	}
}
