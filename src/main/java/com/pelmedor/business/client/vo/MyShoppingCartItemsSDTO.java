/*
 * Carries just the ids that identify a cart line with its chosen size and color: the item id, the
 * commodity number and the size-and-color id. Unlike the other cart classes it does not implement
 * Serializable, and its accessors only store and return the strings.
 */
package com.pelmedor.business.client.vo;

/**
 * 带上尺寸颜色等ID
 */
public class MyShoppingCartItemsSDTO {
    
    private String Id;
    private String CommodityNumber;
    private String SizeAndColorId;
    

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCommodityNumber() {
        return CommodityNumber;
    }

    public void setCommodityNumber(String commodityNumber) {
        CommodityNumber = commodityNumber;
    }

    public String getSizeAndColorId() {
        return SizeAndColorId;
    }

    public void setSizeAndColorId(String sizeAndColorId) {
        SizeAndColorId = sizeAndColorId;
    }
}
