/*
 * Read-only response holding a result code and a list of per-region freight entries.
 */
package com.pelmedor.business.client.vo;

import java.util.List;

/**
 * 各地区运费详情（ResultCode为0时有效）
 */
public class FreightListData {

	private int ResultCode;
	private List<FreightDTO> FreightList;

	public int getResultCode() {
		return ResultCode;
	}

	public List<FreightDTO> getFreightList() {
		return FreightList;
	}
}
