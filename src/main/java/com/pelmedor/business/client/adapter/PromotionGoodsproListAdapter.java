/*
 * Builds the rows of a two-column-style list of promotional goods: a square picture, title,
 * current and original price, a discount or campaign badge, a purchase-limit message and a
 * delisted or sold-out overlay. The constructor measures the screen once, and every picture is
 * sized from that width. When the footer is enabled, the last position in the list is served by
 * one cached FooterView instead of an item row; its status is set to 1 on each request and its
 * clicks go to the listener given through setOnFooterViewClickListener. Item rows are recycled
 * through ViewHolder tags, but a recycled footer is never reused as an item row.
 */
package com.pelmedor.business.client.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.jh.util.DensityUtil;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.util.FooterView;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.vo.PromotionListVo;

import java.util.List;

@SuppressLint("InflateParams")
public class PromotionGoodsproListAdapter  extends BaseCustomAdapter {

	/**
	 * Stays null when the constructor gets null, and getCount then reports 0; otherwise it is the
	 * caller's own list, so clean() empties the caller's list too.
	 */
	private List<PromotionListVo> commList;
	private LayoutInflater inflater;
	private Context mContext;
	private String footerviewItem;
	private FooterView footerView;
	private boolean footerViewEnable = false;
	private View.OnClickListener footerClickListener;
	/**
	 * Pixel width and height given to every picture, set by getDisplayWidth: for a 1080 px screen
	 * where 20dp converts to 60 px, it is (1080 - 60) / 2 = 510.
	 */
	private int perWidth;

	
	/**
	 * The context is cast to Activity to measure the screen, so it must be an Activity; perWidth
	 * is fixed here and is only measured again when the footer is first built.
	 */
	public PromotionGoodsproListAdapter(List<PromotionListVo> commList, Context context) {
		this.mContext = context;
		//获取屏幕的宽度
		getDisplayWidth((Activity)this.mContext);
		if (commList != null) {
			this.commList = commList;
		}
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
	}
	
	/**
	 * Clears in place without calling notifyDataSetChanged, so the caller must refresh the list
	 * afterwards.
	 */
	public void clean(){
		if (commList != null) {
			commList.clear();
		}
		
	}

	public int getCount() {
		return commList != null ? commList.size() : 0;
	}

	public Object getItem(int position) {
		return commList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	public String getGoodsId(int position) {
		if (commList != null && commList.size() > position) {
		}
		return "";
	}
	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}

	/**
	 * When true, the last position shows the footer instead of the last item, starting with the
	 * next getView call.
	 */
	public void setFootreViewEnable(boolean footerViewEnable) {
		this.footerViewEnable = footerViewEnable;
	}

	public void setOnFooterViewClickListener(View.OnClickListener footerClickListener) {
		this.footerClickListener = footerClickListener;
	}
	

	/**
	 * <li>方法说明：获取屏幕宽度，并计算每张图片的宽度
	 */
	@SuppressWarnings("deprecation")
	private int getDisplayWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		perWidth = (width - DensityUtil.dip2px(mContext, 20))/2;
		return width;
	}

	public FooterView getFooterView() {
		return footerView;
	}
	
	/**
	 * Does nothing until the footer has been built by the first getView call for the last
	 * position.
	 */
	public void setFooterViewStatus(int status) {
		if (footerView != null) {
			footerView.setStatus(status);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With 10 items and the footer enabled, position 9 returns the footer and the tenth item
		// is not drawn.
		if (footerViewEnable && position == commList.size() - 1) {
			// The footer is built once and reused. Its click reads footerClickListener when the click happens, so a
			// listener set later still takes effect.
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
				// Besides returning the width, getDisplayWidth also recomputes perWidth here.
				AbsListView.LayoutParams pl = new AbsListView.LayoutParams(this.getDisplayWidth((Activity) this.mContext),
						AbsListView.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(pl);
				footerView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if (footerClickListener != null) {
							footerClickListener.onClick(v);
						}
					}
					
				});
			}
			// The status is reset to 1 every time the footer is requested, overriding any status
			// set in between.
			setFooterViewStatus(1);
			return footerView;
		} else {
			ViewHolder viewHolder;
			// The footer has no ViewHolder tag, so when the list hands it back it cannot be cast;
			// a fresh row is inflated instead.
			if (convertView == null || (convertView != null && convertView == footerView)) {
				convertView = this.inflater.inflate(R.layout.promotion_picture_item, null);
				viewHolder = new ViewHolder();
				viewHolder.sale = (TextView) convertView.findViewById(R.id.stroll_sale);
				viewHolder.newprice = (TextView) convertView.findViewById(R.id.stroll_newprice);
				viewHolder.oldprice = (TextView) convertView.findViewById(R.id.stroll_oldprice);
				NumberUtils.setRMBShow(mContext,viewHolder.oldprice);/*设置人民币字体*/
				NumberUtils.setRMBShow(mContext,viewHolder.oldprice);/*设置人民币字体*/
				viewHolder.title = (TextView) convertView.findViewById(R.id.stroll_title);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.stroll_image);
				viewHolder.goodsListOldprice = (RelativeLayout) convertView.findViewById(R.id.goods_list_oldprice);
				viewHolder.tv_promotion_message = (TextView)convertView.findViewById(R.id.tv_promotion_message);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String price = commList.get(position).getRealPrice();
			String intensity = commList.get(position).getIntensity();
			double discountPrice = commList.get(position).getDiscountPrice();
			// Intensity 0 or 10 means no ordinary discount. For "8.0" the badge reads "8折" after
			// ".0" is stripped; for "8.5" it reads "8.5折".
			double saleNum = NumberUtils.strToDoulbe(intensity);
			if(saleNum != 0 && saleNum != 10){//普通折扣
				String saleStr=saleNum+"";
				saleStr =saleStr.replace(".0", "");
				doLimitShow(position, viewHolder);
				viewHolder.sale.setText(saleStr+"折");
				viewHolder.sale.setVisibility(View.VISIBLE);
				viewHolder.goodsListOldprice.setVisibility(View.VISIBLE);
			}else {
				// A discount price of -1 hides the badge, the old price and the limit message
				// together. Any other value shows the "大促" badge with the limit message.
				if(discountPrice == -1){//既没有折扣又没有活动
					viewHolder.sale.setVisibility(View.GONE);
					viewHolder.goodsListOldprice.setVisibility(View.GONE);
					viewHolder.tv_promotion_message.setVisibility(View.GONE);
				}else{//活动
					viewHolder.sale.setVisibility(View.VISIBLE);
					viewHolder.sale.setText("大促");
					viewHolder.goodsListOldprice.setVisibility(View.VISIBLE);
					doLimitShow(position, viewHolder);
				}
			}
			viewHolder.title.setText(commList.get(position).getName());
			viewHolder.newprice.setText("￥" + commList.get(position).getRealPrice());
			// The picture is forced square at perWidth on every bind, so recycled rows keep the
			// same size.
			ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
			params.width = perWidth;
			params.height = perWidth;
			viewHolder.image.setLayoutParams(params);
			ImageLoader.load(mContext, viewHolder.image, commList.get(position).getPic(),
					R.drawable.load_img_fail);
			// These views are looked up on every bind rather than kept in the ViewHolder.
			TextView offlineTv = (TextView) convertView.findViewById(R.id.offlineTv);
			ImageView offlv = (ImageView) convertView.findViewById(R.id.iv);
			// State 1 is checked before stock, so a delisted item shows "已下架" even when its stock
			// is also 0.
			if (commList.get(position).getState() == 1) {//商品下架状态
				offlv.setVisibility(View.VISIBLE);
				offlineTv.setText("已下架");
				offlineTv.setVisibility(View.VISIBLE);
			} else {
				if(commList.get(position).getStock() == 0){//商品售罄状态
					offlv.setVisibility(View.VISIBLE);
					offlineTv.setText("已售完");
					offlineTv.setVisibility(View.VISIBLE);
				}else {
					// Clearing the background and hiding both views is needed because a recycled
					// row may still show the previous item's overlay.
					offlv.setBackgroundResource(0);
					offlv.setVisibility(View.GONE);
					offlineTv.setVisibility(View.GONE);
				}
			}
			// The old price text is always set, even when its container was hidden above.
			viewHolder.oldprice.setText("￥" + commList.get(position).getPrice()+ "");
			return convertView;
		}
	}

	/* 显示商品限购及剩余数量信息 */
	private void doLimitShow(int position, ViewHolder viewHolder) {
		// The message is made visible here because the recycled row may have hidden it for an
		// earlier item. A per-person limit of -1 reads "不限购". A total limit of -1 reports the
		// stock as remaining; otherwise remaining is the total limit minus
		// getSurplusLimitBuyTotal, e.g. 100 - 30 gives "还剩70件".
		viewHolder.tv_promotion_message.setVisibility(View.VISIBLE);
		String limitBuyEachMsg = "";
		int limitBuyTotal = 0;
		if(commList.get(position).getLimitBuyEach() == -1){//无限购
			limitBuyEachMsg = "不限购";
		}else {
			limitBuyEachMsg = "每人限购"+commList.get(position).getLimitBuyEach()+"件";
		}
		if(commList.get(position).getLimitBuyTotal() == -1){//无限购
			limitBuyTotal = commList.get(position).getStock();
			viewHolder.tv_promotion_message.setText(limitBuyEachMsg + "，还剩" + limitBuyTotal +"件");
		}else {
			limitBuyTotal = commList.get(position).getLimitBuyTotal();
			viewHolder.tv_promotion_message.setText(limitBuyEachMsg + "，还剩"+ (limitBuyTotal - commList.get(position).getSurplusLimitBuyTotal()) +"件");
		}
	}
	
	/**
	 * Holds the views looked up once per inflated row; it is stored as the row's tag and read back
	 * on recycling.
	 */
	class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView oldprice;
		public TextView newprice;
		public TextView sale;
		public TextView offlineTv;
		public ImageView offlv;
		public RelativeLayout offLayout;
		public RelativeLayout goodsListOldprice;
		public TextView		tv_promotion_message;
	}
}
