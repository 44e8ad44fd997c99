/*
 * Holds one attribute-list result row: a commodity id with up to two attribute value and id pairs.
 * Each field is stored and returned unchanged through plain getters and setters. It is
 * Serializable so instances can pass through Java serialization, and toString renders every field
 * for logging.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

/**
 * 属性列表请求结果
 */
public class MyComAttibutes implements Serializable {

    /**
     * The fixed serialVersionUID stops Java serialization from rejecting a stream after fields are
     * added or removed; fields absent from the stream read back as null.
     */
    private static final long serialVersionUID = 1L;
    private String            Attribute;
    private String            AttributeId;
    private String            CommodityId;
    /**
     * The second pair is independent of the first, and nothing here requires it to be set when the
     * first is.
     */
    private String            SecondAttribute;
    private String            SecondAttributeId;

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

    @Override
    public String toString() {
        // String concatenation prints unset fields as "null", for example "MyComAttibutes
        // [Attribute=null, AttributeId=null, ...]".
        return "MyComAttibutes [Attribute=" + Attribute + ", AttributeId=" + AttributeId + ", CommodityId=" + CommodityId + ", SecondAttribute="
            + SecondAttribute + ", SecondAttributeId=" + SecondAttributeId + "]";
    }

}
