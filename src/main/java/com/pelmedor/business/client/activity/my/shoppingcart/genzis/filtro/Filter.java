/*
 * A single predicate used by FilterList; it returns true to keep an element.
 */
package com.pelmedor.business.client.activity.my.shoppingcart.genzis.filtro;

/**
 * 元素过滤条件
 */
public interface Filter<T> {

	boolean accept(T element);
}
