/*
 * Shows a full-screen preview of a set of images whose URLs arrive as one "@"-joined intent
 * string, with a thumbnail Gallery and a large image view. onCreate must size the window and build
 * the download manager before it reads the intent and wires the views, because the adapter and the
 * first selection read the URL list and start position. Selecting a gallery item, by tapping a
 * thumbnail or by swiping over the large image, loads that URL into the large view and updates an
 * "n / total" title. The shared fields posi and startX carry the current index and the swipe start
 * point between these handlers.
 */
package com.pelmedor.business.client.activity.order.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.common.view.ShowProgress;
import com.pelmedor.business.client.util.PicDownloadManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 发货图片预览 时，的图片对应相册。
 */
public class UploadGalleryActivity extends BaseCollectActivity implements AdapterView.OnItemSelectedListener {

	private LinearLayout commonError;// 加载失败提示
	private ImageView navigationBackButton;// 返回按钮
	private TextView titlebarTitle;// 标题
	private ArrayList<String> goodsGalleryList;// 图片地址列表
	private Gallery gallery;// 相册
	private ImageView ImageViewer;
	private FrameLayout switcherFrame;
	/**
	 * Used as both width and height for PicDownloadManager; setWindow runs it through TypedValue
	 * before initTools reads it.
	 */
	private int scaleDP = 400;// 缩放的dp
	 private PicDownloadManager picDownloadManager; //图片下载管理者

	/**
	 * Index of the image being shown; seeded from the "position" extra and kept in step with the
	 * gallery selection.
	 */
	private int posi;// 点击的哪张图片的位置

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.preview_gallery);
		setWindow();
		initTools();

		// initData must run before initView, because the adapter sizes itself from
		// goodsGalleryList and setSelection uses posi.
		initData();
		initView();
	}

	private void initData() {
		Intent intent = this.getIntent();
		posi = intent.getIntExtra("position", 0);
		// "a@b@c" yields three entries and an empty string yields one empty entry; a missing
		// "list" extra makes getStringExtra return null, so this split throws.
		String[] paths = intent.getStringExtra("list").split("@");
		goodsGalleryList = new ArrayList<String>();
		for (int i = 0; i < paths.length; i++) {
			goodsGalleryList.add(paths[i]);
		}
	}

	private void setWindow() {
		// 宽度设为屏幕宽度
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		Display d = this.getWindowManager().getDefaultDisplay();
		lp.width = d.getWidth();
		this.getWindow().setAttributes(lp);

		// With COMPLEX_UNIT_PX the conversion returns the value unchanged, so 400 stays 400
		// pixels.
		scaleDP = Math.round(TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PX, scaleDP, this.getResources()
						.getDisplayMetrics()));

	}

	private void initTools() {
		picDownloadManager = new PicDownloadManager(this, null, null,scaleDP,scaleDP);
	}

	private void initView() {
		commonError = (LinearLayout) findViewById(R.id.common_error);

		titlebarTitle = (TextView) findViewById(R.id.titlebar_title);
		navigationBackButton = (ImageView) findViewById(R.id.navigation_back_button);
		ImageViewer = (ImageView) findViewById(R.id.switcher);
		ImageViewer.setAdjustViewBounds(true);
		ImageViewer.setScaleType(ImageView.ScaleType.FIT_XY);
		switcherFrame = (FrameLayout) findViewById(R.id.switcher_frame);

		navigationBackButton
				.setOnClickListener(new NavigationBackButtonListener(this));
		switcherFrame.setOnTouchListener(new MSwitcherOnTouchListener(this));

		gallery = (Gallery) findViewById(R.id.goods_gallery);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// Setting the selection fires onItemSelected, which loads the first large image and sets
		// the title.
		gallery.setSelection(posi);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		posi = position;
		try {
			// Loads the selected URL into the large view; the title then shows the 1-based index,
			// so position 2 of 5 images reads "3 / 5".
			getBitmapToImageView(position, (ImageView) v);
			// 更新序号标识
			titlebarTitle.setText((position + 1) + " / "+ goodsGalleryList.size());
			ImageViewer.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// Any exception while loading or setting the title shows the error layout and hides
			// the large image.
			commonError.setVisibility(View.VISIBLE);
			ImageViewer.setVisibility(View.GONE);
		}
	}

	/**
	 * 将选中的图片加载到大图中
	 */
	private void getBitmapToImageView(int position, ImageView iv) {
		// Always loads into the large ImageViewer, with a transparent drawable as placeholder.
		ImageLoader.load(this, ImageViewer, goodsGalleryList.get(position), R.drawable.transparent);
	}

	@Override
	public void onNothingSelected(android.widget.AdapterView<?> parent) {

	}

	/**
	 * Finishes the activity it was given when the back button is clicked.
	 */
	private class NavigationBackButtonListener implements View.OnClickListener {

		private Activity activity;

		public NavigationBackButtonListener(Activity activity) {
			this.activity = activity;
		}

		public void onClick(View v) {
			activity.finish();
		}

	}

	/**
	 * 匿名内部类来构建Gallery的Adapter
	 */
	public class ImageAdapter extends BaseCustomAdapter {

		private Context mContext;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		/**
		 * One thumbnail per URL; getItem and getItemId both return the position itself, so
		 * selection handlers work with plain indexes.
		 */
		public int getCount() {
			return goodsGalleryList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is built on each call, and the thumbnail's URL is loaded into it
			// with load_img_fail as the placeholder.
			ImageView imageView = new ImageView(mContext);

			ImageLoader.load(
					this.mContext, imageView,
					goodsGalleryList.get(position),
					R.drawable.load_img_fail);

			// 设置自动调整边界
			imageView.setAdjustViewBounds(true);
			imageView.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 设置背景图
			imageView.setBackgroundResource(R.drawable.detail);
			return imageView;
		}
	}

	class GetImageTask extends AsyncTask<String, Integer, Bitmap> {
		private Activity mActivity;

		public GetImageTask(Activity activity) {
			super();
			mActivity = activity;
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			Bitmap bitmap = null;
			try {
				// 获取url地址的输入流
				URL picUrl = new URL(params[0]);
				HttpURLConnection urlConn = (HttpURLConnection) picUrl
						.openConnection();
				urlConn.setConnectTimeout(5 * 1000);
				urlConn.setReadTimeout(5 * 1000);
				InputStream is = urlConn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			} catch (Exception e) {
			}

			return bitmap;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Bitmap res) {
			if (res != null) {
				Drawable drawable = new BitmapDrawable(res);
				ImageViewer.setImageDrawable(drawable);
			}
			ShowProgress.ShowProgressOff();
		}

		@Override
		protected void onPreExecute() {
			ShowProgress.ShowProgressOn(mActivity, "", "加载中。。");
		}

		@Override
		protected void onCancelled() {
		}

	}

	/**
	 * Set on ACTION_DOWN and compared with the X of ACTION_UP to tell a swipe from a tap.
	 */
	private float startX;// 触摸的开始位置的X坐标

	private View.OnTouchListener mSwitcherOnTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				break;

			case MotionEvent.ACTION_UP:
				if (event.getX() < startX && posi < goodsGalleryList.size()) {// 向左滑动
					posi++;
				}
				if (event.getX() > startX && posi > 0) {
					posi--;
				}
				gallery.setSelection(posi);
				break;
			}
			return true;
		}
	};

	/**
	 * Turns horizontal swipes over the large image into gallery steps and closes the activity on a
	 * tap.
	 */
	private class MSwitcherOnTouchListener implements View.OnTouchListener {

		private Activity activity;

		public MSwitcherOnTouchListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = event.getX();
				break;

			case MotionEvent.ACTION_UP:
				// Any difference in X counts as a swipe; only an exactly equal X counts as a tap
				// and finishes the activity.
				if (event.getX() != startX) {
					// A swipe left advances one image up to the last index, a swipe right steps
					// back down to 0; e.g. startX 300, up at 120 with posi 2 of 5 gives posi 3.
					// Only one step is taken per gesture, whatever the distance.
					if (event.getX() < startX
							&& posi < goodsGalleryList.size() - 1) {// 向左滑动
						posi++;
					}
					if (event.getX() > startX && posi > 0) {
						posi--;
					}
					// setSelection fires onItemSelected, which loads the new large image and
					// title.
					gallery.setSelection(posi);
				} 
				else{
					// 点击（未滑动）时关闭页面
					activity.finish();	
				}
				break;
			}
			// Returning true for every event, ACTION_DOWN included, keeps the view receiving the
			// later ACTION_UP.
			return true;
		}

	}

}
