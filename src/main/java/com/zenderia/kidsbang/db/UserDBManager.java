/*
 * Keeps remembered login details in the "user" SQLite table, one row per telephone number, through
 * a helper obtained from the application instance. addUser either overwrites the row for that
 * number or inserts a new one, deletePassword removes it, and getPassword returns the password
 * only while the remember flag is "1". Each method locks on the helper while it holds a database
 * handle and closes the handle before releasing the lock.
 */
package com.zenderia.kidsbang.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zenderia.kidsbang.KidsBangApplication;

public class UserDBManager {
	private final String TAG = UserDBManager.class.getSimpleName();
	
	//用户表
	public final static String USER_TABLE_NAME = "user";
	//用户电话号码
	public final static String KEY_TELEPHONE = "telephone";
	//用户密码
	public final static String KEY_PASSWD = "passwd";
	//用户状态
	public final static String KEY_STATUS = "remember";
	
	/**
	 * Serves as the lock for every database access in this class, so only one of these methods
	 * uses a handle at a time.
	 */
	private final DBOpenHelper openHelper;
	
	public UserDBManager() {
		openHelper = DBOpenHelper.getInstance(KidsBangApplication.getInstance());
	}
	
	/**
	 * 添加用户信息
	 * @param telephone
	 * @param pwd
	 * @param status 1 表示记住， 0 表示不记住
	 */
	public void addUser(String telephone,String pwd,String status){
		// status is stored as given; getPassword treats only "1" as remembered and anything else,
		// including null, as not remembered.
		ContentValues value = new ContentValues();
		value.put(KEY_TELEPHONE, telephone);
		value.put(KEY_PASSWD, pwd);
		value.put(KEY_STATUS, status);
		// exists takes the lock and closes its own handle, so it runs before this block opens a
		// writable one.
		boolean stored = exists(telephone);
		synchronized (openHelper) {
			SQLiteDatabase database = openHelper.getWritableDatabase();
			if(stored) {
				// Overwrites the existing row, e.g. addUser("123", "a", "0") then addUser("123",
				// "b", "1") leaves one row holding "b" and "1".
				database.update(USER_TABLE_NAME, value, KEY_TELEPHONE + "=?", new String[]{telephone});
			} else {
				database.insert(USER_TABLE_NAME, null, value);
			}
			database.close();
		}		
	}
	
	public void deletePassword(String telephone) {
		boolean stored = exists(telephone);
		synchronized (openHelper) {
			SQLiteDatabase database = openHelper.getWritableDatabase();
			// A number with no row makes this a no-op apart from opening and closing the handle.
			if(stored) {
				database.delete(USER_TABLE_NAME,KEY_TELEPHONE+"=?", new String[]{telephone});
			}
			database.close();
		}	
	}
	/**
	 * 查询电话号码是否存在
	 * @param telephone
	 * @return
	 */
	private boolean exists(String telephone) {
		// True once a matching row has a telephone value other than ""; a null column value also
		// counts, since "".equals(null) is false, while querying for "" finds only skipped rows
		// and returns false.
		boolean flag = false;
		synchronized (openHelper) {
			String where = KEY_TELEPHONE + "=?";
			String[] args = {telephone};
			SQLiteDatabase database = openHelper.getReadableDatabase();
			Cursor cursor = database.query(USER_TABLE_NAME, null, where, args, null, null, null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					String phone;
					do {
						phone = cursor.getString(cursor.getColumnIndex(KEY_TELEPHONE));
						if(!"".equals(phone)) {
							flag = true;
							break;
						}						
					} while (cursor.moveToNext());
				}				
				cursor.close();
			}
			database.close();
		}
		return flag;
	}
	
	public String getPassword(String telephone) {
		// Every matching row is visited and the last one decides: its password if its remember
		// value is "1", otherwise null; with no row the result stays null.
		String pwd = null;
		synchronized (openHelper) {
			String where = KEY_TELEPHONE + "=?";
			String[] args = {telephone};
			SQLiteDatabase database = openHelper.getReadableDatabase();
			Cursor cursor = database.query(USER_TABLE_NAME, null, where, args, null, null, null);
			if(cursor != null) {
				if(cursor.moveToFirst()) {
					do {
						pwd = cursor.getString(cursor.getColumnIndex(KEY_PASSWD));
						String status = cursor.getString(cursor.getColumnIndex(KEY_STATUS));
						if(!"1".equals(status)) {
							pwd = null;
						}
					} while(cursor.moveToNext());
				}
				cursor.close();
			}
			database.close();
		}
		// Only whether a password was found is logged, never its value.
		Log.e(TAG, "password found = " + (pwd != null));
		return pwd;
	}

}
