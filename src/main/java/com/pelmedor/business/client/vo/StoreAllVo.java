/*
 * Serializable container holding a list of stores and, separately, a list of province names;
 * nothing here links the two lists or checks that each store's province appears among them.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

public class StoreAllVo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private List<StoreListVo> Stroes;
	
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
