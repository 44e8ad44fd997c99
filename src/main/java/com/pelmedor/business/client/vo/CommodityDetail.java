/*
 * Pairs a commodity id with an int Count; CalFreight carries a list of these for a freight
 * calculation.
 */
package com.pelmedor.business.client.vo;

public class CommodityDetail {

    private String CommodityId;

    /**
     * Primitive int, so an unset count reads as 0, not null.
     */
    private int Count;

    public String getCommodityId() {
        return CommodityId;
    }

    public void setCommodityId(String commodityId) {
        CommodityId = commodityId;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
