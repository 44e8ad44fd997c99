/*
 * Holds process-wide static slots for the current theme id, callback interfaces and a settings
 * Intent, each null or zero until something assigns it.
 */
package com.jh.squareinterface.entry;

import android.content.Intent;

public class AppEnvironment {
	public static  int ThemeId;//当前主题
	//初始化主题
	public static IGetTheme themeSet =null;
	//发送单聊
	public static IGotoChat chat =null;
	public static Intent settingActivity = null ;
	public static  IMessageArrive messageCallback =null; 
	//获取当前用户
	public static IGetUserInfo userInfo =null; 
	
}
