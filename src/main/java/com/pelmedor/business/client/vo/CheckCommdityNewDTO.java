/*
 * Pairs a commodity id with one of its stock ids as the input to a stock query; both stay null
 * until set.
 */
package com.pelmedor.business.client.vo;

/**
 * 查询商品库存dto
 *
 */
public class CheckCommdityNewDTO {

	private String CommodityId;

	private String CommodityStockId;

	public String getCommodityId() {
		return CommodityId;
	}

	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}

	public String getCommodityStockId() {
		return CommodityStockId;
	}

	public void setCommodityStockId(String commodityStockId) {
		CommodityStockId = commodityStockId;
	}
	
}
