/*
 * Tracks refund requests whose pictures are uploaded one by one, keeping them in upload_pic_table
 * of the local SQLite file uploadpic.db. insertIntoDB records a request with its expected picture
 * count, a success count of zero and a timestamp. As uploads finish, updateSuccessCount raises the
 * success count, capped at the expected count, and updateSuccessURL appends the returned URL to
 * the comma-separated imgs column. The getters and getOrderRequest read the saved state back by
 * order id, and deleteOrderById or deleteDB discard it. Every data method is synchronized on the
 * single shared instance, and the update methods call the getters re-entrantly under that same
 * lock.
 */
package com.pelmedor.business.client.activity.my.datebase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.jh.common.bean.ContextDTO;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.my.datebase.model.UploadPicModel;
import com.pelmedor.business.client.activity.order.manage.SubmitOrderRefundDTO;

public class UploadPicDBHelper extends SQLiteOpenHelper {
	/**
	 * Raising this version makes onUpgrade drop the table, discarding any pending requests.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "uploadpic.db";

	private Context context;
	private static UploadPicDBHelper mInstance;

	private UploadPicDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	private UploadPicDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static UploadPicDBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new UploadPicDBHelper(context);
		}
		return mInstance;
	}

	/**
	 * Each call adds a new row even if the order id is already stored. The getters loop over all
	 * matching rows and keep the value of the last row the cursor returns.
	 */
	public synchronized void insertIntoDB(SubmitOrderRefundDTO submitOrderRefundDTO, int uploadCount) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues values = new ContentValues();
			values.put("user_id", ContextDTO.getCurrentUserId());
			values.put("order_id", submitOrderRefundDTO.getCommodityorderId());
			values.put("order_state", submitOrderRefundDTO.getState());
			values.put("return_way", submitOrderRefundDTO.getRefundType());
			values.put("resaon", submitOrderRefundDTO.getRefundReason());
			values.put("order_price", submitOrderRefundDTO.getRefundMoney());
			values.put("refund_detail_info", submitOrderRefundDTO.getRefundDesc());
			// pic_count is the number of pictures expected, and upload_success_pic_count starts at
			// 0 and is raised by updateSuccessCount.
			values.put("pic_count", uploadCount);
			values.put("upload_success_pic_count", 0);
			values.put("imgs", submitOrderRefundDTO.getOrderRefundImgs());
			// Wall-clock milliseconds at insertion, read back by getTime.
			values.put("time", System.currentTimeMillis());
			
			db.insert("upload_pic_table", null, values);
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.println(e.toString());
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Re-reads both counts through the getters and raises the success count by one only while it
	 * is below pic_count. For example, with pic_count 3, a success count of 1 becomes 2, and a
	 * success count of 3 stays 3. The update writes every row with this order id.
	 */
	public synchronized void updateSuccessCount(String orderId) {
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query("upload_pic_table", UploadPicModel.COLUMNS,
					"order_id" + "=?", new String[] { orderId }, null, null, null);
			while (cursor.moveToNext()) {
				int successCount = getSuccessCount(orderId);
				int totalCount = getTotalCount(orderId);
				if (successCount < totalCount) {
					successCount++;
					ContentValues values = new ContentValues();
					values.put("upload_success_pic_count", successCount);
					db.update("upload_pic_table", values, "order_id" + "=?",
							new String[] { orderId });
				}
			}
			cursor.close();
		}
	}

	public synchronized void updateSuccessURL(String orderId, String fileServerURL) {
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.query("upload_pic_table", UploadPicModel.COLUMNS,
					"order_id" + "=?", new String[] { orderId }, null, null, null);
			while (cursor.moveToNext()) {
				String imgsUrl = getImgsUrl(orderId);
				ContentValues values = new ContentValues();
				if (TextUtils.isEmpty(imgsUrl)) {
					values.put("imgs", fileServerURL);
				} else {
					values.put("imgs", imgsUrl + "," + fileServerURL);
				}
				
				db.update("upload_pic_table", values, "order_id" + "=?",
						new String[] { orderId });
			}
			cursor.close();
		}
	}

	/**
	 * Removes the rows of every user; the user_id column is written but no method here filters on
	 * it.
	 */
	public synchronized void deleteDB() {
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			db.delete("upload_pic_table", null, null);
		}
	}

	/**
	 * Returns 0 when no row matches the order id.
	 */
	public synchronized int getSuccessCount(String orderId) {
		int success_count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("upload_pic_table", UploadPicModel.COLUMNS,
				"order_id" + "=?", new String[] { orderId }, null, null, null);
		while (cursor.moveToNext()) {
			success_count = cursor.getInt(cursor.getColumnIndex("upload_success_pic_count"));
		}
		cursor.close();
		return success_count;
	}

	public synchronized String getImgsUrl(String orderId) {
		String imgs = "";
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("upload_pic_table", UploadPicModel.COLUMNS,
				"order_id" + "=?", new String[] { orderId }, null, null, null);
		while (cursor.moveToNext()) {
			imgs = cursor.getString(cursor.getColumnIndex("imgs"));
			if (imgs == null || !imgs.startsWith("http://")) {
				imgs = "";
			}
		}
		cursor.close();
		return imgs;
	}

	/**
	 * Returns 0 when no row matches, which makes updateSuccessCount's check against the success
	 * count fail, so the count is never raised.
	 */
	public synchronized int getTotalCount(String orderId) {
		int total_count = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("upload_pic_table", UploadPicModel.COLUMNS,
				"order_id" + "=?", new String[] { orderId }, null, null, null);
		while (cursor.moveToNext()) {
			total_count = cursor.getInt(cursor.getColumnIndex("pic_count"));
		}
		cursor.close();
		return total_count;
	}

	/**
	 * Returns 0 when no row matches, otherwise the insertion time in milliseconds.
	 */
	public synchronized long getTime(String orderId) {
		long time = 0;
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("upload_pic_table", UploadPicModel.COLUMNS,
				"order_id" + "=?", new String[] { orderId }, null, null, null);
		while (cursor.moveToNext()) {
			time = cursor.getLong(cursor.getColumnIndex("time"));
		}
		cursor.close();
		return time;
	}
	
	public synchronized SubmitOrderRefundDTO getOrderRequest(String commodityOrderId) {
		SQLiteDatabase db = getReadableDatabase();
		SubmitOrderRefundDTO cachedOrderRequest = new SubmitOrderRefundDTO();
		if (db.isOpen()) {
			Cursor cursor = db.query("upload_pic_table", UploadPicModel.COLUMNS,
					"order_id" + "=?", new String[] { commodityOrderId }, null, null, null);
			while (cursor.moveToNext()) {
				String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
				cachedOrderRequest.setCommodityorderId(orderId);
				int state = cursor.getInt(cursor.getColumnIndex("order_state"));
				cachedOrderRequest.setState(state);
				int returnWay = cursor.getInt(cursor.getColumnIndex("return_way"));
				cachedOrderRequest.setRefundType(returnWay);
				String reason = cursor.getString(cursor.getColumnIndex("resaon"));
				cachedOrderRequest.setRefundReason(reason);
				String price = cursor.getString(cursor.getColumnIndex("order_price"));
				cachedOrderRequest.setRefundMoney(price);
				String detail = cursor.getString(cursor.getColumnIndex("refund_detail_info"));
				cachedOrderRequest.setRefundDesc(detail);
				String imgs = cursor.getString(cursor.getColumnIndex("imgs"));
				cachedOrderRequest.setOrderRefundImgs(imgs);
			}
			cursor.close();
		}
		
		return cachedOrderRequest;
	}

	/**
	 * Removes every row stored under this order id, including duplicates added by repeated
	 * insertIntoDB calls.
	 */
	public synchronized void deleteOrderById(String orderId) {
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			db.delete("upload_pic_table", "order_id" + "=?", new String[] { orderId });
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The trailing notes map each column to its field in the refund DTO. The Integer columns
		// hold 64-bit values in SQLite, which is enough for the millisecond time.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append("upload_pic_table").append("(");
		sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT ").append(",");
		sql.append("user_id").append(" varchar ").append(",");
		sql.append("order_id").append(" varchar ").append(",");//order->commodityorderId
		sql.append("order_state").append(" Integer ").append(",");//order->state
		sql.append("resaon").append("  varchar ").append(",");//order->refundReason
		sql.append("order_price").append(" varchar ").append(",");//order->refundMoney
		sql.append("refund_detail_info").append("  varchar ").append(",");//order->refundDesc
		sql.append("return_way").append("  Integer").append(",");//order->refundType
		sql.append("imgs").append("  varchar").append(",");//order->orderRefundImgs (comma separated)
		sql.append("time").append("  Integer").append(",");
		sql.append("pic_count").append("  Integer").append(",");
		sql.append("upload_success_pic_count").append("  Integer ").append(")");

		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops all pending upload records before recreating the empty table.
		db.execSQL("DROP TABLE IF EXISTS " + "upload_pic_table");
		onCreate(db);
	}
}
