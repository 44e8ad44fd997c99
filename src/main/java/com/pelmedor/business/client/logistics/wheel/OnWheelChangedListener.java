package com.pelmedor.business.client.logistics.wheel;

/**
 * 滚轮改变监听器
 */
public interface OnWheelChangedListener {
    /**
     * 呼叫滚轮改变时,一旦滚轮新的值设置.
     * @param wheel the wheel view whose state has changed
     * @param oldValue 滚轮原来的值
     * @param newValue 滚轮新的值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
