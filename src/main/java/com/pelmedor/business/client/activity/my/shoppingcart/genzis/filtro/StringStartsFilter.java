/*
 * Keeps only strings that begin with a fixed prefix.
 */
package com.pelmedor.business.client.activity.my.shoppingcart.genzis.filtro;

/**
 * 以指定前缀开头的字符串
 */
public class StringStartsFilter implements Filter<String> {

	private String prefix;

	public StringStartsFilter(String prefix) {
		this.prefix = prefix;
	}

	public boolean accept(String element) {
		// Null elements are rejected; with prefix "ab", "abc" is kept and "cab" dropped.
		return element != null && element.startsWith(prefix);
	}
}
