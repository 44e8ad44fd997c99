/*
 * Snapshot of one stock entry's promotion state: the LimitBuyEach, LimitBuyTotal and
 * SurplusLimitBuyTotal counts, stock, state, price strings and a discount. getRealPrice is the
 * only computed member. It prefers DiscountPrice and otherwise derives a sale price from OPrice
 * and Intensity through NumberUtils.
 */
package com.pelmedor.business.client.vo;

import com.pelmedor.business.client.util.NumberUtils;

public class CheckPromotion {
    private String CommodityStockId;

    public String getCommodityStockId() {
        return CommodityStockId;
    }

    public void setCommodityStockId(String commodityStockId) {
        CommodityStockId = commodityStockId;
    }

    public int getLimitBuyEach() {
        return LimitBuyEach;
    }

    public void setLimitBuyEach(int limitBuyEach) {
        this.LimitBuyEach = limitBuyEach;
    }

    public int getLimitBuyTotal() {
        return LimitBuyTotal;
    }

    public void setLimitBuyTotal(int limitBuyTotal) {
        this.LimitBuyTotal = limitBuyTotal;
    }

    public int getSurplusLimitBuyTotal() {
        return SurplusLimitBuyTotal;
    }

    public void setSurplusLimitBuyTotal(int surplusLimitBuyTotal) {
        this.SurplusLimitBuyTotal = surplusLimitBuyTotal;
    }

    private int LimitBuyEach;
    private int LimitBuyTotal;
    private int SurplusLimitBuyTotal;

    /**
     * Picks the price source by comparing DiscountPrice with the sentinel -1. Any other value,
     * including the field's initial 0.0, goes straight to NumberUtils.getShowPrice. Only exactly
     * -1 falls back to combining OPrice and Intensity via getRealPriceForSale. For example,
     * DiscountPrice 19.9 formats 19.9, while -1 uses OPrice.
     */
    public String getRealPrice() {
        if (DiscountPrice != -1) {
            return NumberUtils.getShowPrice(DiscountPrice);
        }
        return NumberUtils.getShowPrice(NumberUtils.getRealPriceForSale(OPrice, Intensity));
    }

    private String Intensity;

    public String getIntensity() {
        return Intensity;
    }

    public void setIntensity(String intensity) {
        Intensity = intensity;
    }

    public double getDiscountPrice() {
        return DiscountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        DiscountPrice = discountPrice;
    }

    /**
     * Has no initializer, so it starts at 0.0 rather than -1; getRealPrice checks it before any
     * other field.
     */
    private double DiscountPrice;

    /**
     * OPrice, not Price, feeds the fallback in getRealPrice; Price is stored and returned but used
     * in no computation here.
     */
    private String OPrice;
    private String Id;
    private int State;
    private int Stock;
    private String Price;

    public String getOPrice() {
        return OPrice;
    }

    public void setOPrice(String OPrice) {
        this.OPrice = OPrice;
    }

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getStock() {
        return Stock;
    }

    public void setStock(int Stock) {
        this.Stock = Stock;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }
}
