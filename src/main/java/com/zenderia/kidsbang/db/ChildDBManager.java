/*
 * Maps ChildModel objects to and from the child table, with rows keyed by the server's child id
 * and tagged with the owning user's id. Saving upserts row by row, reading filters by user id, and
 * deleting goes by child id alone, whatever the owning user. The lock is the same DBOpenHelper
 * instance ParentDBManager uses, so calls on the two managers never overlap.
 */
package com.zenderia.kidsbang.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenderia.kidsbang.KidsBangApplication;
import com.zenderia.kidsbang.model.user.ChildModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each user's children, one row per child id; every method opens and closes the database
 * while holding the shared helper's lock.
 */
public class ChildDBManager {

	//孩子表
	public final static String CHILD_TABLE_NAME = "child";
	public final static String KEY_ID = "id";
	//所属用户
	public final static String KEY_USER_ID = "user_id";
	public final static String KEY_NICKNAME = "nickname";
	public final static String KEY_REALNAME = "realname";
	public final static String KEY_AVATAR = "avatar";
	public final static String KEY_GENDER = "gender";
	//生日，unix 秒
	public final static String KEY_BIRTHDAY = "birthday";
	public final static String KEY_GRADE = "grade";
	public final static String KEY_SCHOOL = "school";

	private final DBOpenHelper openHelper;

	public ChildDBManager() {
		// Needs the application object to exist already, because the helper is built from it.
		openHelper = DBOpenHelper.getInstance(KidsBangApplication.getInstance());
	}

	/**
	 * 保存用户的孩子：同一 id 的孩子被替换，其他的孩子保留
	 * @param userId
	 * @param children 为 null 时什么也不做
	 */
	public void addChildred(String userId, List<ChildModel> children) {
		if (children == null) {
			return;
		}
		synchronized (openHelper) {
			SQLiteDatabase database = openHelper.getWritableDatabase();
			for (ChildModel child : children) {
				ContentValues value = new ContentValues();
				value.put(KEY_ID, child.getId());
				value.put(KEY_USER_ID, userId);
				value.put(KEY_NICKNAME, child.getNickname());
				value.put(KEY_REALNAME, child.getRealname());
				value.put(KEY_AVATAR, child.getAvatar());
				value.put(KEY_GENDER, child.getGender());
				value.put(KEY_BIRTHDAY, child.getBirthday(0l));
				value.put(KEY_GRADE, child.getGrade());
				value.put(KEY_SCHOOL, child.getSchool());
				// CONFLICT_REPLACE deletes any row with the same id and then inserts. Fields
				// missing from the model therefore become null instead of keeping old values, and
				// a child saved under another user id moves to that user.
				database.insertWithOnConflict(CHILD_TABLE_NAME, null, value, SQLiteDatabase.CONFLICT_REPLACE);
			}
			database.close();
		}
	}

	/**
	 * 用户的所有孩子，没有时为空列表
	 */
	public List<ChildModel> getChildredList(String userId) {
		List<ChildModel> list = new ArrayList<ChildModel>();
		synchronized (openHelper) {
			SQLiteDatabase database = openHelper.getReadableDatabase();
			// Filters by user id through a bound argument; the null column list selects every
			// column.
			Cursor cursor = database.query(CHILD_TABLE_NAME, null, KEY_USER_ID + "=?", new String[]{userId}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// Each row is rebuilt with the constructor for id, user, nickname and avatar,
					// and with setters for the rest.
					ChildModel child = new ChildModel(cursor.getInt(cursor.getColumnIndex(KEY_ID)), userId,
							cursor.getString(cursor.getColumnIndex(KEY_NICKNAME)),
							cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
					child.setRealname(cursor.getString(cursor.getColumnIndex(KEY_REALNAME)));
					child.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER)));
					child.setBirthday(cursor.getLong(cursor.getColumnIndex(KEY_BIRTHDAY)));
					child.setGrade(cursor.getString(cursor.getColumnIndex(KEY_GRADE)));
					child.setSchool(cursor.getString(cursor.getColumnIndex(KEY_SCHOOL)));
					list.add(child);
				}
				cursor.close();
			}
			database.close();
		}
		return list;
	}

	public void deleteChild(ChildModel child) {
		synchronized (openHelper) {
			SQLiteDatabase database = openHelper.getWritableDatabase();
			// The id goes in as a string argument; SQLite applies the column's INTEGER affinity to
			// it before comparing.
			database.delete(CHILD_TABLE_NAME, KEY_ID + "=?", new String[]{"" + child.getId()});
			database.close();
		}
	}
}
