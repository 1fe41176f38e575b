package com.welbeno.wckc.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welbeno.wckc.interfaceI.DataBaseUpdataCallBack;
import app.util.AppLog;
import com.welbeno.wckc.db_sqlcipher.Creat_Table_SQL;
import com.welbeno.wckc.db_sqlcipher.ImportDBCipher;
import com.welbeno.wckc.tools.util.MainApplication;

/**
 * Single shared open helper. onCreate builds every table DBManager uses: the local charging
 * records (a charge begun, its meter readings, a finished charge's record), the favourites and
 * sites as Creat_Table_SQL defines them, the orders, messages, search history and user settings.
 */
public class DBHelper extends SQLiteOpenHelper {

	static DataBaseUpdataCallBack mDataBaseUpdataCallBack;
	private static DBHelper mInstance;

	public DBHelper(Context context) {
		// Raising the version number (now 19) makes SQLiteOpenHelper call onUpgrade on the next
		// open of any database stored with a lower version.
		super(context, "wckc_Resource_1.0.png", null, 19);

	}

	/**
	 * Synchronized so concurrent first calls create only one helper. It is built on the
	 * application context, not on an Activity.
	 */
	public synchronized static DBHelper getInstance() {
		if (mInstance == null) {
			mInstance = new DBHelper(MainApplication.getContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		AppLog.logInfoWithTag("DBHelper", "onCreate");
		String meters = "[meterstart1] REAL, [meterstart2] REAL, [meterstart3] REAL, [meterstart4] REAL, [meterstop1] REAL, [meterstop2] REAL, [meterstop3] REAL, [meterstop4] REAL, "
				+ "[energyconsume1] REAL, [energyconsume2] REAL, [energyconsume3] REAL, [energyconsume4] REAL, [timestart] TEXT, [timestop] TEXT, [timeconsume] INTEGER";
		db.execSQL("CREATE TABLE [app_chargingrecord_start] ([chargingrecordrowid] INTEGER PRIMARY KEY, [chargernumber] TEXT, [account] TEXT, [chargingtype] TEXT, "
				+ "[chargingvalue] REAL, [chargingstatus] INTEGER, [datadate] TEXT, [recordtype] INTEGER, [price] REAL, [servicefees] REAL)");
		db.execSQL("CREATE TABLE [app_chargingrecord_charging] ([chargingrecordrowid] INTEGER PRIMARY KEY, [datadate] TEXT, [transactionid] TEXT, "
				+ meters + ", [vlotage] REAL, [current] REAL)");
		db.execSQL("CREATE TABLE [app_chargerrecord] ([orderno] TEXT, [chargernumber] TEXT, [account] TEXT, [transactionid] TEXT, [datadate] TEXT, "
				+ meters + ", PRIMARY KEY ([chargernumber], [account], [transactionid]))");
		// Creat_Table_SQL's strings hold two statements each, and execSQL runs one.
		for (String sql : (Creat_Table_SQL.create_faverit + Creat_Table_SQL.create_sitetable).split(";")) db.execSQL(sql);
		db.execSQL("CREATE TABLE [app_chargingorder] ([orderno] TEXT PRIMARY KEY, [account] TEXT, [orderstatus] INTEGER, [recordtime] TEXT, [paytime] TEXT, [totaltamount] REAL, "
				+ "[promotionprice] REAL, [amountpayable] REAL, [paytype] INTEGER, [sitename] TEXT, [chargername] TEXT, [chargingtype] TEXT, [chargingvalue] REAL, [sdatadate] TEXT, "
				+ "[edatadate] TEXT, [timeconsume] INTEGER, [energconsume] REAL, [price] REAL, [servicefees] REAL, [handlestatus] INTEGER, [electricityprice] REAL, [servicefee] REAL, "
				+ "[price1] REAL, [price2] REAL, [price3] REAL, [price4] REAL)");
		db.execSQL("CREATE TABLE [app_message] ([messageid] INTEGER, [userid] INTEGER, [messagetitle] TEXT, [messagetime] TEXT, [messagetype] INTEGER, [messageendtime] TEXT, "
				+ "[messagecontent] TEXT, [extras] TEXT, [isreaded] INTEGER DEFAULT 0, PRIMARY KEY ([messageid], [userid]))");
		db.execSQL("CREATE TABLE [app_searchhistory] ([searchkey] TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE [app_usersetting] ([account] TEXT, [key] TEXT, [value] TEXT, PRIMARY KEY ([account], [key]))");
	}

	public void setmDataBaseUpdataCallBack(DataBaseUpdataCallBack dataBaseUpdataCallBack) {
		mDataBaseUpdataCallBack = dataBaseUpdataCallBack;
	}

	/**
	 * Any version change goes through the same full re-import. oldVersion and newVersion are not
	 * consulted.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		AppLog.logInfoWithTag("bb", "DB_SqlcipheronUpgrade");
		DBUpdate();

	}

	private void DBUpdate() {
		ImportDBCipher mlImportDB = new ImportDBCipher(MainApplication.getContext());
		mlImportDB.importDBFile(true);
	}

	public int getVersion() {
		SQLiteDatabase bd = getMyReaderDatabase();
		int version = bd.getVersion();
		bd.close();
		return version;
	}

	public SQLiteDatabase getMyWriterDatabase() {
		Object synchronobject = new Object();
		synchronized (synchronobject) {
			final SQLiteDatabase db = getWritableDatabase();
			db.acquireReference(); // the caller's close() releases only its own hold: the one shared database stays open for the other threads
			return db;
		}
	}

	public SQLiteDatabase getMyReaderDatabase() {
		Object synchronobject = new Object();
		synchronized (synchronobject) {
			final SQLiteDatabase db = getReadableDatabase();
			db.acquireReference(); // the caller's close() releases only its own hold: the one shared database stays open for the other threads
			return db;
		}
	}

}
