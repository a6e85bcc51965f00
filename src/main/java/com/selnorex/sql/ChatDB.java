/*
 * Stores and reads chat records per device in the myChat table, opening a fresh Mysqlite helper on
 * each call. addChat and deleteChats close the helper when done. queryChats returns an open cursor
 * for the caller to read and close.
 */
package com.selnorex.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selnorex.h91b.bean.PushBean;

public class ChatDB {
	/**添加一条聊天记录
	 * @param context
	 * @param mPushBean
	 * @throws Exception
	 */
	 public static void addChat(Context context,PushBean mPushBean) throws Exception
	    {
	        Mysqlite dbhelper=new Mysqlite(context);
	        SQLiteDatabase database=dbhelper.getReadableDatabase();
	        String sql="insert into myChat(text,time,deviceId) values(?,?,?)";
	        // Values follow the placeholder order text, time, deviceId.
	        Object obj[]={mPushBean.getText(),mPushBean.getTime(),mPushBean.getDeviceId()};
	        database.execSQL(sql, obj);
	        dbhelper.close();
	    }
	 /**删除该设备的全部聊天记录
	 * @param context
	 * @param id
	 */
	public static void deleteChats(Context context,String id)
	    {
	        Mysqlite dbhelper=new Mysqlite(context);
	        SQLiteDatabase database=dbhelper.getReadableDatabase();
	        String sql="delete from myChat where deviceId=?";
	        String obj[]={id};
	        database.execSQL(sql, obj);
	        dbhelper.close();
	    }
	/**按时间倒序获取该设备最近的聊天记录*/
	public static Cursor queryChats(Context context,String id,int counter) {
		Mysqlite dbhelper = new Mysqlite(context);
		SQLiteDatabase database = dbhelper.getReadableDatabase();
		// counter is an int appended as the row limit, so only the first counter rows ordered by
		// the time column descending come back.
		String sql = "select * from myChat where deviceId=? order by time desc limit " + counter;
		String obj[] = { id };
		Cursor cursor = database.rawQuery(sql, obj);
		// The helper is left open because the returned cursor still reads from its database.
		return cursor;
	}
}
