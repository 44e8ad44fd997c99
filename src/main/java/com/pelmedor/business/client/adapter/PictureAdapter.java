/*
 * Pages through a list of picture URLs in a ViewPager, inflating one layout per page whose image
 * is loaded by ImageLoader. Tapping any page calls BackCallBack.toback so the host can leave the
 * viewer. Pages are removed from the pager in destroyItem.
 */
package com.pelmedor.business.client.adapter;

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

public class PictureAdapter extends PagerAdapter {
	private Context context;
	private ArrayList<String> picurl;
	private BackCallBack back;
	
	public interface BackCallBack {
	  void toback();
	}

	public PictureAdapter(Context context, ArrayList<String> picurl,BackCallBack back) {
		this.context = context;
		this.picurl = picurl;
		this.back = back;
	}

	@Override
	public int getCount() {
		return picurl.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		// instantiateItem returns the page view itself as its key, so identity comparison matches
		// pages to keys.
		return view == obj;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		RelativeLayout page = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.big_iv, null);
		ImageView iv = (ImageView) page.findViewById(R.id.cursor);
		// Any exception thrown while starting the load is caught and ignored, and the page is
		// still added without an image.
		try {
			ImageLoader.load(context, iv, picurl.get(position),R.drawable.load_img_fail);
		} catch (Exception e) {
		}
		page.setOnClickListener(new OnButtonUpkListener());
		((ViewPager) view).addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page view that instantiateItem added and returned as the key.
		container.removeView((View) object);
	}

	class OnButtonUpkListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			back.toback();
		}
	}
}
