/*
 * Callback for switching the theme to a given numeric face style.
 */
package com.pelmedor.business.client.activity.startactivity;

/**
 * 切换主题
 * 
 */
public interface IFaceTheme {
	
	public void faceChange(int faceStyle);	//用于改变主题
	
}
