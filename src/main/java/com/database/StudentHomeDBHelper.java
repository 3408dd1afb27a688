/*
 * Single-table SQLite cache keyed by semester. InitStudentCourse registers semesters with a null
 * JSON value, and InsertCourseInfoAtSemester fills or overwrites the JSON for one semester. The
 * two getters read the data back, and DeleteCourses wipes every row, semesters included.
 */
package com.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/*
 * 描述: 学生之家的本地缓存：已选课程的学期列表，以及每个学期的课程 JSON
 */
public class StudentHomeDBHelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "_StudentHome.db";
	/** 学期与该学期已选课程 JSON **/
	public static final String TABLES_NAME_COURSE = "course";

	public StudentHomeDBHelper(Context context, int version) {
		super(context, DB_NAME, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// semester is the primary key, so each semester has at most one row.
		db.execSQL("CREATE TABLE " + TABLES_NAME_COURSE + " (semester TEXT PRIMARY KEY, json TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops every cached row; nothing is migrated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLES_NAME_COURSE);
		onCreate(db);
	}

	/** 记下学期列表（已有学期的课程缓存保留） */
	public void InitStudentCourse(ArrayList<String> semList) {
		SQLiteDatabase db = getWritableDatabase();
		for (String semester : semList) {
			ContentValues values = new ContentValues();
			values.put("semester", semester);
			// CONFLICT_IGNORE keeps a row that already exists, so registering a semester that
			// already has cached JSON leaves that JSON in place.
			db.insertWithOnConflict(TABLES_NAME_COURSE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	/** 缓存某学期的已选课程 JSON */
	public void InsertCourseInfoAtSemester(String semester, String json) {
		ContentValues values = new ContentValues();
		values.put("semester", semester);
		values.put("json", json);
		// replace deletes any row with the same semester and inserts a new one. The row therefore
		// gets a new rowid and can move to the end of the order that getCourses returns.
		getWritableDatabase().replace(TABLES_NAME_COURSE, null, values);
	}

	/** 已缓存的学期列表 */
	public ArrayList<String> getCourses() {
		ArrayList<String> semList = new ArrayList<String>();
		// Sorting by rowid returns semesters in insertion order, as changed by any replace calls.
		Cursor cursor = getReadableDatabase().query(TABLES_NAME_COURSE, new String[] { "semester" }, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			semList.add(cursor.getString(0));
		}
		cursor.close();
		return semList;
	}

	/** 某学期缓存的课程 JSON，没有时为 null */
	public String getCourseBySemester(String semester) {
		Cursor cursor = getReadableDatabase().query(TABLES_NAME_COURSE, new String[] { "json" }, "semester=?", new String[] { semester }, null, null, null);
		// A semester that is not in the table gives null. A semester that was registered but never
		// filled also gives null, because its json column is null.
		String json = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return json;
	}

	/** 选课或退课后清空缓存，已选课程重新从网络获取 */
	public void DeleteCourses() {
		// Leaves the table empty, so getCourses returns an empty list until InitStudentCourse runs
		// again.
		getWritableDatabase().delete(TABLES_NAME_COURSE, null, null);
	}
}
