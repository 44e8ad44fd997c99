/*
 * Holds a store-info result: the stores, and the provinces they lie in, which getStoreAllInfos
 * fills with distinct names in first-seen order.
 */
package com.pelmedor.business.client.activity.store.dto;

import java.io.Serializable;
import java.util.List;

public class StoreInfoResDTO implements Serializable{


	private static final long serialVersionUID = 1L;

    private  List<StoreListVo> Stroes;
    //这些门店分布在的省份
    private List<String> Proviences;

	public List<StoreListVo> getStroes() {
		return Stroes;
	}
	public void setStroes(List<StoreListVo> stroes) {
		Stroes = stroes;
	}
	public List<String> getProviences() {

		return Proviences;
	}
	public void setProviences(List<String> proviences) {

		Proviences = proviences;

	}
    
    
}
