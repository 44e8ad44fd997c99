/*
 * Lists the goods of one order inside a row of an outer order list, binding each item's image,
 * name, size and color, and quantity. Tapping any item row opens the details screen for the whole
 * order. Long-pressing a row, when the order is in state 3, 4, 5, 6 or 7, vibrates and asks for
 * confirmation, then sends a delete request as a background task. On success the callback removes
 * this order from the parent adapter's list at the stored position and refreshes that adapter. The
 * listeners and the callback share the adapter's orderId, state, position and loading dialog, so
 * one inner adapter serves exactly one order.
 */
package com.pelmedor.business.client.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.order.manage.DeleteOrderRequestDTO;
import com.pelmedor.business.client.activity.order.manage.OrderBaseTask;
import com.pelmedor.business.client.activity.order.manage.OrderCommonCallback;
import com.pelmedor.business.client.activity.order.manage.ResultDTO;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.client.view.LoadingDialog;
import com.pelmedor.business.client.vo.CommodityListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单内部Adapter
 */
public class MyOrderInnerAdapter extends BaseCustomAdapter {

	/**
	 * Action code passed to OrderBaseTask and matched in the success callback's switch; for any
	 * other action value the callback only dismisses the loading dialog.
	 */
	private final int DELETE_ORDER = 0;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CommodityListVo> list = new ArrayList<CommodityListVo>();
	private String orderId;
	/**
	 * Overwritten on every getView call, so it holds only the most recently bound item.
	 */
	private CommodityListVo cart;
	private int state;
	private LoadingDialog loadingDialog;

	/**
	 * Index of this order in parentAdapter.listOrder, used to remove the order after a successful
	 * delete.
	 */
	private int position;
	private MyOrderAdapter parentAdapter = null;

	public MyOrderInnerAdapter(Context context, List<CommodityListVo> list,
			String orderId, int state,int position,MyOrderAdapter parentAdapter) {
		super();
		// Created once per adapter; each delete request shows it, and both the success and failure
		// callbacks dismiss it.
		loadingDialog = new LoadingDialog(context,"正在删除",false);
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.orderId = orderId;
		this.state = state;
		this.position=position;
		this.parentAdapter = parentAdapter;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.my_order_inner_item, null);
			holder = new ViewHolder();
			holder.goodsImg = (ImageView) convertView
					.findViewById(R.id.goods_img);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goodsSize = (TextView) convertView
					.findViewById(R.id.goods_size);
			holder.goodsSizeColorSpliter = (TextView) convertView
					.findViewById(R.id.goods_size_color_spliter);
			holder.goodsColor = (TextView) convertView
					.findViewById(R.id.goods_color);
			holder.goodsNum = (TextView) convertView
					.findViewById(R.id.goods_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		cart = this.list.get(position);

		if (cart != null) {
			ImageLoader.load(mContext,holder.goodsImg,cart.getPic(),R.drawable.load_img_fail);
			holder.goodsName.setText(cart.getName());
			String selectSize = cart.getSize();
			
			// Reset on every bind because a recycled row may have hidden the separator, or shown the
			// size and color, of an earlier item.
			holder.goodsSizeColorSpliter.setVisibility(View.VISIBLE);
			holder.goodsSize.setText("");
			holder.goodsColor.setText("");
			
			if (selectSize != null) {
				// The first comma-separated part goes to the size view and the second to the color
				// view. For example, "M,null" shows size "M" and hides the color view and the
				// separator, while "null,Red" hides the size view and the separator and shows
				// "Red".
				String[] selects = selectSize.split(",");
				if (selects != null && selects.length > 0) {
					if(!"null".equals(selects[0])){
						holder.goodsSize.setText(selects[0]);
						holder.goodsSize.setVisibility(View.VISIBLE);
					}else{
						// 尺寸为空时，尺寸和分割线一起隐藏
						if(!("".equals(selects[0]))){
							holder.goodsSize.setVisibility(View.GONE);
							holder.goodsSizeColorSpliter.setVisibility(View.GONE);
						}
					}
					// A value with no comma yields one part, so the color view keeps the empty
					// text set above.
					if (selects.length>1) {
						if (!"null".equals(selects[1])) {
							holder.goodsColor.setText(selects[1]);
							holder.goodsColor.setVisibility(View.VISIBLE);
						} else {
							holder.goodsColor.setVisibility(View.GONE);
							holder.goodsSizeColorSpliter.setVisibility(View.GONE);
						}
					}
				}
			}
			holder.goodsNum.setText("数量："+cart.getCommodityNumber());
		}
		// New listeners are made on every bind and carry the order id, not the item, so every item
		// row of the same order opens or deletes that same order.
		convertView.setOnClickListener(new ItemOnClickListener(orderId));
		convertView.setOnLongClickListener(new LongClickListener(orderId));
		
		return convertView;
	}

	/**
	 * 使用渐显动画
	 * 
	 * @param imageView
	 * @param bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		// The transition starts on the transparent layer; startTransition(500) fades the bitmap in
		// over 500 ms.
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	private final static ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);

	class ViewHolder {
		ImageView goodsImg;
		TextView goodsName;
		TextView goodsSize;
		TextView goodsColor;
		TextView goodsNum;
		TextView goodsSizeColorSpliter;
	}

	class ItemOnClickListener implements View.OnClickListener {

		String orderId;

		public ItemOnClickListener(String orderId) {
			super();
			this.orderId = orderId;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(mContext, MyOrderDetailsActivity.class);
			intent.putExtra("orderId", orderId);
			// The cast requires mContext to be an Activity; the hosting activity receives the
			// result under request code 5003.
			intent.putExtra("state", state);
			((Activity) mContext).startActivityForResult(intent, 5003);
		}

	}

	class LongClickListener implements View.OnLongClickListener {

		String orderId;

		public LongClickListener(String orderId) {
			super();
			this.orderId = orderId;
		}

		@Override
		public boolean onLongClick(View v) {
			// Only these order states allow deletion. Returning true consumes the long press,
			// while returning false leaves it unconsumed and shows no dialog.
			if (state == 3 || state == 6|| state==4|| state==7 || state == 5) {
				// 震动
				((Vibrator) mContext
						.getSystemService(mContext.VIBRATOR_SERVICE))
						.vibrate(50);
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确定删除订单？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								loadingDialog.show();
								DeleteOrderRequestDTO reqDTO = new DeleteOrderRequestDTO();
								reqDTO.setCommodityorderId(orderId);
								// The request names the whole order by id and sets the delete flag
								// to 1.
								reqDTO.setIsDel(1);
								// The task posts reqDTO to HttpUtil.deleteOrder(), parses the
								// reply as ResultDTO, and reports back with the DELETE_ORDER
								// action code.
								ConcurrenceExcutor.getInstance()
										.executeTaskIfNotExist(
												new OrderBaseTask(
														mContext,
														new OrderCommonCallback<Object, Object, String, Object, Integer>() {
															@Override
															public void success(
																	Object returnDTO,
																	Object reqdto,
																	Integer action) {
																switch (action) {
																case DELETE_ORDER:
																	ResultDTO resultDTO = (ResultDTO) returnDTO;
																	// Only a message exactly equal to "Success" counts
																	// as deleted; any other message shows the failure
																	// toast and leaves the parent list unchanged.
																	if ( resultDTO.getMessage().equals(
																					"Success")) {
																		BaseToastV.getInstance(mContext).showToastShort("删除成功");
																		// Removes by the position given at construction,
																		// then notifyDataSetChanged rebuilds the outer rows.
																		parentAdapter.listOrder.remove(position);
																		parentAdapter.notifyDataSetChanged();
																	} else {
																		BaseToastV.getInstance(mContext).showToastShort("删除失败");
																	}
																	break;

																default:
																	break;
																}
																loadingDialog.dismiss();
															}

															@Override
															public void failed(
																	String message,
																	Object reqdto,
																	Integer action) {
																BaseToastV.getInstance(mContext).showToastShort("删除失败");
																loadingDialog.dismiss();
															}
														},
														reqDTO,
														ResultDTO.class,
														HttpUtil.deleteOrder(),
														DELETE_ORDER, "删除失败",
														0));
							}
						});
				builder.setNegativeButton("取消", null);
				builder.show();
				return true;
			}
			return false;
		}

	}
}
