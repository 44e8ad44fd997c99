// Stand-in for the maker's MD5 helper: lower-case hex MD5 of the UTF-8 text (java.security.MessageDigest).
package com.jh.common.app.util;

import java.security.MessageDigest;

public class Md5Util {

	public static String toMD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (java.io.UnsupportedEncodingException | java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
