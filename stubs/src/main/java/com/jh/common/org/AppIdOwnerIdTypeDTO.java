// Stand-in for the maker's app owner bean: reply of GetAppOwnerType (OwnerId, OwnerType).
package com.jh.common.org;

public class AppIdOwnerIdTypeDTO {

	private String OwnerId;
	private int OwnerType;

	public String getOwnerId() {
		return OwnerId;
	}

	public int getOwnerType() {
		return OwnerType;
	}
}
