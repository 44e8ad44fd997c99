/*
 * Shows a dialog with one scrolling wheel of destination names and reports the picked name
 * together with a name-to-freight map. The list constructor builds names and map from FreightDTOs,
 * and the map constructor uses the given map's keys. initView builds and positions the dialog,
 * fills the wheel and selects the first entry. Each wheel change updates mCurrentProviceName and
 * the title. Confirm closes the dialog and hands map and name to the callback, while cancel only
 * closes it.
 */
package com.pelmedor.business.client.logistics.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
public class WheelDialog implements OnWheelChangedListener {

	private Context context;
	private WheelView wheelview;
	private AlertDialog dialog;
	private TextView title;

	private INotifyFreight callback;

	/**
	 * Starts empty, so a dialog built without data gets a zero-length wheel and skips the first
	 * selection.
	 */
	private String[] mProvinceDatas = new String[0];
	/**
	 * key - 省 value - 运费
	 */
	private Map<String, Double> mProvinceFeright;
	private String mCurrentProviceName;

	private List<FreightDTO> freight;

	/**
	 * Without freight or a map the wheel is empty; with a map its provinces are the map's keys.
	 */
	public WheelDialog(Context activity) {
		this.context = activity;
		initView();
	}

	public WheelDialog(Context activity,
			Map<String, Double> mProvinceFeright) {
		this.context = activity;
		this.mProvinceFeright = mProvinceFeright;
		initView();
	}

	public WheelDialog(Context activity, List<FreightDTO> freight) {
		this.context = activity;
		this.freight = freight;
		initView();
	}

	public void showWheel() {
		// Calling it while the dialog is already showing does nothing.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	private void dissmissWheel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public INotifyFreight getCallback() {
		return callback;
	}

	public void setCallback(INotifyFreight callback) {
		this.callback = callback;
	}

	@SuppressLint("NewApi")
	private void initView() {
		View view = View.inflate(context, R.layout.wheeldialog, null);
		wheelview = (WheelView) view.findViewById(R.id.wheelview);
		title = (TextView) view.findViewById(R.id.wheel_address_tv);
		// A version of 0 from a failed parse also takes this branch, which applies the theme
		// through a ContextThemeWrapper instead of the two-argument Builder constructor.
		if (getAndroidSDKVersion() < 11) {
			dialog = new AlertDialog.Builder(new ContextThemeWrapper(context,
					R.style.Translucent_NoTitle)).setView(view)
					.setCancelable(true).create();
		} else {
			dialog = new AlertDialog.Builder(context,
					R.style.Translucent_NoTitle).setView(view)
					.setCancelable(true).create();
		}
		// This later call decides, so the back key no longer closes the dialog; the buttons do.
		dialog.setCancelable(false);
		// The context must be an Activity for this cast to succeed.
		int height = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// e.g. a 1920-pixel-tall display gives a y offset of 480.
		lp.y = height / 4;// new dialog Y position
		w.setAttributes(lp); // 设置生效

		TextView confirm = (TextView) view.findViewById(R.id.wheel_address_confrim);
		TextView cancel = (TextView) view.findViewById(R.id.wheel_address_cancel);
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissmissWheel();
				if (callback != null) {
					callback.notifyFreight(mProvinceFeright, mCurrentProviceName);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissmissWheel();
			}
		});

		initDatas();
		wheelview.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));

		wheelview.addChangingListener(this);
		wheelview.setVisibleItems(5);

		// With no items nothing is selected, so mCurrentProviceName stays null and confirm reports
		// null.
		if (mProvinceDatas.length > 0) {
			wheelview.setCurrentItem(0);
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
				mProvinceFeright.put(mProvinceDatas[i], freightDTO.getFreight());
			}
		} else if (mProvinceFeright != null) {
			// Wheel order follows the map's key iteration order, which a HashMap does not fix.
			mProvinceDatas = mProvinceFeright.keySet().toArray(new String[mProvinceFeright.size()]);
		}
	}

	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK holds the API level as a string; a non-numeric value leaves 0.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * 滚轮滚动事件
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == wheelview) {
			updateCities();
		}
	}

	private void updateCities() {
		int pCurrent = wheelview.getCurrentItem();
		// The index comes from the wheel, whose items are mProvinceDatas, so it stays in range
		// while the array is unchanged.
		mCurrentProviceName = mProvinceDatas[pCurrent];
		title.setText(mCurrentProviceName);
	}

	public interface INotifyFreight {
		void notifyFreight(Map<String, Double> freightMap, String province);
	}


}
