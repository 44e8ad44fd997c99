/*
 * Stores, marks and queries message rows in the msg table for one user at a time. Every method
 * calls the helpers on the static db field, so it acts on whichever BaseDB was built last, not
 * necessarily on this object. Rows whose flag is '0' count as unread: the update methods set them
 * to '1', and isHave looks for any that remain. Exceptions are caught and dropped, so a failure
 * shows only as an empty list, false, or no change.
 */
package com.pelmedor.business.client.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmedor.business.client.vo.Msg;

import java.util.ArrayList;
import java.util.List;

public class DbUtils extends BaseDB {
	public DbUtils(Context context) {
		super(context);
	}

	/**
	 * 保存消息
	 * 
	 * @param msg
	 * @param userId
	 */
	public void saveMsg(Msg msg, String userId) {
		try {
			// id is left out so the database assigns it, and userid comes from the Msg itself.
			ContentValues cv = new ContentValues();
			cv.put("createtime", msg.getCreatetime());
			cv.put("code", msg.getCode());
			cv.put("content", msg.getContent());
			cv.put("orderid", msg.getOrderid());
			cv.put("flag", msg.getFlag());
			cv.put("userid", msg.getUserid());
			db.insert("msg", null, cv);
		} catch (Exception e) {
		}
	}

	/**
	 * 点击哪条订单的信息时更新状态
	 * 
	 * @param userId
	 */
	public void updataMsg(String orderId, String userId) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("flag", "1");
			// Only rows still at '0' for this order and user change; orderId and userId fill the
			// placeholders in that order.
			db.update("msg", cv, "flag='0' and orderid=? and userid=?",
					new String[] { orderId, userId });
		} catch (Exception e) {
		}
	}

	/**
	 * 点击收件箱更新状态
	 * 
	 * @param userId
	 */
	public void updataMsg(String userId) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("flag", "1");
			// Marks all of the user's unread rows as read, whatever their order.
			db.update("msg", cv, "flag='0'  and userid=?",
					new String[] { userId });
		} catch (Exception e) {
		}
	}

	/**
	 * 查询消息
	 * 
	 * @param userId
	 * @param flag
	 * @return
	 */
	public List<Msg> getUserMessageList(String userId, String flag) {
		List<Msg> list = new ArrayList<Msg>();
		Cursor cur = null;
		try {
			// Distinct rows for this user, sorted by ascending id.
			cur = db.queryALL(true, "msg", new String[] {
					"createtime", "code", "content", "id",
					"orderid", "userid", "flag" }, "userid= ?",
					new String[] { userId }, null, null,
					"id", null);
			if (cur == null) {
				return list;
			}
			// On an empty cursor moveToFirst leaves it after the last row, so the loop body never
			// runs.
			cur.moveToFirst();
			while (!cur.isAfterLast()) {
				Msg msg = new Msg();
				msg.setId(cur.getInt(cur.getColumnIndex("id")));
				msg.setCreatetime(cur.getString(cur.getColumnIndex("createtime")));
				msg.setCode(cur.getString(cur.getColumnIndex("code")));
				msg.setContent(cur.getString(cur.getColumnIndex("content")));
				msg.setFlag(cur.getString(cur.getColumnIndex("flag")));
				msg.setUserid(cur.getString(cur.getColumnIndex("userid")));
				msg.setOrderid(cur.getString(cur.getColumnIndex("orderid")));

				list.add(msg);
				cur.moveToNext();
			}
		} catch (Exception e) {
		} finally {
			// If reading fails partway, the rows read so far are returned, and the cursor is still
			// closed.
			if (cur != null)
				cur.close();
		}
		return list;
	}

	/**
	 * 删除指定用户的所有消息
	 * 
	 * @param userId
	 */
	public static void delete(String userId) {
		try {
			// Uses the SQL-with-params overload; because this method is static, a BaseDB must
			// already exist, and otherwise the exception is swallowed.
			db.delete("delete from msg where userid=?",
					new Object[] { userId });
		} catch (Exception e) {
		}

	}

	/**
	 * 判断是否存在此用户的未读消息
	 * 
	 * @param userId
	 * @return
	 */
	public boolean isHave(String userId) {
		// A null user is answered without touching the database.
		if (userId == null)
			return false;
		int count = 0;
		Cursor c = null;
		try {
			c = db.queryALL(true, "msg", new String[] { "id" },
					"userid=? and flag='0'",
					new String[] { userId }, null, null, null, null);
			// Any matching row gives a count above zero; a failed query leaves count at 0, so the
			// result is false.
			count = c.getCount();
		} catch (Exception e) {
			e.toString();
		}  finally{
			if(c!=null){
				c.close();
			}
		}
		return count > 0 ? true : false;
	}

	/**
	 * 判断是否存在此用户的此订单的消息
	 * 
	 * @param userId
	 * @param orderId
	 * @return
	 */
	public boolean isHaveData(String userId, String orderId) {
		int count = 0;
		Cursor c = null;
		try {
			 // Counts the same way as isHave but ignores the flag, so read and unread rows both
			 // match.
			 c = db.queryALL(true, "msg", new String[] {
					"id", "orderid" },
					"userid=? and orderid=?", new String[] { userId, orderId },
					null, null, null, null);
			count = c.getCount();
		} catch (Exception e) {
			e.toString();
		}  finally{
			if(c!=null){
				c.close();
			}
		}
		return count > 0 ? true : false;
	}
}
