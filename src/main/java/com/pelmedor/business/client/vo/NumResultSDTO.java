/*
 * Holds three counts for a user (review total, collection count and cart count), all strings
 * stored and returned unchanged, so callers must parse them before doing arithmetic.
 */
package com.pelmedor.business.client.vo;

/**
 * 获取我的收藏数等信息
 */
public class NumResultSDTO {

    private String TotalReview;
    private String CollectNum;
    private String ShopCartNum;

    public String getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(String collectNum) {
        CollectNum = collectNum;
    }

    public String getShopCartNum() {
        return ShopCartNum;
    }

    public void setShopCartNum(String shopCartNum) {
        ShopCartNum = shopCartNum;
    }

    public String getTotalReview() {
        return TotalReview;
    }

    public void setTotalReview(String totalReview) {
        TotalReview = totalReview;
    }

}
