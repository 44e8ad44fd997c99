/*
 * Read-only result of a freight calculation: a status code and the amount.
 */
package com.pelmedor.business.client.vo;

/**
 * 运费计算结果
 */
public class FreightRes {

	private int ResultCode;
	private double Freight;

	public int getResultCode() {
		return ResultCode;
	}

	public double getFreight() {
		return Freight;
	}
}
