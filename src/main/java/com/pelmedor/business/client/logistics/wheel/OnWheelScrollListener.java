package com.pelmedor.business.client.logistics.wheel;

/**
 * 滚轮听在开始和结束滚动听器接口
 */
public interface OnWheelScrollListener {
    /**
     * 呼叫滚动滚动大开始.
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 要求滚轮滚动结束后呼叫方法.
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
