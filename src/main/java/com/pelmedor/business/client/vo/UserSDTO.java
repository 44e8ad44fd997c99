/*
 * User profile holder; Sex is a nullable Integer so it stays null until setSex is called.
 */
package com.pelmedor.business.client.vo;

/**
 * 用户信息（Sex：0男，1女；未设置时不发送）
 */
public class UserSDTO {

	private String UserId;
	/**
	 * Set before sending and never read back here, as there is no getter.
	 */
	private String AppId;
	private String UserName;
	private String Details;
	private String PicUrl;
	private Integer Sex;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getDetails() {
		return Details;
	}

	public void setDetails(String details) {
		Details = details;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public int getSex() {
		// Null reads as 0, the same as an explicit 0, so callers cannot tell an unset value from
		// 0.
		return Sex == null ? 0 : Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}
}
