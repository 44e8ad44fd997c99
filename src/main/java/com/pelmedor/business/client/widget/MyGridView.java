/*
 * GridView subclass that only adds the constructor used when inflating from layout XML, forwarding
 * both arguments unchanged.
 */
package com.pelmedor.business.client.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView{

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
