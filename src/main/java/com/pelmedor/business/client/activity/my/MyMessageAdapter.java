/*
 * Shows each message's content and creation time as a row, and opens a screen chosen by the
 * message's code when the row is tapped. The adapter keeps the caller's list itself, so clean()
 * also empties the list the caller holds.
 */
package com.pelmedor.business.client.activity.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.vo.Msg;

import java.util.List;

public class MyMessageAdapter extends BaseCustomAdapter {
	private Context mContext;
	private List<Msg> data;

	public MyMessageAdapter(Context context, List<Msg> messageBox) {
		this.mContext = context;
		this.data = messageBox;
	}

	@Override
	public int getCount() {
		// The result is simply data.size(); the list must not be null.
		return data.size() > 0 ? data.size() : 0;
	}

	/**
	 * Clears the list shared with the caller and refreshes the rows; MyMessageBoxActivity uses
	 * this after deleting the stored messages.
	 */
	public void clean() {
		data.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Msg info = data.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mymessage_item, null);
			viewHolder = new ViewHolder();
			viewHolder.info = (TextView) convertView.findViewById(R.id.info);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.messagelayout = (RelativeLayout) convertView
					.findViewById(R.id.messagelayout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.info.setText(info.getContent());
		viewHolder.time.setText(info.getCreatetime());
		// The listener is bound to the message of this bind, so a recycled row routes by its
		// current message.
		viewHolder.messagelayout.setOnClickListener(new OnButtondelkListener(info));
		return convertView;
	}

	static class ViewHolder {
		RelativeLayout messagelayout;
		TextView info;
		TextView time;
	}

	class OnButtondelkListener implements OnClickListener {
		Msg info;

		public OnButtondelkListener(Msg info) {
			this.info = info;
		}

		/**
		 * Compares the code with four fixed strings. The first opens GoodsDetailActivity, with the
		 * message's order id sent as "commodityId". The second and third both open
		 * MyOrderDetailsActivity with "orderId" and state -1. The fourth opens MyCommentActivity
		 * with no extras. Any other code, or a null one, does nothing.
		 */
		@Override
		public void onClick(View v) {
			String Code = info.getCode();
			if ("BTP001".equals(Code)) {
				String id = info.getOrderid();
				Intent intent = new Intent();
				intent.setClass(mContext, GoodsDetailActivity.class);
				intent.putExtra("commodityId", id);
				mContext.startActivity(intent);
			} else if ("BTP002".equals(Code)) {
				String id = info.getOrderid();
				Intent intent = new Intent();
				intent.setClass(mContext, MyOrderDetailsActivity.class);
				intent.putExtra("orderId", id);
				intent.putExtra("state", -1);
				mContext.startActivity(intent);
			} else if ("BTP003".equals(Code)) {
				String id = info.getOrderid();
				Intent intent = new Intent();
				intent.setClass(mContext, MyOrderDetailsActivity.class);
				intent.putExtra("orderId", id);
				intent.putExtra("state", -1);
				mContext.startActivity(intent);
			} else if ("BTP004".equals(Code)) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyCommentActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

}
