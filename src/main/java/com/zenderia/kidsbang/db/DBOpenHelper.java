/*
 * Creates all three tables the first time the database file is opened, and hands out one shared
 * helper built from the application context. DB_VERSION is 1 and onUpgrade is empty, so an
 * existing install keeps whatever schema it first created.
 */
package com.zenderia.kidsbang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database: the remembered passwords (UserDBManager) and the logged-in user's
 * children and parents (ChildDBManager, ParentDBManager). A single instance, also used as the
 * lock around every access.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "kidsbang.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade
	 * currently changes nothing.
	 */
	private static final int DB_VERSION = 1;

	private static DBOpenHelper INSTANCE;

	private DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so that two first callers cannot build two helpers.
	 */
	public static synchronized DBOpenHelper getInstance(Context context) {
		if (INSTANCE == null) {
			// Keeps only the application context, so a passed Activity is not held by the static
			// instance.
			INSTANCE = new DBOpenHelper(context.getApplicationContext());
		}
		return INSTANCE;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The telephone column is UNIQUE, so the table holds at most one row per phone number.
		db.execSQL("CREATE TABLE " + UserDBManager.USER_TABLE_NAME + " ("
				+ UserDBManager.KEY_TELEPHONE + " TEXT UNIQUE, "
				+ UserDBManager.KEY_PASSWD + " TEXT, "
				+ UserDBManager.KEY_STATUS + " TEXT)");
		// 孩子和家长都以服务器的 id 为主键，user_id 为所属用户
		db.execSQL("CREATE TABLE " + ChildDBManager.CHILD_TABLE_NAME + " ("
				+ ChildDBManager.KEY_ID + " INTEGER PRIMARY KEY, "
				+ ChildDBManager.KEY_USER_ID + " TEXT, "
				+ ChildDBManager.KEY_NICKNAME + " TEXT, "
				+ ChildDBManager.KEY_REALNAME + " TEXT, "
				+ ChildDBManager.KEY_AVATAR + " TEXT, "
				+ ChildDBManager.KEY_GENDER + " TEXT, "
				+ ChildDBManager.KEY_BIRTHDAY + " INTEGER, "
				+ ChildDBManager.KEY_GRADE + " TEXT, "
				+ ChildDBManager.KEY_SCHOOL + " TEXT)");
		// Like the child table, id is an INTEGER PRIMARY KEY, which lets CONFLICT_REPLACE in
		// ParentDBManager swap rows by id.
		db.execSQL("CREATE TABLE " + ParentDBManager.PARENT_TABLE_NAME + " ("
				+ ParentDBManager.KEY_ID + " INTEGER PRIMARY KEY, "
				+ ParentDBManager.KEY_USER_ID + " TEXT, "
				+ ParentDBManager.KEY_AVATAR + " TEXT, "
				+ ParentDBManager.KEY_NAME + " TEXT, "
				+ ParentDBManager.KEY_GENDER + " TEXT, "
				+ ParentDBManager.KEY_CITY + " TEXT, "
				+ ParentDBManager.KEY_RELATIONSHIP + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
