/*
 * Describes one commodity's attribute combination as two parallel groups of fields tied to a
 * CommodityId. The first attribute and the second attribute each have a value, id, key and name.
 * Besides plain accessors, toString prints all nine fields in declaration order.
 */
package com.pelmedor.business.client.vo;

/**
 * 商品属性dto
 *
 */
public class ComAttibuteDTO {

	private String Attribute;

	private String AttributeId;

	private String AttributeKey;

	private String AttributeName;

	private String CommodityId;

	/**
	 * The Second* fields mirror Attribute, AttributeId, AttributeKey and AttributeName one for
	 * one; nothing links the two groups beyond sharing this object.
	 */
	private String SecondAttribute;

	private String SecondAttributeId;

	private String SecondAttributeKey;

	private String SecondAttributeName;

	public String getAttribute() {
		return Attribute;
	}

	public void setAttribute(String attribute) {
		Attribute = attribute;
	}

	public String getAttributeId() {
		return AttributeId;
	}

	public void setAttributeId(String attributeId) {
		AttributeId = attributeId;
	}

	public String getAttributeKey() {
		return AttributeKey;
	}

	public void setAttributeKey(String attributeKey) {
		AttributeKey = attributeKey;
	}

	public String getAttributeName() {
		return AttributeName;
	}

	public void setAttributeName(String attributeName) {
		AttributeName = attributeName;
	}

	public String getCommodityId() {
		return CommodityId;
	}

	public void setCommodityId(String commodityId) {
		CommodityId = commodityId;
	}

	public String getSecondAttribute() {
		return SecondAttribute;
	}

	public void setSecondAttribute(String secondAttribute) {
		SecondAttribute = secondAttribute;
	}

	public String getSecondAttributeId() {
		return SecondAttributeId;
	}

	public void setSecondAttributeId(String secondAttributeId) {
		SecondAttributeId = secondAttributeId;
	}

	public String getSecondAttributeKey() {
		return SecondAttributeKey;
	}

	public void setSecondAttributeKey(String secondAttributeKey) {
		SecondAttributeKey = secondAttributeKey;
	}

	public String getSecondAttributeName() {
		return SecondAttributeName;
	}

	public void setSecondAttributeName(String secondAttributeName) {
		SecondAttributeName = secondAttributeName;
	}

	
	

	/**
	 * Builds the text by plain concatenation, so any unset field appears as the word null, as in
	 * ComAttibuteDTO [Attribute=null, AttributeId=null, ...].
	 */
	@Override
	public String toString() {
		return "ComAttibuteDTO [Attribute=" + Attribute + ", AttributeId="
				+ AttributeId + ", AttributeKey=" + AttributeKey
				+ ", AttributeName=" + AttributeName + ", CommodityId="
				+ CommodityId + ", SecondAttribute=" + SecondAttribute
				+ ", SecondAttributeId=" + SecondAttributeId
				+ ", SecondAttributeKey=" + SecondAttributeKey
				+ ", SecondAttributeName=" + SecondAttributeName + "]";
	}
	
}
