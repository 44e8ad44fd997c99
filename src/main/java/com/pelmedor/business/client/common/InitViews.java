package com.pelmedor.business.client.common;

/**
 * 界面初始化接口
 */
public interface InitViews {
	/**作用：加载view，初始化view */
	void getViews();
	/**作用：设置监听 */
	void setListeners();
	/**设置控件*/
	void setViews();
}
