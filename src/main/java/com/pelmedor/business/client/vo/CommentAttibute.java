/*
 * Serializable holder for one chosen attribute value, with a getter and no setter.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

/**
 * 评论所选商品属性
 */
public class CommentAttibute implements Serializable {

	private static final long serialVersionUID = 1L;
	private String AttrValue;

	public String getAttrValue() {
		return AttrValue;
	}
}
