// Stand-in for the maker's JSON helper: hands on to gson; bad input gives null.
package com.jh.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtil {

	private static final Gson gson = new Gson();

	public static String format(Object object) {
		return gson.toJson(object);
	}

	public static <T> T parseMessage(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> parseList(String json, Class<T> clazz) {
		try {
			return (List<T>) gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
		} catch (RuntimeException e) {
			return null;
		}
	}
}
