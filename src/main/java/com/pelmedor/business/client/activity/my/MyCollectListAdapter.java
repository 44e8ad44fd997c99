/*
 * Backs the collection list; each row shows an item's name, price, sales and collection counts,
 * picture, and a marker driven by its state. selectedNo tracks the single row in delete mode. A
 * long press stores that row and redraws; getView then paints it grey with a delete button. That
 * button hands position and id to the DelCallBack owner, which removes the row through delItem
 * after the server agrees. Tapping a row opens the goods detail screen for its id.
 */
package com.pelmedor.business.client.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.vo.CommodityListVo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MyCollectListAdapter extends BaseCustomAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CommodityListVo> list = new ArrayList<CommodityListVo>();
	private DelCallBack delCallBack;
	/**
	 * Position of the row in delete mode, or -1 for none; getView compares each position against
	 * it.
	 */
	private int selectedNo;

	public interface DelCallBack {
		public void delCollect(int position, String id);
	}

	public MyCollectListAdapter(Context context,
			List<CommodityListVo> collectList, DelCallBack delCallBack) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Keeps the caller's list object itself, so clearList, delItem and the add methods change
		// the caller's list as well.
		this.list = collectList;
		this.delCallBack = delCallBack;
		this.selectedNo = -1;
	}

	public void setSelectedNo(int selectedNo) {
		this.selectedNo = selectedNo;
	}

	@Override
	public int getCount() {

		// Always equals list.size(); a null list throws here rather than counting as empty.
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Inserting each item at its own index keeps the batch in order at the top: adding [A, B] to
	 * [X, Y] gives [A, B, X, Y].
	 */
	public void addHeadItem(List<CommodityListVo> item) {
		for (int i = 0; i < item.size(); i++) {
			list.add(i, item.get(i));
		}
		notifyDataSetChanged();
	}

	public void addFooterItem(List<CommodityListVo> item) {
		list.addAll(item);
		notifyDataSetChanged();
	}

	/**
	 * Rows after pos shift down by one, so a position stored before this call for a later row now
	 * points at the row after it.
	 */
	public void delItem(int pos) {
		list.remove(pos);
		notifyDataSetChanged();
	}

	public void clearList() {
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CommodityListVo info = list.get(position);
		// Views are recycled; the holder stored as the tag caches the child lookups so rebinding a
		// row skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_collect_list_item, null);
			holder = new ViewHolder();
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goods_price = (TextView) convertView
					.findViewById(R.id.goods_price);
			NumberUtils.setRMBShow(mContext, holder.goods_price);
			holder.sall_num = (TextView) convertView.findViewById(R.id.sall_num);
			holder.collect_num = (TextView) convertView
					.findViewById(R.id.collect_num);
			holder.pic = (ImageView) convertView.findViewById(R.id.pic);
			holder.view = (RelativeLayout) convertView.findViewById(R.id.view);
			holder.del = (ImageView) convertView.findViewById(R.id.btn_del);
			holder.drawback = (TextView) convertView.findViewById(R.id.drawback);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only states 0 and 1 change the marker; any other value leaves whatever visibility the
		// recycled view last had.
		if (info.getState() == 0) {
			holder.drawback.setVisibility(View.GONE);
		} else if (info.getState() == 1) {
			holder.drawback.setVisibility(View.VISIBLE);
		}
		holder.goods_name.setText("商品名称"+info.getName());
		holder.goods_price.setText("￥" + info.getRealPrice());

		// Both branches set the background and button, so a recycled view that was in delete mode
		// returns to white when bound to another row.
		if (position == selectedNo) {
			holder.view.setBackgroundResource(R.color.gray);
			holder.view.setAlpha(80);
			holder.del.setVisibility(View.VISIBLE);
		} else {
			holder.view.setBackgroundResource(R.color.white);
			holder.del.setVisibility(View.GONE);
		}
		holder.sall_num.setText(info.getTotal() + "");
		holder.collect_num.setText(info.getCollectNum() + "");
		ImageLoader.load(mContext, holder.pic, info.getPic(),
				R.drawable.load_img_fail);
		// Listeners are created anew on each bind because a recycled view changes position and id
		// from one bind to the next.
		holder.del.setOnClickListener(new OnButtondelkListener(position, info
				.getId(), holder.view, holder.del));
		convertView.setOnClickListener(new OnButtonClickListener(info.getId()));
		convertView.setOnLongClickListener(new OnButtonLongClickListener(
				holder.view, holder.del, position));
		return convertView;
	}

	class ViewHolder {
		TextView goods_name;
		TextView goods_price;
		TextView sall_num;
		TextView collect_num;
		TextView drawback;
		ImageView pic;
		ImageView del;
		RelativeLayout view;

	}

	/**
	 * Opens the detail screen with the row's commodity id under the commodityId extra, then drops
	 * any delete-mode selection.
	 */
	class OnButtonClickListener implements View.OnClickListener {
		String id = null;

		public OnButtonClickListener(String ticket_code) {
			this.id = ticket_code;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, GoodsDetailActivity.class);
			intent.putExtra("commodityId", id);
			mContext.startActivity(intent);
			selectedNo = -1;
		}
	}

	/**
	 * A long press puts this row into delete mode and redraws every row so the earlier selection
	 * loses its button; returning true consumes the press so no click follows.
	 */
	class OnButtonLongClickListener implements View.OnLongClickListener {
		ImageView del;
		RelativeLayout view;
		int mPosition;

		public OnButtonLongClickListener(RelativeLayout view, ImageView del,
				int position) {
			this.del = del;
			this.view = view;
			this.mPosition = position;
		}

		@Override
		public boolean onLongClick(View v) {
			selectedNo = mPosition;
			notifyDataSetChanged();
			return true;
		}
	}

	/**
	 * Restores the row's look at once, then asks the owner to delete; the row stays in the list
	 * until the owner calls delItem.
	 */
	class OnButtondelkListener implements View.OnClickListener {
		int position;
		String id;
		ImageView del;
		RelativeLayout view;

		public OnButtondelkListener(int postion, String id,
				RelativeLayout view, ImageView del) {
			this.position = postion;
			this.id = id;
			this.del = del;
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			view.setBackgroundResource(R.color.white);
			del.setVisibility(View.GONE);
			delCallBack.delCollect(this.position, id);
			selectedNo = -1;
		}
	}
}
