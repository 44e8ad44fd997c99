/*
 * Feeds a looping image carousel of promotion, commodity and advertisement entries. getCount
 * reports Integer.MAX_VALUE unless the list holds exactly one entry, and getView maps each
 * position back with position modulo list size, so the entries repeat endlessly. Each bind loads
 * the picture, reports the entry to the ShowCallBack, then setItemViews shows or hides the
 * discount, countdown and bottom-info views by the entry's type. Clicks go through
 * ImageClickListener, which opens a promotion page for type 0 and a goods detail page for type 1,
 * and hands every other type to the advertisement manager.
 */
package com.pelmedor.business.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.common.image.ImageLoader;
import com.jh.util.DensityUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.activity.stroll.PromotionMainActivity;
import com.pelmedor.business.client.util.TimeTools;
import com.pelmedor.business.client.vo.PromotionAndAdvertVo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageAdapter extends BaseCustomAdapter {

	private Context mContext;// 运行上下文
	private LayoutInflater mInflater;
	private List<PromotionAndAdvertVo> list = new ArrayList<PromotionAndAdvertVo>();
	/**
	 * Called on every bind without a null check, so the constructor must be given a non-null
	 * callback.
	 */
	private ShowCallBack showCallBack;

	public ImageAdapter(Context context, List<PromotionAndAdvertVo> list,
			ShowCallBack showCallBack) {
		this.mContext = context;
		// Stored by reference, so changes the caller makes to this list, and removeAll here, act
		// on the same object.
		this.list = list;// 列表初始化
		this.showCallBack = showCallBack;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 只有一项时返回集合的大小，否则返回最大值以实现循环显示
	 * @return
	 */
	@Override
	public int getCount() {
		// With 3 entries the count is Integer.MAX_VALUE and position 7 shows entry 7 % 3 = 1. An
		// empty list also yields Integer.MAX_VALUE, but getView then returns its views unbound.
		return (list.size() == 1) ? list.size() : Integer.MAX_VALUE;
	}

	public int getListSize() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw position, not an entry; callers wanting the entry must reduce it with
		// getListSize().
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 清空list
	 */
	public void removeAll() {
		// Notifies only when something was actually removed.
		if (list != null && list.size() > 0) {
			list.clear();
			super.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
			viewHolder = new ViewHolder();
			viewHolder.lay_remain_time = (LinearLayout) convertView
					.findViewById(R.id.lay_remain_time);
			viewHolder.remain_time = (TextView) convertView
					.findViewById(R.id.remain_time);
			viewHolder.iv = (ImageView) convertView
					.findViewById(R.id.imgView);
			viewHolder.promotion_text = (TextView) convertView
					.findViewById(R.id.promotion_text);
			viewHolder.diccuont_num = (TextView) convertView
					.findViewById(R.id.diccuont_num);
			viewHolder.spread_icon = (ImageView) convertView
					.findViewById(R.id.spread_icon);
			viewHolder.lay_bottom_info = (RelativeLayout) convertView
					.findViewById(R.id.lay_bottom_info);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (list != null && list.size() > 0)
		{	
			// Maps the virtual carousel position onto a real index.
			PromotionAndAdvertVo vo = list.get(position % list.size());
			if (null != vo) {
				ImageLoader.load(mContext, viewHolder.iv,
						vo.getPicturesUrl(),R.drawable.load_img_fail);
				
				// The callback sees the entry before its text views are filled in.
				showCallBack.selectConvertView(list.get(position % list.size()));
				setItemViews(list.get(position % list.size()), viewHolder);
				// Items with a null or empty id get no click listener, and a recycled view loses
				// the one it had.
				if(vo.getId() != null && !"".equals(vo.getId())){
					// The listener captures the entry and its type at bind time, so a later list
					// change does not alter where an existing view navigates.
					viewHolder.iv.setOnClickListener(new ImageClickListener(vo,vo.getType()));
				} else {
					viewHolder.iv.setOnClickListener(null);
				}
			}
			
			
		}

		return convertView;
	}

	/**
	 * 根据对象设置数据
	 * @param vo
	 * @param vh
	 */
	private void setItemViews(PromotionAndAdvertVo vo, ViewHolder vh) {
		// Type 0 first makes the countdown and discount views visible; promotionHasBegun and
		// promotionHasNotBegun may hide the countdown again for this bind.
		if (vo.getType() == 0) {
			vh.lay_remain_time.setVisibility(View.VISIBLE);
			vh.promotion_text.setVisibility(View.VISIBLE);
			vh.diccuont_num.setVisibility(View.VISIBLE);
			vh.spread_icon.setVisibility(View.GONE);

			// 优惠折扣
			if (null != vo.getIntensity() && !"".equals(vo.getIntensity())) {
				// A discount price other than -1 wins over intensity: price 99 shows "优惠价99元起",
				// otherwise intensity "8.5" shows "8.5   折". Both texts are coloured red2 and
				// sized 23 dp across their full length.
				if(vo.getDiscountPrice() != -1){
					SpannableString ss = new SpannableString("优惠价"+vo.getDiscountPrice()+"元起");// 定义需要显示的内容
					ss.setSpan(// 要让它有不同的颜色，这就是最主要的一部分了
							new ForegroundColorSpan(mContext.getResources()
									.getColor(R.color.red2)), 0, ss.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(
							new AbsoluteSizeSpan(DensityUtil.dip2px(mContext,
									23)), 0, ss.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							vh.diccuont_num.setText(ss);
				}else {
					SpannableString ss = new SpannableString(vo.getIntensity()
							+ "   折");// 定义需要显示的内容
					ss.setSpan(// 要让它有不同的颜色，这就是最主要的一部分了
							new ForegroundColorSpan(mContext.getResources()
									.getColor(R.color.red2)), 0, ss.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					ss.setSpan(
							new AbsoluteSizeSpan(DensityUtil.dip2px(mContext,
									23)), 0, ss.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					vh.diccuont_num.setText(ss);
				}
		
			}

			// 优惠文字
			vh.promotion_text.setText(vo.getPromotionText());

			// 促销倒计时
			if (!TextUtils.isEmpty(vo.getRemainTime())) {
				// The end time, the server's current time and the start time are all parsed here;
				// the server time decides which countdown helper runs.
				Date date = TimeTools.DonetToJavaDate(vo.getRemainTime());
				Date dateServerCurrent = TimeTools.DonetToJavaDate(vo
						.getServerTime());
				Date startTime = TimeTools.DonetToJavaDate(vo.getStartTime());
				// A negative difference means the server clock is still before the start, so the
				// helper counts days to the start instead of days to the end.
				if (dateServerCurrent.getTime() - startTime.getTime() < 0) {// 活动还未开始
					promotionHasNotBegun(vo, startTime, vh);

				} else {
					promotionHasBegun(vo, date, vh);
				}
				// The bottom bar is shown only when a remain time exists; no other path in type 0
				// changes it.
				vh.lay_bottom_info.setVisibility(View.VISIBLE);
			}
		} else if (vo.getType() == 1) {
			vh.spread_icon.setVisibility(View.GONE);
			vh.lay_remain_time.setVisibility(View.GONE);
			vh.promotion_text.setVisibility(View.VISIBLE);
			// Type 1 hides the discount number when intensity is empty, and hides the whole bottom
			// bar only when promotion text is empty too.
			vh.diccuont_num.setVisibility(TextUtils.isEmpty(vo.getIntensity()) ? View.GONE : View.VISIBLE);

			if (TextUtils.isEmpty(vo.getIntensity()) && TextUtils.isEmpty(vo.getPromotionText()))
			{
				vh.lay_bottom_info.setVisibility(View.GONE);
			}
			else{
				// 优惠折扣
				if (null != vo.getIntensity() && !"".equals(vo.getIntensity())) {
					// Intensity "7" shows as "7折起", with no spans, unlike type 0.
					vh.diccuont_num.setText(vo.getIntensity()
							+ "折起");// 定义需要显示的内容
				}
				// 优惠文字
				vh.promotion_text.setText(vo.getPromotionText());
				vh.lay_bottom_info.setVisibility(View.VISIBLE);
			
			
			}
			
		} else if (vo.getType() == 2) {
			// Type 2 shows only the promotion icon; types outside 0, 1 and 2 leave every view as
			// the recycled view had it.
			vh.spread_icon.setVisibility(View.VISIBLE);// 推广图标显示
			vh.lay_remain_time.setVisibility(View.GONE);// 隐藏剩余时间
			vh.promotion_text.setVisibility(View.GONE);// 隐藏优惠文字
			vh.diccuont_num.setVisibility(View.GONE);// 隐藏优惠数字
			
			if(TextUtils.isEmpty(vo.getIntensity()) && TextUtils.isEmpty(vo.getPromotionText()))
			{
				vh.lay_bottom_info.setVisibility(View.GONE);
			}
			
		}
	}

	// 活动还未开始倒计时
	private void promotionHasNotBegun(PromotionAndAdvertVo vo, Date date,
			ViewHolder vh) {
		long day;
		// Days run from the server time to the start time when a server time is present; otherwise
		// the one-argument overload works from the start time alone.
		if (!(TextUtils.isEmpty(vo.getServerTime()))) {
			Date dateServerCurrent = TimeTools.DonetToJavaDate(vo
					.getServerTime());
			day = TimeTools.TimestampToDay(
					dateServerCurrent.getTime(),
					date.getTime());
		} else {
			day = TimeTools.TimestampToDay(date.getTime());
		}

		// One or more days shows "N天后开始"; zero or fewer hides the countdown row for this bind.
		if (day > 0) {
			vh.remain_time.setText(day + "天后开始");
		} else {
			vh.lay_remain_time.setVisibility(View.GONE);
		}
	}

	// 活动已经开始倒计时
	private void promotionHasBegun(PromotionAndAdvertVo vo, Date date,
			ViewHolder vh) {
		long day;
		// Same day calculation as promotionHasNotBegun, but measured against the end date passed
		// in.
		if (!(TextUtils.isEmpty(vo.getServerTime()))) {
			Date dateServerCurrent = TimeTools.DonetToJavaDate(vo
					.getServerTime());
			day = TimeTools.TimestampToDay(
					dateServerCurrent.getTime(),
					date.getTime());
		} else {
			day = TimeTools.TimestampToDay(date.getTime());
		}

		if (day > 0) {
			// Three days left shows "剩3天"; zero or fewer hides the countdown row.
			vh.remain_time.setText("剩" + day + "天");
		} else {
			vh.lay_remain_time.setVisibility(View.GONE);
		}
	}

	/**
	 * Holds the looked-up child views, kept as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		public ImageView iv;
		public TextView promotion_text;
		public TextView diccuont_num;
		public ImageView spread_icon;
		public LinearLayout lay_remain_time;
		public RelativeLayout lay_bottom_info;
		public TextView remain_time;
	}

	/** 设置回调接口 */
	public interface ShowCallBack {
		/**
		 * Invoked from getView once per bind with the entry being displayed.
		 */
		public void selectConvertView(PromotionAndAdvertVo vo);
	}

	/** 图片点击监听 */
	class ImageClickListener implements View.OnClickListener {

		PromotionAndAdvertVo vo = null;
		int type = 0;

		public ImageClickListener(PromotionAndAdvertVo vo, int type) {
			this.vo = vo;
			this.type = type;
		}

		@Override
		public void onClick(View v) {

			// Type 0 repeats the server-time-versus-start-time test from setItemViews, so
			// "isStart" matches the countdown the user saw.
			if (type == 0) {
				Date dateServerCurrent = TimeTools.DonetToJavaDate(vo
						.getServerTime());
				Date startTime = TimeTools.DonetToJavaDate(vo.getStartTime());

				Intent intent = new Intent();
				intent.setClass(mContext, PromotionMainActivity.class);
				intent.putExtra("promotionId", vo.getId());
				if (dateServerCurrent.getTime() - startTime.getTime() < 0) {// 活动还未开始
					intent.putExtra("isStart", false);

				} else {
					intent.putExtra("isStart", true);
				}
				// Needed so startActivity works when mContext is not an Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else if (type == 1) {

				Intent intent = new Intent();
				intent.setClass(mContext, GoodsDetailActivity.class);
				intent.putExtra("commodityId", vo.getId());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			} else { // 广告类型
					// 点击广告图
				if (!(vo == null || vo.getURL() == null || "".equals(vo.getURL()))) {
					AdvertiseResponseDTO advertiseBean = new AdvertiseResponseDTO();
					advertiseBean.setADId(vo.getId());
					advertiseBean.setContent(vo.getContent());
					advertiseBean.setImageUrl(vo.getPicturesUrl());
					advertiseBean.setURL(vo.getURL());

					AdvertiseOperateManager.getInstance().clickAdvertise(mContext,
							advertiseBean,6);
				}
			}
		}
	}

}
