/*
 * Holds the SQL text for two local tables. One holds favourites that link a user id to a site id,
 * and the other caches charging-site details keyed by siteid. Each string contains two statements,
 * CREATE TABLE followed by CREATE UNIQUE INDEX. The unique index on (UIDF, siteid) lets a user
 * favourite a site only once, and FAVORTIME defaults to the local time of insertion.
 */
package com.welbeno.wckc.db_sqlcipher;

public class Creat_Table_SQL {

	/**
	 * 建表SQL语句
	 */
	public static String create_faverit="CREATE TABLE [app_favorite] ("
				+"\n  [FAVORROWID] INTEGER PRIMARY KEY AUTOINCREMENT, "
				+"\n  [UIDF] INTEGER, "
				+"\n  [siteid] INTEGER, "
				+"\n  [FAVORTIME] TIMESTAMP DEFAULT (datetime('now', 'localtime')));"
				+"\n"
				+"\nCREATE UNIQUE INDEX [fav_uidf_siteid] ON [app_favorite] ("
				+"[UIDF], [siteid]);";
	
	/**
	 * Coordinates and prices are stored as text, and the AC and DC port totals and idle counts are
	 * stored as integers. siteid is the primary key and also has its own unique index, so
	 * inserting an existing siteid fails unless the statement uses a conflict clause.
	 */
	public static String create_sitetable="CREATE TABLE [app_chargingsite]("
			+"\n"+"    [siteid] BIGINT(18) NOT NULL, "
			+"\n"+"    [sitename] varchar(100), "
			+"\n"+"    [longitude] varchar(20), "
			+"\n"+"    [latitude] varchar(20), "
			+"\n"+"    [province] varchar(20), "
			+"\n"+"    [city] varchar(20), "
			+"\n"+"    [district] varchar(20), "
			+"\n"+"    [address] varchar(200), "
			+"\n"+"    [speed] VARCHAR(50), "
			+"\n"+"    [isappointment] VARCHAR(10), "
			+"\n"+"    [operatorid] BIGINT(18), "
			+"\n"+"    [operatorname] VARCHAR(50), "
			+"\n"+"    [abbreviation] VARCHAR(20), "
			+"\n"+"    [paytype] VARCHAR(50), "
			+"\n"+"    [discount] VARCHAR(255), "
			+"\n"+"    [parkingratemerchant] VARCHAR(255), "
			+"\n"+"    [useproperty] VARCHAR(10), "
			+"\n"+"    [actotal] BIGINT(18), "
			+"\n"+"    [acidlecount] BIGINT(18), "
			+"\n"+"    [dctotal] BIGINT(18), "
			+"\n"+"    [dcidlecount] BIGINT(18), "
			+"\n"+"    [curparkingrateprice] VARCHAR(255), "
			+"\n"+"    [curchargeprice] VARCHAR(255), "
			+"\n"+"    [original_price] VARCHAR(255), "
			+"\n"+"    [operatorcode] VARCHAR(255), "
			+"\n"+"    [operatingtime] VARCHAR(255), "
			+"\n"+"    [parkingtag] VARCHAR(255), "
			+"\n"+"    [tag] VARCHAR(255), "
			+"\n"+"    [sitestatus] BIGINT(18), "
			+"\n"+"    [selfsupport] VARCHAR(4), "
			+"\n"+"    [topsort] VARCHAR(4), "
			+"\n"+"    CONSTRAINT [sqlite_autoindex_app_chargingsite_1] PRIMARY KEY([siteid]));"
			+"\n"
			+"\nCREATE UNIQUE INDEX [siteid]"
			+"\n"+"ON [app_chargingsite]("
			+"\n"+"    [siteid]);";

}
