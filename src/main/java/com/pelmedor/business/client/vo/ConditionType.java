/*
 * Two public string fields, both starting empty rather than null, read and written directly.
 */
package com.pelmedor.business.client.vo;

public class ConditionType {
	public String condition1 = "";// 条件1
	public String condition2 = "";// 条件2
}
