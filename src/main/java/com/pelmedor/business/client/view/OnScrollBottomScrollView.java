/*
 * A ScrollView that passes every scroll change to an optional ScrollListener. While istouch is
 * true, it also fires scrollBottomChanged.down() on reaching the bottom and up() on reaching the
 * top. Each event clears istouch, so the public field must be set to true again before another
 * event can fire.
 */
package com.pelmedor.business.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OnScrollBottomScrollView extends ScrollView
{
	private ScrollListener scrollListener = null;
    OnScrollBottomChanged scrollBottomChanged = null;
    /**
    * 标记
    */
    public  boolean istouch = false;
    public OnScrollBottomScrollView(Context context)
    {
        super(context);
       
    }

    public OnScrollBottomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    public OnScrollBottomScrollView(Context context, AttributeSet attrs,
            int defStyle)
    {
        super(context, attrs, defStyle);

    }
    
    /**
    * 注册事件
    * @param scrollBottomChanged
    */
    public void onScroll(OnScrollBottomChanged scrollBottomChanged){
        
        this.scrollBottomChanged = scrollBottomChanged; 
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    { 
        super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null)
		{
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}

        // onScroll must have registered a handler before istouch is set to true, because the
        // handler is called without a null check.
        if (istouch)
        {
	        // 底部判断
	        if((getScrollY() + getHeight()) >= computeVerticalScrollRange())  
	        {
	    		istouch = false;
	            this.scrollBottomChanged.down();
	        }
	        // 顶部判断
	        if(t == 0)
	        {
	    		istouch = false;
	            this.scrollBottomChanged.up();
	        }
        }
    }
    
	/**
	 * 加滚动事件的监听
	 * @param scrollListener
	 */
	public void setOnScrollListener(ScrollListener scrollListener)
	{
		this.scrollListener = scrollListener;
	}
    
}
