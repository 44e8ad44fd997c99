/*
 * Holds an order submission: source type, user and app ids, delivery region and receiver details,
 * price text, notes, a price-changed marker, the cart items and an order id. All members are plain
 * fields whose getters and setters store and return values unchanged, and Order wraps one
 * instance. Unlike MyOrderInfo, the price-changed marker is an int and the items are
 * MyShoppingCartItemSDTO entries.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

public class MyorderSDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Source type code as an int; its values are not defined here, and a new instance reads 0.
     */
    private int               SrcTye;
    private String            UserId;
    private String            AppId;
    private String            City;
    private String            Province;
    private String            District;
    /**
     * Price is text, not a number, and is not checked against the item prices.
     */
    private String            Price;
    private String            Details;
    /**
     * An int rather than a boolean, and nothing here restricts it to 0 or 1.
     */
    private int               IsModifiedPrice;
    private String            RecipientsZipCode;
    private String            ReceiptAddress;
    private String            ReceiptPhone;
    private String            ReceiptUserName;
    /**
     * The list is null until set, and the setter keeps the caller's reference, so later edits to
     * that list show through the getter.
     */
    private List<MyShoppingCartItemSDTO>    ShoppingCartItemSDTO;
    private String            CommodityOrderId;

    public int getIsModifiedPrice() {
        return IsModifiedPrice;
    }

    public void setIsModifiedPrice(int isModifiedPrice) {
        IsModifiedPrice = isModifiedPrice;
    }

    public String getRecipientsZipCode() {
        return RecipientsZipCode;
    }

    public void setRecipientsZipCode(String recipientsZipCode) {
        RecipientsZipCode = recipientsZipCode;
    }

    /**
     * All fields stay at Java defaults: the strings and the list null, the ints 0.
     */
    public MyorderSDTO() {


    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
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

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getReceiptAddress() {
        return ReceiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        ReceiptAddress = receiptAddress;
    }

    public String getReceiptPhone() {
        return ReceiptPhone;
    }

    public void setReceiptPhone(String receiptPhone) {
        ReceiptPhone = receiptPhone;
    }

    public String getReceiptUserName() {
        return ReceiptUserName;
    }

    public void setReceiptUserName(String receiptUserName) {
        ReceiptUserName = receiptUserName;
    }

    public List<MyShoppingCartItemSDTO> getShoppingCartItemSDTO() {
        return ShoppingCartItemSDTO;
    }

    public void setShoppingCartItemSDTO(List<MyShoppingCartItemSDTO> shoppingCartItemSDTO) {
        ShoppingCartItemSDTO = shoppingCartItemSDTO;
    }

    public String getCommodityOrderId() {
        return CommodityOrderId;
    }

    public void setCommodityOrderId(String commodityOrderId) {
        CommodityOrderId = commodityOrderId;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public int getSrcTye() {
        return SrcTye;
    }

    public void setSrcTye(int srcTye) {
        SrcTye = srcTye;
    }

}
