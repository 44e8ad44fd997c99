/*
 * Carries the result of a commodity order query: order state, price figures, freight, per-state
 * totals, the receiver's region and contact details, and the item list. Every member is a plain
 * field whose getter and setter store and return values unchanged, so any checking or arithmetic
 * happens in the code that fills or reads it. A new instance has numeric fields at zero, the
 * boolean false and the list null, while UserId and AppId start with fixed strings that their
 * setters overwrite.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 商品订单信息查询请求结果
 */
public class MyOrderInfo implements Serializable {

    private static final long        serialVersionUID = 1L;
    /**
     * Raw order state code with no mapping to meanings defined here; a new instance reads 0.
     */
    private int                      State;
    // 原价总价
    private double                   OriginPrice;
    // 用户是否修改过价格
    private boolean                  IsModifiedPrice;
    /**
     * Freight is a double while Price is a String, so combining them needs a parse by the caller.
     */
    private double                   Freight;
    /**
     * The totalState counters are independent ints with no link to State or to the item list, and
     * nothing here keeps them consistent; each reads 0 until set.
     */
    private int                      totalStateTui;
    private int                      totalState0;
    private int                      totalState1;
    private int                      totalState2;
    private int                      totalState3;
    private int                      totalState4;
    /**
     * These two start with preset strings rather than null, so a null check will not treat them as
     * unset; setUserId and setAppId replace them.
     */
    private String                   UserId = "YOUR_USER_ID";
    private String                   AppId = "YOUR_APP_ID";
    private String                   City;
    private String                   Province;
    private String                   District;
    private String                   Price;
    private String                   ReceiptAddress;
    private String                   ReceiptPhone;
    private String                   ReceiptUserName;
    /**
     * Items here are CommodityListVo, whereas MyorderSDTO holds MyShoppingCartItemSDTO, so the two
     * lists cannot be exchanged without conversion.
     */
    private List<CommodityListVo>    ShoppingCartItemSDTO;
    private String                   CommodityOrderId;

    /**
     * Does nothing beyond the field initializers, so every field keeps its Java default except
     * UserId and AppId.
     */
    public MyOrderInfo() {

    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public double getOriginPrice() {
        return OriginPrice;
    }

    public void setOriginPrice(double originPrice) {
        OriginPrice = originPrice;
    }

    /**
     * The doubled "is" follows the JavaBeans rule for a boolean field named IsModifiedPrice, so
     * bean introspection sees the property as "isModifiedPrice".
     */
    public boolean isIsModifiedPrice() {
        return IsModifiedPrice;
    }

    public void setIsModifiedPrice(boolean isModifiedPrice) {
        IsModifiedPrice = isModifiedPrice;
    }

    public double getFreight() {
        return Freight;
    }

    public void setFreight(double freight) {
        Freight = freight;
    }

    public int getTotalStateTui() {
        return totalStateTui;
    }

    public void setTotalStateTui(int totalStateTui) {
        this.totalStateTui = totalStateTui;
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

    public List<CommodityListVo> getShoppingCartItemSDTO() {
        return ShoppingCartItemSDTO;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list are visible through
     * getShoppingCartItemSDTO.
     */
    public void setShoppingCartItemSDTO(List<CommodityListVo> shoppingCartItemSDTO) {
        ShoppingCartItemSDTO = shoppingCartItemSDTO;
    }

    public String getCommodityOrderId() {
        return CommodityOrderId;
    }

    public void setCommodityOrderId(String commodityOrderId) {
        CommodityOrderId = commodityOrderId;
    }

    public int getTotalState0() {
        return totalState0;
    }

    /**
     * The per-state setters accept any int, including negatives, without checks.
     */
    public void setTotalState0(int totalState0) {
        this.totalState0 = totalState0;
    }

    public int getTotalState1() {
        return totalState1;
    }

    public void setTotalState1(int totalState1) {
        this.totalState1 = totalState1;
    }

    public int getTotalState2() {
        return totalState2;
    }

    public void setTotalState2(int totalState2) {
        this.totalState2 = totalState2;
    }

    public int getTotalState3() {
        return totalState3;
    }

    public void setTotalState3(int totalState3) {
        this.totalState3 = totalState3;
    }

    public int getTotalState4() {
        return totalState4;
    }

    public void setTotalState4(int totalState4) {
        this.totalState4 = totalState4;
    }
}
