/*
 * Static helpers that read and write the app's local SQLite tables: charging sites, favorites,
 * search history, the current charging session, finished charge records, orders, push messages and
 * per-account settings. Methods that touch the database get a handle from
 * DBHelper.getInstance().getMyReaderDatabase(), run raw SQL or parameterized execSQL, copy cursor
 * rows into the po classes and close the handle before returning, so no connection or cursor is
 * shared between calls. The site and record queries build their WHERE clause from a conditions
 * map, adding each placeholder together with its value in a parallel list that becomes the bind
 * array. A charging session is written in order: addChargingRecoedParam resets both session
 * tables, addChargingRecoedStart creates the charging row, then addChargingRecoedCharging and
 * addChargingRecoedStop update that row by chargingrecordrowid.
 */
package com.welbeno.wckc.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.welbeno.wckc.po.ChargerOperator;
import com.welbeno.wckc.po.ChargerRecord;
import com.welbeno.wckc.po.ChargingOrder;
import com.welbeno.wckc.po.ChargingRecord;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.ChargingSiteFree;
import com.welbeno.wckc.po.UserMessage;
import com.welbeno.wckc.po.Ws_ChargerInfo_new;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields and only static methods, so each call stands alone and keeps no state between
 * calls.
 */
public class DBManager {

    //根据查询参数获取充电站列表
	public static List<ChargingSite> findLocale(Map<String, String> conditions,LatLng loc) {
		// Builds one SELECT over app_chargingsite left-joined to APP_FAVORITE and adds a filter
		// for each recognised key in conditions. It then maps each row to a ChargingSite and sets
		// its distance from loc. The inner query computes isfav as '1' when a favorite row joined
		// and '0' otherwise; the outer wrapper a exists so that isfav can be filtered like a
		// column.
		AppLog.logInfoWithTag("bb","开始数据库查询");
		// A null map becomes an empty one, so the containsKey checks below need no null guard; an
		// empty map still applies the sitestatus filter and the non-empty coordinate filter.
		if(conditions==null)conditions=new HashMap<String, String>();
		List<ChargingSite> list = new ArrayList<ChargingSite>();

        String sql = "select * from (" +
                "select distinct app_chargingsite.siteid,sitename,longitude,latitude,province,city,district,address," +
                "speed,isappointment,operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,"
                +"sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount," +
                "curparkingrateprice,curchargeprice,operatorcode,operatingtime,"
                +"(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty "
                + " from app_chargingsite  left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid ";

        String[] args=null;
        List<String> wherecons = new ArrayList<String>();

        // With UIDF the condition lands in the join's ON clause, so only that user's favorites can
        // match, and sites without them still appear with isfav '0'; the WHERE starts after it.
        // The non-empty Latitude/Longitude filter is added only on the else branch.
        if(conditions.containsKey("UIDF")){
            sql+=" and APP_FAVORITE.UIDF=? where 1=1 ";
            wherecons.add(conditions.get("UIDF"));
        }else{
        	sql+=" where 1=1 and Latitude!='' and Longitude!='' ";
        }

        // sitename and address are substring matches: the value is wrapped in % on both sides, so
        // a key "abc" matches any name that contains abc.
        if(conditions.containsKey("sitename")){
            sql+=" and app_chargingsite.sitename like ? ";
            wherecons.add("%" + conditions.get("sitename") + "%");
        }
        if(conditions.containsKey("address")){
            sql+=" and app_chargingsite.address like ? ";
            wherecons.add("%" + conditions.get("address") + "%");
        }
        // searchkey ORs one LIKE over six text columns inside parentheses, so the same pattern is
        // added six times, in the same order as the ? marks it fills.
        if(conditions.containsKey("searchkey")){
            sql+=" and (app_chargingsite.sitename like ? ";
            wherecons.add("%" + conditions.get("searchkey") + "%");

            sql+=" or app_chargingsite.address like ? ";
            wherecons.add("%" + conditions.get("searchkey") + "%");

            sql+=" or app_chargingsite.province like ? ";
            wherecons.add("%" + conditions.get("searchkey") + "%");

            sql+=" or app_chargingsite.city like ? ";
            wherecons.add("%" + conditions.get("searchkey") + "%");

            sql+=" or app_chargingsite.district like ? ";
            wherecons.add("%" + conditions.get("searchkey") + "%");

            sql+=" or app_chargingsite.operatorname like ? )";
            wherecons.add("%" + conditions.get("searchkey") + "%");
        }
        if(conditions.containsKey("operator")){
            // The whole operator value binds as one string, so operatorid is compared with that
            // single value even though the SQL says in().
            sql+=" and app_chargingsite.operatorid in( ? ) ";
            wherecons.add(conditions.get("operator"));
        }
        // stateFlag "all" filters on installed charger totals, and any other value filters on idle
        // counts. equipmentFlag "all" accepts AC or DC, "ac" accepts only AC, and any other value,
        // including a missing key, accepts only DC. Example: stateFlag "free" with equipmentFlag
        // "ac" adds acidlecount>? bound to "0".
        if(conditions.containsKey("stateFlag")){
        	if("all".equals(conditions.get("stateFlag"))){
        		if("all".equals(conditions.get("equipmentFlag"))){
                    // The combined AC-or-DC variants write the zero into the SQL, so they add no
                    // bind value.
                    sql+="and (app_chargingsite.actotal>0 or app_chargingsite.dctotal>0)";
                }else if("ac".equals(conditions.get("equipmentFlag"))){
                    sql+=" and app_chargingsite.actotal>? ";
                    wherecons.add("0");
                }else{
                    sql+=" and app_chargingsite.dctotal>? ";
                    wherecons.add("0");
                }
        	}else{
        		if("all".equals(conditions.get("equipmentFlag"))){
                    sql+=" and (app_chargingsite.acidlecount>0 or app_chargingsite.dcidlecount>0)";
                }else if("ac".equals(conditions.get("equipmentFlag"))){
                    sql+=" and app_chargingsite.acidlecount>? ";
                    wherecons.add("0");
                }else{
                    sql+=" and app_chargingsite.dcidlecount>? ";
                    wherecons.add("0");
                }
        	}
            
        }
        // total filters on the AC total alone, whatever equipmentFlag says.
        if(conditions.containsKey("total")){
        	sql+=" and app_chargingsite.actotal>? ";
            wherecons.add(conditions.get("total"));
        }
        // Each speed key adds its own LIKE and they are ANDed, so passing two keys requires the
        // speed text to contain both values.
        if(conditions.containsKey("speed_mc")){
            sql+=" and app_chargingsite.speed like ? ";
            wherecons.add("%" + conditions.get("speed_mc") + "%");
        }
        if(conditions.containsKey("speed_kc")){
            sql+=" and app_chargingsite.speed like ? ";
            wherecons.add("%" + conditions.get("speed_kc") + "%");
        }
        if(conditions.containsKey("speed_ck")){
            sql+=" and app_chargingsite.speed like ? ";
            wherecons.add("%" + conditions.get("speed_ck") + "%");
        }
        //传入坐标查询地图
        if(conditions.containsKey("Latitude")&&conditions.containsKey("Longitude")){
        	// Exact match on both stored coordinates; this picks out the site at one map point.
        	// Both keys must be present, or neither filter is added.
        	sql+=" and Latitude=? and Longitude=? ";
        	wherecons.add(conditions.get("Latitude"));
        	wherecons.add(conditions.get("Longitude"));
        }
        if(conditions.containsKey("isappointment")){
            sql+=" and app_chargingsite.isappointment=? ";
            wherecons.add(conditions.get("isappointment"));
        }
        // Always appended, so only rows with sitestatus "1" are returned, and wherecons is never
        // empty when the query runs.
        sql+=" and app_chargingsite.sitestatus=?";
        wherecons.add("1");
        if(conditions.containsKey("area")){
        	// "all_area" limits results to the province and city; any other area value is used as
        	// the district. province and city must be supplied alongside area, because their
        	// values are bound exactly as they come from the map.
        	if("all_area".equals(conditions.get("area"))){
        		sql+=" and app_chargingsite.province=? and app_chargingsite.city=? ";
        		wherecons.add(conditions.get("province"));
        		wherecons.add(conditions.get("city"));
        	}else{
        		sql+=" and app_chargingsite.province=? and app_chargingsite.city=? and app_chargingsite.district=? ";
        		wherecons.add(conditions.get("province"));
        		wherecons.add(conditions.get("city"));
        		wherecons.add(conditions.get("area"));
        	}
            
        }
        if(conditions.containsKey("siteid")){
            // Like operator, siteid binds as a single value.
            sql+=" and app_chargingsite.siteid in(?) ";
            wherecons.add(conditions.get("siteid"));
        }
        if(conditions.containsKey("orderby")){
            // orderby is spliced into the SQL as text, not bound. It must name a column of
            // app_chargingsite, optionally followed by asc or desc.
            sql+=" order by app_chargingsite." + conditions.get("orderby") + " ";
        }
        // Closes the subquery as a; the 1=1 lets the optional isfav filter begin with "and".
        sql+=" )a where 1=1 ";
        if(conditions.containsKey("isfav")){
            // Compares against the computed '1'/'0' text, so pass "1" to get favorites only.
            sql+=" and a.isfav=? ";
            wherecons.add(conditions.get("isfav"));
        }
        // The bind array is always built here, because the sitestatus value above guarantees at
        // least one entry.
        if(wherecons.size() > 0){
            args = new String[wherecons.size()];
            wherecons.toArray(args);
        }

        

        // The query runs only after the bind array is final. The logging loop below reads
        // args.length, which works because args is always non-null here.
        SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		AppLog.logInfoWithTag("bb", "sql:"+sql);
		for(int i=0;i<args.length;i++){
			AppLog.logInfoWithTag("bb", ""+args[i]);
		}
		// Columns are looked up by name, so they depend on the select list above; isfav reads the
		// '1'/'0' text as an int.
		while (cursor.moveToNext()) {
			ChargingSite csite = new ChargingSite();
            csite.setCity(cursor.getString(cursor.getColumnIndex("city")));
            csite.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
            csite.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            csite.setSitename(cursor.getString(cursor.getColumnIndex("sitename")));
            csite.setSiteid(cursor.getString(cursor.getColumnIndex("siteid")));
            csite.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            csite.setProvince(cursor.getString(cursor.getColumnIndex("province")));
            csite.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            csite.setIsfav(cursor.getInt(cursor.getColumnIndex("isfav")));
            csite.setAcidlecount(cursor.getInt(cursor.getColumnIndex("acidlecount")));
            csite.setDcidlecount(cursor.getInt(cursor.getColumnIndex("dcidlecount")));
            csite.setActotal(cursor.getInt(cursor.getColumnIndex("actotal")));
            csite.setDctotal(cursor.getInt(cursor.getColumnIndex("dctotal")));
            csite.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
            csite.setIsappointment(cursor.getString(cursor.getColumnIndex("isappointment")));
            csite.setCurchargeprice(cursor.getString(cursor.getColumnIndex("curchargeprice")));
            csite.setCurparkingrateprice(cursor.getString(cursor.getColumnIndex("curparkingrateprice")));
            csite.setOperatorid(cursor.getString(cursor.getColumnIndex("operatorid")));
            csite.setOperatorname(cursor.getString(cursor.getColumnIndex("operatorname")));
            csite.setOperatingtime(cursor.getString(cursor.getColumnIndex("operatingtime")));
            csite.setAbbreviation(cursor.getString(cursor.getColumnIndex("abbreviation")));
            csite.setPayType(cursor.getString(cursor.getColumnIndex("paytype")));
            csite.setOperatorcode(cursor.getString(cursor.getColumnIndex("operatorcode")));
            csite.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
            csite.setParkingratemerchant(cursor.getString(cursor.getColumnIndex("parkingratemerchant")));
            csite.setUseproperty(cursor.getString(cursor.getColumnIndex("useproperty")));
            csite.setParkingtag(cursor.getString(cursor.getColumnIndex("parkingtag")));
            csite.setTag(cursor.getString(cursor.getColumnIndex("tag")));
            csite.setSelfsupport(cursor.getString(cursor.getColumnIndex("selfsupport")));
	    	//计算距离
             try{
	    	// Stored coordinates are parsed, passed through Activity_Control.convertFromBDToGD,
	    	// and measured against loc with AMapUtils.calculateLineDistance, which returns metres
	    	// as a float. Any failure, such as a null or non-numeric latitude, sets the distance
	    	// to 0.0 instead of dropping the site.
	    	LatLng appLocalePosition = new LatLng(Double.valueOf(csite.getLatitude()), Double.valueOf(csite.getLongitude()));
	        appLocalePosition = Activity_Control.convertFromBDToGD(appLocalePosition);
	    	double mdistance = (double) AMapUtils.calculateLineDistance(loc, appLocalePosition);
            csite.setDistance(mdistance);
             }catch(Exception e){//制造精确值0.00防止出错
            	 csite.setDistance(0.00); 
            	                }
            list.add(csite);
		}
		// The list keeps the order the query returned; distance is only stored on each site, not
		// used for sorting.
		if(cursor!=null){cursor.close();cursor = null;}
		db.close();db=null;
		AppLog.logInfoWithTag("bb", "数据库查询结束");
		AppLog.logInfoWithTag("bb", "list:"+list.size());
		return list;
	}
	
	//根据查询参数获取附近充电站列表
		public static List<ChargingSite> findLocaleNearBy(Map<String, String> conditions,LatLng loc) {
			// Runs the same query and row mapping as findLocale, with two differences. The
			// sitename and address keys are not recognised, and a square box of half-width range
			// degrees around loc is always added. range must be present and numeric, and loc must
			// be non-null, because both are read without checks when the box is built.
			AppLog.logInfoWithTag("bb","开始查询");
			if(conditions==null)conditions=new HashMap<String, String>();
			List<ChargingSite> list = new ArrayList<ChargingSite>();

	        String sql = "select * from (" +
	                "select distinct app_chargingsite.siteid,sitename,longitude,latitude,province,city,district,address," +
	                "speed,isappointment,operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,"
	                +"sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount," +
	                "curparkingrateprice,curchargeprice,operatorcode,operatingtime,"
	                +"(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty "
	                + " from app_chargingsite  left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid ";

	        String[] args=null;
	        List<String> wherecons = new ArrayList<String>();

	        // UIDF works as in findLocale: the user filter joins the ON clause, and the
	        // empty-coordinate filter is skipped.
	        if(conditions.containsKey("UIDF")){
	            sql+=" and APP_FAVORITE.UIDF=? where 1=1 ";
	            wherecons.add(conditions.get("UIDF"));
	        }else{
	        	sql+=" where 1=1 and Latitude!='' and Longitude!='' ";
	        }
	        if(conditions.containsKey("operator")){
	            sql+=" and app_chargingsite.operatorid in( ? ) ";
	            wherecons.add(conditions.get("operator"));
	        }
	        // Same stateFlag/equipmentFlag rules as findLocale, including DC-only for any
	        // equipmentFlag other than "all" or "ac".
	        if(conditions.containsKey("stateFlag")){
	        	if("all".equals(conditions.get("stateFlag"))){
	        		if("all".equals(conditions.get("equipmentFlag"))){
	                    sql+="and (app_chargingsite.actotal>0 or app_chargingsite.dctotal>0)";
	                }else if("ac".equals(conditions.get("equipmentFlag"))){
	                    sql+=" and app_chargingsite.actotal>? ";
	                    wherecons.add("0");
	                }else{
	                    sql+=" and app_chargingsite.dctotal>? ";
	                    wherecons.add("0");
	                }
	        	}else{
	        		if("all".equals(conditions.get("equipmentFlag"))){
	                    sql+=" and (app_chargingsite.acidlecount>0 or app_chargingsite.dcidlecount>0)";
	                }else if("ac".equals(conditions.get("equipmentFlag"))){
	                    sql+=" and app_chargingsite.acidlecount>? ";
	                    wherecons.add("0");
	                }else{
	                    sql+=" and app_chargingsite.dcidlecount>? ";
	                    wherecons.add("0");
	                }
	        	}
	            
	        }
	        if(conditions.containsKey("searchkey")){
	            sql+=" and (app_chargingsite.sitename like ? ";
	            wherecons.add("%" + conditions.get("searchkey") + "%");

	            sql+=" or app_chargingsite.address like ? ";
	            wherecons.add("%" + conditions.get("searchkey") + "%");

	            sql+=" or app_chargingsite.province like ? ";
	            wherecons.add("%" + conditions.get("searchkey") + "%");

	            sql+=" or app_chargingsite.city like ? ";
	            wherecons.add("%" + conditions.get("searchkey") + "%");

	            sql+=" or app_chargingsite.district like ? ";
	            wherecons.add("%" + conditions.get("searchkey") + "%");

	            sql+=" or app_chargingsite.operatorname like ? )";
	            wherecons.add("%" + conditions.get("searchkey") + "%");
	        }
	        if(conditions.containsKey("total")){
	        	sql+=" and app_chargingsite.actotal>? ";
	            wherecons.add(conditions.get("total"));
	        }
	        if(conditions.containsKey("speed_mc")){
	            sql+=" and app_chargingsite.speed like ? ";
	            wherecons.add("%" + conditions.get("speed_mc") + "%");
	        }
	        if(conditions.containsKey("speed_kc")){
	            sql+=" and app_chargingsite.speed like ? ";
	            wherecons.add("%" + conditions.get("speed_kc") + "%");
	        }
	        if(conditions.containsKey("speed_ck")){
	            sql+=" and app_chargingsite.speed like ? ";
	            wherecons.add("%" + conditions.get("speed_ck") + "%");
	        }
	        //传入坐标查询地图
	        if(conditions.containsKey("Latitude")&&conditions.containsKey("Longitude")){
	        	sql+=" and Latitude=? and Longitude=? ";
	        	wherecons.add(conditions.get("Latitude"));
	        	wherecons.add(conditions.get("Longitude"));
	        }
	        if(conditions.containsKey("isappointment")){
	            sql+=" and app_chargingsite.isappointment=? ";
	            wherecons.add(conditions.get("isappointment"));
	        }
	        // The range box appended after the area filter writes loc and range into the SQL as
	        // literals. Example: loc longitude 116.4 with range 0.05 keeps stored longitudes
	        // strictly between 116.35 and 116.45, and latitude is limited the same way. The box
	        // compares the raw stored coordinates, while the distance below is measured after
	        // conversion.
	        sql+=" and app_chargingsite.sitestatus=?";
	        wherecons.add("1");
	        if(conditions.containsKey("area")){
	        	if("all_area".equals(conditions.get("area"))){
	        		sql+=" and app_chargingsite.province=? and app_chargingsite.city=? ";
	        		wherecons.add(conditions.get("province"));
	        		wherecons.add(conditions.get("city"));
	        	}else{
	        		sql+=" and app_chargingsite.province=? and app_chargingsite.city=? and app_chargingsite.district=? ";
	        		wherecons.add(conditions.get("province"));
	        		wherecons.add(conditions.get("city"));
	        		wherecons.add(conditions.get("area"));
	        	}
	            
	        }
	        //限定在当前位置经纬度range范围内
	        sql+=" and " +
	        		" ABS(app_chargingsite.longitude-"+loc.longitude+")<"+ (Double.parseDouble(conditions.get("range"))) +	
	        		" and " +
	        		" ABS(app_chargingsite.latitude-"+loc.latitude+")<"+ (Double.parseDouble(conditions.get("range"))) ;
	        if(conditions.containsKey("siteid")){
	            sql+=" and app_chargingsite.siteid in(?) ";
	            wherecons.add(conditions.get("siteid"));
	        }
	        if(conditions.containsKey("orderby")){
	            // Spliced in unbound, as in findLocale.
	            sql+=" order by app_chargingsite." + conditions.get("orderby") + " ";
	        }
	        sql+=" )a where 1=1 ";
	        if(conditions.containsKey("isfav")){
	            sql+=" and a.isfav=? ";
	            wherecons.add(conditions.get("isfav"));
	        }
	        if(wherecons.size() > 0){
	            args = new String[wherecons.size()];
	            wherecons.toArray(args);
	        }

	        

	        SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
			Cursor cursor = db.rawQuery(sql, args);
			AppLog.logInfoWithTag("bb", "sql:"+sql);
			for(int i=0;i<args.length;i++){
				AppLog.logInfoWithTag("bb", ""+args[i]);
			}
			while (cursor.moveToNext()) {
				ChargingSite csite = new ChargingSite();
	            csite.setCity(cursor.getString(cursor.getColumnIndex("city")));
	            csite.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
	            csite.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
	            csite.setSitename(cursor.getString(cursor.getColumnIndex("sitename")));
	            csite.setSiteid(cursor.getString(cursor.getColumnIndex("siteid")));
	            csite.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
	            csite.setProvince(cursor.getString(cursor.getColumnIndex("province")));
	            csite.setAddress(cursor.getString(cursor.getColumnIndex("address")));
	            csite.setIsfav(cursor.getInt(cursor.getColumnIndex("isfav")));
	            csite.setAcidlecount(cursor.getInt(cursor.getColumnIndex("acidlecount")));
	            csite.setDcidlecount(cursor.getInt(cursor.getColumnIndex("dcidlecount")));
	            csite.setActotal(cursor.getInt(cursor.getColumnIndex("actotal")));
	            csite.setDctotal(cursor.getInt(cursor.getColumnIndex("dctotal")));
	            csite.setSpeed(cursor.getString(cursor.getColumnIndex("speed")));
	            csite.setIsappointment(cursor.getString(cursor.getColumnIndex("isappointment")));
	            csite.setCurchargeprice(cursor.getString(cursor.getColumnIndex("curchargeprice")));
	            csite.setCurparkingrateprice(cursor.getString(cursor.getColumnIndex("curparkingrateprice")));
	            csite.setOperatorid(cursor.getString(cursor.getColumnIndex("operatorid")));
	            csite.setOperatorname(cursor.getString(cursor.getColumnIndex("operatorname")));
	            csite.setOperatingtime(cursor.getString(cursor.getColumnIndex("operatingtime")));
	            csite.setAbbreviation(cursor.getString(cursor.getColumnIndex("abbreviation")));
	            csite.setPayType(cursor.getString(cursor.getColumnIndex("paytype")));
	            csite.setOperatorcode(cursor.getString(cursor.getColumnIndex("operatorcode")));
	            csite.setDiscount(cursor.getString(cursor.getColumnIndex("discount")));
	            csite.setParkingratemerchant(cursor.getString(cursor.getColumnIndex("parkingratemerchant")));
	            csite.setUseproperty(cursor.getString(cursor.getColumnIndex("useproperty")));
	            csite.setParkingtag(cursor.getString(cursor.getColumnIndex("parkingtag")));
	            csite.setTag(cursor.getString(cursor.getColumnIndex("tag")));
	            csite.setSelfsupport(cursor.getString(cursor.getColumnIndex("selfsupport")));
		    	//计算距离
	             try{
		    	// Distance is computed as in findLocale; a parse failure sets it to 0.0.
		    	LatLng appLocalePosition = new LatLng(Double.valueOf(csite.getLatitude()), Double.valueOf(csite.getLongitude()));
		        appLocalePosition = Activity_Control.convertFromBDToGD(appLocalePosition);
		    	double mdistance = (double) AMapUtils.calculateLineDistance(loc, appLocalePosition);
	            csite.setDistance(mdistance);
	             }catch(Exception e){//制造精确值0.00防止出错
	            	 csite.setDistance(0.00); 
	            	                }
	            list.add(csite);
			}
			if(cursor!=null){cursor.close();cursor = null;}
			db.close();db=null;
			AppLog.logInfoWithTag("bb", "结束查询");
			AppLog.logInfoWithTag("bb", "list:"+list.size());
			return list;
		}
		
	//获取所有运营商
	public static List<ChargerOperator> getOperatorList() {
		// Builds the operator list from the site table itself. Grouping on id, name and
		// abbreviation gives one entry per distinct triple, so an operator whose name or
		// abbreviation differs between sites appears more than once. No ORDER BY is given.
		List<ChargerOperator> list = new ArrayList<ChargerOperator>();
		ChargerOperator co=new ChargerOperator();
		String sql = "select operatorid,operatorname,abbreviation from app_chargingsite group by operatorid,operatorname,abbreviation";
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			co=new ChargerOperator();
			co.setOperatorid(cursor.getString(cursor.getColumnIndex("operatorid")));
			co.setOperatorname(cursor.getString(cursor.getColumnIndex("operatorname")));
			co.setAbbreviation(cursor.getString(cursor.getColumnIndex("abbreviation")));
			list.add(co);
		}
		if(cursor!=null){cursor.close();cursor = null;}
    	db.close();db=null;
		return list;
	}
	//插入所有站点信息
	public static void updateSiteInfo(List<ChargingSite> cslist){
		// Upserts every site with one REPLACE per row and no surrounding transaction, so each
		// statement commits on its own. If a row throws, the loop stops there: earlier rows stay
		// written and later ones are skipped. cslist must be non-null, because its size is logged
		// first.
		AppLog.logInfoWithTag("bb", "开始插入数据库站点列表:"+cslist.size()+"个");
        ChargingSite cs;
        SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
        try{
            for(int i=0; i<cslist.size(); i++) {
            	cs= cslist.get(i);
                // 29 columns, 29 placeholders and 29 values, matched by position. REPLACE deletes
                // any row that conflicts on a unique constraint before inserting, so on such a
                // conflict columns not listed here take their defaults. paytype comes before
                // abbreviation here, the reverse of findLocale's select list.
                db.execSQL("REPLACE INTO app_chargingsite" +
        				"(siteid,sitename,longitude,latitude,province,city,district,address,"+
        				"\t\t\t\t\t\t\t\t\tspeed,operatorid,operatorname,"+
        				"\t\t\t\t\t\t\t\t\tpaytype,abbreviation,isappointment,discount,parkingratemerchant,useproperty,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,operatorcode,operatingtime,parkingtag,tag,sitestatus,selfsupport) VALUES" +
        				"\t\t\t\t\t\t\t\t\t\t(?,?,?,?,?,?,?,?,"+
        				"\t\t\t\t\t\t\t\t\t\t\t?,?,?,"+
        				"\t\t\t\t\t\t\t\t\t\t\t?,?,?,?,?,?,"+
        				"\t\t\t\t\t\t\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,?,?)",
        				new Object[]{cs.getSiteid(), cs.getSitename(),
        						cs.getLongitude(),cs.getLatitude(),
        						cs.getProvince(),cs.getCity(),cs.getDistrict(),cs.getAddress(),
        						cs.getSpeed(),
        						cs.getOperatorid(),cs.getOperatorname(),
        						cs.getPayType(),cs.getAbbreviation(),cs.getIsappointment(),cs.getDiscount(),cs.getParkingratemerchant(),cs.getUseproperty(),
        						cs.getActotal(),cs.getAcidlecount(),cs.getDctotal(),cs.getDcidlecount(),cs.getCurparkingrateprice(),cs.getCurchargeprice(),cs.getOperatorcode(),cs.getOperatingtime(),cs.getParkingtag(),cs.getTag(),cs.getSitestatus(),cs.getSelfsupport()});
            }
        }catch(Exception e){
        	AppLog.logInfoWithTag("bb", e.toString());
        	
        	e.printStackTrace();
        }
        AppLog.logInfoWithTag("bb", "结束数据库插入");
        db.close();db=null;
    }
//更新站点状态
public static void updateSiteFreeInfo(List<ChargingSiteFree> cslist){
	// Refreshes only the live counts and isappointment of sites already stored. An update whose
	// siteid matches no row changes nothing and raises no error. There is no transaction, so a
	// failure ends the loop and keeps the earlier updates.
	AppLog.logInfoWithTag("bb", "开始更新所有站点状态"+cslist.size());
    ChargingSiteFree cs;
    SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
        try{
          for(int i=0; i<cslist.size(); i++) {
              cs= cslist.get(i);
              db.execSQL("update app_chargingsite set actotal=?,acidlecount=?,dctotal=?,dcidlecount=?,isappointment=? where siteid=?",
              		new Object[]{cs.getActotal(),cs.getAcidlecount(),cs.getDctotal(),cs.getDcidlecount(),cs.getIsappointment(),cs.getSiteid()});
              }
        }catch(Exception e){
        	e.printStackTrace();
        }
    db.close();db=null;
    AppLog.logInfoWithTag("bb", "结束数据库更新站点状态");
}

	//根据经纬度获取充电站信息
	public static ChargingSite findLocaleByPosition(String x,String y) {
		// x is matched against Latitude and y against Longitude, as exact values. Only the first
		// matching row is read, and only location, name, id and isappointment are filled. With no
		// match the method returns a blank ChargingSite, never null.
		ChargingSite csite = new ChargingSite();
		String sql = "select * from app_chargingsite where Latitude=? and Longitude=?";
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{x,y});
		if (cursor.moveToNext()) {		
			csite.setCity(cursor.getString(cursor.getColumnIndex("city")));
            csite.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
            csite.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
            csite.setSitename(cursor.getString(cursor.getColumnIndex("sitename")));
            csite.setSiteid(cursor.getString(cursor.getColumnIndex("siteid")));
            csite.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
            csite.setProvince(cursor.getString(cursor.getColumnIndex("province")));
            csite.setAddress(cursor.getString(cursor.getColumnIndex("address")));
            csite.setIsappointment(cursor.getString(cursor.getColumnIndex("isappointment")));
              }
		if(cursor!=null){cursor.close();cursor = null;}
    	db.close();db=null;
		return csite;
	}

    //添加搜索记录
    public static void addSearchHistory(String searchkey){
        // The REPLACE runs in a transaction. If execSQL throws, the finally ends the transaction
        // without success, which rolls it back, and the exception reaches the caller.
        SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
        db.beginTransaction();  //开始事务
        try{
            db.execSQL("REPLACE INTO app_searchhistory(searchkey) VALUES(?)",
                    new Object[]{searchkey});
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        }finally{
            db.endTransaction();    //处理完成
        }
        db.close();db=null;
    }
    
    //清除搜索记录
    public static boolean ClearnSearchHistory(){
        // Deletes every search entry in a transaction and reports the result: true after a commit,
        // false if anything throws. In the false case the inner finally has already rolled back,
        // and the handle is closed in the catch.
        SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
        try{
            db.beginTransaction();  //开始事务
            try{
                db.execSQL("delete from app_searchhistory");
                db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
            }finally{
                db.endTransaction();    //处理完成
            }
            db.close();db=null;
        }catch(Exception e){
            db.close();db=null;
            return false;
        }
        return true;
    }
    
    //查询搜索记录
    public static List<Map<String,Object>> getSearchHistory(){
    	// Each entry is a one-key map under tv_search_name. The query has no ORDER BY, so entries
    	// come back in whatever order SQLite returns them.
    	List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		String sql = "select searchkey from app_searchhistory";
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		Cursor cursor = db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			Map<String,Object> map=new HashMap<String,Object>();
			map.put("tv_search_name", cursor.getString(0));
			list.add(map);
		}
		if(cursor!=null){cursor.close();cursor = null;}
		db.close();db=null;
		return list;
    }

	//判断是否有收藏品
	public static boolean isHasSiteFav(String userid) {
		// A count query always yields exactly one row, so the loop runs once, and result is true
		// when the user has at least one favorite.
		boolean result=false;
		String sql = "select count(FAVORROWID) rowcount from app_favorite where uidf=?";
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{userid});
		while (cursor.moveToNext()) {
			int count=cursor.getInt(0);
			if (count > 0) {
				result= true;
			} else {
				result= false;
			}
		}
		if(cursor!=null){cursor.close();cursor = null;}
		db.close();db=null;
		return result;
	}
	//更新收藏品
	public static void updateChargerSiteFav(String userid,List<String> list) {
		// Replaces the whole favorites table with the given list. The delete has no user filter,
		// so favorites stored under other uidf values are removed too. No transaction wraps the
		// statements, so a failure partway leaves the table partly rebuilt.
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		db.execSQL("delete from app_favorite");
		for(int i=0;i<list.size();i++){
			db.execSQL("REPLACE INTO app_favorite(uidf,siteid) VALUES(?,?)", new Object[]{userid,list.get(i)});
		}
		db.close();db=null;
	}
	//添加收藏品
	public static void addChargerSiteFav(String userid,String siteid) {
		// Inserts one favorite inside a transaction; findLocale's left join then reports isfav '1'
		// for that site.
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		db.beginTransaction();  //开始事务
		try{
			db.execSQL("REPLACE INTO app_favorite(uidf,siteid) VALUES(?,?)", new Object[]{userid,siteid});
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		}finally{
			db.endTransaction();    //处理完成
		}
		db.close();db=null;
	}
	//删除收藏品
	public static void delChargerSiteFav(String userid,String siteid) {
		// Removes the favorite only when both user and site match; a pair that is not stored
		// deletes nothing.
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		db.beginTransaction();  //开始事务
		try{
			db.execSQL("delete from app_favorite where uidf=? and siteid=?", new Object[]{userid,siteid});
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		}finally{
			db.endTransaction();    //处理完成
		}
		db.close();db=null;
	}
	//判断是否收藏
	public static boolean siteIsFav(String userid,String siteid) {
		// An empty userid returns false without querying. Otherwise the count aliased isfav is
		// read, and any positive count means the site is a favorite.
		boolean result=false;
		if(!"".equals(userid)){
			String sql = "select count(siteid) isfav from app_favorite where uidf=? and siteid=?";
			int count=0;
			SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
			Cursor cursor = db.rawQuery(sql, new String[]{userid,siteid});
			while (cursor.moveToNext()) {
				count=cursor.getInt(cursor.getColumnIndex("isfav"));
			}
			if(cursor!=null){cursor.close();cursor = null;}
			db.close();db=null;
			if (count > 0) result= true;
		}
		return result;
	}

	//写入开始充电参数
	public static boolean addChargingRecoedParam(ChargingRecord crecord) {
		// Starts a new session: both session tables are emptied first, then the start row is
		// written, so only this session's data remains. All three statements share one
		// transaction. A failure rolls back the deletes as well and returns false, and the finally
		// still ends the transaction and closes the handle.
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		db.beginTransaction();  //开始事务
		try{
			db.execSQL("delete from app_chargingrecord_start");
			db.execSQL("delete from app_chargingrecord_charging");
			db.execSQL("REPLACE INTO app_chargingrecord_start(chargingrecordrowid,chargernumber,account,chargingtype,chargingvalue,chargingstatus,datadate,recordtype,price,servicefees) VALUES(?,?,?,?,?,?,?,?,?,?)", 
					new Object[]{crecord.getChargingrecordrowid(),
					crecord.getChargernumber(),
					crecord.getAccount(),
					crecord.getChargingtype(),
					crecord.getChargingvalue(),
					crecord.getChargingstatus(),
					crecord.getDatadate(),
					crecord.getRecordtype(),
					crecord.getPrice(),
					crecord.getServicefees()
			});
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		}catch(Exception e){
			return false;
		}finally{
			db.endTransaction();    //处理完成
			db.close();db=null;
		}
		return true;
	}
	//更新开始充电参数
		public static boolean updateChargingRecoedParam(Ws_ChargerInfo_new wsci) {
			// Updates the stored start row whose chargernumber equals the charge point serial
			// number, giving both price and servicefees the value of getTotalfeeinfo. If no row
			// matches, nothing changes and true is still returned.
			SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
			db.beginTransaction();  //开始事务
			try{
				db.execSQL("update app_chargingrecord_start set price=?,servicefees=? where chargernumber=?", 
						new Object[]{wsci.getTotalfeeinfo(),
						wsci.getTotalfeeinfo(),
						wsci.getChargepointserialnumber()
				});
				db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
			}catch(Exception e){
				return false;
			}finally{
				db.endTransaction();    //处理完成
				db.close();db=null;
			}
			return true;
		}
	//写入开始充电信息
	public static boolean addChargingRecoedStart(ChargingRecord crecord) {
		// Creates the in-progress row with the start meter readings and start time. It is keyed by
		// the same chargingrecordrowid as the start row, which is how getChargingRecord joins the
		// two. The trailing comma in the array initializer is legal Java and adds no element.
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		db.beginTransaction();  //开始事务
		try{
			db.execSQL("REPLACE INTO app_chargingrecord_charging(chargingrecordrowid,datadate,transactionid,meterstart1,meterstart2,meterstart3,meterstart4,timestart) VALUES(?,?,?,?,?,?,?,?)", 
					new Object[]{crecord.getChargingrecordrowid(),
					crecord.getDatadate(),
					crecord.getTransactionid(),
					crecord.getMeterstart1(),
					crecord.getMeterstart2(),
					crecord.getMeterstart3(),
					crecord.getMeterstart4(),
					crecord.getTimestart(),
			});
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			db.endTransaction();    //处理完成
			db.close();db=null;
		}
		return true;
	}
	//写入正在充电信息
	public static boolean addChargingRecoedCharging(ChargingRecord crecord) {
		// Overwrites the progress fields of the existing charging row. It must follow
		// addChargingRecoedStart for the same chargingrecordrowid; otherwise the update matches no
		// row and still returns true.
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		db.beginTransaction();  //开始事务
		try{
			db.execSQL("update app_chargingrecord_charging set datadate=?,transactionid=?,energyconsume1=?,energyconsume2=?,energyconsume3=?,energyconsume4=?,timeconsume=?,vlotage=?,current=? where chargingrecordrowid=?", 
					new Object[]{crecord.getDatadate(),
					crecord.getTransactionid(),
					crecord.getEnergyconsume1(),
					crecord.getEnergyconsume2(),
					crecord.getEnergyconsume3(),
					crecord.getEnergyconsume4(),
					crecord.getTimeconsume(),
					crecord.getVlotage(),
					crecord.getCurrent(),
					crecord.getChargingrecordrowid()
			});
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		}catch(Exception e){
			return false;
		}finally{
			db.endTransaction();    //处理完成
			db.close();db=null;
		}
		return true;
	}
	//写入结束充电信息
	public static boolean addChargingRecoedStop(ChargingRecord crecord) {
		// Writes stop meter readings, final energy, stop time and duration to the same charging
		// row, leaving the start readings from addChargingRecoedStart untouched.
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		db.beginTransaction();  //开始事务
		try{
			db.execSQL("update app_chargingrecord_charging set datadate=?,transactionid=?,meterstop1=?,meterstop2=?,meterstop3=?,meterstop4=?,energyconsume1=?,energyconsume2=?,energyconsume3=?,energyconsume4=?,timestop=?,timeconsume=? where chargingrecordrowid=?", 
					new Object[]{crecord.getDatadate(),
					crecord.getTransactionid(),
					crecord.getMeterstop1(),
					crecord.getMeterstop2(),
					crecord.getMeterstop3(),
					crecord.getMeterstop4(),
					crecord.getEnergyconsume1(),
					crecord.getEnergyconsume2(),
					crecord.getEnergyconsume3(),
					crecord.getEnergyconsume4(),
					crecord.getTimestop(),
					crecord.getTimeconsume(),
					crecord.getChargingrecordrowid()
			});
			db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			db.endTransaction();    //处理完成
			db.close();db=null;
		}
		return true;
	}

    //添加充电记录
    public static void addChargerRecord(ChargerRecord crecord){
        // Stores one finished record in app_chargerrecord, with 20 columns filled from 20 values
        // in order. An exception is printed and swallowed, and because success was never set, the
        // finally rolls the insert back, so the caller gets no sign that it failed.
        SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
        db.beginTransaction();  //开始事务
        try{
            db.execSQL("REPLACE INTO app_chargerrecord(orderno,chargernumber,account,transactionid,datadate,meterstart1,meterstart2,meterstart3,meterstart4,meterstop1,meterstop2,meterstop3,meterstop4,energyconsume1,energyconsume2,energyconsume3,energyconsume4,timestart,timestop,timeconsume) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", 
            		new Object[]{crecord.getOrderno(),
            		crecord.getChargernumber()
            		,crecord.getAccount(),
            		crecord.getTransactionid(),
            		crecord.getDatadate(),
            		crecord.getMeterstart1(),
            		crecord.getMeterstart2(),
            		crecord.getMeterstart3(),
            		crecord.getMeterstart4(),
            		crecord.getMeterstop1(),
            		crecord.getMeterstop2(),
            		crecord.getMeterstop3(),
            		crecord.getMeterstop4(),
            		crecord.getEnergyconsume1(),
            		crecord.getEnergyconsume2(),
            		crecord.getEnergyconsume3(),
            		crecord.getEnergyconsume4(),
            		crecord.getTimestart(),
            		crecord.getTimestop(),
            		crecord.getTimeconsume()
            });
            db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
        }catch (Exception e){
            e.printStackTrace();
        }
        finally{
            db.endTransaction();    //处理完成
        }
        db.close();db=null;
    }
  //查询单个充电记录
    public static ChargerRecord getChargerRecord(String chargernumber,String account,String transactionid){
    	// Looks up a record by charger number, account and transaction id and fills it from the
    	// first match. Those three fields are copied from the arguments, not the row. With no
    	// match, the result is a new ChargerRecord holding only default values.
    	ChargerRecord crecord=new ChargerRecord();
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		Cursor cursor = db.rawQuery("select * from app_chargerrecord where chargernumber=? and account=? and transactionid=?", new String[]{chargernumber,account,transactionid});
		if(cursor.moveToNext()){	
			crecord.setOrderno(cursor.getString(cursor.getColumnIndex("orderno")));
			crecord.setAccount(account);
			crecord.setChargernumber(chargernumber);
			crecord.setDatadate(cursor.getString(cursor.getColumnIndex("datadate")));
			crecord.setEnergyconsume1(cursor.getFloat(cursor.getColumnIndex("energyconsume1")));
			crecord.setEnergyconsume2(cursor.getFloat(cursor.getColumnIndex("energyconsume2")));
			crecord.setEnergyconsume3(cursor.getFloat(cursor.getColumnIndex("energyconsume3")));
			crecord.setEnergyconsume4(cursor.getFloat(cursor.getColumnIndex("energyconsume4")));
			crecord.setMeterstart1(cursor.getFloat(cursor.getColumnIndex("meterstart1")));
			crecord.setMeterstart2(cursor.getFloat(cursor.getColumnIndex("meterstart2")));
			crecord.setMeterstart3(cursor.getFloat(cursor.getColumnIndex("meterstart3")));
			crecord.setMeterstart4(cursor.getFloat(cursor.getColumnIndex("meterstart4")));
			crecord.setMeterstop1(cursor.getFloat(cursor.getColumnIndex("meterstop1")));
			crecord.setMeterstop2(cursor.getFloat(cursor.getColumnIndex("meterstop2")));
			crecord.setMeterstop3(cursor.getFloat(cursor.getColumnIndex("meterstop3")));
			crecord.setMeterstop4(cursor.getFloat(cursor.getColumnIndex("meterstop4")));
			crecord.setTimeconsume(cursor.getInt(cursor.getColumnIndex("timeconsume")));
			crecord.setTimestart(cursor.getString(cursor.getColumnIndex("timestart")));
			crecord.setTimestop(cursor.getString(cursor.getColumnIndex("timestop")));
			crecord.setTransactionid(transactionid);
		}
		if(cursor!=null){cursor.close();cursor = null;}
		db.close();db=null;
		return crecord;
    }

	//查询上传失败本地充电记录
		public static List<ChargerRecord> getOfflineChargerRecord(){
			 // Selects rows whose orderno is 0 and rebuilds each one fully, setting orderno to the
			 // literal "0" to match the filter. delOfflineChargerRecord removes such a row by
			 // account, charger number and transaction id.
			 List<ChargerRecord> crs=new ArrayList<ChargerRecord>();
			 ChargerRecord crecord;
			SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
			Cursor cursor = db.rawQuery("select * from app_chargerrecord where orderno=0", null);
			while(cursor.moveToNext()){	
				crecord=new ChargerRecord();
				crecord.setOrderno("0");
				crecord.setAccount(cursor.getString(cursor.getColumnIndex("account")));
				crecord.setChargernumber(cursor.getString(cursor.getColumnIndex("chargernumber")));
				crecord.setDatadate(cursor.getString(cursor.getColumnIndex("datadate")));
				crecord.setEnergyconsume1(cursor.getFloat(cursor.getColumnIndex("energyconsume1")));
				crecord.setEnergyconsume2(cursor.getFloat(cursor.getColumnIndex("energyconsume2")));
				crecord.setEnergyconsume3(cursor.getFloat(cursor.getColumnIndex("energyconsume3")));
				crecord.setEnergyconsume4(cursor.getFloat(cursor.getColumnIndex("energyconsume4")));
				crecord.setMeterstart1(cursor.getFloat(cursor.getColumnIndex("meterstart1")));
				crecord.setMeterstart2(cursor.getFloat(cursor.getColumnIndex("meterstart2")));
				crecord.setMeterstart3(cursor.getFloat(cursor.getColumnIndex("meterstart3")));
				crecord.setMeterstart4(cursor.getFloat(cursor.getColumnIndex("meterstart4")));
				crecord.setMeterstop1(cursor.getFloat(cursor.getColumnIndex("meterstop1")));
				crecord.setMeterstop2(cursor.getFloat(cursor.getColumnIndex("meterstop2")));
				crecord.setMeterstop3(cursor.getFloat(cursor.getColumnIndex("meterstop3")));
				crecord.setMeterstop4(cursor.getFloat(cursor.getColumnIndex("meterstop4")));
				crecord.setTimeconsume(cursor.getInt(cursor.getColumnIndex("timeconsume")));
				crecord.setTimestart(cursor.getString(cursor.getColumnIndex("timestart")));
				crecord.setTimestop(cursor.getString(cursor.getColumnIndex("timestop")));
				crecord.setTransactionid(cursor.getString(cursor.getColumnIndex("transactionid")));
				crs.add(crecord);
			}
			if(cursor!=null){cursor.close();cursor = null;}
			db.close();db=null;
			return crs;
		}
    //删除上传失败本地充电记录
	public static void delOfflineChargerRecord(String account,String chargernumber,String transactionid) {
	    
	    // All three keys must match; a row that differs in any one of them is kept. If the delete
	    // throws, the transaction rolls back and the exception reaches the caller.
	    SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
	    db.beginTransaction();  //开始事务
	    try {
	        db.execSQL("delete from app_chargerrecord where account=? and chargernumber=? and transactionid=?",
	                new String[]{account,chargernumber,transactionid});
	        db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
	     }finally{
	            db.endTransaction();    //处理完成
	        }
	        db.close();db=null;
	    }

	//修改充电状态
	public static void UpdateChargingStatus(long chargingrecordrowid,int chargingstatus) {
	    // Changes only the start row's status; the charging row is not touched. Both numbers are
	    // bound as decimal strings.
	    SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
	    db.beginTransaction();  //开始事务
	    try {
	        db.execSQL("update app_chargingrecord_start set chargingstatus=? where chargingrecordrowid=?",new String[]{String.valueOf(chargingstatus),String.valueOf(chargingrecordrowid)});
	        db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
	     }finally{
	            db.endTransaction();    //处理完成
	        }
	    db.close();db=null;
	    }
//修改记录类型
	public static void UpdateRecorType(long chargingrecordrowid,int recordtype) {
	    // Same pattern as UpdateChargingStatus, applied to recordtype.
	    SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
	    db.beginTransaction();  //开始事务
	    try {
	        db.execSQL("update app_chargingrecord_start set recordtype=? where chargingrecordrowid=?",new String[]{String.valueOf(recordtype),String.valueOf(chargingrecordrowid)});
	        db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
	     }finally{
	            db.endTransaction();    //处理完成
	        }
	    db.close();db=null;
	    }
	//获取充电历史记录
	public static List<ChargingRecord> getChargingRecord(Map<String, String> conditions) {
		// Joins each start row to its charging row; the left join keeps start rows that have no
		// charging row yet. One filter is ANDed per recognised key, so a null or empty map returns
		// every start row.
		if(conditions==null)conditions=new HashMap<String, String>();
		List<ChargingRecord> list = new ArrayList<ChargingRecord>();
		ChargingRecord crecord=null;
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();

		// start.datadate is aliased bgtime because charging.* brings its own datadate column.
		// chargingrecordrowid is not selected from start, so it comes only from charging.*.
		String sql = "select start.chargernumber,start.account,start.chargingtype,start.chargingvalue," +
				"start.datadate as bgtime,start.recordtype,start.chargingstatus,start.price,start.servicefees," +
				"charging.* from app_chargingrecord_start start  left join app_chargingrecord_charging charging  on start.chargingrecordrowid=charging.chargingrecordrowid  where 1=1 ";
        String[] args=null;
        List<String> wherecons = new ArrayList<String>();

        if(conditions.containsKey("chargingrecordrowid")){
            sql+=" and start.chargingrecordrowid=? ";
            wherecons.add(conditions.get("chargingrecordrowid"));
        }
        if(conditions.containsKey("chargingstatus")){
            sql+=" and start.chargingstatus=? ";
            wherecons.add(conditions.get("chargingstatus"));
        }
        if(conditions.containsKey("recordtype")){
            sql+=" and start.recordtype=? ";
            wherecons.add(conditions.get("recordtype"));
        }
        if(conditions.containsKey("chargingtype")){
            sql+=" and start.chargingtype=? ";
            wherecons.add(conditions.get("chargingtype"));
        }

        if(conditions.containsKey("account")){
            sql+=" and start.account=? ";
            wherecons.add(conditions.get("account"));
        }
        if(conditions.containsKey("chargernumber")){
            sql+=" and start.chargernumber=? ";
            wherecons.add(conditions.get("chargernumber"));
        }

        if(wherecons.size() > 0){
            args = new String[wherecons.size()];
            wherecons.toArray(args);
        }

		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			crecord=new ChargingRecord();
			// For a start row with no charging row, this and every charging column are NULL in the
			// joined result.
			crecord.setChargingrecordrowid(cursor.getLong(cursor.getColumnIndex("chargingrecordrowid")));
			crecord.setChargernumber(cursor.getString(cursor.getColumnIndex("chargernumber")));
			crecord.setAccount(cursor.getString(cursor.getColumnIndex("account")));
			crecord.setChargingtype(cursor.getString(cursor.getColumnIndex("chargingtype")));
			crecord.setChargingvalue(cursor.getFloat(cursor.getColumnIndex("chargingvalue")));
			crecord.setDatadate(cursor.getString(cursor.getColumnIndex("bgtime")));
			crecord.setRecordtype(cursor.getInt(cursor.getColumnIndex("recordtype")));
			crecord.setChargingstatus(cursor.getInt(cursor.getColumnIndex("chargingstatus")));
			crecord.setPrice(cursor.getFloat(cursor.getColumnIndex("price")));
			crecord.setServicefees(cursor.getFloat(cursor.getColumnIndex("servicefees")));
			crecord.setTransactionid(cursor.getString(cursor.getColumnIndex("transactionid")));
			crecord.setMeterstart1(cursor.getFloat(cursor.getColumnIndex("meterstart1")));
			crecord.setMeterstart2(cursor.getFloat(cursor.getColumnIndex("meterstart2")));
			crecord.setMeterstart3(cursor.getFloat(cursor.getColumnIndex("meterstart3")));
			crecord.setMeterstart4(cursor.getFloat(cursor.getColumnIndex("meterstart4")));
			crecord.setMeterstop1(cursor.getFloat(cursor.getColumnIndex("meterstop1")));
			crecord.setMeterstop2(cursor.getFloat(cursor.getColumnIndex("meterstop2")));
			crecord.setMeterstop3(cursor.getFloat(cursor.getColumnIndex("meterstop3")));
			crecord.setMeterstop4(cursor.getFloat(cursor.getColumnIndex("meterstop4")));
			crecord.setEnergyconsume1(cursor.getFloat(cursor.getColumnIndex("energyconsume1")));
			crecord.setEnergyconsume2(cursor.getFloat(cursor.getColumnIndex("energyconsume2")));
			crecord.setEnergyconsume3(cursor.getFloat(cursor.getColumnIndex("energyconsume3")));
			crecord.setEnergyconsume4(cursor.getFloat(cursor.getColumnIndex("energyconsume4")));
			crecord.setTimestart(cursor.getString(cursor.getColumnIndex("timestart")));
			crecord.setTimestop(cursor.getString(cursor.getColumnIndex("timestop")));
			crecord.setTimeconsume(cursor.getInt(cursor.getColumnIndex("timeconsume")));
			crecord.setVlotage(cursor.getFloat(cursor.getColumnIndex("vlotage")));
			crecord.setCurrent(cursor.getFloat(cursor.getColumnIndex("current")));
			list.add(crecord);
		}
		if(cursor!=null){cursor.close();cursor = null;}
		db.close();db=null;
		return list;
	}

//插入订单
public static void updateOrderRecord(List<ChargingOrder> colist,String account,String orderno) {
    // An empty orderno means a full refresh: every stored order, for every account, is deleted
    // before the list is written. Any other orderno keeps existing rows and upserts the given
    // ones. Each order is stored under the account argument. No transaction is used, so a failure
    // ends the loop and keeps earlier rows.
    ChargingOrder co=null;
    SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
    try{
    	if("".equals(orderno))db.execSQL("delete from app_chargingorder");
      for(int i=0; i<colist.size(); i++) {
          co= colist.get(i);
          // 26 columns and 26 placeholders. Several column names differ from the getters:
          // promotionprice takes getCoupon_price, chargername takes getChargepointname and price
          // takes getChargingprice. getOrderRecord maps them back the same way.
          db.execSQL("REPLACE INTO app_chargingorder" +
				"(account,orderno,orderstatus,recordtime," +
				"paytime,totaltamount,promotionprice,amountpayable," +
				"paytype,sitename,chargername,chargingtype,chargingvalue," +
				"sdatadate,edatadate,timeconsume,energconsume,price,servicefees,handlestatus,electricityprice,servicefee,price1,price2,price3,price4" +
				") VALUES" +
				"(?,?,?,?,"+
				"?,?,?,?,"+
				"?,?,?,?,?,"+
				"?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[]{account,co.getOrderno(),
		        		co.getOrderstatus(),co.getRecordtime(),
		        		co.getPaytime(),co.getTotaltamount(),co.getCoupon_price(),co.getAmountpayable(),
		        		co.getPaytype(),co.getSitename(),co.getChargepointname(),co.getChargingtype(),co.getChargingvalue(),
		        		co.getSdatadate(),co.getEdatadate(),co.getTimeconsume(),co.getEnergconsume(),co.getChargingprice(),co.getServicefees(),co.getHandlestatus(),
		        		co.getElectricityprice(),co.getServicefee(),co.getPrice1(),co.getPrice2(),co.getPrice3(),co.getPrice4()});
      }
    }catch(Exception e){
   	 e.printStackTrace();
   }
      db.close();db=null;
  }

//查询月订单统计
public static Map<String,Float> getOrderRecordGroupByMonth(String datadate){
	// datadate must be a value strftime can parse, such as a YYYY-MM-DD string. Orders whose
	// recordtime falls in the same year and month are counted and summed. The group key equals the
	// filter, so at most one row comes back. No matching orders leaves the map empty, so callers
	// must handle missing keys. sumcount is stored as a Float like the sums.
	Map<String,Float> map=new HashMap<String,Float>();
	SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
	String sql = "select strftime('%Y-%m',date(recordtime)) recordtime"
     +",count(orderno) sumcount"
     +",sum(amountpayable)amountpayable"
     +",sum(timeconsume) timeconsume"
     +",sum(energconsume)energconsume  " 
     +" from app_chargingorder where 1=1 and (strftime('%Y-%m',date(recordtime))==strftime('%Y-%m',?)) group by strftime('%Y-%m',date(recordtime))";
	Cursor cursor = db.rawQuery(sql, new String[]{datadate});
	while(cursor.moveToNext()){
	map.put("amountpayable",cursor.getFloat(cursor.getColumnIndex("amountpayable")));
	map.put("timeconsume",cursor.getFloat(cursor.getColumnIndex("timeconsume")));
	map.put("energconsume",cursor.getFloat(cursor.getColumnIndex("energconsume")));
	map.put("sumcount",cursor.getFloat(cursor.getColumnIndex("sumcount")));
	}
	if(cursor!=null){cursor.close();cursor = null;}
	db.close();db=null;
	return map;
}

//查询日订单统计
public static Map<String,Float> getOrderRecordGroupByDate(){
	// Maps each calendar day, the date() of recordtime, to that day's total amountpayable across
	// all accounts. A HashMap keeps no date order.
	Map<String,Float> map=new HashMap<String,Float>();
	SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
	String sql = "select date(recordtime) recordtime,sum(amountpayable) amountpayable from app_chargingorder where 1=1 group by date(recordtime)";
	Cursor cursor = db.rawQuery(sql, null);
	while(cursor.moveToNext())
	map.put(cursor.getString(cursor.getColumnIndex("recordtime")),cursor.getFloat(cursor.getColumnIndex("amountpayable")));
	if(cursor!=null){cursor.close();cursor = null;}
	db.close();db=null;
	return map;
}


	//获取充电订单记录
	public static List<ChargingOrder> getOrderRecord(Map<String, String> conditions) {
		// Filters are ANDed per recognised key, and results come back newest first by recordtime.
		// recordtime matches the exact stored text, while recordtdate compares only the date part.
		if(conditions==null)conditions=new HashMap<String, String>();
		List<ChargingOrder> list = new ArrayList<ChargingOrder>();
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		String sql = "select * from app_chargingorder where 1=1 ";
        String[] args=null;
        List<String> wherecons = new ArrayList<String>();

        if(conditions.containsKey("recordtime")){
            sql+=" and recordtime=? ";
            wherecons.add(conditions.get("recordtime"));
        }
        if(conditions.containsKey("orderno")){
            sql+=" and orderno=? ";
            wherecons.add(conditions.get("orderno"));
        }
        if(conditions.containsKey("recordtdate")){
            sql+=" and date(recordtime)=date(?) ";
            wherecons.add(conditions.get("recordtdate"));
        }
        if(conditions.containsKey("orderstatus")){
            sql+=" and orderstatus=? ";
            wherecons.add(conditions.get("orderstatus"));
        }

        if(conditions.containsKey("account")){
            sql+=" and account=? ";
            wherecons.add(conditions.get("account"));
        }
      
      //电费状态
      if(conditions.containsKey("handlestatus")){
          // handlestatus is spliced in as literal SQL, not bound, so it must be a comma-separated
          // list: "0,1" becomes in(0,1).
          sql+=" and handlestatus in(" + conditions.get("handlestatus") + ") ";
      }
      if(conditions.containsKey("amountpayable")){
          sql+=" and amountpayable>? ";
          wherecons.add(conditions.get("amountpayable"));
      }
        if(wherecons.size() > 0){
            args = new String[wherecons.size()];
            wherecons.toArray(args);
        }
        // Appended after args is built; this order works because it adds no placeholder.
        sql+=" order by recordtime desc";
        ChargingOrder crecord=null;
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			crecord=new ChargingOrder();
			crecord.setAccount(cursor.getString(cursor.getColumnIndex("account")));
			// Numeric columns are read as float or int and turned back into strings, so a stored
			// 12 in a float field comes back as "12.0".
			crecord.setAmountpayable(String.valueOf(cursor.getFloat(cursor.getColumnIndex("amountpayable"))));
			crecord.setChargepointname(cursor.getString(cursor.getColumnIndex("chargername")));
			crecord.setChargingtype(cursor.getString(cursor.getColumnIndex("chargingtype")));
			crecord.setChargingvalue(String.valueOf(cursor.getFloat(cursor.getColumnIndex("chargingvalue"))));
			crecord.setEdatadate(cursor.getString(cursor.getColumnIndex("edatadate")));
			crecord.setEnergconsume(String.valueOf(cursor.getFloat(cursor.getColumnIndex("energconsume"))));
			crecord.setOrderno(cursor.getString(cursor.getColumnIndex("orderno")));
			crecord.setOrderstatus(String.valueOf(cursor.getInt(cursor.getColumnIndex("orderstatus"))));
			crecord.setPaytime(cursor.getString(cursor.getColumnIndex("paytime")));
			crecord.setPaytype(String.valueOf(cursor.getInt(cursor.getColumnIndex("paytype"))));
			crecord.setChargingprice(String.valueOf(cursor.getFloat(cursor.getColumnIndex("price"))));
			crecord.setCoupon_price(String.valueOf(cursor.getFloat(cursor.getColumnIndex("promotionprice"))));
			crecord.setRecordtime(cursor.getString(cursor.getColumnIndex("recordtime")));
			crecord.setSdatadate(cursor.getString(cursor.getColumnIndex("sdatadate")));
			crecord.setServicefees(String.valueOf(cursor.getFloat(cursor.getColumnIndex("servicefees"))));
			crecord.setSitename(cursor.getString(cursor.getColumnIndex("sitename")));
			crecord.setTimeconsume(String.valueOf(cursor.getInt(cursor.getColumnIndex("timeconsume"))));
			crecord.setTotaltamount(String.valueOf(cursor.getFloat(cursor.getColumnIndex("totaltamount"))));

			crecord.setHandlestatus(String.valueOf(cursor.getInt(cursor.getColumnIndex("handlestatus"))));
			crecord.setElectricityprice(String.valueOf(cursor.getFloat(cursor.getColumnIndex("electricityprice"))));
			crecord.setServicefee(String.valueOf(cursor.getFloat(cursor.getColumnIndex("servicefee"))));
			crecord.setPrice1(String.valueOf(cursor.getFloat(cursor.getColumnIndex("price1"))));
			crecord.setPrice2(String.valueOf(cursor.getFloat(cursor.getColumnIndex("price2"))));
			crecord.setPrice3(String.valueOf(cursor.getFloat(cursor.getColumnIndex("price3"))));
			crecord.setPrice4(String.valueOf(cursor.getFloat(cursor.getColumnIndex("price4"))));
			
			list.add(crecord);
		}
		if(cursor!=null){cursor.close();cursor = null;}
		db.close();db=null;
		return list;
	}
	//查询我的足迹数量
	public static int getMyFootprintCount(String account) {
			// Counts the distinct site names the account has orders at; the inner group by
			// collapses repeats. Example: three orders at two sites give 2. Any query error yields
			// 0.
			int count = 0;
		    SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
			Cursor cursor = null;
			    try{
		        String sql = "select count(sitename) footprintcount from (select sitename from app_chargingorder where 1=1 and account=? group by sitename)";
		        cursor = db.rawQuery(sql, new String[]{account});
				while (cursor.moveToNext()) {
			        count = cursor.getInt(cursor.getColumnIndex("footprintcount"));
			    }
				}catch (Exception e){
		    	count = 0;
		    }
				if(cursor!=null){cursor.close();cursor=null;}
			db.close();db=null;
		    return count;
		}
	//更新推送消息
	public static void updateMessage(List<UserMessage> mlist,long userid) {
      // Upserts each message under the given userid, with no transaction, so a failure ends the
      // loop and keeps earlier messages. isreaded is not in the column list, so a newly written
      // row gets whatever default the table defines for it.
      UserMessage msg;
      SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
      try {
          for (int i = 0; i < mlist.size(); i++) {
            msg = mlist.get(i);
            db.execSQL("REPLACE INTO app_message" +
                      "(messageid,userid,messagetitle,messagetime,messagetype" +
                      ",messageendtime,messagecontent,extras" +
                      ") VALUES" +
                      "(?,?,?,?,?"+
                      ",?,?,?)",
                      new Object[]{msg.getMessageid(), userid, msg.getMessagetitle(),
                      		msg.getMessagetime(), msg.getMessagetype(),
                      		msg.getMessageendtime(), msg.getMessagecontent(),msg.getExtras()});

              AppLog.logInfoWithTag("aa", "数据库updata"+msg.getExtras().toString());
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
       db.close();db=null;
    }
//设置消息已读
	public static void SetMessageReaded(int messageid,String account) {
		// Marks one message read only when both the message id and the user match; errors are
		// printed and ignored.
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
	    try{
	    	db.execSQL("update app_message set isreaded=1 where messageid=? and userid=?", new Object[]{messageid,account});
		}catch(Exception e){
			e.printStackTrace();
		}
		db.close();db=null;
	}
//获取消息
	public static List<UserMessage> getMessages(String userid,int messagetype) {
      // messagetype 2 returns every type; any other value filters by that type. The type is
      // spliced into the SQL as an int, so only digits reach the query. Results come back newest
      // first by messagetime.
      List<UserMessage> lists = new ArrayList<UserMessage>();
      String sql = "select * from app_message where userid=? order by messagetime desc";
      if(messagetype != 2){
          sql = "select * from app_message where userid=? and messagetype="+messagetype+" order by messagetime desc";
      }
      SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
      Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userid)});
      while (cursor.moveToNext()) {
        UserMessage msg = new UserMessage();
        // Account and Userid are both filled from the same integer userid column.
        msg.setAccount(String.valueOf(cursor.getInt(cursor.getColumnIndex("userid"))));
        msg.setIsreaded(cursor.getInt(cursor.getColumnIndex("isreaded")));
        msg.setMessagecontent(cursor.getString(cursor.getColumnIndex("messagecontent")));
        msg.setMessageendtime(cursor.getString(cursor.getColumnIndex("messageendtime")));
        msg.setMessageid(cursor.getInt(cursor.getColumnIndex("messageid")));
        msg.setMessagetime(cursor.getString(cursor.getColumnIndex("messagetime")));
        msg.setMessagetitle(cursor.getString(cursor.getColumnIndex("messagetitle")));
        msg.setMessagetype(cursor.getInt(cursor.getColumnIndex("messagetype")));
        msg.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
        msg.setExtras(cursor.getString(cursor.getColumnIndex("extras")));
        lists.add(msg);
      }
      if(cursor!=null){cursor.close();cursor = null;}
      db.close();db=null;
      return lists;
    }
	//获取未读
	public static int getUnreadMessagesCount(String userid,int messagetype) {
		// Uses the same type rule as getMessages and counts rows with isreaded 0. The count query
		// yields one row, so recordcount ends as that count.
		String sql = "select count(*) as count from app_message where isreaded=0 and  userid=? order by messagetime desc";
		if(messagetype != 2){
			sql = "select count(*) as count from app_message where isreaded=0 and userid=? and messagetype="+messagetype+" order by messagetime desc";
		}
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(userid)});
		int recordcount=0;
		while (cursor.moveToNext()){
			recordcount=cursor.getInt(cursor.getColumnIndex("count"));
		}
		if(cursor!=null){cursor.close();cursor = null;}
		db.close();db=null;
		return recordcount;
	}

	public static String getUserSetting(String account, String key) {
		// An empty account or key skips the query and returns an empty string, which is also the
		// result when no row matches. If several rows match, the last one read wins.
		String s = "";
		if(!"".equalsIgnoreCase(account) && !"".equalsIgnoreCase(key)){
			String sql = "select value from app_usersetting where [account]=? and [key]=?";
			SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
			Cursor cursor = db.rawQuery(sql, new String[]{account,key});
			while(cursor.moveToNext()){
				s=cursor.getString(cursor.getColumnIndex("value"));
			}
			if(cursor!=null){cursor.close();cursor = null;}
			db.close();db=null;
		}
	    return s;
	}

	public static boolean getUserSetting(String account, String key, boolean defaultvalue) {
		// Settings are stored as "1" or "0". Any other value, including the empty string for a
		// missing setting, returns defaultvalue. Example: a stored "1" with default false returns
		// true.
		if(!"".equalsIgnoreCase(account) && !"".equalsIgnoreCase(key)){
			String v = getUserSetting(account,key);
			if("1".equals(v)) defaultvalue = true;
			else if("0".equals(v)) defaultvalue = false;
		}
	    return defaultvalue;
	}

	public static void setUserSetting(String account, String key, String value) {
		SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
		// REPLACE overwrites an existing row for this account and key when the table's unique
		// constraint covers them; the square brackets quote the identifiers. There is no
		// transaction or catch, so a failure reaches the caller.
		db.execSQL("REPLACE INTO app_usersetting([account],[key],[value]) values(?,?,?)", new Object[]{account,key,value});
		db.close();db=null;
	}

	public static void setUserSetting(String account, String key, boolean value) {
		// Writes "1" or "0", the only two values the boolean reader recognises.
		setUserSetting(account,key,value?"1":"0");
	}
}
