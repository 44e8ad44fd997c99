/*
 * A popup anchored to the full screen width that lists region names from a string-array resource
 * and passes taps to the caller's item-click listener. The constructor inflates the layout and
 * then calls init(), which sets up the window and picks the list source by level. The listener is
 * attached only after that, because city_list exists only once init() has looked it up. A touch
 * released above the top of the pop_layout view dismisses the window.
 */
package com.pelmedor.business.client.activity.order;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelmedor.business.client.activity.R;

public class SelectCityPopupWindow extends PopupWindow {
	private Context mContext;
	private View mMenuView;
	/** 地区列表 */
	private ListView city_list;
	/** 地区适配器 */
	private ArrayAdapter<CharSequence> adapter;
	/** 列表数组资源 */
	private int arrayId;
	/** 列表层级 */
	private int level;

	@SuppressWarnings("deprecation")
	public SelectCityPopupWindow(Context context, AdapterView.OnItemClickListener itemsOnClick, int arrayId, int level) {
		super(context);
		mContext = context;
		this.level = level;
		this.arrayId = arrayId;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_dialog, null);
		// init() must run before the listener line, since it assigns city_list; in the other order
		// setOnItemClickListener would be called on null.
		init();
		city_list.setOnItemClickListener(itemsOnClick);
	}

	@SuppressWarnings("deprecation")
	public void init() {
		city_list = (ListView) mMenuView.findViewById(R.id.city_list);

		// 设置SelectCityPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectCityPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置SelectCityPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectCityPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectCityPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectCityPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Both the pop_layout top and the touch y are measured against mMenuView's frame,
				// so y < height means the release fell above the panel. For example, a top of 300
				// and a release at y 120 dismisses the window.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true claims the gesture from ACTION_DOWN onward, which is what lets
				// the later ACTION_UP reach this listener.
				return true;
			}
		});
		if (level == 1) {
			adapter = ArrayAdapter.createFromResource(mContext, R.array.province_item, R.layout.adr_text);
			city_list.setAdapter(adapter);
		} else if (level == 2 && arrayId != 0) {
			adapter = ArrayAdapter.createFromResource(mContext, arrayId, R.layout.adr_text);
			city_list.setAdapter(adapter);
		} else if (level == 3 && arrayId != 0) {
			adapter = ArrayAdapter.createFromResource(mContext, arrayId, R.layout.adr_text);
			city_list.setAdapter(adapter);
		}
	}

	/**
	 * A callback type for passing a chosen string back. The popup itself reports picks only
	 * through the item-click listener.
	 */
	public interface InputCallBack {
		/**
		 * @param inputString
		 *            传给调用者
		 */
		public void selectItem(String inputString);
	}
}
