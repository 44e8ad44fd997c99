// Stand-in for the maker's pull-to-refresh holder: a vertical LinearLayout around a list; pulling down while the list is at its top calls OnHeaderRefreshListener.
package com.jh.common.about.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {

        void onHeaderRefresh(PullToRefreshView view);
    }

    private final TextView header;
    private final int headerHeight;
    private final int touchSlop;
    private OnHeaderRefreshListener headerListener;
    private boolean refreshing;
    private boolean noRefresh;
    private float downY;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void onHeaderRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    public void setNoRefresh(boolean noRefresh) {
        this.noRefresh = noRefresh;
    }

    /** This holder offers no load-more footer. */
    public void setNoAddMore(boolean noAddMore) {
    }

    public void setFootViewVisible(boolean visible) {
    }

    /** Pulling is possible when allowed, not already refreshing, and the list cannot scroll further up. */
    private boolean canPull() {
        return !noRefresh && !refreshing && getChildCount() > 1 && !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return canPull() && event.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        int pulled = (int) (event.getY() - downY) / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                showHeader(Math.max(pulled, 0), pulled >= headerHeight ? "松开刷新" : "下拉刷新");
                break;
            case MotionEvent.ACTION_UP:
                if (pulled >= headerHeight && headerListener != null) {
                    refreshing = true;
                    showHeader(headerHeight, "正在刷新...");
                    headerListener.onHeaderRefresh(this);
                } else {
                    header.setVisibility(GONE);
                }
                break;
            default:
                header.setVisibility(GONE);
                break;
        }
        return true;
    }

    private void showHeader(int height, String text) {
        header.getLayoutParams().height = height;
        header.setText(text);
        header.setVisibility(VISIBLE);
        header.requestLayout();
    }
}
