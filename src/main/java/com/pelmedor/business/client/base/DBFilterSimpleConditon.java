/*
 * Condition holding a column name, a value of any type and the iseq flag, all fixed by the
 * constructor.
 */
package com.pelmedor.business.client.base;

/**
 * 单个查询条件：列等于（或不等于）某值
 */
public class DBFilterSimpleConditon {

	private String columnName;
	private Object columnValue;
	private boolean iseq;

	public DBFilterSimpleConditon(String columnName, Object columnValue, boolean iseq) {
		this.columnName = columnName;
		// The value is kept as given, with no type check.
		this.columnValue = columnValue;
		this.iseq = iseq;
	}

	public String getColumnName() {
		return columnName;
	}

	public Object getColumnValue() {
		return columnValue;
	}

	public boolean isIseq() {
		return iseq;
	}
}
