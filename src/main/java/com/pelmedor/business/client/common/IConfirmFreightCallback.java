package com.pelmedor.business.client.common;

/**
 *  如果需要读取运费信息，用这个接口 
 */
public interface IConfirmFreightCallback<T,Q> extends ICommonCallback<T, Q> {
	/** 得到运费信息接口 */
	public void successFreight(int dispatchingType,double freightCharge);
}
