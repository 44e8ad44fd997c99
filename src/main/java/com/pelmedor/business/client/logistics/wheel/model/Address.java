/*
 * Holds one province name and its freight amount; a new instance has a null name and a freight of
 * 0.0 until the setters run.
 */
package com.pelmedor.business.client.logistics.wheel.model;

/**
 * 数据封装
 */
public class Address {
	private String ProvinceName;
	private double Freight;

	/**
	 * @return the provinceName
	 */
	public String getProvinceName() {
		return ProvinceName;
	}

	/**
	 * @param provinceName
	 *            the provinceName to set
	 */
	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public double getFreight() {
		return Freight;
	}

	public void setFreight(double freight) {
		Freight = freight;
	}

	public Address() {
		super();
	}

}
