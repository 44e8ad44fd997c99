/*
 * Builds the rows of a goods list, each with a picture, title, current and original price, a
 * discount or campaign badge and a delisted or sold-out label. When the footer is enabled, the
 * last position is served by one cached FooterView instead of an item row. That footer is built on
 * first use at full screen width, its status is set to 1 on each request, and its clicks go to the
 * listener set through setOnFooterViewClickListener. Item rows are recycled through ViewHolder
 * tags, and a recycled footer is never reused as an item row.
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
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.util.FooterView;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.vo.CommodityListVo;

import java.util.List;

@SuppressLint("InflateParams")
public class StrollGoodsListAdapter  extends BaseCustomAdapter {

	/**
	 * Stays null when the constructor gets null, and getCount then reports 0; otherwise it is the
	 * caller's own list, so clean() clears the caller's data.
	 */
	private List<CommodityListVo> commList;
	private LayoutInflater inflater;
	private Context mContext;
	private String footerviewItem;
	private FooterView footerView;
	private boolean footerViewEnable = false;
	private View.OnClickListener footerClickListener;
	
	/**
	 * The context is only cast to Activity when the footer is built, so the screen is measured at
	 * that point and not here.
	 */
	public StrollGoodsListAdapter(List<CommodityListVo> commList, Context context) {
		this.mContext = context;
		if (commList != null) {
			this.commList = commList;
		}
		if (context != null) {
			inflater = LayoutInflater.from(context);
		}
	}
	
	/**
	 * Clears in place without notifying, so the caller must refresh the list.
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
	/**
	 * Returns "" for any position at or past the end of the list, and also when the list is null.
	 */
	public String getGoodsId(int position) {
		if (commList != null && commList.size() > position) {
			return commList.get(position).getId();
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
	 * <li>方法说明：获取屏幕宽度
	 */
	@SuppressWarnings("deprecation")
	private int getDisplayWidth(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	public FooterView getFooterView() {
		return footerView;
	}
	
	/**
	 * Does nothing before the footer exists, which is only after getView has been asked for the
	 * last position.
	 */
	public void setFooterViewStatus(int status) {
		if (footerView != null) {
			footerView.setStatus(status);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// With 5 items and the footer enabled, position 4 returns the footer and the fifth item is
		// not drawn.
		if (footerViewEnable && position == commList.size() - 1) {
			if (footerView == null) {
				footerView = new FooterView(parent.getContext());
				AbsListView.LayoutParams pl = new AbsListView.LayoutParams(this.getDisplayWidth((Activity) this.mContext),
						AbsListView.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(pl);
				footerView.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						// footerClickListener is read at click time, so a listener set after the footer is built
						// still applies.
						if (footerClickListener != null) {
							footerClickListener.onClick(v);
						}
					}
					
				});
			}
			// The status is reset to 1 on every request for the footer.
			setFooterViewStatus(1);
			return footerView;
		} else {
			ViewHolder viewHolder;
			// The footer carries no ViewHolder tag, so it must not be cast; a new row is inflated
			// instead.
			if (convertView == null || (convertView != null && convertView == footerView)) {
				convertView = this.inflater.inflate(R.layout.stroll_picture_item, null);
				viewHolder = new ViewHolder();
				viewHolder.sale = (TextView) convertView.findViewById(R.id.stroll_sale);
				viewHolder.newprice = (TextView) convertView.findViewById(R.id.stroll_newprice);
				viewHolder.oldprice = (TextView) convertView.findViewById(R.id.stroll_oldprice);
				NumberUtils.setRMBShow(mContext,viewHolder.oldprice);/*设置人民币字体*/
				NumberUtils.setRMBShow(mContext,viewHolder.oldprice);/*设置人民币字体*/
				viewHolder.title = (TextView) convertView.findViewById(R.id.stroll_title);
				viewHolder.image = (ImageView) convertView.findViewById(R.id.stroll_image);
				viewHolder.goodsListOldprice = (RelativeLayout) convertView.findViewById(R.id.goods_list_oldprice);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String price = commList.get(position).getRealPrice();
			String intensity = commList.get(position).getIntensity();
			// Intensity 0 or 10 means no ordinary discount. "7.0" becomes the badge "7折" once ".0"
			// is stripped, and "7.5" becomes "7.5折".
			double saleNum = NumberUtils.strToDoulbe(intensity);
			double discountPrice = commList.get(position).getDiscountPrice();
			if(saleNum != 0 && saleNum != 10){//普通折扣
				String saleStr=saleNum+"";
				saleStr =saleStr.replace(".0", "");
				
				viewHolder.sale.setText(saleStr+"折");
				viewHolder.sale.setVisibility(View.VISIBLE);
				viewHolder.goodsListOldprice.setVisibility(View.VISIBLE);
			}else {
				// A discount price of -1 hides both the badge and the old price.
				if(discountPrice == -1){//既没有折扣又没有活动
					viewHolder.sale.setVisibility(View.GONE);
					viewHolder.goodsListOldprice.setVisibility(View.GONE);
				}else{//活动
					viewHolder.sale.setVisibility(View.VISIBLE);
					viewHolder.goodsListOldprice.setVisibility(View.GONE);
					viewHolder.sale.setText("大促");
					viewHolder.goodsListOldprice.setVisibility(View.VISIBLE);
				}
			}
			viewHolder.title.setText(commList.get(position).getName());
			viewHolder.newprice.setText("￥" + price);
			// The old price text is set even when its container is hidden.
			viewHolder.oldprice.setText("￥" + commList.get(position).getPrice());
			ImageLoader.load(mContext, viewHolder.image, commList.get(position).getPic(),
					R.drawable.load_img_fail);
			// Looked up on every bind rather than kept in the ViewHolder.
			TextView offlineTv = (TextView) convertView.findViewById(R.id.offlineTv);
			// State 1 is checked first, so a delisted item reads "已下架" even when it is also out of
			// stock.
			if (commList.get(position).getState() == 1) {//商品下架状态
				offlineTv.setText("已下架");
				offlineTv.setVisibility(View.VISIBLE);
			} else {
				if(commList.get(position).getStock() == 0){//商品售罄状态
					offlineTv.setText("已售完");
					offlineTv.setVisibility(View.VISIBLE);
				}else {
					offlineTv.setVisibility(View.GONE);
				}
			}
			return convertView;
		}
	}
	
	/**
	 * Holds the views found once per inflated row; it is stored as the row's tag and read back
	 * when the row is recycled.
	 */
	class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView oldprice;
		public TextView newprice;
		public TextView sale;
		public RelativeLayout goodsListOldprice;
	}
}
