/*
 * Generic callback reporting success with two typed values, or failure with a message.
 */
package com.pelmedor.business.client.activity.order.manage;

public interface commonCallback<T,Q>{
    
	public void success(T data, Q data2);
	
	public void failed(String errorMessage);
}
