/*
 * Serializable description of one store: its name, a picture path, its phone entries, and its
 * address split into province, city and district plus a street address line. It has only accessors
 * with no checks, so every field stays null until set.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

public class StoreListVo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String  Address;
	private String City;
	private String District;
	private String PicPath;
	private String Province;
	private String StoreName;
	/**
	 * A store can hold several phone entries; getPhone returns the same list reference that
	 * setPhone received.
	 */
	private List<MyPhone> Phone;
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getDistrict() {
		return District;
	}
	public void setDistrict(String district) {
		District = district;
	}
	public String getPicPath() {
		return PicPath;
	}
	public void setPicPath(String picPath) {
		PicPath = picPath;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public List<MyPhone> getPhone() {
		return Phone;
	}
	public void setPhone(List<MyPhone> phone) {
		Phone = phone;
	}
}
