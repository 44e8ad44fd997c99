/*
 * Binds a list of CommodityListVo cart items to rows and keeps running totals of item count and
 * price while the user edits the cart. Quantities are never written back into the items. Each
 * change is kept as a per-item offset in the shopGoodsNum map, keyed by shop cart item ID, so the
 * shown quantity is the commodity number plus its offset. The item list, offset map, deleted-ID
 * list and the two total TextViews are the caller's own objects, stored by reference, so the
 * caller sees every edit and deletion made here. In edit mode a row offers plus, minus and delete
 * controls; otherwise clicking a row opens the goods detail screen.
 */
package com.pelmedor.business.client.activity.my.shoppingcart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.detail.GoodsDetailActivity;
import com.pelmedor.business.client.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.util.NumberUtils;
import com.pelmedor.business.client.vo.CommodityListVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * [购物车商品列表Adapter]
 *
 */
public class GoodsShoppingCartAdapter extends BaseCustomAdapter {
	
	/**
	 * Backing list for the rows. The constructor replaces this empty list with the caller's list,
	 * so clear, addFooterItem and removeItem change the caller's list too.
	 */
	private List<CommodityListVo> list = new ArrayList<CommodityListVo>();
	/** 购物车商品数量的变化值 */
	private HashMap<String, Integer> shopGoodsNum = new HashMap<String, Integer>();
	/** 删除的购物车数据 */
	private List<String> deleteCart = new ArrayList<String>();
	private LayoutInflater mInflater;
	private Context mContext;
	/** 商品数量 */
	private TextView cartTotalNum;
	/** 总价 */
	private TextView cartTotalPrice;
	/** 是否是编辑状态 */
	private boolean isEdit;
	/**
	 * ID of the most recently removed item. removeItem sets it, and DeleteItemOnClickListener
	 * reads it straight afterwards to record the deletion.
	 */
	private String shopCartItemId;
	/** 总商品数量 */
	private int totalGoods = 0;
	/** 总价 */
	private double totalPrices = 0;
	
	/**
	 * @param context 上下文
	 * @param list 商品集合
	 * @param shopGoodsNum 商品数量集合
	 * @param deleteCart 删除ID集合
	 * @param isEdit 是否是编辑状态
	 * @param totalGoods 总商品数量
	 * @param totalPrices 总价
	 * @param cartTotalNum 商品数量TextView
	 * @param cartTotalPrice 总价TextView
	 */
	public GoodsShoppingCartAdapter(Context context, List<CommodityListVo> list, HashMap<String, Integer> shopGoodsNum,
			List<String> deleteCart, boolean isEdit, int totalGoods, double totalPrices, 
			TextView cartTotalNum, TextView cartTotalPrice) {
		// The two totals are only starting values from the caller. From here on the click handlers
		// update them, and the caller can read them back through the getters.
		mContext = context;
		mInflater = LayoutInflater.from(context);
		setList(list);
		this.isEdit = isEdit;
		this.totalGoods = totalGoods;
		this.totalPrices = totalPrices;
		this.shopGoodsNum = shopGoodsNum;
		this.deleteCart = deleteCart;
		this.cartTotalNum = cartTotalNum;
		this.cartTotalPrice = cartTotalPrice;
	}
	
	
	public int getTotalGoods() {
		return totalGoods;
	}

	public void setTotalGoods(int totalGoods) {
		this.totalGoods = totalGoods;
	}
	
	public double getTotalPrices() {
		return totalPrices;
	}

	public void setTotalPrices(double totalPrices) {
		this.totalPrices = totalPrices;
}

	public boolean isEdit() {
		return isEdit;
	}
	
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	
	public List<CommodityListVo> getList() {
		return list;
	}
	
	public void setList(List<CommodityListVo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return getList().size();
	}
	
	/**
	 * Empties the shared list in place rather than swapping in a new one, then redraws the rows.
	 */
	public void clear() {
		if (getList()!=null && getList().size()>0) {
			getList().clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return getList().get(position);
	}
	

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item ID.
		return position;
	}
	
	/**
	 * Appends another page of items to the end of the shared list, then redraws.
	 */
	public void addFooterItem(List<CommodityListVo> item){
		getList().addAll(item);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder holder;
		// A row is inflated only when no recycled view is given. A recycled row reuses the holder
		// kept in its tag, so the fields below are set again for each position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.order_shopping_cart_item, null);
			holder = new Viewholder();
			holder.cartLayout1 = (RelativeLayout) convertView.findViewById(R.id.cart_layout1);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_icon);
			holder.goodsImg = (ImageView) convertView.findViewById(R.id.goods_img);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.goodsSize = (TextView) convertView.findViewById(R.id.goods_size);
			holder.goodsNum = (TextView) convertView.findViewById(R.id.goods_num);
			holder.goodsColor = (TextView) convertView.findViewById(R.id.goods_color);
			holder.goodsPrices = (TextView) convertView.findViewById(R.id.goods_prices);
			NumberUtils.setRMBShow(mContext, holder.goodsPrices);
			holder.goodsEditLayout = (RelativeLayout) convertView.findViewById(R.id.goods_edit_layout);
			holder.addGoods = (Button) convertView.findViewById(R.id.add_goods);
			holder.goodsEditNum = (EditText) convertView.findViewById(R.id.goods_edit_num);
			holder.cutGoods = (Button) convertView.findViewById(R.id.cut_goods);
			holder.drawback = (TextView) convertView.findViewById(R.id.drawback);
			holder.drawbackNull = (TextView) convertView.findViewById(R.id.drawback_null);
			convertView.setTag(holder);
		} else {
			holder = (Viewholder) convertView.getTag();
		}
		
		// Edit mode shows the delete area and the plus/minus editor and hides the plain quantity
		// label; normal mode does the reverse.
		if (isEdit) {
			holder.cartLayout1.setVisibility(View.VISIBLE);
			holder.goodsEditLayout.setVisibility(View.VISIBLE);
			holder.goodsNum.setVisibility(View.GONE);
		} else {
			holder.cartLayout1.setVisibility(View.GONE);
			holder.goodsEditLayout.setVisibility(View.GONE);
			holder.goodsNum.setVisibility(View.VISIBLE);
		}
		
		CommodityListVo vo = getList().get(position);
		if (vo != null) {
			
			//展示商品信息
			//商品图片
			ImageLoader.load(mContext, holder.goodsImg, vo.getPic(), R.drawable.load_img_fail);
			//商品标题
			holder.goodsName.setText(vo.getName());
			//商品属性
			String seclectedComAttibutes = vo.getSize();
			// Both attribute fields are cleared first, because a recycled row may still show
			// another item's text.
			holder.goodsSize.setText("");
			holder.goodsColor.setText("");
			if (seclectedComAttibutes != null) {
				// The size string is split on commas. The first part goes to the size field and
				// the second to the colour field, and a part equal to the literal text "null" is
				// left blank. For example, "XL,Red" shows XL and Red.
				String[] comattibutes = seclectedComAttibutes.split(",");
				TextView[] views = new TextView[2];
				views[0] = holder.goodsSize;
				views[1] = holder.goodsColor;
				for (int i = 0; i < comattibutes.length; i++) {
					if (!"null".equals(comattibutes[i])) {
						views[i].setText(comattibutes[i]);
					}
				}
			}
			
			//商品购买数量（原数量加上编辑的变化值）
			int oldNum = vo.getCommodityNumber();
			
			// The shown quantity is the stored commodity number plus any pending offset; for
			// example, number 3 with offset +2 gives 5.
			Integer offset = shopGoodsNum.get(vo.getShopCartItemId());
			if (offset != null && offset != 0) {
				oldNum += offset;
			}
			
			// The tag pairs the name view with this product's ID.
			holder.goodsName.setTag("goodsName"+vo.getId());//标记一下商品ID
			
			//如果商品的购买数量大于商品的库存
			if (oldNum > vo.getStock()) {
				/**商品缺货**/
				SpannableString style = null;
				//如果商品库存为0，显示
				if (vo.getStock()==0) {
					// When the quantity exceeds stock, a red note is appended to the name, and a
					// stock of zero always gets the fixed zero-stock note. The colour span starts
					// at the name's length, so only the note is red; a 3-letter name is coloured
					// from index 3 to the end.
					style = new SpannableString(vo.getName() + " (库存为0)");
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red2)), 
							vo.getName().length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.goodsName.setText(style);
				}else{
					//如果是限购商品
					if (vo.getLimitBuyEach() > 0) {
						//显示(该商品仅限购买vo.getStock()件)
						style = new SpannableString(vo.getName() + " (该商品仅限购买" + vo.getStock() + "件)");
						// For limit-buy items the server's check message takes priority over the
						// stock count. A numeric message such as "2" is shown as the limit, any
						// other text is shown as it stands in parentheses, and a null message
						// falls back to the stock.
						if (vo.getCheckmsg()==null) {
							style = new SpannableString(vo.getName() + " (该商品仅限购买" + vo.getStock() + "件)");
						}else{
							try {
								Integer stock = Integer.valueOf(vo.getCheckmsg());
								style = new SpannableString(vo.getName() + " (该商品仅限购买" + stock + "件)");
							} catch (NumberFormatException e) {
								style = new SpannableString(vo.getName() + " (" + vo.getCheckmsg() + ")");
							}
						}
					}else{
						//显示(商品库存不足，仅剩vo.getStock()件)
						if (vo.getCheckmsg() == null) {
							// Ordinary items follow the same rule, using the low-stock wording.
							style = new SpannableString(vo.getName() + " (库存不足，仅剩" + vo.getStock() + "件)");
						}else{
							try {
								Integer stock = Integer.valueOf(vo.getCheckmsg());
								style = new SpannableString(vo.getName() + " (库存不足，仅剩" + stock + "件)");
							} catch (NumberFormatException e) {
								style = new SpannableString(vo.getName() + " (" + vo.getCheckmsg() + ")");
							}
						}
					}
					// Both over-stock branches end here, so the red span covers whichever note was
					// built.
					style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red2)), 
							vo.getName().length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					holder.goodsName.setText(style);
				}
			}else{
			    // 有效数据也会有失败信息   （价格变化提示等）
		        if(vo.getCheckmsg() != null){
		            // Even when the quantity fits in stock, a non-null check message, such as a
		            // price change, is appended in red.
		            SpannableString style = new SpannableString(vo.getName() + "(" +vo.getCheckmsg() +")");
		            style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red2)), 
							vo.getName().length(), style.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		            holder.goodsName.setText(style);
		        }
			}
			
			
			if (isEdit) {
				// Edit mode writes the quantity into the editable field; otherwise it goes into
				// the read-only label.
				holder.goodsEditNum.setText(oldNum+"");
			}else{
				holder.goodsNum.setText("数量：" + oldNum);
			}
			
			holder.goodsPrices.setTag("goodsPrices"+vo.getId());//标记一下商品ID
			//商品价格
			holder.goodsPrices.setText("￥" + vo.getRealPrice());
			
			//下架标签
			holder.drawback.setTag("drawback"+vo.getId());//标记一下商品ID
			// These tags pair the two status labels with this product's ID.
			holder.drawbackNull.setTag("drawbackNull"+vo.getId());//标记一下商品ID
			//更新商品的标签状态
			if (vo.getState() == 1) {
				//已下架
				holder.drawback.setVisibility(View.VISIBLE);
				// State 1 marks the item as taken off the shelf.
				holder.drawback.setText("已下架");
			}else{
				//没下架
				holder.drawback.setVisibility(View.GONE);
			}
			
			//判断商品是否售完
			if (vo.getState() == 0) {
				// With state 0, a limit-buy item hides the sold-out label when its stock covers
				// the shown quantity.
				if (vo.getLimitBuyEach() > 0) {//限购商品：库存足够时隐藏提示
					if(vo.getStock() >= oldNum){
						holder.drawbackNull.setVisibility(View.GONE);
					}
				} else {//正常商品：库存为0时提示已售完，否则隐藏提示
					// Ordinary items in state 0 show the sold-out label only when stock is zero.
					if(vo.getStock() == 0){
						holder.drawbackNull.setVisibility(View.VISIBLE);
						holder.drawbackNull.setText("已售完");
					}else{
						holder.drawbackNull.setVisibility(View.GONE);
					}
				}
			}else{
				// Any state other than 0 hides the sold-out label.
				holder.drawbackNull.setVisibility(View.GONE);
			}
			
			if (isEdit) {
				// Listeners are bound again on each bind because rows are recycled. The captured
				// position makes each click act on the item shown at bind time.
				holder.addGoods.setOnClickListener(new EditGoodsNumClickListener(holder.goodsName, 
						holder.goodsEditNum, true, position));
				holder.cutGoods.setOnClickListener(new EditGoodsNumClickListener(holder.goodsName, 
						holder.goodsEditNum, false, position));
				holder.deleteIcon.setOnClickListener(new DeleteItemOnClickListener(position));
				convertView.setOnClickListener(null);
			}else{
				// Clearing the edit listeners and setting a row click stops a recycled row from
				// keeping the other mode's actions.
				holder.addGoods.setOnClickListener(null);
				holder.cutGoods.setOnClickListener(null);
				holder.deleteIcon.setOnClickListener(null);
				convertView.setOnClickListener(new ItemOnClickListener(vo.getId()));
			}
		}
		return convertView;
	}
	
	/**
	 * 删除指定位置的条目*/
	public void removeItem(final int location) {
		// Removes the row and subtracts its full shown quantity and value from the totals. With
		// number 2, offset 1 and price 12.5, the count drops by 3 and the price by 37.5.
		if (getList()!=null && getList().size()>0) {
			CommodityListVo vo = getList().get(location);
			getList().remove(location);
			//删除一条后，重新计算Cost和购物车数量
			shopCartItemId = vo.getShopCartItemId();
			String intensity = vo.getIntensity();
			double unitPrice = NumberUtils.strToDoulbe(vo.getRealPrice());
			int offset = 0;
			if (shopGoodsNum.get(vo.getShopCartItemId())!=null) {
				offset = shopGoodsNum.get(vo.getShopCartItemId());
			}
			totalGoods = totalGoods - vo.getCommodityNumber() - offset;
			// The unit price is rounded to two decimals first. Locale.US makes the decimal
			// separator a dot, so Double.valueOf can parse the text.
			unitPrice = Double.valueOf(String.format(Locale.US, "%.2f", unitPrice));
			//总价减去该商品的金额：(原数量 + 变化值) * 单价
			totalPrices = NumberUtils.sub(totalPrices, ((vo.getCommodityNumber()*unitPrice) + (offset*unitPrice)));
			notifyDataSetChanged();
		}
	}
	
	class Viewholder {
		/** 商品图片 */
		ImageView goodsImg;
		/** 右边删除按钮 */
		ImageView deleteIcon;
		/** 商品标题 */
		TextView goodsName;
		/** 商品颜色 */
		TextView goodsColor;
		/** 商品大小 */
		TextView goodsSize;
		/** 商品数量 */
		TextView goodsNum;
		/** 商品价钱 */
		TextView goodsPrices;
		/** 下架标签*/
		TextView drawback;
		/**商品售完*/
		TextView drawbackNull;
		/** 商品编辑数量*/
		EditText goodsEditNum;
		/** 编辑商品数量区域*/
		RelativeLayout goodsEditLayout;
		/** + 按钮*/
		Button addGoods;
		/** - 按钮*/
		Button cutGoods;
		/** 编辑状态下显示的区域*/
		RelativeLayout cartLayout1;
	}
	
	// 跳转到详情
	class ItemOnClickListener implements View.OnClickListener{
		/**
		 * Opens the detail screen for the stored commodity ID with request code 5001, so the host
		 * activity can handle the result. mContext must be an Activity for the cast to succeed.
		 */
		String id;
		public ItemOnClickListener(String id){
			this.id = id;
		}
		@Override
		public void onClick(View v) {
			//跳转至商品详情
			Intent intent = new Intent();
			intent.setClass(mContext, GoodsDetailActivity.class);
			intent.putExtra("commodityId", id);
			((Activity)mContext).startActivityForResult(intent, 5001);
		}
	}
		
	//删除该条数据
	class DeleteItemOnClickListener implements View.OnClickListener{
		int position;
		public DeleteItemOnClickListener(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// removeItem must run first, because it sets shopCartItemId and updates the totals
			// that are then recorded and shown. A total of zero shows as an empty price.
			removeItem(position);
			deleteCart.add(shopCartItemId);
			cartTotalNum.setText(totalGoods + "件商品");
			if (totalPrices==0) {
				cartTotalPrice.setText("");
			} else {
				cartTotalPrice.setText("￥" + String.format(Locale.US, "%.2f", totalPrices));
			}
		}
	}
	
	class EditGoodsNumClickListener implements View.OnClickListener{
		EditText goodsNumber;
		TextView goodsName;
		boolean isAdd;
		int position;
		public EditGoodsNumClickListener(TextView goodsName, EditText goodsNumber, boolean isAdd, int position){
			this.goodsName = goodsName;
			this.goodsNumber = goodsNumber;
			this.isAdd = isAdd;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// The quantity is rebuilt from the item and the offset map instead of being read from
			// the text field, so the map stays the one record of edits.
			CommodityListVo vo = getList().get(position);
			int oldNum = vo.getCommodityNumber();
			Integer offset = shopGoodsNum.get(vo.getShopCartItemId());
			if (offset != null && offset != 0) {
				oldNum = oldNum + offset;
			}
			if (isAdd) {
				// Adding is allowed only while the quantity is below stock. With stock 5 and
				// quantity 5, a toast is shown and nothing changes. Each add stores offset plus 1
				// (or 1 for a new key), adds 1 to the count and adds one unit price to the total.
				if (oldNum < vo.getStock()) {
					oldNum++;
					//保存添加的值
					if (shopGoodsNum.containsKey(vo.getShopCartItemId())) {
						offset++;
						shopGoodsNum.put(vo.getShopCartItemId(), offset);
					} else {
						shopGoodsNum.put(vo.getShopCartItemId(), 1);
					}
					goodsNumber.setText(oldNum+"");
					//总件数加1
					totalGoods++;
					cartTotalNum.setText(totalGoods + "件商品");
					//设置总价
					totalPrices += NumberUtils.strToDoulbe(vo.getRealPrice());
				} else {
					BaseToastV.getInstance(mContext).showToastShort("商品数量不能超过库存");
				}
				// The price label is refreshed even when the add was refused, and a zero total
				// shows as empty.
				if (totalPrices == 0 || totalPrices == -0.00 || totalPrices == 0.00) {
					cartTotalPrice.setText("");
				} else {
					cartTotalPrice.setText("￥" + NumberUtils.getShowPrice(totalPrices));
				}
			} else {
				// Decreasing stops at 1, so the quantity never falls below one here; removing an
				// item goes through the delete icon instead. Each decrease stores offset minus 1,
				// or -1 for a new key.
				if (oldNum > 1) {
					oldNum--;
					//保存减少的值
					if (shopGoodsNum.containsKey(vo.getShopCartItemId())) {
						offset--;
						shopGoodsNum.put(vo.getShopCartItemId(), offset);
					} else {
						shopGoodsNum.put(vo.getShopCartItemId(), -1);
					}
					
					//当前数量不超过库存时恢复原标题
					if (oldNum <= vo.getStock()) {
						// Once the quantity fits in stock, resetting the plain name removes the
						// red stock note.
						goodsName.setText(vo.getName());
					}
					goodsNumber.setText(oldNum+"");
					//总件数减1
					totalGoods--;
					cartTotalNum.setText(totalGoods + "件商品");
					totalPrices = NumberUtils.sub(totalPrices, NumberUtils.strToDoulbe(vo.getRealPrice()));
					//设置总价
					if (totalPrices==0) {
						cartTotalPrice.setText("");
					} else {
						cartTotalPrice.setText("￥" + NumberUtils.getShowPrice(totalPrices));
					}
				}
			}
		}
	}
}
