/*
 * Converts between millisecond timestamps and the server's "/Date(millis+0800)/" text, and counts
 * whole days between two instants.
 */
package com.pelmedor.business.client.util;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 时间工具：服务器日期格式为"/Date(<毫秒>+0800)/"
 */
public class TimeTools {

	private static final long DAY = 24L * 60 * 60 * 1000;
	/**
	 * Captures the optionally signed digits right after the first "(", e.g. "/Date(1500+0800)/"
	 * yields 1500.
	 */
	private static final Pattern DONET_DATE = Pattern.compile("\\((-?\\d+)");

	/**
	 * 毫秒转为服务器日期格式
	 */
	public static String formatTime(long millis) {
		return "/Date(" + millis + "+0800)/";
	}

	/**
	 * 服务器日期格式转为Date；无法解析时返回null
	 */
	public static Date DonetToJavaDate(String donetDate) {
		if (donetDate == null) {
			return null;
		}
		Matcher matcher = DONET_DATE.matcher(donetDate);
		// Text without that pattern gives null; a digit run too long for a long makes parseLong
		// throw.
		return matcher.find() ? new Date(Long.parseLong(matcher.group(1))) : null;
	}

	/**
	 * 现在到目标时间的天数（不足一天按一天）
	 */
	public static long TimestampToDay(long targetMillis) {
		return TimestampToDay(System.currentTimeMillis(), targetMillis);
	}

	/**
	 * 两个时间之间的天数（不足一天按一天）
	 */
	public static long TimestampToDay(long nowMillis, long targetMillis) {
		long diff = targetMillis - nowMillis;
		// Future gaps round up, e.g. 1.2 days gives 2; past gaps truncate toward zero, e.g. -1.5
		// days gives -1, and no gap gives 0.
		return diff > 0 ? (diff + DAY - 1) / DAY : diff / DAY;
	}
}
