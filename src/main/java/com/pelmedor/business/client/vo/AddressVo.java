/*
 * Serializable holder of one delivery address: the receiver's name, phone, province, city,
 * district, street address and zip code, plus the owning user and app ids. Two flags sit beside
 * this data, a boolean selection state and an int default marker, and their accessor names differ
 * from their field names.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

public class AddressVo implements Serializable {
    private String AddressId;
    private String AppId;

    private String City;
    private String District;
    private String Province;
    private String ReceiptAddress;
    private String ReceiptPhone;
    private String ReceiptUserName;

    private String RecipientsZipCode;

    /**
     * Reads the in-memory selection flag, which starts false on every new instance and changes
     * only through setSelect.
     */
    public boolean getSelect() {
        return IsSelect;
    }

    public void setSelect(boolean select) {
        IsSelect = select;
    }

    /**
     * Initialised to false, so an address counts as unselected until setSelect(true) is called.
     */
    private boolean IsSelect = false;

    /**
     * Returns the raw int marker rather than a boolean, so callers compare it with 1 themselves; a
     * new instance yields 0.
     */
    public int getDefault() {
        return IsDefault;
    }

    public void setDefault(int def) {
        IsDefault = def;
    }

    private int IsDefault = 0;// 是否是默认地址 1:是;0否

    public String getRecipientsZipCode() {
        return RecipientsZipCode;
    }

    public void setRecipientsZipCode(String recipientsZipCode) {
        RecipientsZipCode = recipientsZipCode;
    }

    public String getAddressId() {
        return AddressId;
    }

    public void setAddressId(String addressId) {
        this.AddressId = addressId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        this.AppId = appId;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        this.City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        this.District = district;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        this.Province = province;
    }

    public String getReceiptAddress() {
        return ReceiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        this.ReceiptAddress = receiptAddress;
    }

    public String getReceiptPhone() {
        return ReceiptPhone;
    }

    public void setReceiptPhone(String receiptPhone) {
        this.ReceiptPhone = receiptPhone;
    }

    public String getReceiptUserName() {
        return ReceiptUserName;
    }

    public void setReceiptUserName(String receiptUserName) {
        this.ReceiptUserName = receiptUserName;
    }

    /**
     * UserId is declared at the end of the class, but field order in Java does not affect these
     * accessors.
     */
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    private String UserId;

}
