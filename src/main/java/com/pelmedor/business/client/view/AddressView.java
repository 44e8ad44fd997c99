/*
 * Builds a shipping-address form in code: text fields for receiver, phone, street and zip, plus
 * three tap-to-pick rows for province, city and district. choose(level) finds the parent level's
 * index in the string-array resources and opens a SelectCityPopupWindow for that level; picked
 * stores the name, clears the lower levels and opens the next level at once. initAddr fills the
 * form from a saved address, and the get...Str methods return trimmed field values.
 */
package com.pelmedor.business.client.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.order.SelectCityPopupWindow;
import com.pelmedor.business.client.vo.AddressVo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 收货地址表单。省、市、区县用 SelectCityPopupWindow 逐级选择：省份来自 province_item，
 * 第 p 个省的城市来自 city_item_p，其第 c 个城市的区县来自 district_item_p_c。
 */
public class AddressView extends LinearLayout {

	/**
	 * Null until initAddr loads an address.
	 */
	public String AddressId;
	public EditText receiver;
	public EditText phone;
	public TextView provinceText;
	public TextView cityText;
	public TextView districtText;
	public EditText address;
	public EditText zipCode;
	private TextView remark;
	/**
	 * Last popup opened; its item listener dismisses it through this field.
	 */
	private SelectCityPopupWindow popup;

	public AddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		receiver = addEdit("收货人", "请输入收货人姓名");
		phone = addEdit("手机号码", "请输入11位手机号码");
		phone.setInputType(InputType.TYPE_CLASS_PHONE);
		provinceText = addChoice("所在省份", 1);
		cityText = addChoice("所在城市", 2);
		districtText = addChoice("所在区县", 3);
		address = addEdit("详细地址", "街道、门牌号等");
		zipCode = addEdit("邮政编码", "选填，6位数字");
		zipCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		zipCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		remark = new TextView(context);
		remark.setText("温馨提示：请填写真实有效的收货信息，以便商品顺利送达");
		remark.setTextColor(Color.GRAY);
		remark.setPadding(dp(12), dp(8), dp(12), dp(8));
		// Hidden until setRemarkShow(true).
		remark.setVisibility(GONE);
		addView(remark);
	}

	private int dp(int v) {
		// Converts dp to pixels with truncation, e.g. 12 dp at density 1.5 gives 18 px.
		return (int) (v * getResources().getDisplayMetrics().density);
	}

	/**
	 * Appends a row with a fixed 80 dp label followed by a 1 px divider, and returns the row so
	 * the caller can add its input after the label.
	 */
	private LinearLayout addRow(String label) {
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(dp(12), 0, dp(12), 0);
		row.setMinimumHeight(dp(48));
		TextView tv = new TextView(getContext());
		tv.setText(label);
		tv.setTextSize(15);
		tv.setTextColor(Color.BLACK);
		row.addView(tv, new LayoutParams(dp(80), LayoutParams.WRAP_CONTENT));
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View line = new View(getContext());
		line.setBackgroundColor(0xffdddddd);
		addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		return row;
	}

	private EditText addEdit(String label, String hint) {
		EditText et = new EditText(getContext());
		et.setHint(hint);
		et.setSingleLine(true);
		et.setTextSize(15);
		et.setTextColor(Color.BLACK);
		et.setBackgroundColor(Color.TRANSPARENT);
		et.setPadding(dp(4), dp(12), dp(4), dp(12));
		// Width 0 with weight 1 lets the field take all space left beside the label.
		addRow(label).addView(et, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		return et;
	}

	private TextView addChoice(String label, final int level) {
		TextView tv = new TextView(getContext());
		tv.setHint("请选择");
		tv.setTextSize(15);
		tv.setTextColor(Color.BLACK);
		tv.setPadding(dp(4), dp(12), dp(4), dp(12));
		LinearLayout row = addRow(label);
		row.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		// The whole row, not only the text, opens the picker for this level.
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(level);
			}
		});
		return tv;
	}

	/** 打开第 level 级的列表；上一级没选好时提示先选上一级。 */
	private void choose(final int level) {
		// Level 1 keeps arrayId 0 and hands it to the popup as is; levels 2 and 3 resolve their
		// array by name.
		int arrayId = 0;
		if (level >= 2) {
			// The province's position in province_item selects the city array, e.g. the third
			// province gives city_item_2.
			int p = indexOf(R.array.province_item, getProvinceStr());
			if (p < 0) {
				Toast.makeText(getContext(), "请先选择省份", Toast.LENGTH_SHORT).show();
				return;
			}
			arrayId = arrayId("city_item_" + p);
			if (level == 3) {
				// A missing city array counts the same as no city chosen.
				int c = arrayId == 0 ? -1 : indexOf(arrayId, getCityStr());
				if (c < 0) {
					Toast.makeText(getContext(), "请先选择城市", Toast.LENGTH_SHORT).show();
					return;
				}
				// e.g. province 2 and city 0 give district_item_2_0.
				arrayId = arrayId("district_item_" + p + "_" + c);
			}
			// getIdentifier returns 0 when no array has that name, so levels without data stop
			// here.
			if (arrayId == 0) {
				Toast.makeText(getContext(), "暂无可选地区", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		popup = new SelectCityPopupWindow(getContext(), new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed first because picked may open the next level and overwrite popup.
				popup.dismiss();
				picked(level, parent.getItemAtPosition(position).toString());
			}
		}, arrayId, level);
		popup.showAtLocation(this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void picked(int level, String name) {
		TextView field = level == 1 ? provinceText : level == 2 ? cityText : districtText;
		// Picking the name already shown does nothing, so the lower levels keep their values.
		if (name.equals(field.getText().toString())) {
			return;
		}
		field.setText(name);
		// A new province clears city and district, a new city clears district, then the next
		// level's list opens right away.
		if (level < 3) {
			districtText.setText("");
			if (level == 1) {
				cityText.setText("");
			}
			choose(level + 1);
		}
	}

	private int arrayId(String name) {
		return getResources().getIdentifier(name, "array", getContext().getPackageName());
	}

	/**
	 * Gives -1 when the name is not in the array, which includes an empty field.
	 */
	private int indexOf(int arrayId, String name) {
		return Arrays.asList(getResources().getStringArray(arrayId)).indexOf(name);
	}

	/** 用列表第一个地址填表单 */
	public void initAddr(ArrayList<AddressVo> list) {
		// A null or empty list leaves the form and AddressId untouched.
		if (list == null || list.isEmpty()) {
			return;
		}
		AddressVo vo = list.get(0);
		AddressId = vo.getAddressId();
		receiver.setText(vo.getReceiptUserName());
		phone.setText(vo.getReceiptPhone());
		// Names are set without checking them against the arrays; a province not found there later
		// makes the city picker show the choose-province toast.
		provinceText.setText(vo.getProvince());
		cityText.setText(vo.getCity());
		districtText.setText(vo.getDistrict());
		address.setText(vo.getReceiptAddress());
		zipCode.setText(vo.getRecipientsZipCode());
	}

	public void setRemarkShow(boolean show) {
		remark.setVisibility(show ? VISIBLE : GONE);
	}

	public String getReceiver() {
		return receiver.getText().toString().trim();
	}

	public String getPhoneStr() {
		return phone.getText().toString().trim();
	}

	/**
	 * The picker matches these trimmed values against the array entries.
	 */
	public String getProvinceStr() {
		return provinceText.getText().toString().trim();
	}

	public String getCityStr() {
		return cityText.getText().toString().trim();
	}

	public String getAreaStr() {
		return districtText.getText().toString().trim();
	}

	public String getAddressStr() {
		return address.getText().toString().trim();
	}

	public String getZipCode() {
		return zipCode.getText().toString().trim();
	}
}
