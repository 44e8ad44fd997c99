/*
 * Shows the refund or return details of one order. onCreate reads orderId and state from the
 * Intent, sets the title and reason label for states 7, 8, 9 and 10, and starts one GetOrderRefund
 * request through OrderBaseTask. success() stores the SubmitOrderRefundDTO, fills the
 * evidence-image grid when the response carries image paths, and then writes the reason, amount
 * and description. Grid cells are cached per position, and tapping an image opens
 * UploadGalleryActivity with all the paths joined by "@".
 */
package com.pelmedor.business.client.activity.order.manage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.image.ImageLoader;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.utils.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
*申请退款详情界面  /申请退货(退款中/退货退款中/已退款) <br>
 */
public class ApplyForDetailActivity extends BaseCollectActivity implements View.OnClickListener, OrderCommonCallback<Object, Object, String, Object, Integer> {
	private ImageButton mBtnBack;// 返回按钮
	private int mOrderState;// 订单状态
	private String mOrderId;// 订单id
	private LinearLayout mImgs;// 图片查看栏
	private GridView mImgsGridView;// 图片容器栏
	private GridViewAdapter mAdapter;
	private TextView mReasonLable;// 退款原因栏
	private TextView mReason;// 原因内容栏
	private TextView mMoney;// 退款金额栏
	private TextView mDetail;// 退款说明栏
	private LayoutInflater mInflater;
	private SubmitOrderRefundDTO refundDTO;
	private int mScaleDP = 100;
	private ArrayList<DownLoadPicDTO> mPicList;//缓存显示的图片
	/**
	 * Keyed by grid position. Once a cell is built, getView returns it for that position every
	 * time and ignores convertView, so each image is loaded only once.
	 */
	public HashMap<Integer, View> converViewMap = new HashMap();//缓存图片容器
	private ArrayList<HashMap<String, String>> goodsGalleryList;//列表商品的顶部图
	/**
	 * The request code passed to OrderBaseTask and matched in success(). 0 is the only action this
	 * screen sends.
	 */
	private int GetOrderRefundAction = 0;// 获取退款/退货

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mInflater = getLayoutInflater();
		// COMPLEX_UNIT_PX returns the value unchanged, so thumbnails stay 100 pixels square
		// whatever the screen density.
		mScaleDP = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mScaleDP, getResources().getDisplayMetrics()));

		setContentView(R.layout.applyfor_rebate_detail);

		mOrderId = this.getIntent().getStringExtra("orderId");
		// This is -1 when the extra is missing. That matches no branch below, so the layout's
		// default title and label stay in place.
		mOrderState = this.getIntent().getIntExtra("state", -1);

		// 初始化视图
		TextView title = (TextView) this.findViewById(R.id.tv_title);
		mBtnBack = (ImageButton) this.findViewById(R.id.imgbtn_top_left);
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setImageResource(R.drawable.back_left);
		mBtnBack.setOnClickListener(this);

		mReasonLable = (TextView) this.findViewById(R.id.textView2);
		mReason = (TextView) this.findViewById(R.id.tv_rebate_reason);
		mMoney = (TextView) this.findViewById(R.id.tv_rebate_money);
		mDetail = (TextView) this.findViewById(R.id.tv_rebate_explain);
		mImgs = (LinearLayout) this.findViewById(R.id.imgs);

		// State 8 hides the image bar for good. State 9 builds the grid before the response
		// arrives. States 7 and 10 wait for success() to decide.
		if (mOrderState == 8) {
			title.setText("退款中");
			mReasonLable.setText("退款原因：");

			mImgs.setVisibility(View.GONE);
		} else if (mOrderState == 9) {
			title.setText("退货/退款中");
			mReasonLable.setText("退货/退款原因：");

			setImgViewVisible();
		} else if (mOrderState == 7) {
			title.setText("已退款");
			mReasonLable.setText("退货/退款原因：");
		} else if (mOrderState == 10) {
			title.setText("商家同意退款");
			mReasonLable.setText("退货/退款原因：");
		}

		getDataFromNet();

	}

	/**
	 * Besides showing the bar, this creates the adapter and a fresh empty mPicList;
	 * setImgsIntoGridView depends on both.
	 */
	private void setImgViewVisible() {
		mImgs.setVisibility(View.VISIBLE);
		mImgsGridView = (GridView) this.findViewById(R.id.gridview_envidence_img);
		mAdapter = new GridViewAdapter();
		mPicList = new ArrayList<DownLoadPicDTO>();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.imgbtn_top_left) {// 返回按钮
			finish();
		}
	}

	private void getDataFromNet() {
		DelayReceiveGoodsDTO reqDTO = new DelayReceiveGoodsDTO(mOrderId);
		// Flag 0 makes OrderBaseTask parse the reply as one SubmitOrderRefundDTO rather than a
		// list. The error text reaches failed() when the request yields nothing.
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
				new OrderBaseTask(this, this, reqDTO,
						SubmitOrderRefundDTO.class,
						HttpUtil.GetOrderRefund(),0, "查看失败",GetOrderRefundAction));
	}
	/**图片适配器*/
	class GridViewAdapter extends BaseCustomAdapter {

		public int getCount() {
			return mPicList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			if (converViewMap.containsKey(position)) {
				view = converViewMap.get(position);
			} else {
				view = mInflater.inflate(R.layout.upload_gv_item, parent, false);
				ImageView iv = (ImageView) view.findViewById(R.id.aa_iv_add);
				iv.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(ApplyForDetailActivity.this, UploadGalleryActivity.class);
						StringBuilder sb = new StringBuilder();
						// Each non-empty path is followed by "@", so paths a and b become "a@b@".
						// This string is sent along with the tapped position.
						for (int i = 0; i < mPicList.size(); i++) {
							if (!"".equals(mPicList.get(i).getPath()))
								sb.append(mPicList.get(i).getPath() + "@");
						}

						intent.putExtra("position", position);
						intent.putExtra("list", sb.toString());

						startActivity(intent);
					}
				});

				ImageButton imageButton = (ImageButton) view.findViewById(R.id.imagetn_delete);
				// The shared item layout has a delete button; this screen hides it.
				imageButton.setVisibility(View.GONE);
				getBitmapToImageView(position, view, iv);
			}

			return view;
		}
	}
	/**填充图片*/
	@SuppressWarnings("static-access")
	private void getBitmapToImageView (int position, View view, ImageView iv) {
		// Loads the path into iv as an mScaleDP-square image, with a fallback drawable on failure,
		// and then caches the cell so later getView calls skip this load.
		ImageLoader.load(ApplyForDetailActivity.this, iv, mPicList.get(position).getPath(), R.drawable.load_img_fail, mScaleDP, mScaleDP);
		converViewMap.put(position, view);
	}

	/**
	 * Crops the largest centred square. A 400x300 bitmap gives side 300, starting at x (400-300)/2
	 * = 50 and y 0.
	 */
	private Bitmap cutBmp(Bitmap bmp){
		int width = bmp.getWidth();
		int high = bmp.getHeight();

		Bitmap returnBit;
		if(width > high){
			int differ = high;
			int startX = (width - differ) / 2;
			int startY = 0;
			returnBit = bmp.createBitmap(bmp, startX, startY, differ, differ);
		}else{
			int differ = width;	
			int startX = 0;
			int startY = (high - differ) / 2;
			returnBit = bmp.createBitmap(bmp, startX, startY, differ, differ);
		}

		return returnBit;
	}

	public void success(Object returnDTO, Object reqDTO, Integer action) {
		// Only the refund-details action is handled; other action codes are ignored.
		if (action == GetOrderRefundAction) {// 获取退款/退货
			refundDTO = (SubmitOrderRefundDTO) returnDTO;

			// States 7 and 10 show the image bar only when the response has a non-empty image
			// string. State 9 already built the grid in onCreate and fills it only from such a string.
			if (mOrderState != 8) {
				if (mOrderState == 9 && !TextUtils.isEmpty(refundDTO.getOrderRefundImgs())) {
					setImgsIntoGridView();
				} else {
					String orderRefundImgs = refundDTO.getOrderRefundImgs();
					if (!TextUtils.isEmpty(orderRefundImgs)) {
						setImgViewVisible();
						setImgsIntoGridView();
					}
				}
			}

			setUIData();
		}
	}
	/**内容填充图片*/
	private void setImgsIntoGridView() {
		String orderRefundImgs = refundDTO.getOrderRefundImgs();
		// Text with no comma is treated as a single path. Otherwise it is split on commas and
		// empty pieces are dropped, so "a,,b" yields a and b.
		if (!orderRefundImgs.contains(",")) {
			DownLoadPicDTO down = new DownLoadPicDTO();
			down.setPath(orderRefundImgs);
			mPicList.add(down);
		} else {
			String imgs[] = orderRefundImgs.split(",");
			for (String path : imgs) {
				if (path != null && !"".equals(path)) {
					DownLoadPicDTO down = new DownLoadPicDTO();
					down.setPath(path);
					mPicList.add(down);
				}
			}
		}

		// The adapter is attached after mPicList is filled, so the grid reads the final count.
		mImgsGridView.setAdapter(mAdapter);
	}
	/**填充页面数据*/
	private void setUIData () {
		mReason.setText(refundDTO.getRefundReason());
		mMoney.setText("￥" + refundDTO.getRefundMoney());
		mDetail.setText(refundDTO.getRefundDesc());
	}
	@Override
	public void failed(String message, Object reqDTO, Integer action) {
		// Prefixes the message with a label. The message is the server's error, or the caller's
		// "查看失败" text when the server gives none.
		BaseToastV.getInstance(this).showToastShort("错误信息：" + message);
	}


}
