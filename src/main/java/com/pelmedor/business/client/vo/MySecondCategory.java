/*
 * Second-level category with an id, a name, its child categories and a selection flag.
 */
package com.pelmedor.business.client.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 二级类目
 */
public class MySecondCategory implements Serializable {

	private static final long serialVersionUID = 1L;
	private String Id;
	private String Name;
	//三级类目
	private List<MyThirdCategory> ThirdCategory;
	/**
	 * The only field with a setter, so it is the only state callers can change.
	 */
	private boolean isSelect;

	public String getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public List<MyThirdCategory> getThirdCategory() {
		return ThirdCategory;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	@Override
	public String toString() {
		return Name;
	}
}
