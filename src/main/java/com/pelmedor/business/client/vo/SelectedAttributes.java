/*
 * Serializable type with no fields, so its instances carry no data.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

/**
 * 已选属性（列表元素，未被读取）
 */
public class SelectedAttributes implements Serializable {

	private static final long serialVersionUID = 1L;
}
