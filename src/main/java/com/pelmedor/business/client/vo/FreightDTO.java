/*
 * Pairs a destination in FreightTo with a freight amount; the accessors expose the field Freitht
 * under the property name freight.
 */
package com.pelmedor.business.client.vo;

public class FreightDTO {
	private String FreightTo;
	private double Freitht;

	public String getFreightTo() {
		return FreightTo;
	}

	public void setFreightTo(String freightTo) {
		FreightTo = freightTo;
	}

	public double getFreight() {
		return Freitht;
	}

	public void setFreight(double freight) {
		Freitht = freight;
	}
}
