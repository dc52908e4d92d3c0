/*
 * Maps ParentModel objects to and from the parent table, with rows keyed by the server's parent id
 * and tagged with the user id they were saved under. addParents upserts each parent,
 * getParentsList returns the rows saved under one user id, and deleteParent removes by parent id
 * whatever user it belongs to. It synchronizes on the same DBOpenHelper instance as
 * ChildDBManager, so a save here and a read there never overlap.
 */
package com.zenderia.kidsbang.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenderia.kidsbang.KidsBangApplication;
import com.zenderia.kidsbang.model.user.ParentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each user's parents (the adults of the family), one row per parent id; every method opens
 * and closes the database while holding the shared helper's lock.
 */
public class ParentDBManager {

	//家长表
	public final static String PARENT_TABLE_NAME = "parent";
	public final static String KEY_ID = "id";
	//所属用户
	public final static String KEY_USER_ID = "user_id";
	public final static String KEY_AVATAR = "avatar";
	public final static String KEY_NAME = "name";
	public final static String KEY_GENDER = "gender";
	public final static String KEY_CITY = "city";
	public final static String KEY_RELATIONSHIP = "relationship";

	private final DBOpenHelper openHelper;

	public ParentDBManager() {
		// Needs KidsBangApplication.onCreate to have run, since the helper is built from its
		// instance.
		openHelper = DBOpenHelper.getInstance(KidsBangApplication.getInstance());
	}

	/**
	 * 保存用户的家长：同一 id 的家长被替换，其他的家长保留
	 * @param userId
	 * @param parents 为 null 时什么也不做
	 */
	public void addParents(String userId, List<ParentModel> parents) {
		if (parents == null) {
			return;
		}
		synchronized (openHelper) {
			SQLiteDatabase database = openHelper.getWritableDatabase();
			for (ParentModel parent : parents) {
				ContentValues value = new ContentValues();
				value.put(KEY_ID, parent.getId());
				value.put(KEY_USER_ID, userId);
				value.put(KEY_AVATAR, parent.getAvatar());
				value.put(KEY_NAME, parent.getName());
				value.put(KEY_GENDER, parent.getGender());
				value.put(KEY_CITY, parent.getCity());
				value.put(KEY_RELATIONSHIP, parent.getRelationship());
				// Replacing by id means saving the same list twice leaves one row per parent, and
				// null fields in the model overwrite stored values.
				database.insertWithOnConflict(PARENT_TABLE_NAME, null, value, SQLiteDatabase.CONFLICT_REPLACE);
			}
			database.close();
		}
	}

	/**
	 * 用户的所有家长，没有时为空列表
	 */
	public List<ParentModel> getParentsList(String userId) {
		List<ParentModel> list = new ArrayList<ParentModel>();
		synchronized (openHelper) {
			SQLiteDatabase database = openHelper.getReadableDatabase();
			// Filters only by user id; with no order given, rows come back in no guaranteed order.
			Cursor cursor = database.query(PARENT_TABLE_NAME, null, KEY_USER_ID + "=?", new String[]{userId}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// The user id column is not read back into the model.
					ParentModel parent = new ParentModel();
					parent.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
					parent.setAvatar(cursor.getString(cursor.getColumnIndex(KEY_AVATAR)));
					parent.setName(cursor.getString(cursor.getColumnIndex(KEY_NAME)));
					parent.setGender(cursor.getString(cursor.getColumnIndex(KEY_GENDER)));
					parent.setCity(cursor.getString(cursor.getColumnIndex(KEY_CITY)));
					parent.setRelationship(cursor.getString(cursor.getColumnIndex(KEY_RELATIONSHIP)));
					list.add(parent);
				}
				cursor.close();
			}
			database.close();
		}
		return list;
	}

	/**
	 * 删除一个家长
	 */
	public void deleteParent(ParentModel parent) {
		synchronized (openHelper) {
			SQLiteDatabase database = openHelper.getWritableDatabase();
			// Removes at most one row, because id is the primary key.
			database.delete(PARENT_TABLE_NAME, KEY_ID + "=?", new String[]{"" + parent.getId()});
			database.close();
		}
	}
}
