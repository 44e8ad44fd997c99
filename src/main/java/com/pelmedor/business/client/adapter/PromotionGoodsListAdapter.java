/*
 * Shows promoted goods as rows with an image, title, current and original price, a discount badge,
 * and an off-shelf or sold-out label. When footer mode is enabled, the last list position is drawn
 * as one shared FooterView instead of that item's row. The footer's clicks go to the listener set
 * through setOnFooterViewClickListener, and its status is changed through setFooterViewStatus.
 * Rows inflate from the inflater built in the constructor, so a non-null context is needed before
 * getView runs.
 */
package com.pelmedor.business.client.adapter;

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

public class PromotionGoodsListAdapter extends BaseCustomAdapter {

	private Context mContext;
	private List<CommodityListVo> commList;
	private LayoutInflater inflater;
	
	public PromotionGoodsListAdapter(List<CommodityListVo> commList,Context context){
		this.mContext = context;
		// A null list leaves commList null, which getCount, clean and getGoodsId all treat as
		// empty.
		if (commList != null) {
			this.commList = commList;
		}
		if(context != null){
			inflater =  LayoutInflater.from(context);
		}
	}
	
	/**
	 * 清空数据
	 */
	public void clean(){
		if(commList != null){
			commList.clear();
		}
	}
	
	
	@Override
	public int getCount() {
		return commList != null ? commList.size() : 0 ;
	}

	@Override
	public Object getItem(int position) {
		return commList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public String getGoodsId(int position) {
		// Returns "" when the list is null or the position is not below its size; for example,
		// position 5 in a 5-item list gives "".
		return commList != null && commList.size() > position ? commList.get(position).getId() : ""  ;
	}
	
	/*******************************************
	 * 上拉显示
	 ********************************************/
	private boolean footerViewEnable = false;
	private FooterView footerView;
	private View.OnClickListener footerClickListener;
	private String footerviewItem;
	
	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}

	public void setFootreViewEnable(boolean footerViewEnable) {
		this.footerViewEnable = footerViewEnable;
	}
	
	public void setOnFooterViewClickListener(View.OnClickListener footerClickListener) {
		this.footerClickListener = footerClickListener;
	}
	
	
	private int getDisplayWidth(Activity act) {

		Display display = act.getWindowManager().getDefaultDisplay();
		// The full display width in pixels, used as the footer's width.
		return display.getWidth();
	}
	
	public FooterView getFooterView() {
		return footerView;
	}
	
	public void setFooterViewStatus(int status){
		if(footerView != null){
			footerView.setStatus(status);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder;
		// For example, with 10 items and the footer enabled, position 9 shows the footer and item
		// 9's data is not drawn.
		if(footerViewEnable && position == (commList.size() - 1)){
			// The footer is created once and reused. Its click handler reads footerClickListener
			// at click time, so a listener set after creation still applies.
			if(footerView == null){
				footerView = new FooterView(parent.getContext());
				// The cast requires mContext to be an Activity.
				AbsListView.LayoutParams pl = new AbsListView.LayoutParams(getDisplayWidth((Activity) mContext), AbsListView.LayoutParams.WRAP_CONTENT);
				footerView.setLayoutParams(pl);
				footerView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (footerClickListener != null) {
							footerClickListener.onClick(v);
						}
					}
				});
			}
			// Sets status 1 each time the footer is bound, replacing any status set earlier
			// through setFooterViewStatus.
			setFooterViewStatus(1);
			convertView = footerView;
		}else{
			// A recycled view may be the footer, which carries no ViewHolder tag, so a fresh item
			// row is inflated instead.
			if(convertView == null || convertView == footerView){
				convertView = inflater.inflate(R.layout.promotion_picture_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.sale = (TextView) convertView.findViewById(R.id.stroll_sale);
				viewHolder.newprice = (TextView) convertView.findViewById(R.id.stroll_newprice);
				viewHolder.oldprice = (TextView) convertView.findViewById(R.id.stroll_oldprice);
				NumberUtils.setRMBShow(mContext,viewHolder.newprice);
				NumberUtils.setRMBShow(mContext,viewHolder.oldprice);
				viewHolder.title = (TextView) convertView.findViewById(R.id.stroll_title);
				
				viewHolder.image = (ImageView) convertView.findViewById(R.id.stroll_image);
				viewHolder.goodsListOldprice =(RelativeLayout) convertView.findViewById(R.id.goods_list_oldprice);
				convertView.setTag(viewHolder);
				
			}else{
				
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			commList.get(position).getRealPrice();
			
			String intensity = commList.get(position).getIntensity() ;
			// Intensity "8" parses to 8.0, which is shown as "8折" after ".0" is removed, and "8.5"
			// shows "8.5折". The values 0 and 10 give no intensity badge; the item then shows "大促"
			// if its discount price is not -1.
			double saleNum = NumberUtils.strToDoulbe(intensity);
			if(saleNum != 0.0 && saleNum!= 10.0){
				String saleStr = saleNum + "";
				saleStr = saleStr.replace(".0", "");
				viewHolder.sale.setText(saleStr  + "折");
				viewHolder.sale.setVisibility(View.VISIBLE);
				// The original-price block is shown only together with a badge and is hidden
				// otherwise.
				viewHolder.goodsListOldprice.setVisibility(View.VISIBLE);
			}else if(commList.get(position).getDiscountPrice() != -1){
				viewHolder.sale.setText("大促");
				viewHolder.sale.setVisibility(View.VISIBLE);
				viewHolder.goodsListOldprice.setVisibility(View.VISIBLE);
			}else{
				viewHolder.sale.setVisibility(View.GONE);
				viewHolder.goodsListOldprice.setVisibility(View.GONE);
			}
			
			viewHolder.title.setText(commList.get(position).getName());
			
			viewHolder.newprice.setText("￥" + commList.get(position).getRealPrice());
			viewHolder.oldprice.setText("￥" + commList.get(position).getPrice());
			ImageLoader.load(mContext,viewHolder.image,commList.get(position).getPic(),R.drawable.load_img_fail);
			//state 1表示下架
			TextView offlineTv = (TextView)convertView.findViewById(R.id.offlineTv);
			// State 1 takes precedence, so an off-shelf item shows "已下架" even when its stock is
			// also 0.
			if(commList.get(position).getState()==1){
				offlineTv.setText("已下架");
				offlineTv.setVisibility(View.VISIBLE);
			}else{
				//stock 0 表示已售罄
					if(commList.get(position).getStock()==0){
						offlineTv.setText("已售完");
						offlineTv.setVisibility(View.VISIBLE);
					}else{
						offlineTv.setVisibility(View.GONE);
					}
			}
		}
     	
		return convertView;
	}
	
	
	
	class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView sale;
		//商品原价
		public TextView oldprice;
		//商品现价
		public TextView newprice;
		public RelativeLayout goodsListOldprice;
	}
}
