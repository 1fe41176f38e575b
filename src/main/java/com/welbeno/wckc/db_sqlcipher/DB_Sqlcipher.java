/*
 * SQLCipher-backed open helper, shared as one lazily built instance over the application context.
 * Callers open the encrypted database through getMyWritableDatabase or getMyReadableDatabase,
 * which both pass DB_PWD as the key. onCreate creates nothing, and a version upgrade is handed to
 * ImportDBCipher.
 */
package com.welbeno.wckc.db_sqlcipher;

import android.content.Context;

import app.util.AppLog;
import com.welbeno.wckc.tools.util.MainApplication;

import net.sqlcipher.DatabaseErrorHandler;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteDatabaseHook;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DB_Sqlcipher extends SQLiteOpenHelper{
	
	// 单例
	private static volatile DB_Sqlcipher db_sqlcipher=null;
	/**
	 * Double-checked locking: the volatile field and the second null test inside the class lock
	 * make concurrent first calls build only one instance.
	 */
	public static DB_Sqlcipher getInstance(){
		if(db_sqlcipher==null){
			synchronized(DB_Sqlcipher.class){
				if(db_sqlcipher==null){
					db_sqlcipher=new DB_Sqlcipher(MainApplication.instance.getApplication());
				}
			}
		}
		return db_sqlcipher;
	}
	
	private Context context;
	
	public static final String DB_NAME = "wcwc_sqlcipher"+ ".db";
	public static final String DB_PWD = "YOUR_DB_PASSWORD";
	private static final String TAG = "DatabaseHelper";
	private static final int DB_VERSION = 1;
	
	public DB_Sqlcipher(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	public DB_Sqlcipher(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, SQLiteDatabaseHook hook)
	{
		super(context, name, factory, version, hook);
	}
	public DB_Sqlcipher(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, SQLiteDatabaseHook hook, DatabaseErrorHandler errorHandler)
	{
		super(context, name, factory, version, hook, errorHandler);
	}
	
	/**
	 * Only this constructor stores the context and loads the SQLCipher native libraries. The open
	 * helper opens lazily, so the load still happens before the first open.
	 */
	public DB_Sqlcipher(Context context) {
		this(context, DB_NAME, null, DB_VERSION);
		this.context = context;
		SQLiteDatabase.loadLibs(this.context);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Runs when the stored version is below DB_VERSION; the whole upgrade is delegated to
	 * importDBFile.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		AppLog.logInfoWithTag("bb", "DB_SqlcipheronUpgrade");
		new ImportDBCipher(context).importDBFile(true);
	}
	
	/**
	 * 以加密方式开启数据库
	 */
	public  SQLiteDatabase getMyWritableDatabase(){
		Object lock = new Object();
		synchronized (lock) {
			return getWritableDatabase(DB_PWD);
		}
	}
	
	/**
	 * 以加密方式开启数据库
	 */
	public  SQLiteDatabase getMyReadableDatabase(){
		Object lock = new Object();
		synchronized (lock) {
			return getReadableDatabase(DB_PWD);
		}
	}
}
