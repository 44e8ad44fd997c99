/*
 * Represents one shopping-cart entry: commodity and stock ids, name, picture, size and color,
 * state, quantity, original price, discount intensity and an optional direct discount price. Apart
 * from getRealPrice, every method only stores or returns a field. getRealPrice chooses the price
 * to show: it uses DiscountPrice directly unless that equals -1, and in that case it derives a
 * price from Price and Intensity through NumberUtils.
 */
package com.pelmedor.business.client.vo;

import com.pelmedor.business.client.util.NumberUtils;

import java.io.Serializable;

/**
 * 购物车
 */
public class MyShoppingCartItemSDTO implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 折扣价
     */
    private double            DiscountPrice;
    /**
     * 尺寸
     */
    private String            size;
    /**
     * 颜色
     */
    private String            color;
    /**
     * 状态
     */
    private int               State;
    /**
     * 原价
     */
    private String            Price;
    /**
     * 商品名字
     */
    private String            Name;
    /**
     * 优惠力度
     */
    private String            Intensity;
    /**
     * 商品ID
     */
    private String            Id;
    /**
     * 商品库存ID
     */
    private String            CommodityStockId;
    // 商品购买数量
    private String            Stock;
    private String            UserId;
    /**
     * SizeAndColorId is stored apart from the size and color strings, and nothing here keeps them
     * in step.
     */
    private String            SizeAndColorId;
    // 商品唯一标识
    private String            CommodityNumber;
    // 商品图片地址
    private String            Pic;
    // 购物车商品ID
    private String            ShopCartItemId;

    public MyShoppingCartItemSDTO() {
    }

    public String getCommodityStockId() {
        return CommodityStockId;
    }

    public void setCommodityStockId(String commodityStockId) {
        CommodityStockId = commodityStockId;
    }

    /**
     * Example: with DiscountPrice 59.5 the result is "59.5" from String.valueOf. With
     * DiscountPrice -1 the result is what NumberUtils.getShowPrice returns for the value
     * NumberUtils.getRealPriceForSale computes from the Price and Intensity strings.
     */
    public String getRealPrice() {
        String ret;

        // -1 means no discount price; compute it from the original price and intensity
        if (DiscountPrice != -1) {
            // The exact comparison with -1 is reliable because -1 is exactly representable as a
            // double; every other value, including 0 and other negatives, takes this branch.
            ret = String.valueOf(DiscountPrice);
        } else {
            // Only this branch reads Price and Intensity, so those strings affect the shown price
            // only when DiscountPrice is -1.
            ret = NumberUtils.getShowPrice(NumberUtils.getRealPriceForSale(Price, Intensity));
        }

        return ret;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIntensity() {
        return Intensity;
    }

    public void setIntensity(String intensity) {
        Intensity = intensity;
    }

    /**
     * Returns the purchase quantity as the raw string; no parsing or range check happens here.
     */
    public String getStock() {
        return Stock;
    }

    public void setStock(String stock) {
        Stock = stock;
    }

    public String getSizeAndColorId() {
        return SizeAndColorId;
    }

    public void setSizeAndColorId(String sizeAndColorId) {
        SizeAndColorId = sizeAndColorId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public String getCommodityNumber() {
        return CommodityNumber;
    }

    public void setCommodityNumber(String commodityNumber) {
        CommodityNumber = commodityNumber;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    public String getShopCartItemId() {
        return ShopCartItemId;
    }

    public void setShopCartItemId(String shopCartItemId) {
        ShopCartItemId = shopCartItemId;
    }

    public double getDiscountPrice() {
        return DiscountPrice;
    }

    /**
     * Passing -1 switches getRealPrice to the computed price; any other value is shown as it is.
     */
    public void setDiscountPrice(double discountPrice) {
        DiscountPrice = discountPrice;
    }

}
