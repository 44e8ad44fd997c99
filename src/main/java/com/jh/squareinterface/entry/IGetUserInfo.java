/*
 * Exposes the current user's login state, name, icon and signature to callers.
 */
package com.jh.squareinterface.entry;

/**
 * 获取当前用户信息
 */
public interface IGetUserInfo {

	boolean isLogin();

	String getUserName();

	String getUserIcon();

	String getSignName();
}
