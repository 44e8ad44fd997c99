package com.pelmedor.business.client.common;

/**
 * 定义请求后抽象回调类(服务器请求响应后执行的回调)
 */
public interface ICommonCallback<T,Q> {
	/**
	 * 成功执行框架
	 */
	public void success(T returnInfo,Q result);
	/**
	 * 失败执行框架
	 */
	public void failed(String errorMessage);
}
