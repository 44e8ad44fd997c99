/*
 * Holds the path of one evidence picture.
 */
package com.pelmedor.business.client.activity.order.manage;

/**
 * 凭证图片地址
 */
public class DownLoadPicDTO {

	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
