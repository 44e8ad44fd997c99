/*
 * Lists orders, each row showing total price, freight, item count, a state label and a nested list
 * of the order's items. getView builds a fresh MyOrderInnerAdapter per bind, passing the order id,
 * state, row position and this adapter, then sizes the nested ListView to its full content height
 * so every item shows inside the outer row. The order list is the caller's list held by reference;
 * addFooterItem appends a page and clearList empties it, each followed by a refresh.
 */
package com.pelmedor.business.client.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.vo.CommodityListVo;
import com.pelmedor.business.client.vo.MyOrderInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的订单列表
 * 
 */
public class MyOrderAdapter extends BaseCustomAdapter {
	/** 运行上下文，表示当前的显示界面 */
	private Context mContext;
	private LayoutInflater mInflater;
	/** 集合，用于存放订单的数据 */
	public List<MyOrderInfo> listOrder = new ArrayList<MyOrderInfo>();
	/** 订单内商品列表的适配器 */
	private MyOrderInnerAdapter adapter = null;
	/** 订单的状态 */
	int state = 0;

	/**
	 * The list must be non-null, since getCount and addFooterItem use it without a check.
	 */
	public MyOrderAdapter(Context context, List<MyOrderInfo> listOrderInfos,
			int state) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.listOrder = listOrderInfos;
		this.state = state;
	}

	public int getCount() {
		return listOrder.size();
	}

	public Object getItem(int position) {
		return listOrder.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void addFooterItem(List<MyOrderInfo> item) {
		listOrder.addAll(item);
		notifyDataSetChanged();
	}

	/**
	 * 清空订单列表数据
	 */
	public void clearList() {
		// The refresh runs even when the list is null.
		if (listOrder != null) {
			listOrder.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 复写getView()方法
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_order_item, null);
			holder = new ViewHolder();
			holder.goodsTotalPrices = (TextView) convertView
					.findViewById(R.id.order_total_price);
			// Applied once per inflated row, not on each rebind.
			NumberUtils.setRMBShow(mContext, holder.goodsTotalPrices);
			holder.goodsTotalNum = (TextView) convertView
					.findViewById(R.id.order_total_num);
			holder.goodsOrderState = (TextView) convertView
					.findViewById(R.id.order_state);
			holder.originPrice = (TextView) convertView
					.findViewById(R.id.origin_price);
			holder.order_freight_price = (TextView) convertView.findViewById(R.id.order_freight_price);
			
			holder.listView = (ListView) convertView
					.findViewById(R.id.inner_list);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyOrderInfo info = listOrder.get(position);
		if (info != null) {
			int totalNum = 0;
			// Orders without items skip all the binding below, so a recycled row keeps its
			// previous texts.
			if (info.getShoppingCartItemSDTO() != null
					&& info.getShoppingCartItemSDTO().size() > 0) {
				for (CommodityListVo item : info.getShoppingCartItemSDTO()) {
					// 统计折扣
					if (!TextUtils.isEmpty(item.getIntensity())
							&& !"0".equals(item.getIntensity())
							&& !"10".equals(item.getIntensity())) {
						// Both branches add the item's commodity number, so totalNum is the plain
						// sum: items of 2 and 3 give 5.
						NumberUtils.mul("0.1", item.getIntensity());
						totalNum += item.getCommodityNumber();
					} else {
						totalNum += item.getCommodityNumber();
					}
				}
				// 设置文字
				if (!TextUtils.isEmpty(info.getPrice())) {
					// The price string must parse as a double, or Double.valueOf throws.
					double price = Double.valueOf(info.getPrice());
					holder.goodsTotalPrices.setText("￥"
							+ NumberUtils.getShowPrice(price));
					holder.order_freight_price.setText("(含运费￥"+info.getFreight() + "元)");
					holder.order_freight_price.setVisibility(View.VISIBLE);
				}else {
					holder.goodsTotalPrices.setText("￥0.00");
					holder.order_freight_price.setVisibility(View.GONE);
				}
					// 没有运费不显示
					if (info.getFreight() <= 0) {
						holder.order_freight_price.setVisibility(View.GONE);
					}
				holder.goodsTotalNum.setText(totalNum + "");
				// States 4 to 7 show as failed, and 8, 9, 10 and 12 as refund or return in
				// progress. Any other state shows no state text.
				if (info.getState() == 5 || info.getState() == 7
						|| info.getState() == 4 || info.getState() == 6) {
					holder.goodsOrderState.setText("交易失败");
				} else if (info.getState() == 9 || info.getState() == 8
						|| info.getState() == 10 || info.getState() == 12) {
					holder.goodsOrderState.setText("退款/退货中");
				} else {
					holder.goodsOrderState.setText("");
				}
				// The field keeps only the adapter of the most recently bound row.
				adapter = new MyOrderInnerAdapter(mContext,
						info.getShoppingCartItemSDTO(),
						info.getCommodityOrderId(), info.getState(), position,
						this);
				holder.listView.setAdapter(adapter);
				setListViewHeightBasedOnChildren(holder.listView);
				// 是否有改价
				if (info.isIsModifiedPrice()) {
					holder.originPrice.setVisibility(View.VISIBLE);
					// setFlags replaces the paint's whole flag set with strike-through; a modified
					// price also hides the freight line set above.
					holder.originPrice.getPaint().setFlags(
							Paint.STRIKE_THRU_TEXT_FLAG);
					holder.originPrice.setText("￥"
							+ NumberUtils.getShowPrice(info.getOriginPrice()));
					holder.order_freight_price.setVisibility(View.GONE);
				} else {
					holder.originPrice.setVisibility(View.GONE);
				}
			}

		}
		return convertView;

	}

	// 动态设置listview高度
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the list keeps its current height.
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is inflated anew with a null convertView and measured unconstrained.
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 计算所有子项的高度
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		// Height is the rows' sum plus dividers between them plus 20 px: three 100 px rows with a
		// 2 px divider give 300 + 4 + 20 = 324.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
				+ 20;
		listView.setLayoutParams(params);
	}

	/**
	 * 内部类，用于优化显示过程，提高视图效率
	 */
	class ViewHolder {
		/** 商品总价 */
		TextView goodsTotalPrices;
		/** 商品数量 */
		TextView goodsTotalNum;
		/** 商品订单状态 */
		TextView goodsOrderState;
		/** 原价 */
		TextView originPrice;
		/** listView */
		ListView listView;
		/** 运费 */
		TextView order_freight_price;
	}
}
