/*
 * Keeps one process-wide handle to the work database and offers insert, update and query helpers
 * for xs_work_detail. getDBManager opens the database once through DBHelper. Each helper then
 * builds ContentValues or a column list and calls SQLiteDatabase directly, and the query helpers
 * hand their Cursor to the caller.
 */
package com.lannebex.xsgjz.dbmanage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBManager
{

	private static DBManager mDBManagerInstance = null;

	private SQLiteDatabase db;

	private DBHelper helper;

	private Context context;

	private DBManager(Context ctx)
	{
		try
		{
			if (helper == null)
			{
				helper = DBHelper.getInstance(ctx);
				// getReadableDatabase normally returns a writable handle, which the insert and
				// update helpers depend on.
				db = helper.getReadableDatabase();
				context = ctx;
			}
		} catch (Exception e)
		{

		}

	}

	public static synchronized DBManager getDBManager(Context ctx)
	{
		if (null == mDBManagerInstance)
		{
			mDBManagerInstance = new DBManager(ctx);
		}
		return mDBManagerInstance;
	}

	public SQLiteDatabase getDb()
	{
		return db;
	}

	public void insertData(String date, float money, float time, String text, int isBack)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("work_date", date);
		contentValues.put("work_hour_salary", money);
		contentValues.put("work_minute", time);
		contentValues.put("work_remark", text);
		contentValues.put("backup", isBack);
		// work_date has no unique constraint, so inserting a date that already exists adds a
		// second row for that date.
		db.insert("xs_work_detail", null, contentValues);
	}

	public void updateData(String date, float money, float time, String text, int isBack)
	{
		ContentValues contentValues = new ContentValues();
		contentValues.put("work_date", date);
		contentValues.put("work_hour_salary", money);
		contentValues.put("work_minute", time);
		contentValues.put("work_remark", text);
		contentValues.put("backup", isBack);
		// Every row whose work_date equals date is overwritten; if no row matches, nothing is
		// written and no row is added.
		db.update("xs_work_detail", contentValues, "work_date=?", new String[] { date });
	}

	public Cursor queryData(String date)
	{
		// Columns come back in this order, so index 0 is _id and index 5 is backup; the caller
		// must close the returned Cursor.
		Cursor cursor = db.query("xs_work_detail", new String[] { "_id", "work_date", "work_hour_salary", "work_minute", "work_remark", "backup" }, "work_date=?", new String[]
		{ date }, null, null, null);
		return cursor;
	}

	public Cursor queryAllData()
	{
		Cursor cursor = db.query("xs_work_detail", new String[] { "_id", "work_date", "work_hour_salary", "work_minute", "work_remark", "backup" }, null, null, null, null, null);
		return cursor;
	}
}
