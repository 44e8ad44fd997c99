/*
 * Supplies a wheel's rows as strings by index, with a count and a maximum length.
 */
package com.pelmedor.business.client.logistics.wheel;

/**
 * 滚轮适配器集合项目.每项是一个行滚轮.
 */
public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
