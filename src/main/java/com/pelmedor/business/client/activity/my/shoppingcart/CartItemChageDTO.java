/*
 * Carries three text descriptions of how a cart item changed: its price, its stock and its state.
 * Each one is a plain field with a getter and setter, and each starts as null until it is set.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

/**
 * [购物车发生变化的实体类]
 */
public class CartItemChageDTO {
	
	/**
     * 价格变化描述
     */
    private String priceChageMsg;
    /**
     * 库存变化描述
     */
    private String stockChageMsg;
    /**
     * 状态变化描述
     */
    private String stateChageMsg;
    
	public String getPriceChageMsg() {
		return priceChageMsg;
	}
	
	public void setPriceChageMsg(String priceChageMsg) {
		this.priceChageMsg = priceChageMsg;
	}
	
	public String getStockChageMsg() {
		return stockChageMsg;
	}
	
	public void setStockChageMsg(String stockChageMsg) {
		this.stockChageMsg = stockChageMsg;
	}
	
	public String getStateChageMsg() {
		return stateChageMsg;
	}
	
	public void setStateChageMsg(String stateChageMsg) {
		this.stateChageMsg = stateChageMsg;
	}
}
