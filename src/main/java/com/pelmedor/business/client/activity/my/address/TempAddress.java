/*
 * Holds one process-wide draft of a new address. getInstance creates it on first use and returns
 * the same object until clearInstance drops it. After that, the next getInstance starts with all
 * fields null. Only creation and clearing are synchronized; the fields are plain values set and
 * read through the accessors.
 */
package com.pelmedor.business.client.activity.my.address;

/**
 * 新增地址时未保存的草稿（保存成功或退出应用时清除）
 */
public class TempAddress {

	/**
	 * Null until the first getInstance and again after clearInstance.
	 */
	private static TempAddress instance;

	private String Name;
	private String Phone;
	private String Province;
	private String City;
	private String District;
	private String DetailAddress;
	private String ZipCode;

	public static synchronized TempAddress getInstance() {
		if (instance == null) {
			instance = new TempAddress();
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getProvince() {
		return Province;
	}

	public void setProvince(String province) {
		Province = province;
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

	public String getDetailAddress() {
		return DetailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}

	public String getZipCode() {
		return ZipCode;
	}

	public void setZipCode(String zipCode) {
		ZipCode = zipCode;
	}
}
