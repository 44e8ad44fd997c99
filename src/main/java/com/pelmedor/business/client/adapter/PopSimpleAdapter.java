/*
 * Lists plain strings in a popup, one text row per entry. Clicking a row reports its index through
 * CheckCallBack.selectItem(int).
 */
package com.pelmedor.business.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;

import java.util.ArrayList;
import java.util.List;

public class PopSimpleAdapter extends BaseCustomAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	private List<String> list = new ArrayList<String>();

	private int current = 0;

	private CheckCallBack callBack;

	public PopSimpleAdapter(Context context, List<String> list,
			CheckCallBack callBack) {
		super();
		this.mContext = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(mContext);
		this.callBack = callBack;
	
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setCurren(int pos) {
		this.current = pos;
	}

	class ViewHolder {
		TextView city_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.pop_dialog_item, null);
			holder = new ViewHolder();
			holder.city_name = (TextView) convertView
					.findViewById(R.id.city_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String province = list.get(position);
		holder.city_name.setText(province);
		// A new listener is made on every bind, so a recycled row reports the position it
		// currently shows, not the position it was created for.
		convertView.setOnClickListener(new ItemClickListener(position));
		return convertView;
	}

	class ItemClickListener implements View.OnClickListener {

		int pos;

		public ItemClickListener(int position) {
			this.pos = position;
		}

		@Override
		public void onClick(View v) {
			callBack.selectItem(pos);			
		}
	}

	/**
	 * Declares two selectItem overloads; this adapter calls only the int overload, with the
	 * clicked row's index.
	 */
	public interface CheckCallBack {
		public void selectItem(String sort);
		
		public void selectItem(int item);
	}
	

}
