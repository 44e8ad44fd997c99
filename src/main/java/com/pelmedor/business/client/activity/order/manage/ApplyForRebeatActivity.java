/*
 * Android screen where a buyer asks for a refund on an order: money only when the State extra is
 * 1, or money plus returned goods when it is 2. onCreate reads the order id, price and state from
 * the intent, then getViews, setViews and setListeners bind the widgets; the state decides whether
 * the amount is editable and whether the evidence-picture grid appears. The radio buttons set
 * mReturnWay, which picks the reason list shown in the dialog. The top-right button runs
 * checkUpload: state 1 sends a network task whose answer returns through success or failed, and
 * state 2 stores the request locally, starts the picture uploads and closes the screen. The detail
 * text is kept per user in shared preferences between visits.
 */
package com.pelmedor.business.client.activity.order.manage;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.pelmedor.business.client.activity.R;
import com.pelmedor.business.client.activity.my.MyOrderDetailsActivity;
import com.pelmedor.business.client.activity.my.datebase.db.UploadPicDBHelper;
import com.pelmedor.business.client.adapter.BaseCustomAdapter;
import com.pelmedor.business.client.common.InitViews;
import com.pelmedor.business.client.core.Session;
import com.pelmedor.business.client.util.PicDownloadManager;
import com.pelmedor.business.client.util.SharedPreferenceUtil;
import com.pelmedor.business.client.utils.HttpUtil;
import com.pelmedor.business.client.widget.SelectPicPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 买家申请退款，退货退款页面
 */
@SuppressLint("NewApi")
public class ApplyForRebeatActivity extends BaseCollectActivity implements InitViews, View.OnClickListener,
		UploadEnvidenceUpdateUi, OrderCommonCallback<Object, Object, String, Object, Integer> {
	private TextView mTitle;
	private ImageButton mBtnBack;
	private Button mBtnOk;
	private EditText mRefundReason;
	private EditText mRefundMoney;  //退款金额
	private EditText mRefundDetailInfo;
	private TextView mCharCount;
	private RadioButton mOnlyMoneyRadioBtn;
	private RadioButton mMoneyAndGoodsRadioBtn;
	private LinearLayout mUploadLayout;
	private TextView mRefundReasonLable;
	private LayoutInflater mInflater;

	private Dialog dialog;
	private UploadAdapter mAdapter;
	private GridView mUploadGridView;
	/**
	 * Picked pictures plus one placeholder item with empty paths that draws as the add button; the
	 * placeholder has no delete button, so the list never drops below one entry and size 1 means
	 * no real picture.
	 */
	private List<UploadEvidenceItem> mUploadedPicsList;
	private PicDownloadManager mPicDownloadManager;
	/**
	 * Thumbnail edge passed to PicDownloadManager; onCreate converts it with unit 0, which is
	 * TypedValue.COMPLEX_UNIT_PX, so it stays 100.
	 */
	private int mScaleDP = 100;
	private SelectPicPopupWindow mChooseImagePopWin;
	private Context mContext;
	private String reasonDetail;
	private SharedPreferenceUtil sharedPreferenceUtil;

	private String mOrderId;
	private String mOrderPrice;
	private int mOrderState;
	private String mResaon;
	/**
	 * Also used as the dialog id when choosing a reason and sent as the refund type.
	 */
	private int mReturnWay = 0; // 退款方式，默认是只退款
	private static final int ONLY_MONEY = 0; // 退款方式:只退款
	private static final int MONEY_AND_GOODS = 1;// 退款方式：退款退货

	private ListView mReasonListView = null;

	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
	 */
	private static final int FROM_IMAGES = 100;
	private static final int FROM_CAMERA = 101;

	/**
	 * Singleton helper that holds state-2 requests while their pictures upload.
	 */
	private UploadPicDBHelper mDbHelper = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		// Preferences file where the unfinished detail text is kept, keyed by the current user id.
		sharedPreferenceUtil = new SharedPreferenceUtil(this, "RefundDetail", MODE_PRIVATE);

		this.mDbHelper = UploadPicDBHelper.getInstance(this);
		setContentView(R.layout.applyforrebeat_layout);
		Session.addActivity(this);
		// The launching intent must carry extras with price, orderId and State; setViews and
		// checkUpload act only on State 1 or 2.
		mOrderPrice = getIntent().getExtras().getString("price");
		mOrderId = getIntent().getExtras().getString("orderId");
		mOrderState = getIntent().getExtras().getInt("State");

		mReasonListView = new ListView(this);
		mUploadedPicsList = new ArrayList<UploadEvidenceItem>();
		mScaleDP = Math.round(TypedValue.applyDimension(0, mScaleDP, this.getResources().getDisplayMetrics()));
		mPicDownloadManager = new PicDownloadManager(this, null, null, mScaleDP, mScaleDP);
		getViews();
		setViews();
		setListeners();
	}

	@Override
	public void getViews() {
		mTitle = (TextView) findViewById(R.id.tv_title);
		mBtnBack = (ImageButton) findViewById(R.id.imgbtn_top_left);
		mBtnOk = (Button) findViewById(R.id.btn_top_right);
		mOnlyMoneyRadioBtn = (RadioButton) findViewById(R.id.rb_only_rebeat);
		mMoneyAndGoodsRadioBtn = (RadioButton) findViewById(R.id.rb_rebeat_goodsreturn);
		mRefundReasonLable = (TextView) findViewById(R.id.tv_rebeat_goodsreturn_reason);
		mRefundReason = (EditText) findViewById(R.id.et_rebeat_goodsreturn_reason);
		mRefundMoney = (EditText) findViewById(R.id.et_rebate);
		mRefundDetailInfo = (EditText) findViewById(R.id.et_rebeate);
		mCharCount = (TextView) findViewById(R.id.character_count);
		mUploadLayout = (LinearLayout) findViewById(R.id.goods_pics);
		mUploadGridView = (GridView) findViewById(R.id.upload_gridview);
	}

	@Override
	public void setViews() {
		mBtnBack.setVisibility(View.VISIBLE);
		mBtnBack.setImageResource(R.drawable.back_left);
		mBtnOk.setText("确定");
		mBtnOk.setVisibility(View.VISIBLE);
		mBtnOk.setBackgroundResource(R.drawable.btn_size);
		mRefundReason.setClickable(true);
		mRefundMoney.setFocusable(true);
		mRefundMoney.setTextColor(Color.RED);
		// 传递过来的mOrderPrice就是退款金额
		mRefundMoney.setText(mOrderPrice);
		// State 1 locks the amount to the passed price and drops the edit background; state 2 lets
		// the buyer change it, and postDataForMoneyAndGood reads it back.
		if (mOrderState == 1) {
			mRefundMoney.setEnabled(false);
			mRefundMoney.setBackgroundDrawable(null);
		} else if (mOrderState == 2) {
			mRefundMoney.setEnabled(true);
		}

		// Adds the placeholder that the grid shows as the add button.
		if (mUploadedPicsList.size() == 0) {
			mUploadedPicsList.add(new UploadEvidenceItem("", ""));
		}

		String cachedDetail = sharedPreferenceUtil.loadStringKey(ContextDTO.getCurrentUserId(), "");
		// Counter shows characters left out of 140, e.g. 20 cached characters show "120字".
		mCharCount.setText((140 - cachedDetail.length()) + "字");
		mRefundDetailInfo.setText(cachedDetail);
		mRefundDetailInfo.setBackgroundDrawable(null);
		mRefundReason.setHint("请选择退款原因");
		// State 1 hides the goods-return option and the picture area, so the adapter and picture
		// popup are created only for state 2 and the picture paths run only there.
		if (mOrderState == 1) {
			mTitle.setText("退款申请");
			mMoneyAndGoodsRadioBtn.setVisibility(View.GONE);
			mUploadLayout.setVisibility(View.GONE);
			mRefundReasonLable.setText("退款原因:");
		} else if (mOrderState == 2) {
			mTitle.setText("退款/退货申请");
			mRefundReasonLable.setText("退款/退货原因:");
			mAdapter = new UploadAdapter();
			mUploadGridView.setAdapter(mAdapter);
			mChooseImagePopWin = new SelectPicPopupWindow(this, this);
			mInflater = getLayoutInflater();
		}
	}

	@Override
	public void setListeners() {
		mRefundReason.setOnClickListener(this);
		mBtnOk.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);

		// Switching return way clears the chosen reason, since each way has its own reason list.
		mOnlyMoneyRadioBtn.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mReturnWay = ApplyForRebeatActivity.ONLY_MONEY;
					mRefundReason.setText("");
					mRefundReason.setHint("请选择退款原因");
				}
			}
		});

		mMoneyAndGoodsRadioBtn.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mReturnWay = ApplyForRebeatActivity.MONEY_AND_GOODS;
					mRefundReason.setText("");
					mRefundReason.setHint("请选择退货/退款原因");
				}
			}
		});

		mRefundDetailInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mRefundDetailInfo.setHint("");
				} else {
					mRefundDetailInfo.setHint("请输入详细说明");
				}
			}
		});

		mRefundDetailInfo.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Length is measured after trimming; pasting 150 characters keeps the first 140, moves
			// the cursor to the end and shows "0字", and the setText here fires this watcher again
			// with 140 characters, which also shows "0字".
			public void afterTextChanged(Editable s) {
				String chars = mRefundDetailInfo.getText().toString().trim();
				int charLength = chars.length();
				if (charLength <= 140) {
					mCharCount.setText((140 - charLength) + "字");
				} else {
					mCharCount.setText("0字");
					mRefundDetailInfo.setText(chars.substring(0, 140));
					mRefundDetailInfo.setSelection(140);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Handles the back button, the two popup buttons (the popup was built with this activity
		// as its listener), the confirm button and the reason field.
		if (v.getId() == R.id.imgbtn_top_left) {
			this.finish();
		} else if (v.getId() == R.id.btn_take_photo) {
			mChooseImagePopWin.dismiss();
			// No output file is given, so the camera returns only a thumbnail bitmap in the "data"
			// extra, which onActivityResult saves.
			Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			startActivityForResult(getImageByCamera, FROM_CAMERA);
		} else if (v.getId() == R.id.btn_pick_photo) {
			mChooseImagePopWin.dismiss();
			Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
			getImage.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
			startActivityForResult(getImage, FROM_IMAGES);
		} else if (v.getId() == R.id.btn_top_right) {
			checkUpload();
		} else if (v.getId() == R.id.et_rebeat_goodsreturn_reason) {
			// The reason list follows the chosen return way; the id passed matches the cases in
			// onCreateDialog.
			if (mReturnWay == ONLY_MONEY) {
				String[] reasonArray = { "缺货", "协商一致退款", "未按约定时间发货", "其他" };
				Bundle bundle = new Bundle();
				bundle.putStringArray("reasonArray", reasonArray);
				showDialog1(ONLY_MONEY, bundle);
			} else if (mReturnWay == MONEY_AND_GOODS) {
				String[] reasonArray = { "商品有破损、有污渍", "效果不好/不喜欢", "使用后过敏", "商品与描述不符", "其他" };
				Bundle bundle = new Bundle();
				bundle.putStringArray("reasonArray", reasonArray);
				showDialog1(MONEY_AND_GOODS, bundle);
			}
		}
	}

	/**
	 * 提交退款申请之前的检查
	 */
	private void checkUpload() {
		// Checks run in order: reason chosen, detail not blank after trimming, then, for state 2,
		// at least one real picture beside the placeholder.
		if (TextUtils.isEmpty(mRefundReason.getText())) {
			showToast("请选择原因");
		} else {
			reasonDetail = mRefundDetailInfo.getText().toString().trim();
			// 回车符替换为空格
			reasonDetail = reasonDetail.replace('\n', ' ');
			if (TextUtils.isEmpty(reasonDetail)) {
				showToast("请输入详细说明");
			} else {
				if (mOrderState == 1) {
					postDataForOnlyMoney();
				} else if (mOrderState == 2) {
					if (mUploadedPicsList.size() == 1) {
						showToast("请选择要上传的图片");
					} else {
						postDataForMoneyAndGood();
					}
				}
			}
		}
	}

	/**
	 * 提交退货、退款申请
	 */
	private void postDataForMoneyAndGood() {
		// Reason, amount, detail, state and type go into the DTO that is stored locally rather
		// than posted here.
		SubmitOrderRefundDTO submitOrderRefundDTO = new SubmitOrderRefundDTO();
		submitOrderRefundDTO.setRefundReason(mRefundReason.getText().toString().trim());
		if (mOrderState == 2) {
			//退货退款里面是可以调整退款金额的
			mOrderPrice = mRefundMoney.getText().toString().trim();
		}
		submitOrderRefundDTO.setRefundMoney(mOrderPrice);
		submitOrderRefundDTO.setRefundDesc(reasonDetail);
		submitOrderRefundDTO.setState(mOrderState);
		submitOrderRefundDTO.setRefundType(mReturnWay);

		// Joins real local paths with a trailing comma and skips the placeholder, e.g. two
		// pictures give "a.jpg,b.jpg,"; trim removes only whitespace.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < this.mUploadedPicsList.size(); i++) {
			if (!mUploadedPicsList.get(i).getLocationPath().equals("")) {
				sb.append(mUploadedPicsList.get(i).getLocationPath() + ",");
			}
		}
		submitOrderRefundDTO.setOrderRefundImgs(sb.toString().trim());
		submitOrderRefundDTO.setCommodityorderId(mOrderId);
		//把退款申请存起来，然后把图片保存到数据库中，然后调用上传图片功能
		mDbHelper.deleteOrderById(mOrderId);
		mDbHelper.insertIntoDB(submitOrderRefundDTO, mUploadedPicsList.size() - 1);
		for (int i = 0; i < mUploadedPicsList.size(); i++) {
			UploadEvidenceItem item = mUploadedPicsList.get(i);
			if (!TextUtils.isEmpty(mUploadedPicsList.get(i).getLocationPath())) {
				// Each real picture starts its own upload with the application context, which
				// stays valid after finish closes this screen.
				item.uploadImgs(getApplicationContext(), mOrderId);
			}
		}
		finish();
	}

	/**
	 * 提交只退款申请
	 */
	private void postDataForOnlyMoney() {
		// Builds the money-only request with no pictures; the detail is read from the field again,
		// so its newlines are kept, unlike the state-2 path.
		RebateDTO rebateDTO = new RebateDTO();
		SubmitOrderRefundDTO submitOrderRefundDTO = new SubmitOrderRefundDTO();
		submitOrderRefundDTO.setRefundReason(mRefundReason.getText().toString().trim());
		submitOrderRefundDTO.setRefundMoney(mOrderPrice);
		submitOrderRefundDTO.setRefundDesc(mRefundDetailInfo.getText().toString().trim());
		submitOrderRefundDTO.setState(mOrderState);
		submitOrderRefundDTO.setRefundType(mReturnWay);
		submitOrderRefundDTO.setOrderRefundImgs("");
		submitOrderRefundDTO.setCommodityorderId(mOrderId);
		rebateDTO.setSubmitOrderRefundDTO(submitOrderRefundDTO);
		// Action 0 is the value success checks for when the server answers.
		ConcurrenceExcutor.getInstance().executeTaskIfNotExist(
				new OrderBaseTask(ApplyForRebeatActivity.this, this, rebateDTO, ResultDTO.class,
						HttpUtil.getSubmitOrderRefund(), 0, "退款申请失败", 0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == FROM_IMAGES) {
			try {
				// MEDIA GALLERY
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Resolves the picked URI to a file path through the media DATA column.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				if (null != cursor) {
					cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					String picturePath = cursor.getString(columnIndex);
					setGridViewPic(picturePath);
				} else {
					String path = selectedImage.toString().trim();
					if (path.startsWith("file:")) {
						setGridViewPic(path.split(":")[1]);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == FROM_CAMERA) {
			try {
				Bitmap myBitmap = (Bitmap) data.getExtras().get("data");
				// Saves the thumbnail as a full-quality JPEG in the external storage root, named
				// by the current time in milliseconds, so the grid has a file path to load and
				// upload.
				String path = Environment.getExternalStorageDirectory().getAbsolutePath();
				File file = new File(path + "/" + System.currentTimeMillis() + ".jpg");
				FileOutputStream out;
				out = new FileOutputStream(file);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				setGridViewPic(file.getAbsolutePath());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 设置GridView项对应的数据
	 * @param filePath
	 */
	private void setGridViewPic(String filePath) {
		// The new item has an empty remote path and the local file path; the duplicate check
		// relies on the item's equals.
		UploadEvidenceItem item = new UploadEvidenceItem("", filePath);
		if (mUploadedPicsList.contains(item)) {
			BaseToastV.getInstance(this.mContext).showToastShort("已经选择了该图片");
		} else {
			mUploadedPicsList.add(item);
			mUploadGridView.setVisibility(View.VISIBLE);
			// Re-sorts the list with UploadPicComparator after each addition before the grid is
			// redrawn.
			Collections.sort(mUploadedPicsList, new UploadPicComparator());
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Progress, success and cancel callbacks of the upload interface do nothing here; only a
	 * failure shows a toast.
	 */
	@Override
	public void updateSetUpAllSize(float uploadedSize, int currentPosition, String locationPath,
			UploadEvidenceItem item) {

	}

	@Override
	public void updateFailed(String filePath, Exception e, int currentPosition) {
		BaseToastV.getInstance(mContext).showToastShort("上传图片失败");
	}

	@Override
	public void updateSetUploadedSize(float uploadedSize, int currentPosition, String locationPaht,
			UploadEvidenceItem item) {

	}

	@Override
	public void success(String filePath, String uploadSrc, int currentPosition, UploadEvidenceItem item) {

	}

	@Override
	public void cancelTask(String locationPath) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps the trimmed detail for the next visit; after a successful money-only request
		// success has already cleared the field, so an empty string is saved.
		sharedPreferenceUtil.saveStringKey(ContextDTO.getCurrentUserId(), mRefundDetailInfo.getText().toString().trim());
	}

	/**
	 * Grid adapter over mUploadedPicsList; the count includes the placeholder, and getItem and
	 * getItemId return fixed values.
	 */
	class UploadAdapter extends BaseCustomAdapter {
		@Override
		public int getCount() {
			return mUploadedPicsList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated for every position, ignoring convertView.
			View view = mInflater.inflate(R.layout.upload_gv_item, parent, false);
			ImageButton deletePicBtn = (ImageButton) view.findViewById(R.id.imagetn_delete);
			ImageView addPicBtn = (ImageView) view.findViewById(R.id.aa_iv_add);
			// Rows with a local path show the thumbnail and a delete button; the placeholder shows
			// the add selector without one.
			if (!mUploadedPicsList.get(position).getLocationPath().equals("")) {
				deletePicBtn.setVisibility(View.VISIBLE);
				Bitmap bitmap = mPicDownloadManager.getPicFromFileLocationAndReturn(mUploadedPicsList.get(
						position).getLocationPath());
				addPicBtn.setImageBitmap(bitmap);
			} else {
				deletePicBtn.setVisibility(View.GONE);
				addPicBtn.setBackgroundResource(R.drawable.add_pic_selector);
			}
			deletePicBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured when the row was drawn, then redraws the
					// grid.
					mUploadedPicsList.remove(position);
					UploadAdapter.this.notifyDataSetChanged();
				}
			});
			addPicBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the keyboard before the picture popup opens.
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(mContext.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(ApplyForRebeatActivity.this.getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// Six entries means five real pictures plus the placeholder, the most allowed.
					if (mUploadedPicsList.size() >= 6) {
						BaseToastV.getInstance(mContext).showToastShort("最多只能上传5张图片");
					} else if (TextUtils.isEmpty(mUploadedPicsList.get(position).getPath())
							&& TextUtils.isEmpty(mUploadedPicsList.get(position).getLocationPath())) {
						mChooseImagePopWin.showAtLocation(
								(View) ApplyForRebeatActivity.this.findViewById(R.id.applyfor_rebeat_goodsreturn),
								Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					} else {
						BaseToastV.getInstance(mContext).showToastShort("已经有图片了");
					}
				}
			});
			return view;
		}
	}

	@Override
	public void success(Object returnDTO, Object reqDTO, Integer action) {
		// Only action 0, the money-only request, is handled.
		if (action == 0) {
			ResultDTO result = (ResultDTO) returnDTO;
			// The request counts as accepted only when the result code is "0" and the message is
			// "Success"; otherwise the server's message is shown.
			if (result.getResultCode().equals("0") && result.getMessage().equals("Success")) {
				BaseToastV.getInstance(mContext).showToastShort("退款申请提交成功");
				// Clearing the detail keeps onDestroy from saving text for a request already sent.
				mRefundDetailInfo.setText("");
				Intent intent = new Intent();
				intent.setClass(this, MyOrderDetailsActivity.class);
				intent.putExtra("orderId", mOrderId);
				// Opens the order details with state 8 and closes this screen.
				intent.putExtra("state", 8);
				startActivity(intent);
				finish();
			} else {
				BaseToastV.getInstance(mContext).showToastShort(result.getMessage());
			}
		}
	}

	@Override
	public void failed(String message, Object reqDTO, Integer action) {
		// Shows the failure message for any action.
		BaseToastV.getInstance(mContext).showToastShort(message);
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Both ids build the same single-choice dialog from the passed reason array, with the
		// first item pre-checked.
		final String[] reasonArray = args.getStringArray("reasonArray");
		switch (id) {
		case ONLY_MONEY:
			builder.setTitle("选择退款原因");
			builder.setSingleChoiceItems(reasonArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Picking a reason fills the field that checkUpload tests and closes the
					// dialog.
					mRefundReason.setText(reasonArray[which]);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", null);
			// The dialog cannot be dismissed by back or outside touch; only the cancel button or a
			// choice closes it.
			builder.setCancelable(false);
			dialog = builder.create();
			break;
		case MONEY_AND_GOODS:
			builder.setTitle("选择退款原因");
			builder.setSingleChoiceItems(reasonArray, 0, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mRefundReason.setText(reasonArray[which]);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.setCancelable(false);
			dialog = builder.create();
			break;
		default:

			break;
		}
		return dialog;
	}
}
