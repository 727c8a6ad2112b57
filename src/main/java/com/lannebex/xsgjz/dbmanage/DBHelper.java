/*
 * Creates and opens the SQLite file that stores work records through one shared helper. On first
 * creation it defines three tables: work entries with date, hourly pay, minutes, remark and a
 * backup flag, plus a version table and a history table. Version 1 is the only schema, so an
 * upgrade only writes a log line.
 */
package com.lannebex.xsgjz.dbmanage;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lannebex.xsgjz.untils.L;

public class DBHelper extends SQLiteOpenHelper
{

	// 数据库名称
	private static final String DATABASE_NAME = "xsgjz.db";
	private static DBHelper mdbHelper = null;

	/**
	 * Lazily builds one shared helper; the Context from the first call is the one kept, and later
	 * arguments are ignored.
	 */
	public synchronized static DBHelper getInstance(Context ctx)
	{
		if (mdbHelper == null)
		{
			mdbHelper = new DBHelper(ctx);
		}
		return mdbHelper;
	}

	/* 数据库版本 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		try
		{
			// 考勤表
			String work_sql = "CREATE TABLE IF NOT EXISTS xs_work_detail(_id INTEGER PRIMARY KEY AUTOINCREMENT,work_date text,work_hour_salary float,work_minute float,work_remark text,backup INTEGER);";
			db.execSQL(work_sql);
			// 版本表
			String version_Sql = "CREATE TABLE IF NOT EXISTS xs_versions(_id INTEGER PRIMARY KEY AUTOINCREMENT,version INTEGER,update_date text);";
			db.execSQL(version_Sql);
			String history_Sql = "CREATE TABLE IF NOT EXISTS xs_work_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,work_history float,update_date text);";
			db.execSQL(history_Sql);
			// Inside onCreate the database version is still 0, so this branch runs on first
			// creation and calls onUpgrade from 0 to 1.
			if (db.getVersion() == 0)
			{
				/* 数据库第一次创建 */
				onUpgrade(db, db.getVersion(), DATABASE_VERSION);
			}
		} catch (SQLException e)
		{
			L.e("Create DB err", e.getMessage());
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.i("onUpgrade Database", "Begin ... From ver [" + oldVersion + "] to ver:[" + DATABASE_VERSION + "]");  
	}
	

}
