/*
 * Carries a start page image URL, a face style number and a status code on top of what ReturnInfo
 * holds, through plain getters and setters.
 */
package com.pelmedor.business.client.activity.startactivity;

import com.jh.common.bean.ReturnInfo;

/**
 * 应用启动页图片及主题信息
 */
public class AppPackFaceStartImgDTO extends ReturnInfo {
	
	private  short FaceStyle;
	private  String StartPageUrl;
	private  String StatusCode;
	
	public  short getFaceStyle() {
		return FaceStyle;
	}
	public  void setFaceStyle( short faceStyle) {
		this.FaceStyle = faceStyle;
	}
	public  String getStartPageUrl() {
		return StartPageUrl;
	}
	public  void setStartPageUrl( String startPageUrl) {
		this.StartPageUrl = startPageUrl;
	}
	public  String getStatusCode() {
		return StatusCode;
	}
	public  void setStatusCode( String statusCode) {
		this.StatusCode = statusCode;
	}
	
}
