/*
 * Represents one refund evidence image, identified by its local file path, which can be parceled
 * and can upload itself. uploadImgs sends the local file through UpLoadService and records each
 * returned URL and a success count per order in UploadPicDBHelper. When the count reaches the
 * order's total, it submits the stored refund request as an OrderBaseTask. On every outcome it
 * deletes the order's record and notifies NotifyUIManager.
 */
package com.pelmedor.business.client.activity.order.manage;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.bean.ContextDTO;
import com.jh.common.upload.UpLoadService;
import com.jh.common.upload.UploadListener;
import com.pelmedor.business.client.activity.my.datebase.db.UploadPicDBHelper;
import com.pelmedor.business.client.util.SharedPreferenceUtil;
import com.pelmedor.business.client.utils.HttpUtil;

/**
 * @ClassName: UploadEvidenceItem
 * @Description: 图片上传类
 * 
 */
public class UploadEvidenceItem implements Parcelable {
	/**
	 * locationPath is the item's identity, and equals and hashCode use it alone.
	 */
	private String locationPath = "";
	private String path = "";
	private int currentProgress = 0;
	private int maxProgress = 0;
	private boolean isExist;
	private boolean isDelete;
	private int currentId;
	private long addTime;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash comes from locationPath alone (0 if null), matching equals, so items for the
		// same local file fall into one hash bucket.
		result = prime * result
				+ ((locationPath == null) ? 0 : locationPath.hashCode());
		return result;
	}

	public UploadEvidenceItem() {
		addTime = System.currentTimeMillis();
	}
	
	public UploadEvidenceItem(String path, String locationPath){
		this.path = path;
		this.locationPath = locationPath;
		addTime = System.currentTimeMillis();
	}
	
	/**
	 * Restores path and locationPath, in the order writeToParcel writes them; addTime is reset to
	 * now.
	 */
	public UploadEvidenceItem(Parcel source) {
		path = source.readString();
		locationPath = source.readString();
		addTime = System.currentTimeMillis();
	}

	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	@Override
	public boolean equals(Object o) {
		// Two items with the same local path are equal even if their server path, progress or
		// flags differ.
		UploadEvidenceItem other = (UploadEvidenceItem) o;
		return other.getLocationPath().equals(this.getLocationPath());
	}
	
	/**
	 * @Title: uploadImgs
	 * @Description: 上传图片
	 * @param @param context
	 * @param @param orderId
	 * @return void 返回类型
	 * @throws
	 */
	public void uploadImgs(final Context context,final String orderId) {
		// The helper holds per-order counts shared by every image of the order; that shared record
		// is how separate uploads learn when the last one is done.
		final UploadPicDBHelper dbHelper = UploadPicDBHelper.getInstance(context);
		// The local file is uploaded under the fixed name "avatar.jpg".
		UpLoadService.getInstance().executeAdvanceTask(
				this.locationPath, "avatar.jpg",
				new UploadListener() {

					@Override
					public void success(String filepath, String Url) {
						dbHelper.updateSuccessURL(orderId, Url);// 图片url
						dbHelper.updateSuccessCount(orderId);// 成功个数
						// 所有图片上传完成后再提交退款申请
						if (dbHelper.getSuccessCount(orderId)>= dbHelper.getTotalCount(orderId)) {
							// For example, with a total of 3 the first two successes count 1 and 2
							// and wait, while the third counts 3 >= 3 and submits; the request
							// reuses the refund data stored for this order, not any field of this
							// item.
							SubmitOrderRefundRequestDTO orderRequestDTO = new SubmitOrderRefundRequestDTO(dbHelper.getOrderRequest(orderId));							
							ConcurrenceExcutor.getInstance().executeTaskIfNotExist(new OrderBaseTask(context, new OrderCommonCallback<Object, Object, String, Object, Integer>() {
								
								@Override
								public void success(Object returnDTO, Object reqDTO, Integer action) {
									// Replies tagged with any other action are ignored.
									if (action == APPLYTOREFUND) {	
										ResultDTO resultDTO = (ResultDTO) returnDTO;
										if(resultDTO.getMessage().equals("Success")){
											BaseToastV.getInstance(context).showToastShort("退款/退货申请已提交");
											// This clears the current user's entry in the private
											// RefundDetail preferences by writing an empty string.
											SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil(context, "RefundDetail", Context.MODE_PRIVATE);
											sharedPreferenceUtil.saveStringKey(ContextDTO.getCurrentUserId(), "");
											// The order's record is deleted here and on every
											// failure path below.
											dbHelper.deleteOrderById(orderId);
											NotifyUIManager.getInstance().notifyUISuccess();
										} else {
											BaseToastV.getInstance(context).showToastShort("申请退款/退货失败，请重新发起申请");
											dbHelper.deleteOrderById(orderId);
											NotifyUIManager.getInstance().notifyUIFailed();
										}
									}
								}
								
								@Override
								public void failed(String message, Object reqDTO, Integer action) {
									// A failed request gets the same toast, record deletion and
									// failure notice as a non-Success reply.
									BaseToastV.getInstance(context).showToastShort("申请退款/退货失败，请重新发起申请");
									dbHelper.deleteOrderById(orderId);
									NotifyUIManager.getInstance().notifyUIFailed();
								}
							} , orderRequestDTO, ResultDTO.class, HttpUtil.getSubmitOrderRefund(), 0, "退款申请失败", APPLYTOREFUND));
						}
					}

					@Override
					public void setUploadedSize(float uploadedSize) {

					}

					@Override
					public void setUpAllSize(float uploadedSize) {

					}

					@Override
					public void failed(String filepath, Exception e) {
						// One failed image abandons the whole application: the order's record is
						// deleted and the UI is told of the failure.
						BaseToastV.getInstance(context).showToastShort("退款申请失败,请重新申请");
						dbHelper.deleteOrderById(orderId);
						NotifyUIManager.getInstance().notifyUIFailed();
					}
				});
	}

	public void cancelCurrentTask() {

	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getLocationPath() {
		return locationPath;
	}

	public void setLocationPath(String locationPath) {
		this.locationPath = locationPath;
	}

	public int getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(int currentProgress) {
		this.currentProgress = currentProgress;
	}

	public int getMaxProgress() {
		return maxProgress;
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public boolean isExist() {
		return isExist;
	}

	public void setExist(boolean isExist) {
		this.isExist = isExist;
	}

	public int getCurrentId() {
		return currentId;
	}

	public void setCurrentId(int currentId) {
		this.currentId = currentId;
	}

	public boolean isDelete() {
		return isDelete;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	public void setMyupdate(UploadEnvidenceUpdateUi myupdate) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes path and locationPath; the Parcel constructor must read fields in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only path and locationPath are parceled; progress, ids, flags and addTime are not, and
		// addTime is reset when the item is read back.
		dest.writeString(path);
		dest.writeString(locationPath);

	}
	
	public static final Parcelable.Creator<UploadEvidenceItem> CREATOR = new Parcelable.Creator<UploadEvidenceItem>() {

		@Override
		public UploadEvidenceItem createFromParcel(Parcel source) {
			return new UploadEvidenceItem(source);
		}

		@Override
		public UploadEvidenceItem[] newArray(int size) {
			return new UploadEvidenceItem[size];
		}

	};
	
	/**
	 * Tag sent with the refund request and checked in its success callback.
	 */
	private static final int APPLYTOREFUND = 100;	//退货申请标志
}
