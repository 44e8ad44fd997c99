/*
 * Caches a user's delivery addresses in the table addresstable of the local SQLite file
 * address.db. Callers share one helper obtained from getInstance. insertAddressInfo writes a whole
 * list in one transaction, and getAllAddress reads back only the rows whose user_id matches the
 * current user from ContextDTO. deleteAllAddress empties the table for every user, and a schema
 * version upgrade drops and recreates the table, so cached rows are lost then.
 */
package com.pelmedor.business.client.activity.my.datebase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jh.common.bean.ContextDTO;
import com.jh.util.LogUtil;
import com.pelmedor.business.client.activity.my.datebase.model.AddressModel;
import com.pelmedor.business.client.vo.AddressVo;

import java.util.ArrayList;

public class AddressDBHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "address.db";

	private Context context;
	/**
	 * Created on the first getInstance call; every later call returns this same object and ignores
	 * the context it is given.
	 */
	private static AddressDBHelper mInstance;

	private AddressDBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	private AddressDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public static AddressDBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new AddressDBHelper(context);
		}
		return mInstance;
	}

	/**
	 * Each element becomes a new row, and only the local _id is a key, so inserting the same list
	 * twice leaves duplicate rows. The loop runs inside one transaction, so an exception thrown
	 * part way, such as a null element, skips setTransactionSuccessful and rolls back every row of
	 * the call. A row that db.insert cannot store is reported by a return value of -1 instead, so
	 * it is skipped without undoing the others.
	 */
	public void insertAddressInfo(ArrayList<AddressVo> addressList) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.beginTransaction();
			for (AddressVo addressVo : addressList) {
				ContentValues values = new ContentValues();
				values.put("address_id", addressVo.getAddressId());
				values.put("user_id", addressVo.getUserId());
				values.put("name", addressVo.getReceiptUserName());
				values.put("phone_num", addressVo.getReceiptPhone());
				values.put("province", addressVo.getProvince());
				values.put("city", addressVo.getCity());
				values.put("district", addressVo.getDistrict());
				values.put("address", addressVo.getReceiptAddress());
				values.put("zip_code", addressVo.getRecipientsZipCode());
				values.put("is_default", addressVo.getDefault());
				
				db.insert("addresstable", null, values);
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			LogUtil.println(e.toString());
		} finally {
			// Commits only if setTransactionSuccessful was reached; otherwise everything written
			// since beginTransaction is rolled back.
			db.endTransaction();
		}
	}

	/**
	 * Returns an empty list when the database is not open or the current user has no rows. user_id
	 * serves only as the filter and is not copied into the returned objects.
	 */
	public ArrayList<AddressVo> getAllAddress() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<AddressVo> addressList = new ArrayList<AddressVo>();
		if (db.isOpen()) {
			Cursor cursor = db.query("addresstable", AddressModel.COLUMNS, "user_id"
					+ "=? ", new String[] { ContextDTO.getCurrentUserId() }, null, null, null);
			while (cursor.moveToNext()) {
				AddressVo av = new AddressVo();
				String addressId = cursor.getString(cursor.getColumnIndex("address_id"));
				av.setAddressId(addressId);
				String userName = cursor.getString(cursor.getColumnIndex("name"));
				av.setReceiptUserName(userName);
				String phoneNum = cursor.getString(cursor.getColumnIndex("phone_num"));
				av.setReceiptPhone(phoneNum);
				String province = cursor.getString(cursor.getColumnIndex("province"));
				av.setProvince(province);
				String city = cursor.getString(cursor.getColumnIndex("city"));
				av.setCity(city);
				String district = cursor.getString(cursor.getColumnIndex("district"));
				av.setDistrict(district);
				String address = cursor.getString(cursor.getColumnIndex("address"));
				av.setReceiptAddress(address);
				String zipCode = cursor.getString(cursor.getColumnIndex("zip_code"));
				av.setRecipientsZipCode(zipCode);
				String isDefault = cursor.getString(cursor.getColumnIndex("is_default"));
				// is_default has text affinity, so a stored flag comes back as a string such as
				// "1" and is parsed here back to the Integer 1.
				av.setDefault(Integer.valueOf(isDefault));
				addressList.add(av);
			}
			cursor.close();
		}
		return addressList;
	}

	/**
	 * The delete has no where clause, so it removes the addresses of every user, not only the
	 * current one.
	 */
	public void deleteAllAddress() {
		SQLiteDatabase db = getWritableDatabase();
		if (db.isOpen()) {
			db.delete("addresstable", null, null);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is a local autoincrement key. address_id is not unique, and all data columns are
		// declared varchar.
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE  IF NOT EXISTS ");
		sql.append("addresstable").append("(");
		sql.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT ").append(",");
		sql.append("address_id").append(" varchar ").append(","); 
		sql.append("user_id").append(" varchar ").append(",");
		sql.append("name").append(" varchar ").append(",");
		sql.append("phone_num").append(" varchar ").append(",");
		sql.append("province").append("  varchar ").append(",");
		sql.append("city").append(" varchar ").append(",");
		sql.append("district").append("  varchar ").append(",");
		sql.append("address").append("  varchar").append(",");
		sql.append("zip_code").append("  varchar").append(",");
		sql.append("is_default").append("  varchar ").append(")");

		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops every cached address before recreating the empty table.
		db.execSQL("DROP TABLE IF EXISTS " + "addresstable");
		onCreate(db);
	}
}
