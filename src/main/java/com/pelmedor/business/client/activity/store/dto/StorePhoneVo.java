/*
 * Wraps a single phone number so a store can list several; the database helper stores them
 * comma-joined.
 */
package com.pelmedor.business.client.activity.store.dto;

import java.io.Serializable;

public class StorePhoneVo implements Serializable{

	
	private static final long serialVersionUID = 1L;

	private String PhoneNumber;

	public String getPhoneNumber() {
		return PhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		PhoneNumber = phoneNumber;
	}
		
	
	
}
