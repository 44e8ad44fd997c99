package com.pelmedor.business.client.adapter;

import android.widget.BaseAdapter;

/**
 * 项目中列表适配器的基类
 */
public abstract class BaseCustomAdapter extends BaseAdapter {
}
