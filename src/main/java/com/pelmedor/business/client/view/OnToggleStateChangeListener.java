package com.pelmedor.business.client.view;

/**
 * Listener notified with the new selection state when the toggle changes.
 */
public interface OnToggleStateChangeListener {
	/**
	 * 当状态变化时调用
	 * @param isSelect true 选中， false - 未选中
	 */
	void onToggleStateChange(boolean isSelect);
}
