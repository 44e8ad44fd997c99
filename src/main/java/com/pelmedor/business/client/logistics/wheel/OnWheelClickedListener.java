package com.pelmedor.business.client.logistics.wheel;

/**
 * 滚轮点击接口
 */
public interface OnWheelClickedListener {
    /**
     * 项目被点击,滚轮时项目listener的叫做
     * @param wheel the wheel view
     * @param itemIndex 项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
