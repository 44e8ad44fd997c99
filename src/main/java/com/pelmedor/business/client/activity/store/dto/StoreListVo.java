/*
 * Carries one store's address parts, name, picture path and phone list, and is filled both from
 * the parsed server reply and from database rows. Each field maps to one storeinfotable column,
 * except Phone, which StroeinfoDBHelper joins into a single comma-separated column and splits back
 * into StorePhoneVo objects.
 */
package com.pelmedor.business.client.activity.store.dto;

import java.io.Serializable;
import java.util.List;

public class StoreListVo implements Serializable{

    private static final long serialVersionUID = 1L;

    private String Address;
    private String City;
    private String District;
    private String PicPath;
    private String StoreName;
    private String Province;
    /**
     * A null list here makes insertUserBaseInfo throw and roll back the whole batch.
     */
    private List<StorePhoneVo> Phone;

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
    
    


    public List<StorePhoneVo> getPhone() {
		return Phone;
	}

	public void setPhone(List<StorePhoneVo> phone) {
		Phone = phone;
	}



}
