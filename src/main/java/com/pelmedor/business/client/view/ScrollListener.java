package com.pelmedor.business.client.view;

/**
 * Gets every scroll change, before the edge checks and regardless of istouch.
 */
public interface ScrollListener
{
	/**
	 * 滚动控件的
	 * @param l 同 onScrollChanged(int l, int t, int oldl, int oldt)
	 * @param t 同 onScrollChanged(int l, int t, int oldl, int oldt)
	 * @param oldl 同 onScrollChanged(int l, int t, int oldl, int oldt)
	 * @param oldt 同 onScrollChanged(int l, int t, int oldl, int oldt)
	 */
	void onScrollChanged(int l, int t, int oldl, int oldt);
}
