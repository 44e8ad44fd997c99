/*
 * Supplies one pager page per image URL. Each page inflates the big_iv layout and loads its URL
 * into the ImageView with id cursor. The page is added to the container, and the view itself is
 * used as the page key. Tapping a page calls BackCallBack.toback. destroyItem removes the page
 * view when it leaves the pager.
 */
package com.pelmedor.business.client.common;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;

import java.util.ArrayList;

public class ShowPictureAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> picurl;
	private BackCallBack back;
	public ShowPictureAdapter(Context context, ArrayList<String> picurl,BackCallBack back){
		this.context = context;
		this.picurl = picurl;
		this.back=back;
	}

	@Override
	public int getCount() {
		// picurl must be non-null.
		return picurl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so identity comparison finds it.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {

		// Inflated with no parent and attached manually below.
		RelativeLayout itemView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.big_iv, null);
			
		ImageView iv = (ImageView) itemView.findViewById(R.id.cursor);
		ImageLoader.load(context, iv, picurl.get(position), 0);
		itemView.setOnClickListener(new OnButtonUpkListener());
		
		((ViewPager) container).addView(itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// object is the view that instantiateItem returned for this position.
		container.removeView((View) object);
	}
	
	class OnButtonUpkListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// With a null callback, taps do nothing.
			if(back!=null){
				back.toback();
			}
		}

	}
	
	public interface BackCallBack{
		public void toback();	
	}


}
