// Plain stand-in for the maker's web component model: a web page entry (address and name).
package com.jh.paymentcomponentinterface.model;

public class CusTomTable {
	private String hrefUrl;
	private String name;
	private String relationId;

	public String getHrefUrl() {
		return hrefUrl;
	}

	public void setHrefUrl(String hrefUrl) {
		this.hrefUrl = hrefUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRelationId(String relationId) {
		this.relationId = relationId;
	}
}
