/*
 * Shows each commodity of one order with its image, name, attributes, price and quantity, plus a
 * comment button. The button is visible only when the order state equals
 * CommonData.ORDER_STATE_TRADESUCCESS and the item has no review yet. Clicking the button passes
 * the item id and row position to the InputCommentCallBack supplied by the caller.
 */
package com.pelmedor.business.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.common.CommonData;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.vo.CommodityListVo;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailsAdapter extends BaseCustomAdapter {

	private List<CommodityListVo> list = new ArrayList<CommodityListVo>();
	private Context mContext;
	private LayoutInflater mInflater;
	private int state;
	public InputCommentCallBack callBack ;
	public OrderDetailsAdapter(Context context, List<CommodityListVo> list, InputCommentCallBack callBack,int state) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
		this.callBack = callBack;
		this.state = state;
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

	class ViewHolder {
		ImageView goodsImg;
		TextView goodsName;
		TextView goodsSize;
		TextView goodsColor;
		TextView goodsMoney;
		TextView goodsNum;
		Button commentBtn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.order_details_item,
					null);
			holder = new ViewHolder();
			holder.goodsImg = (ImageView) convertView
					.findViewById(R.id.goods_img);
			holder.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.goodsSize = (TextView) convertView
					.findViewById(R.id.goods_size);
			holder.goodsColor = (TextView) convertView
					.findViewById(R.id.goods_color);
			holder.goodsMoney = (TextView) convertView
					.findViewById(R.id.goods_money);
			// Applied once, when the row is created, because later binds reuse the same price
			// view.
			NumberUtils.setRMBShow(this.mContext,holder.goodsMoney);
			holder.goodsNum = (TextView) convertView
					.findViewById(R.id.goods_num);
			holder.commentBtn = (Button) convertView
					.findViewById(R.id.comment_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Sets a state-based default so that a row whose item is null still gets a visibility; for
		// a non-null item this is refined below by the item's review flag.
		if(state==CommonData.ORDER_STATE_TRADESUCCESS){
			holder.commentBtn.setVisibility(View.VISIBLE);
		}else{
			holder.commentBtn.setVisibility(View.GONE);
		}
			
		
		CommodityListVo vo = this.list.get(position);
		if (vo != null) {
			ImageLoader.load(mContext,holder.goodsImg,vo.getPic(),R.drawable.load_img_fail);
			holder.goodsName.setText(vo.getName());
			// The attributes are comma separated. The first goes to the size view and the second
			// to the color view, and literal "null" parts are skipped. For example, "L,null" shows
			// only "L". Both views are emptied first, so a recycled row shows no part of an earlier
			// item.
			String seclectedComAttibutes = vo.getSize();//size中存放的是commodityAttribute
			holder.goodsSize.setText("");
			holder.goodsColor.setText("");
			if(seclectedComAttibutes!=null) {
				String [] comattibutes = seclectedComAttibutes.split(",");
				TextView [] views = new TextView[]{holder.goodsSize,holder.goodsColor};
				for(int i=0; i<comattibutes.length; i++) {
					if (!"null".equals(comattibutes[i])) {
						views[i].setText(comattibutes[i]);
					}
				}
			}
			// The text is built from "￥" followed by the real price, for example "￥12.5".
			holder.goodsMoney.setText("￥"+vo.getRealPrice());
			holder.goodsNum.setText("x" + vo.getCommodityNumber());
			
			// For example, in the trade-success state an item with hasReview true hides the
			// button, while an unreviewed item shows it; in every other state the button is
			// hidden.
			if(state==CommonData.ORDER_STATE_TRADESUCCESS){
				if(vo.isHasReview()){
					holder.commentBtn.setVisibility(View.GONE);
				}else{
					holder.commentBtn.setVisibility(View.VISIBLE);
				}
			}else{
				holder.commentBtn.setVisibility(View.GONE);
			}
		}
		// A new listener is attached only for items with a non-empty id; it captures the id and
		// position of the item bound at that moment.
		if(vo!=null&&vo.getId()!=null&&!"".equals(vo.getId()))
			holder.commentBtn.setOnClickListener(new commontBtnClickListener(vo.getId(), position));
		return convertView;
	}
	
	class commontBtnClickListener implements View.OnClickListener{
		String  id ;
		int position;
		public commontBtnClickListener(String id,int position){
			super();
			this.id = id;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
		   callBack.commentCallback(id, position);
		}
	}
	
	/**
	 * Implemented by the caller, which receives the item id and list position of the tapped
	 * comment button.
	 */
	public interface InputCommentCallBack {
	   public void commentCallback(String id,int position);	
	}
}
