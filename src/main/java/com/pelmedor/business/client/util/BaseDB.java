/*
 * Wraps one SQLite database file with a single msg table, keeping the database handle and helper
 * in static fields shared by every instance. Each constructor call stores itself in the static db
 * field and opens the database, so the newest instance becomes the one static callers reach.
 * Subclasses go through the protected insert, delete, update and query helpers, which all act on
 * the shared handle. For changes to be committed, call beginTransaction, then
 * setTransactionSuccessful, then endTransaction, in that order.
 */
package com.pelmedor.business.client.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseDB {
	/**
	 * 数据库版本号 数据库名称字段常量,数据库关键字常量
	 */
	private static final int DB_VERSION = 1;
	/**
	 * Passed to the helper with DB_VERSION; raising the version makes onUpgrade drop and recreate
	 * msg, which discards its rows.
	 */
	private static final String DB_NAME = "pelmedor.db";
	/**
	 * 数据库操作类实例SQLiteDatabase 扩展SQLiteOpenHelper部分方法的类Hlper 的实例 本地上下文 connection
	 * Resource
	 */
	private static SQLiteDatabase mSQLiteDatabase = null;
	/**
	 * Static, so every instance shares the helper and the handle, and each open() replaces the
	 * helper.
	 */
	private static DatabaseHelper mDatabaseHelper = null;
	private Context context;
	/**
	 * 当前实例
	 */
	public static BaseDB db = null;

	public BaseDB(Context context) {
		// Set before open(), so this becomes the instance reached through db even when built
		// directly rather than by getInstance.
		db = this;
		this.context = context;
		open();
	}

	@Deprecated
	public static BaseDB getInstance(Context context) {
		// Creates the shared instance only on the first call; a later direct constructor call
		// still replaces db.
		if (db == null) {
			db = new BaseDB(context);
		}
		return db;
	}

	public void open() {
		mDatabaseHelper = new DatabaseHelper(context);
		// The handle is replaced only when none exists or it was closed, so repeated opens reuse
		// one connection.
		if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		}
	}

	public void close() {
		if (mSQLiteDatabase != null && !mSQLiteDatabase.isOpen()) {
			mDatabaseHelper.close();
		}
	}

	/**
	 * 通用数据插入
	 * 
	 * @param table
	 * @param nullColumnHack
	 * @param values
	 * @return 新行的id
	 */
	protected long insert(String table, String nullColumnHack,
			ContentValues values) {
		long result = 0;
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		result = mSQLiteDatabase.insert(table, nullColumnHack, values);
		return result;
	}

	/**
	 * 删除数据,by映射键值
	 * 
	 * @param table
	 *            表名
	 * @param key_id
	 *            表中该映射对应中_id的字段名
	 * @param id
	 *            数值
	 * @return 删除数据的条数
	 */
	protected int delete(String table, String key_id, int id) {
		// The id is joined into the where clause as text, so key_id "_id" and id 5 give _id=5.
		return mSQLiteDatabase.delete(table, key_id + "=" + id, null);
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		return mSQLiteDatabase.delete(table, whereClause, whereArgs);
	}

	/**
	 * 删除数据,by映射键值
	 * 
	 * @param table
	 *            表名
	 * @param key_volumn
	 *            条件字段名
	 * @param value
	 *            条件值
	 * @return 删除数据的条数
	 */
	protected int delete(String table, String key_volumn, String value) {
		// The value is placed without quotes, so key_volumn "flag" and value "1" give flag=1.
		return mSQLiteDatabase.delete(table, key_volumn + "=" + value, null);
	}

	/**
	 * 执行删除语句
	 * 
	 * @param sql
	 *            SQL语句
	 * @param param
	 *            参数，为null时不执行
	 */
	protected void delete(String sql, Object[] param) {
		// With a null param array no SQL runs and no error is raised.
		if (param != null) {
			mSQLiteDatabase.execSQL(sql, param);
		}
	}

	/**
	 * 更新数据
	 * 
	 * @param table
	 *            表
	 * @param values
	 *            更新的键值对
	 * @param whereClause
	 *            条件语句
	 * @param whereArgs
	 *            条件参数
	 * @return 更新的条数
	 */
	protected int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		return mSQLiteDatabase.update(table, values, whereClause, whereArgs);
	};

	protected Cursor queryALL(boolean distinct, String table, String[] columns,
			String whereClause, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return mSQLiteDatabase.query(distinct, table, columns, whereClause,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	/**
	 * 根据映射ID查询信息
	 * 
	 * @param tableName
	 * @param id
	 * @return
	 */
	protected Cursor getById(String tableName, int id) {
		String sql = "select * from " + tableName + " where _id=" + id;
		Cursor mCursor = mSQLiteDatabase.rawQuery(sql, null);
		// Moved to the first row before return so callers can read columns at once; with no match
		// the cursor sits after the end.
		if (mCursor != null)
			mCursor.moveToNext();
		return mCursor;
	}

	protected void beginTransaction() {
		mSQLiteDatabase.beginTransaction();
	}

	protected void setTransactionSuccessful() {
		mSQLiteDatabase.setTransactionSuccessful();
	}

	/**
	 * 结束事务
	 */
	protected void endTransaction() {
		mSQLiteDatabase.endTransaction();
	}

	/**
	 * 删除指定表的数据，返回删除的条数
	 */
	protected int deleteTable(String tableName) {
		// A null where clause removes every row in the table.
		return mSQLiteDatabase.delete(tableName, null, null);
	}

	/**
	 * 得到id列表中的id并返回一个id列表
	 * 
	 * @param table
	 *            哪张表
	 * @param strID
	 *            要查询的id字段名
	 * @return id列表
	 */
	protected List<Integer> getIDList(String table, String strID) {
		List<Integer> IdList = new ArrayList<Integer>();
		// Only the named column is selected, and each value is read as an int in row order.
		Cursor cur = mSQLiteDatabase.query(table, new String[] { strID },
				null, null, null, null, null);
		while (cur.moveToNext()) {
			int id = cur.getInt(cur.getColumnIndex(strID));
			IdList.add(Integer.valueOf(id));
		}
		cur.close();
		return IdList;
	}

	/**
	 * Opened with DB_NAME and DB_VERSION; onCreate runs only when the database file does not yet
	 * exist.
	 */
	protected static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// id is an INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out;
			// every other column is stored as text.
			db.execSQL("CREATE TABLE msg (id INTEGER PRIMARY KEY,userid TEXT,content TEXT,code TEXT,flag TEXT,orderid TEXT,createtime TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Dropping before recreating means any version change starts with an empty msg table.
			db.execSQL("DROP TABLE IF EXISTS msg");

			onCreate(db);
		}

	}

}
