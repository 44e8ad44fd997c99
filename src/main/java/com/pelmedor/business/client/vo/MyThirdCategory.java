/*
 * Serializable third-level category holding just an id and a name, both read-only.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

/**
 * 三级类目
 */
public class MyThirdCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String Name;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}
}
