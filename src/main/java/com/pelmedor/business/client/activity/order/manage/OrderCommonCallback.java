package com.pelmedor.business.client.activity.order.manage;

/**
 * 
 * @Description:回调
 * @param <R> 返回类数据类型 ;
 * @param <S> 请求类数据类型;
 * @param <T> 出错返回类;
 * @param <U> 请求类数据类型;
 * @param <A> 请求类型;
 */
public interface OrderCommonCallback<R, S, T, U, A> {

	/**
	 * Called once a request completes; action tells a shared callback which request answered.
	 */
	void success(R returnDTO, S reqDTO, A action);

	/**
	 * Called when a request fails; message carries the error text for the user.
	 */
	void failed(T message, U reqDTO, A action);
}
