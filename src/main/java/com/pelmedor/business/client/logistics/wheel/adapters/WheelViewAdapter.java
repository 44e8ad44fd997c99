package com.pelmedor.business.client.logistics.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器接口
 */
public interface WheelViewAdapter {
    /**
     * 获取滚轮总项目数
     * @return 最总项目数
     */
	public int getItemsCount();
	
	/**
	 * 获取项目视图的板
	 * @param index 项目索引
	 * @param convertView 一个已经丢弃的视图发生了一个项目的前一个显示
	 * @param parent 视图组
	 * @return 项目的视图或空
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 获取板视图中没有项
	 * @param convertView 一个已经丢弃的视图发生了一个项目的前一个显示
	 * @param parent 视图组
	 * @return 项目的视图或空
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 注册数据集并更新观察到的变化
	 * @param observer 数据集的观察器
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消在数据集上的注册更新和改变.
	 * @param observer 数据集的观察器
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
