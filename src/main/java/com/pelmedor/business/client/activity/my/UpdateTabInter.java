/*
 * Single-method callback that receives a tab and a type number.
 */
package com.pelmedor.business.client.activity.my;

public interface UpdateTabInter {
	public void update(int tab, int type);

}
