/*
 * Groups a list of CommoditySDTO with a list of PromotionSDTO as one result; both lists are stored
 * and returned by reference and are null until set.
 */
package com.pelmedor.business.client.vo;

import java.util.List;

public class PromotionHotResult {
	private List<CommoditySDTO> commoditySDTO;
	private List<PromotionSDTO> promotionSDTO;

	public List<CommoditySDTO> getCommoditySDTO() {
		return commoditySDTO;
	}

	public void setCommoditySDTO(List<CommoditySDTO> commoditySDTO) {
		this.commoditySDTO = commoditySDTO;
	}

	public List<PromotionSDTO> getPromotionSDTO() {
		return promotionSDTO;
	}

	public void setPromotionSDTO(List<PromotionSDTO> promotionSDTO) {
		this.promotionSDTO = promotionSDTO;
	}

}
