// Plain stand-in for the share SDK's util class: the empty-text check.
package com.tencent.utils;

public class Util {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
