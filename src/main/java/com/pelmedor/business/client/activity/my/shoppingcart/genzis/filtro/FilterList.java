/*
 * An ArrayList that returns a filtered copy, keeping only elements that pass every filter, in
 * their original order.
 */
package com.pelmedor.business.client.activity.my.shoppingcart.genzis.filtro;

import java.util.ArrayList;
import java.util.List;

/**
 * 可按条件过滤的列表
 */
public class FilterList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	/**
	 * 返回满足所有条件的元素
	 */
	public FilterList<T> filter(List<Filter<T>> filters) {
		FilterList<T> result = new FilterList<T>();
		for (T element : this) {
			boolean accepted = true;
			// Stops at the first rejecting filter; an empty filter list keeps every element, and
			// this list itself is left unchanged.
			for (Filter<T> filter : filters) {
				if (!filter.accept(element)) {
					accepted = false;
					break;
				}
			}
			if (accepted) {
				result.add(element);
			}
		}
		return result;
	}
}
