/*
 * Shows a list of stores, each with a picture, name, address and the first phone number, and
 * places a call to that number when the phone icon is tapped. The adapter works directly on the
 * list passed to it. addHeadItem, addFooterItem and clearList change that list and refresh the
 * view each time.
 */
package com.pelmedor.business.client.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.store.dto.StoreListVo;

import java.util.ArrayList;
import java.util.List;

public class StoreInfoAdapter extends BaseCustomAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The empty list is replaced in the constructor, so the adapter reads and changes the caller's
	 * list.
	 */
	private List<StoreListVo> list=new ArrayList<StoreListVo>();
	public StoreInfoAdapter(Context context, List<StoreListVo> list) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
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
	 * Inserting each new item at index i keeps their order ahead of the old ones: adding [A, B] to
	 * [C] gives [A, B, C].
	 */
	public void addHeadItem(List<StoreListVo> item) {
		for(int i=0;i<item.size();i++){
			list.add(i, item.get(i));
		}
		notifyDataSetChanged();
	}

	public void addFooterItem(List<StoreListVo> item) {
		list.addAll(item);
		notifyDataSetChanged();
	}
	
	/**
	 * Refreshes even when the list is null, so the view always updates to show what it has.
	 */
	public void clearList(){
		if (list != null) {
			list.clear();
		}
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row gets a new ViewHolder; a recycled row reuses the one stored
		// in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.store_info_item, null);
			holder=new ViewHolder();
			holder.storeImg=(ImageView) convertView.findViewById(R.id.store_img);
			holder.storeName=(TextView) convertView.findViewById(R.id.store_name);
			holder.storeAddress=(TextView) convertView.findViewById(R.id.store_address);
			holder.storePhone=(TextView) convertView.findViewById(R.id.store_phone);
			holder.phone_call=(ImageView) convertView.findViewById(R.id.phone_call);
			convertView.setTag(holder);	
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		StoreListVo vo=list.get(position);
		if(vo!=null){
			ImageLoader.load(mContext, holder.storeImg, vo.getPicPath(), R.drawable.defaultloading);
			holder.storeName.setText(vo.getStoreName());
			holder.storeAddress.setText(vo.getAddress());
			// Only the first phone entry is shown and dialled, and only when its number is not
			// empty; a recycled row drops the number and the call of the store it showed before.
			holder.storePhone.setText("");
			holder.phone_call.setOnClickListener(null);
			if(vo!=null && vo.getPhone()!=null && vo.getPhone().size()>0){
				String phone = vo.getPhone().get(0).getPhoneNumber();
				if(!TextUtils.isEmpty(phone)){
					holder.storePhone.setText(vo.getPhone().get(0).getPhoneNumber());
					holder.phone_call.setOnClickListener(new ClickToCallPhone(phone));
				}
			}
		}

		return convertView;
	}
	
	class ViewHolder {
	    TextView storeName;
	    TextView storeAddress;
	    TextView storePhone;
	    ImageView storeImg;
	    ImageView phone_call;
	}
	
	
	// 拨打电话
	class ClickToCallPhone implements View.OnClickListener{
		String phone ;
		public ClickToCallPhone(String phone){
			this.phone = phone;
		}
		@Override
		public void onClick(View v) {
					// ACTION_CALL places the call without the dialer asking first, which Android
					// allows only when the app holds the CALL_PHONE permission.
					Intent phoneIntent = new Intent("android.intent.action.CALL",  Uri.parse("tel:" + phone)); 
					mContext.startActivity(phoneIntent);	
		}
	} 
	
 
}
