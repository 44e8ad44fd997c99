/*
 * Builds a bottom popup with one scrolling wheel of destination names taken from a FreightDTO
 * list, and reports the picked name together with a name-to-freight map. The constructor inflates
 * the layout, fills the name array and map, and selects the first entry. Each wheel change copies
 * the selected name into mCurrentProviceName and the title. Confirm closes the popup and hands the
 * map and name to the callback, while cancel only closes it. The PopupWindow is built on first
 * show and reused afterward.
 */
package com.pelmedor.business.client.logistics.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.logistics.wheel.OnWheelChangedListener;
import com.pelmedor.business.client.logistics.wheel.WheelView;
import com.pelmedor.business.client.logistics.wheel.adapters.ArrayWheelAdapter;
import com.pelmedor.business.client.vo.FreightDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 滚轮选择控件
 * 
 * 
 */
public class WheelAddressView implements OnWheelChangedListener {

	private Context context;
	private WheelView wheelview;
	private WheelView addressCity;
	private WheelView addressArea;
	private PopupWindow pop;
	private Button confirm;
	private Button cancel;

	private TextView title;
	/**
	 * Optional; when null, confirm still closes the popup but reports nothing.
	 */
	private INotifyFreight callback;

	private View view;
	/**
	 * Wheel rows in the same order as the freight list, so wheel index i shows mProvinceDatas[i].
	 */
	private String[] mProvinceDatas;
	/**
	 * key - 省 value - 运费
	 */
	private Map<String, Double> mProvinceFeright;
	private String mCurrentProviceName;

	private List<FreightDTO> freight;

	public WheelAddressView(Context activity, List<FreightDTO> freight) {
		this.context = activity;
		this.freight = freight;
		initView();
	}

	public INotifyFreight getCallback() {
		return callback;
	}

	public void setCallback(INotifyFreight callback) {
		this.callback = callback;
	}

	private void initView() {
		view = View.inflate(context, R.layout.wheel_content, null);

		title = (TextView) view.findViewById(R.id.wheel_address_tv);
		wheelview = (WheelView) view.findViewById(R.id.wheelview);
		addressCity = (WheelView) view.findViewById(R.id.wheelview_city);
		// The city and area wheels are hidden and never filled or listened to here, so only one
		// column appears.
		addressCity.setVisibility(View.GONE);

		addressArea = (WheelView) view.findViewById(R.id.wheelview_area);
		addressArea.setVisibility(View.GONE);

		confirm = (Button) view.findViewById(R.id.wheel_address_confrim);
		cancel = (Button) view.findViewById(R.id.wheel_address_cancel);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPop();
				if (callback != null) {
					callback.notifyFreight(mProvinceFeright,
							mCurrentProviceName);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPop();
			}
		});

		// Must run before the adapter is set, because the adapter is built from mProvinceDatas.
		initDatas();
		// 添加change事件
		wheelview.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));
		wheelview.addChangingListener(this);
		wheelview.setVisibleItems(5);
		
		if (mProvinceDatas.length >0) {
			wheelview.setCurrentItem(0);
			// Sets the first name and title directly rather than relying on a change event.
			updateCities();
		}
		
	}

	private void initDatas() {
		if (freight != null) {
			mProvinceDatas = new String[freight.size()];// 存省名
			mProvinceFeright = new HashMap<String, Double>();
			for (int i = 0; i < freight.size(); i++) {
				FreightDTO freightDTO = freight.get(i);
				mProvinceDatas[i] = freightDTO.getFreightTo();
				// Duplicate names keep both wheel rows, but the map keeps only the last fee put
				// for that name; e.g. two rows "A" with 10.0 then 12.0 leave A mapped to 12.0.
				mProvinceFeright.put(mProvinceDatas[i], freightDTO.getFreight());
			}
		}
	}

	private void updateCities() {
		int pCurrent = wheelview.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		title.setText(mCurrentProviceName);
	}

	private PopupWindow createChooseAddressPop() {
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		int h = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (pop == null) {
			pop = new PopupWindow(view, w, h);
			pop.setContentView(view);
			pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			pop.setFocusable(true);// 获取焦点
			pop.setAnimationStyle(R.style.AnimBottom);
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			pop.setBackgroundDrawable(dw);

			// 点击内容区域上方时关闭弹窗
			view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {

					// Releasing a touch above the top of ll_top closes the popup; e.g. with ll_top
					// at 300, a release at y 120 dismisses it and a release at y 400 does not.
					int height = view.findViewById(R.id.ll_top).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							pop.dismiss();
						}
					}
					return true;
				}
			});
		}
		return pop;
	}

	/**
	 * @param view
	 *            弹窗显示时所依附的视图，弹窗显示在底部
	 */
	public void showAddressPop(View view) {
		if (pop == null) {
			pop = createChooseAddressPop();
		}

		if (!pop.isShowing()) {

			// The argument only supplies the window token; the popup sits at the bottom centre
			// with no offset.
			pop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	public void dismissPop() {
		if (!(pop == null) && pop.isShowing()) {
			pop.dismiss();
		}
	}

	/**
	 * 滚轮滚动事件
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only the main wheel registers this listener, so any other wheel is ignored.
		if (wheel == wheelview) {
			updateCities();
		}
	}

	public interface INotifyFreight {
		void notifyFreight(Map<String, Double> freightMap, String province);
	}

}
