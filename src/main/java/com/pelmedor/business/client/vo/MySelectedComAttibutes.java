/*
 * Holds the full detail record for a selected attribute: common entity fields (id, code, name,
 * audit fields, state, version, validation flags), then two attribute levels with value, id, key
 * and name each, plus the commodity id. Every member is a plain field whose getter and setter
 * store and return values unchanged. Nothing here links the first attribute to the second or
 * checks ids against each other. It is Serializable with a fixed version id, and toString prints
 * all 24 fields in declaration order.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;

/**
 * 所选属性详情
 */
public class MySelectedComAttibutes implements Serializable {

    private static final long serialVersionUID = 1L;
    private String            Id;
    private String            Code;
    private String            Name;
    private String            Desc;
    /**
     * Audit values are strings, including ModifiedOn and SubTime, so any date handling is left to
     * the code that reads them.
     */
    private String            ModifiedBy;
    private String            ModifiedOn;
    private String            SubCode;
    private String            SubName;
    private String            SubTime;
    /**
     * EntityState and Version are ints with no range checks; a fresh instance reports 0 for both.
     */
    private int               EntityState;
    private int               Version;
    /**
     * Two separate flags with near-identical names; each is read and written on its own, and
     * setting one never changes the other.
     */
    private boolean           IsValidate;
    private boolean           IsValidated;
    private String            SubId;
    private String            ModifiedId;
    /**
     * First attribute level: Attribute, AttributeId, AttributeKey and AttributeName are set one by
     * one, so a caller can leave any of them null.
     */
    private String            Attribute;
    private String            AttributeId;
    private String            AttributeKey;
    private String            AttributeName;
    private String            CommodityId;
    /**
     * The second level mirrors the first with the same four parts and may be filled or left null
     * independently of it.
     */
    private String            SecondAttribute;
    private String            SecondAttributeId;
    private String            SecondAttributeKey;
    private String            SecondAttributeName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getSubCode() {
        return SubCode;
    }

    public void setSubCode(String subCode) {
        SubCode = subCode;
    }

    public String getSubName() {
        return SubName;
    }

    public void setSubName(String subName) {
        SubName = subName;
    }

    public String getSubTime() {
        return SubTime;
    }

    public void setSubTime(String subTime) {
        SubTime = subTime;
    }

    public int getEntityState() {
        return EntityState;
    }

    public void setEntityState(int entityState) {
        EntityState = entityState;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    /**
     * JavaBeans introspection derives the property name "isValidate" from this getter and
     * "isValidated" from the next boolean getter, not the field names.
     */
    public boolean isIsValidate() {
        return IsValidate;
    }

    public void setIsValidate(boolean isValidate) {
        IsValidate = isValidate;
    }

    public boolean isIsValidated() {
        return IsValidated;
    }

    public void setIsValidated(boolean isValidated) {
        IsValidated = isValidated;
    }

    public String getSubId() {
        return SubId;
    }

    public void setSubId(String subId) {
        SubId = subId;
    }

    public String getModifiedId() {
        return ModifiedId;
    }

    public void setModifiedId(String modifiedId) {
        ModifiedId = modifiedId;
    }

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

    @Override
    public String toString() {
        // Fields are concatenated in declaration order. Unset strings print as "null" and the int
        // and boolean fields print their defaults, for example "EntityState=0, Version=0,
        // IsValidate=false".
        return "MySelectedComAttibutes [Id=" + Id + ", Code=" + Code + ", Name=" + Name + ", Desc=" + Desc + ", ModifiedBy=" + ModifiedBy
            + ", ModifiedOn=" + ModifiedOn + ", SubCode=" + SubCode + ", SubName=" + SubName + ", SubTime=" + SubTime + ", EntityState=" + EntityState
            + ", Version=" + Version + ", IsValidate=" + IsValidate + ", IsValidated=" + IsValidated + ", SubId=" + SubId + ", ModifiedId=" + ModifiedId
            + ", Attribute=" + Attribute + ", AttributeId=" + AttributeId + ", AttributeKey=" + AttributeKey + ", AttributeName=" + AttributeName
            + ", CommodityId=" + CommodityId + ", SecondAttribute=" + SecondAttribute + ", SecondAttributeId=" + SecondAttributeId + ", SecondAttributeKey="
            + SecondAttributeKey + ", SecondAttributeName=" + SecondAttributeName + "]";
    }

}
