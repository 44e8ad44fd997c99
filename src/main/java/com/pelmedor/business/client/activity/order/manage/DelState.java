package com.pelmedor.business.client.activity.order.manage;

/**
 * 
  *@description <br>
 */
public interface DelState {
	/**
	 * 没有被删除
	 */
	public static final int UnDel = 0;
	/**
	 * 买家删除
	 */
	public static final int DelByBuyer = 1;
	/**
	 * 卖家删除
	 */
	public static final int DelBySeller = 2;
	/**
	 * 双方都删除
	 */
	public static final int DelByBoth = 3;
}
