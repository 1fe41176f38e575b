/*
 * Reads and writes charging-site and favourite rows in a SQLCipher database reached through
 * DB_Sqlcipher.getInstance().getMyReadableDatabase(). Each method opens that handle, runs its
 * statements and closes it before returning. updateSiteInfo fills app_chargingsite with full site
 * rows, and updateSiteFreeInfo then overwrites only the availability and price columns by siteid.
 * The query methods build a filtered inner select that left-joins app_favorite to derive an isfav
 * flag. They wrap that select in an outer query, map each cursor row into a ChargingSite, and,
 * except for getAll_Site_Station, measure its distance from a given centre point. The order in
 * which the query methods append SQL fragments and bound arguments must stay in step, since
 * placeholders are filled by position.
 */
package com.welbeno.wckc.db_sqlcipher;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.welbeno.wckc.po.ChargingSite;
import com.welbeno.wckc.po.ChargingSiteFree;
import com.welbeno.wckc.tools.util.Activity_Control;
import app.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Every method here except creatTable is static synchronized, so they share the class monitor and
 * run one at a time within the process. Each one closes the database it opened, so no handle is
 * kept between calls.
 */
public class DBCipherManager {


    static int dbVersion=0;

    /**
     * Executes whatever statement text it is given, not only CREATE TABLE, on the same handle the
     * other methods use. It is not synchronized, so it can overlap with the locked methods. A
     * failing statement throws straight to the caller without closing the database.
     */
    public static void creatTable(String creat_sql){
        AppLog.logInfoWithTag("bb", "建表");
        DB_Sqlcipher manager = DB_Sqlcipher.getInstance();
        SQLiteDatabase db = manager.getMyReadableDatabase();
        db.execSQL(creat_sql);
        db.close();
    }
    /**
     * 更新数据库充电站点列表
     * @param ChargingSiteList 充电站列表
     * @param callBack 数据库操作结果回调
     */
    public synchronized static void updateSiteInfo(List<ChargingSite> ChargingSiteList,final DataBaseOperationCallBack callBack){
        // A null list throws NullPointerException here, before the database is opened, and neither
        // callback method is called.
        AppLog.logInfoWithTag("bb","开始插入数据库站点列表加密:"+ChargingSiteList.size()+"个");
        DB_Sqlcipher manager = DB_Sqlcipher.getInstance();
        // Writes go through the handle named "readable"; the same handle is used for both reads
        // and writes throughout this class.
        SQLiteDatabase db = manager.getMyReadableDatabase();
        try{
            // No transaction wraps the loop, so each REPLACE commits on its own. If site j fails,
            // the rows for sites 0 to j-1 stay written while the callback reports an error.
            for (int j=0;j<ChargingSiteList.size();j++){
                ChargingSite currentSite=ChargingSiteList.get(j);
                // REPLACE inserts the row, first deleting any existing row that clashes on a
                // unique key of app_chargingsite. The column list has 30 names and there are 30
                // placeholders (8 + 3 + 6 + 13). The value array below must follow exactly that
                // column order, because binding is positional. The tabs inside the string are only
                // whitespace to SQL.
                String  sql="REPLACE INTO app_chargingsite(siteid,sitename,longitude,latitude,province,city,district,address,\t" +
                        "\t\t\t\t\t\t\t\tspeed,operatorid,operatorname,\t" +
                        "\t\t\t\t\t\t\t\tpaytype,abbreviation,isappointment,discount,parkingratemerchant,useproperty,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,operatorcode,operatingtime,parkingtag,tag,sitestatus,selfsupport,original_price) VALUES" +
                        "\t\t\t\t\t\t\t\t\t\t(?,?,?,?,?,?,?,?," +
                        "\t\t\t\t\t\t\t\t\t\t\t?,?,?," +
                        "\t\t\t\t\t\t\t\t\t\t\t?,?,?,?,?,?," +
                        "\t\t\t\t\t\t\t\t\t\t\t?,?,?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(sql,new Object[]{
                        currentSite.getSiteid(),currentSite.getSitename(),currentSite.getLongitude(),currentSite.getLatitude(),
                        currentSite.getProvince(),currentSite.getCity(),currentSite.getDistrict(),currentSite.getAddress(),
                        currentSite.getSpeed(),currentSite.getOperatorid(),currentSite.getOperatorname(),
                        currentSite.getPayType(),currentSite.getAbbreviation(),currentSite.getIsappointment(),currentSite.getDiscount(),currentSite.getParkingratemerchant(),currentSite.getUseproperty(),currentSite.getActotal(),currentSite.getAcidlecount(),currentSite.getDctotal(),currentSite.getDcidlecount(),currentSite.getCurparkingrateprice(),currentSite.getCurchargeprice(),currentSite.getOperatorcode(),currentSite.getOperatingtime(),currentSite.getParkingtag(),currentSite.getTag(),currentSite.getSitestatus(),currentSite.getSelfsupport(),currentSite.getOriginal_price()
                });
            }
            // Success is reported once, after every row is written; an empty list reports success
            // with no writes. If DBOperationSuccesss itself throws, control falls into the catch
            // and DBOperationErroe is also called.
            callBack.DBOperationSuccesss();
        } catch (Exception e) {
            AppLog.logInfoWithTag("bb",e.toString());
            e.printStackTrace();
            callBack.DBOperationErroe();
        }finally {
            // The handle is closed on both paths, so the callback has already run by the time the
            // database closes.
            db.close();
        }
        AppLog.logInfoWithTag("bb","结束数据库插入加密");
    }
    /**
     * 更新数据库充电站点状态
     * @param ChargingSiteFreeList 充电站状态列表
     * @param callBack 数据库操作结果回调
     */
    public synchronized static void updateSiteFreeInfo(List<ChargingSiteFree> ChargingSiteFreeList,final DataBaseOperationCallBack callBack){
        // As in updateSiteInfo, a null list fails here before any database work or callback.
        AppLog.logInfoWithTag("bb","开始更新所有站点状态"+ChargingSiteFreeList.size());
        DB_Sqlcipher manager = DB_Sqlcipher.getInstance();
        SQLiteDatabase db = manager.getMyReadableDatabase();
        try{
            for (int j=0;j<ChargingSiteFreeList.size();j++){
                ChargingSiteFree currentSiteFree=ChargingSiteFreeList.get(j);
                // Only these eight columns change. Name, address, coordinates, sitestatus and the
                // rest keep what the last updateSiteInfo stored. A siteid with no matching row
                // updates nothing and raises no error, so unknown sites are silently skipped.
                db.execSQL("update app_chargingsite set actotal=?,acidlecount=?,dctotal=?,dcidlecount=?,isappointment=?,curchargeprice=?,original_price=?,tag=? where siteid=?",
                        new Object[]{currentSiteFree.getActotal(),currentSiteFree.getAcidlecount(),currentSiteFree.getDctotal(),currentSiteFree.getDcidlecount(),currentSiteFree.getIsappointment(),currentSiteFree.getCurchargeprice(),currentSiteFree.getOriginal_price(),currentSiteFree.getTag(),currentSiteFree.getSiteid()});
            }
            // Reached only if every UPDATE ran. As in updateSiteInfo, there is no transaction, so
            // on a failure the earlier updates remain applied.
            callBack.DBOperationSuccesss();
        } catch (Exception e) {
            // This path reports the failure through the callback and the stack trace only, without
            // an AppLog line.
            callBack.DBOperationErroe();
            e.printStackTrace();
        }finally {
            db.close();
        }
        AppLog.logInfoWithTag("bb","结束数据库更新站点状态");
    }

    /** Whether the user has any favourite site, as DBManager.isHasSiteFav on the plain database. */
    public synchronized static boolean isHasSiteFav(String userid) {
        SQLiteDatabase db = DB_Sqlcipher.getInstance().getMyReadableDatabase();
        // A COUNT query yields exactly one row even when nothing matches, so the result rests on
        // the count value alone.
        Cursor cursor = db.rawQuery("select count(FAVORROWID) rowcount from app_favorite where uidf=?", new String[]{userid});
        // moveToNext guards the read. A count of 0 gives false, and any positive count, for
        // example 3 favourites, gives true.
        boolean result = cursor.moveToNext() && cursor.getInt(0) > 0;
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Replaces the favourite sites with the user's list, as DBManager.updateChargerSiteFav does
     * on the plain database.
     */
    public synchronized static void updateChargerSiteFav(String userid, List<String> list, final DataBaseOperationCallBack callBack) {
        SQLiteDatabase db = DB_Sqlcipher.getInstance().getMyReadableDatabase();
        try {
            // The delete has no WHERE clause, so favourites of every user are removed, not only
            // this userid's. Afterwards the table holds just this user's list, and an empty list
            // leaves it empty while still reporting success.
            db.execSQL("delete from app_favorite");
            for (String siteid : list) {
                // Each entry becomes one row for userid. No transaction is used, so a failure
                // part-way keeps the delete and the inserts made so far.
                db.execSQL("REPLACE INTO app_favorite(uidf,siteid) VALUES(?,?)", new Object[]{userid, siteid});
            }
            callBack.DBOperationSuccesss();
        } catch (Exception e) {
            AppLog.logInfoWithTag("bb", e.toString());
            callBack.DBOperationErroe();
        } finally {
            db.close();
        }
    }

    /**
     * 获取所有的需要显示充电站点
     */
    public synchronized static List<ChargingSite> getAll_Site_Station(){
        AppLog.logInfoWithTag("bb","开始查询站点列表");
        // Lists every site whose sitestatus is "0" or "1", with no user, coordinate or distance
        // filter.
        List<ChargingSite> list = new ArrayList<ChargingSite>();
        String[] argsArray=null;
        List<String> args = new ArrayList<String>();
        // The join has no user condition, so isfav is '1' when any favourite row for the site
        // exists, whatever user it belongs to. DISTINCT folds the duplicate rows a site gets from
        // several favourite rows into one, because FAVORROWID itself is not selected.
        String sql="select * from " +
                "(select distinct app_chargingsite.siteid," +
                "sitename,longitude,latitude,province,city," +
                "district,address,speed,isappointment," +
                "operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,original_price,operatorcode,operatingtime," +
                "(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty " +
                " from app_chargingsite " +
                " left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid";
        // The two status values are bound as strings, and the parenthesised OR keeps them as one
        // condition inside the WHERE clause.
        sql+=" where (app_chargingsite.sitestatus=?";
        args.add("0");
        sql+=" or app_chargingsite.sitestatus=?)";
        args.add("1");
        // Closes the inner select as alias a. Here the outer "where 1=1" adds no filter and exists
        // only to match the shape the other queries use.
        sql+=" )a where 1=1 ";
        // args always holds the two status values, so argsArray is never null and the logging loop
        // below can read its length.
        if(args.size()>0){
            argsArray=new String[args.size()];
            args.toArray(argsArray);
        }
        DB_Sqlcipher manager = DB_Sqlcipher.getInstance();
        SQLiteDatabase db = manager.getMyReadableDatabase();
        Cursor c = db.rawQuery(sql, argsArray);
        AppLog.logInfoWithTag("bb","sql:"+sql);
        // An array's toString prints its type and identity hash, not its elements, which is why
        // the loop that follows logs each value separately.
        AppLog.logInfoWithTag("bb","args:"+argsArray.toString());
        for(int i=0;i<argsArray.length;i++){
            AppLog.logInfoWithTag("bb",""+argsArray[i]);
        }
        // Columns are looked up by name on every row. isfav is computed as the text '1' or '0' and
        // read with getInt, which gives 1 or 0.
        while(c.moveToNext()){
            ChargingSite station = new ChargingSite();
            station.setCity(c.getString(c.getColumnIndex("city")));
            station.setDistrict(c.getString(c.getColumnIndex("district")));
            station.setLatitude(c.getString(c.getColumnIndex("latitude")));
            station.setSitename(c.getString(c.getColumnIndex("sitename")));
            station.setSiteid(c.getString(c.getColumnIndex("siteid")));
            station.setLongitude(c.getString(c.getColumnIndex("longitude")));
            station.setProvince(c.getString(c.getColumnIndex("province")));
            station.setAddress(c.getString(c.getColumnIndex("address")));
            station.setIsfav(c.getInt(c.getColumnIndex("isfav")));
            station.setAcidlecount(c.getInt(c.getColumnIndex("acidlecount")));
            station.setDcidlecount(c.getInt(c.getColumnIndex("dcidlecount")));
            station.setActotal(c.getInt(c.getColumnIndex("actotal")));
            station.setDctotal(c.getInt(c.getColumnIndex("dctotal")));
            station.setSpeed(c.getString(c.getColumnIndex("speed")));
            station.setIsappointment(c.getString(c.getColumnIndex("isappointment")));
            station.setCurchargeprice(c.getString(c.getColumnIndex("curchargeprice")));
            station.setCurparkingrateprice(c.getString(c.getColumnIndex("curparkingrateprice")));
            station.setOperatorid(c.getString(c.getColumnIndex("operatorid")));
            station.setOperatorname(c.getString(c.getColumnIndex("operatorname")));
            station.setOperatingtime(c.getString(c.getColumnIndex("operatingtime")));
            station.setAbbreviation(c.getString(c.getColumnIndex("abbreviation")));
            station.setPayType(c.getString(c.getColumnIndex("paytype")));
            station.setOperatorcode(c.getString(c.getColumnIndex("operatorcode")));
            station.setDiscount(c.getString(c.getColumnIndex("discount")));
            station.setParkingratemerchant(c.getString(c.getColumnIndex("parkingratemerchant")));
            station.setUseproperty(c.getString(c.getColumnIndex("useproperty")));
            station.setParkingtag(c.getString(c.getColumnIndex("parkingtag")));
            station.setTag(c.getString(c.getColumnIndex("tag")));
            station.setSelfsupport(c.getString(c.getColumnIndex("selfsupport")));
            station.setOriginal_price(c.getString(c.getColumnIndex("original_price")));
            // No centre point is supplied to this method, so every site gets distance 0.0.
            station.setDistance(0.0);
            list.add(station);

        }
        // The cursor was already used above, so the null check only guards the close call.
        if(c!=null) {
            c.close();
        }
        db.close();
        AppLog.logInfoWithTag("bb","结束查询");
        AppLog.logInfoWithTag("bb","list:"+list.size());
        return list;
    }
    /**
     * 从数据库中查询出所有车站
     * @param args 搜索条件设定
     * @param centPoint 距离中心点（用于范围筛选与计算距离）
     * @return 数据库中符合条件的车站列表
     */
    public synchronized static List<ChargingSite> getChargSiteFromLocal(Map<String,String> args,LatLng centPoint) {
        // With args null or empty, only two conditions apply: sitestatus = "1" and non-empty
        // Latitude and Longitude. The optional keys read below are UIDF, operator, searchkey,
        // total, speed_mc, speed_kc, speed_ck, Latitude with Longitude, isappointment, area (with
        // province and city), range, siteid, orderby and isfav.
        AppLog.logInfoWithTag("bb","开始查询站点列表");
        if(args==null){
            args=new HashMap<String, String>();
        }
        List<ChargingSite> list = new ArrayList<ChargingSite>();
        String[] argsArray=null;
        List<String> argsList = new ArrayList<String>();
        String sql="";
        // With UIDF, the join matches only that user's favourite rows, so isfav reflects this user
        // alone. This branch leaves out the non-empty coordinate check, so rows with empty
        // coordinates can come back and take distance 0 in the catch below. Its placeholder is the
        // first in the SQL, so UIDF must be the first entry in argsList.
        if(args.containsKey("UIDF")) {
            sql += "select * from " +
                    "(select distinct app_chargingsite.siteid," +
                    "sitename,longitude,latitude,province,city," +
                    "district,address,speed,isappointment," +
                    "operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,original_price,operatorcode,operatingtime," +
                    "(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty " +
                    " from app_chargingsite " +
                    " left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid" +
                    " and APP_FAVORITE.UIDF=?" +
                    " where 1=1 ";
            argsList.add(args.get("UIDF"));//用于判断是否收藏
        }else{
            // Without UIDF, favourites of any user mark a site as favourite, and rows with empty
            // Latitude or Longitude text are excluded.
            sql+="select * from " +
                    "(select distinct app_chargingsite.siteid," +
                    "sitename,longitude,latitude,province,city," +
                    "district,address,speed,isappointment," +
                    "operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,original_price,operatorcode,operatingtime," +
                    "(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty " +
                    " from app_chargingsite " +
                    " left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid" +
                    " where 1=1 and Latitude!='' and Longitude!='' ";
        }
        // From here on, every fragment that adds a "?" is followed at once by the matching
        // argsList entry, which keeps their positions aligned. The operator value is bound as one
        // parameter, so "in( ? )" matches only an operatorid equal to the whole string; a
        // comma-separated list would not be split.
        if(args.containsKey("operator")){
            sql+=" and app_chargingsite.operatorid in( ? ) ";
            argsList.add(args.get("operator"));
        }
        if(args.containsKey("searchkey")){
            // The six LIKE tests sit in one parenthesised OR group, so a site matches when any of
            // those columns contains the key. For example, searchkey "abc" is bound six times as
            // "%abc%".
            sql+=" and (app_chargingsite.sitename like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.address like ? ";
            argsList.add("%"+args.get("searchkey")+"%");

            sql+=" or app_chargingsite.province like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.city like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.district like ? ";
            argsList.add("%"+args.get("searchkey")+"%");

            sql+=" or app_chargingsite.operatorname like ? )";
            argsList.add("%"+args.get("searchkey")+"%");
        }
        //数量筛选
        if(args.containsKey("total")){
            // Compares only the AC total, strictly greater. For example, total "2" keeps sites
            // with actotal 3 or more.
            sql += " and app_chargingsite.actotal>? ";
            argsList.add(args.get("total"));
        }
        //速度筛选
        if(args.containsKey("speed_mc")){
            // The speed filters are joined with AND, so when several speed keys are present the
            // speed text must contain every one of them as a substring.
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_mc")+"%");
        }
        if(args.containsKey("speed_kc")){
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_kc")+"%");
        }
        if(args.containsKey("speed_ck")){
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_ck")+"%");
        }
        //地域查询
        if(args.containsKey("Latitude")&&args.containsKey("Longitude")){
            // Exact string equality on the stored coordinate text, so "30.1" will not match a
            // stored "30.10".
            sql += " and Latitude=? and Longitude=? ";
            argsList.add(args.get("Latitude"));
            argsList.add(args.get("Longitude"));
        }
        //预约查询
        if(args.containsKey("isappointment")){
            sql += " and app_chargingsite.isappointment=? ";
            argsList.add(args.get("isappointment"));
        }
        // Always added, so this query returns only sitestatus "1", unlike getAll_Site_Station,
        // which also accepts "0". This entry also guarantees argsList is never empty.
        sql+=" and app_chargingsite.sitestatus=?";
        argsList.add("1");
        //区域限制
        if(args.containsKey("area")){
            //市
            if("all_area".equals(args.get("area"))){
                // The area value "all_area" limits results to a whole city using the province and
                // city entries of args. A missing entry is bound as null.
                sql += " and app_chargingsite.province=? and app_chargingsite.city=? ";
                argsList.add(args.get("province"));
                argsList.add(args.get("city"));
            }else{
                // Any other area value is used as the district name, next to province and city.
                sql += " and app_chargingsite.province=? and app_chargingsite.city=? and app_chargingsite.district=? ";
                argsList.add(args.get("province"));
                argsList.add(args.get("city"));
                argsList.add(args.get("area"));
            }
        }
        //范围限制
        if(args.containsKey("range")){
            // The range value and the centre are written into the SQL as numbers, not bound. This
            // builds a square box in raw degrees around the absolute centre coordinates. For
            // example, centre (39.9, 116.4) with range "0.1" keeps rows with
            // ABS(longitude-116.4)<0.1 and ABS(latitude-39.9)<0.1. A non-numeric range throws
            // NumberFormatException, and a null centPoint throws NullPointerException, both before
            // the database is opened. The box uses the stored coordinates as they are, while the
            // distance computed below uses converted ones.
            sql+=" and  ABS(app_chargingsite.longitude-"+Math.abs(centPoint.longitude)+")<"+Double.parseDouble(args.get("range"))+" and  ABS(app_chargingsite.latitude-"+Math.abs(centPoint.latitude)+")<"+Double.parseDouble(args.get("range"));
        }
        //查询指定id站点
        if(args.containsKey("siteid")){
            // As with operator, a single bound value, so only one exact siteid is matched.
            sql+=" and app_chargingsite.siteid in(?) ";
            argsList.add(args.get("siteid"));
        }
        //排序
        if(args.containsKey("orderby")){
            // The orderby text is appended as it is, after "app_chargingsite.", so it must be a
            // column name, optionally followed by a direction such as "actotal desc". It sorts the
            // inner select; the outer select adds no ORDER BY of its own.
            sql+=" order by app_chargingsite."+args.get("orderby")+" ";
        }
        // isfav is a computed alias, so it can only be filtered outside the subquery. That is why
        // the inner select is wrapped as "a" here.
        sql+=" )a where 1=1 ";
        if(args.containsKey("isfav")){
            // isfav holds the text '1' or '0', so the value given must be one of those strings.
            sql+=" and a.isfav=? ";
            argsList.add(args.get("isfav"));
        }
        // argsList always holds at least the sitestatus value, so argsArray is never null when it
        // is logged below.
        if(argsList.size()>0){
            argsArray=new String[argsList.size()];
            argsList.toArray(argsArray);
        }
        DB_Sqlcipher manager = DB_Sqlcipher.getInstance();
        SQLiteDatabase db = manager.getMyReadableDatabase();
        // The query runs before the SQL is logged, so a failing statement throws here and the log
        // lines are never written.
        Cursor c = db.rawQuery(sql, argsArray);
        AppLog.logInfoWithTag("bb","sql:"+sql);
        AppLog.logInfoWithTag("bb","args:"+argsArray.toString());
        for(int i=0;i<argsArray.length;i++){
            AppLog.logInfoWithTag("bb",""+argsArray[i]);
        }
        while(c.moveToNext()){
            ChargingSite station = new ChargingSite();
            station.setCity(c.getString(c.getColumnIndex("city")));
            station.setDistrict(c.getString(c.getColumnIndex("district")));
            station.setLatitude(c.getString(c.getColumnIndex("latitude")));
            station.setSitename(c.getString(c.getColumnIndex("sitename")));
            station.setSiteid(c.getString(c.getColumnIndex("siteid")));
            station.setLongitude(c.getString(c.getColumnIndex("longitude")));
            station.setProvince(c.getString(c.getColumnIndex("province")));
            station.setAddress(c.getString(c.getColumnIndex("address")));
            station.setIsfav(c.getInt(c.getColumnIndex("isfav")));
            station.setAcidlecount(c.getInt(c.getColumnIndex("acidlecount")));
            station.setDcidlecount(c.getInt(c.getColumnIndex("dcidlecount")));
            station.setActotal(c.getInt(c.getColumnIndex("actotal")));
            station.setDctotal(c.getInt(c.getColumnIndex("dctotal")));
            station.setSpeed(c.getString(c.getColumnIndex("speed")));
            station.setIsappointment(c.getString(c.getColumnIndex("isappointment")));
            station.setCurchargeprice(c.getString(c.getColumnIndex("curchargeprice")));
            station.setCurparkingrateprice(c.getString(c.getColumnIndex("curparkingrateprice")));
            station.setOperatorid(c.getString(c.getColumnIndex("operatorid")));
            station.setOperatorname(c.getString(c.getColumnIndex("operatorname")));
            station.setOperatingtime(c.getString(c.getColumnIndex("operatingtime")));
            station.setAbbreviation(c.getString(c.getColumnIndex("abbreviation")));
            station.setPayType(c.getString(c.getColumnIndex("paytype")));
            station.setOperatorcode(c.getString(c.getColumnIndex("operatorcode")));
            station.setDiscount(c.getString(c.getColumnIndex("discount")));
            station.setParkingratemerchant(c.getString(c.getColumnIndex("parkingratemerchant")));
            station.setUseproperty(c.getString(c.getColumnIndex("useproperty")));
            station.setParkingtag(c.getString(c.getColumnIndex("parkingtag")));
            station.setTag(c.getString(c.getColumnIndex("tag")));
            station.setSelfsupport(c.getString(c.getColumnIndex("selfsupport")));
            station.setOriginal_price(c.getString(c.getColumnIndex("original_price")));
            // The try covers only the distance, so a failed conversion or calculation never drops
            // the site from the list.
            try{
                // The stored coordinates go through Activity_Control.convertFromBDToGD before measuring, while
                // centPoint is used as given. A null or non-numeric latitude or longitude string
                // makes Double.valueOf throw; the site is then kept with distance 0 instead of
                // being dropped.
                station.setDistance(AMapUtils.calculateLineDistance(centPoint, Activity_Control.convertFromBDToGD(new LatLng(Double.valueOf(station.getLatitude()),Double.valueOf(station.getLongitude())))));
            }catch (Exception e){
                station.setDistance(0);
            }
            list.add(station);

        }
        // Cursor and database are closed only on this normal path. An exception thrown while
        // mapping rows leaves both open.
        if(c!=null) {
            c.close();
        }
        db.close();
        AppLog.logInfoWithTag("bb","结束查询");
        AppLog.logInfoWithTag("bb","list:"+list.size());
        return list;
    }
    /**
     * 获取用户收藏的所有站点列表
     */
    public synchronized static List<ChargingSite> getUserCollections(Map<String,String> args,LatLng centPoint) {
        // Same filter scheme as getChargSiteFromLocal, without the range box, and with extra
        // sitename, address and stateFlag/equipmentFlag filters. centPoint is used only for
        // distances. original_price is neither selected nor set, so it stays at whatever
        // ChargingSite holds by default.
        AppLog.logInfoWithTag("bb","开始数据库查询");
        if(args==null){
            args=new HashMap<String, String>();
        }
        List<ChargingSite> list = new ArrayList<ChargingSite>();
        String[] argsArray=null;
        List<String> argsList = new ArrayList<String>();
        String sql="";
        if(args.containsKey("UIDF")) {
            // As in getChargSiteFromLocal, UIDF scopes isfav to one user, skips the non-empty
            // coordinate check, and must be the first bound argument.
            sql += "select * from " +
                    "(select distinct app_chargingsite.siteid," +
                    "sitename,longitude,latitude,province,city," +
                    "district,address,speed,isappointment," +
                    "operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,operatorcode,operatingtime," +
                    "(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty " +
                    " from app_chargingsite " +
                    " left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid " +
                    " and APP_FAVORITE.UIDF=?" +
                    " where 1=1 ";
            argsList.add(args.get("UIDF"));//用于判断是否收藏
        }else{
            sql+="select * from " +
                    "(select distinct app_chargingsite.siteid," +
                    "sitename,longitude,latitude,province,city," +
                    "district,address,speed,isappointment," +
                    "operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,operatorcode,operatingtime," +
                    "(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty " +
                    " from app_chargingsite " +
                    " left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid " +
                    " where 1=1 and Latitude!='' and Longitude!='' ";
        }
        //站点名称
        if(args.containsKey("sitename")){
            // The sitename and address filters are ANDed substring matches, applied alongside and
            // separate from the searchkey OR group.
            sql += " and app_chargingsite.sitename like ? ";
            argsList.add("%"+args.get("sitename")+"%");
        }
        //站点地址
        if(args.containsKey("address")){
            sql += " and app_chargingsite.address like ? ";
            argsList.add("%"+args.get("address")+"%");
        }
        if(args.containsKey("searchkey")){
            sql+=" and (app_chargingsite.sitename like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.address like ? ";
            argsList.add("%"+args.get("searchkey")+"%");

            sql+=" or app_chargingsite.province like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.city like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.district like ? ";
            argsList.add("%"+args.get("searchkey")+"%");

            sql+=" or app_chargingsite.operatorname like ? )";
            argsList.add("%"+args.get("searchkey")+"%");
        }
        //运营商筛选
        if(args.containsKey("operator")){
            sql += " and app_chargingsite.operatorid in( ? ) ";
            argsList.add(args.get("operator"));
        }
        //状态
        if(args.containsKey("stateFlag")){
            // stateFlag "all" filters on gun totals. equipmentFlag "all" needs any AC or DC gun,
            // "ac" needs actotal > 0, and any other or missing equipmentFlag needs dctotal > 0.
            // For example, stateFlag "all" with no equipmentFlag keeps only sites that have DC
            // guns.
            if ("all".equals(args.get("stateFlag"))) {
                if ("all".equals(args.get("equipmentFlag"))) {
                    //全部状态，全部枪
                    sql += "and (app_chargingsite.actotal>0 or app_chargingsite.dctotal>0)";
                } else if ("ac".equals(args.get("equipmentFlag"))) {
                    //全部状态，只有交流枪
                    sql += " and app_chargingsite.actotal>? ";
                    argsList.add("0");
                } else {
                    //全部状态，只有直流枪
                    sql += " and app_chargingsite.dctotal>? ";
                    argsList.add("0");
                }
            } else {
                // Any stateFlag other than "all" filters on idle counts instead, with the same
                // equipmentFlag choice. For example, "ac" keeps sites with acidlecount > 0.
                if ("all".equals(args.get("equipmentFlag"))) {
                    //只要空闲状态，需要ac和dc等于0时才不显示,所以用大于0
                    sql += " and (app_chargingsite.acidlecount>0 or app_chargingsite.dcidlecount>0)";
                } else if ("ac".equals(args.get("equipmentFlag"))) {
                    //只要空闲状态，只要空闲的交流枪
                    sql += " and app_chargingsite.acidlecount>? ";
                    argsList.add("0");
                } else {
                    //只要空闲状态，只要空闲的直流枪
                    sql += " and app_chargingsite.dcidlecount>? ";
                    argsList.add("0");
                }
            }
        }
        //数量筛选
        if(args.containsKey("total")){
            sql += " and app_chargingsite.actotal>? ";
            argsList.add(args.get("total"));
        }
        //速度筛选
        if(args.containsKey("speed_mc")){
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_mc")+"%");
        }
        if(args.containsKey("speed_kc")){
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_kc")+"%");
        }
        if(args.containsKey("speed_ck")){
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_ck")+"%");
        }
        //地域查询
        if(args.containsKey("Latitude")&&args.containsKey("Longitude")){
            sql += " and Latitude=? and Longitude=? ";
            argsList.add(args.get("Latitude"));
            argsList.add(args.get("Longitude"));
        }
        //预约查询
        if(args.containsKey("isappointment")){
            sql += " and app_chargingsite.isappointment=? ";
            argsList.add(args.get("isappointment"));
        }
        // Always bound, so only sitestatus "1" sites are returned, and argsArray is never null.
        sql+=" and app_chargingsite.sitestatus=?";
        argsList.add("1");
        //区域限制
        if(args.containsKey("area")){
            //市
            if("all_area".equals(args.get("area"))){
                sql += " and app_chargingsite.province=? and app_chargingsite.city=? ";
                argsList.add(args.get("province"));
                argsList.add(args.get("city"));
            }else{
                sql += " and app_chargingsite.province=? and app_chargingsite.city=? and app_chargingsite.district=? ";
                argsList.add(args.get("province"));
                argsList.add(args.get("city"));
                argsList.add(args.get("area"));
            }
        }
        //指定id站点
        if(args.containsKey("siteid")){
            // One exact siteid, bound as a single parameter.
            sql+=" and app_chargingsite.siteid in(?) ";
            argsList.add(args.get("siteid"));
        }
        //排序
        if(args.containsKey("orderby")){
            // Appended as it is inside the subquery, as in getChargSiteFromLocal.
            sql+=" order by app_chargingsite."+args.get("orderby")+" ";
        }
        sql+=" )a where 1=1 ";
        if(args.containsKey("isfav")){
            sql+=" and a.isfav=? ";
            argsList.add(args.get("isfav"));
        }
        if(argsList.size()>0){
            argsArray=new String[argsList.size()];
            argsList.toArray(argsArray);
        }
        DB_Sqlcipher manager = DB_Sqlcipher.getInstance();
        SQLiteDatabase db = manager.getMyReadableDatabase();
        // The query runs here; only the SQL and each bound value are logged, not the array object.
        Cursor c = db.rawQuery(sql, argsArray);
        AppLog.logInfoWithTag("bb","sql:"+sql);
        for(int i=0;i<argsArray.length;i++){
            AppLog.logInfoWithTag("bb",""+argsArray[i]);
        }
        while(c.moveToNext()){
            ChargingSite station = new ChargingSite();
            station.setCity(c.getString(c.getColumnIndex("city")));
            station.setDistrict(c.getString(c.getColumnIndex("district")));
            station.setLatitude(c.getString(c.getColumnIndex("latitude")));
            station.setSitename(c.getString(c.getColumnIndex("sitename")));
            station.setSiteid(c.getString(c.getColumnIndex("siteid")));
            station.setLongitude(c.getString(c.getColumnIndex("longitude")));
            station.setProvince(c.getString(c.getColumnIndex("province")));
            station.setAddress(c.getString(c.getColumnIndex("address")));
            station.setIsfav(c.getInt(c.getColumnIndex("isfav")));
            station.setAcidlecount(c.getInt(c.getColumnIndex("acidlecount")));
            station.setDcidlecount(c.getInt(c.getColumnIndex("dcidlecount")));
            station.setActotal(c.getInt(c.getColumnIndex("actotal")));
            station.setDctotal(c.getInt(c.getColumnIndex("dctotal")));
            station.setSpeed(c.getString(c.getColumnIndex("speed")));
            station.setIsappointment(c.getString(c.getColumnIndex("isappointment")));
            station.setCurchargeprice(c.getString(c.getColumnIndex("curchargeprice")));
            station.setCurparkingrateprice(c.getString(c.getColumnIndex("curparkingrateprice")));
            station.setOperatorid(c.getString(c.getColumnIndex("operatorid")));
            station.setOperatorname(c.getString(c.getColumnIndex("operatorname")));
            station.setOperatingtime(c.getString(c.getColumnIndex("operatingtime")));
            station.setAbbreviation(c.getString(c.getColumnIndex("abbreviation")));
            station.setPayType(c.getString(c.getColumnIndex("paytype")));
            station.setOperatorcode(c.getString(c.getColumnIndex("operatorcode")));
            station.setDiscount(c.getString(c.getColumnIndex("discount")));
            station.setParkingratemerchant(c.getString(c.getColumnIndex("parkingratemerchant")));
            station.setUseproperty(c.getString(c.getColumnIndex("useproperty")));
            station.setParkingtag(c.getString(c.getColumnIndex("parkingtag")));
            station.setTag(c.getString(c.getColumnIndex("tag")));
            station.setSelfsupport(c.getString(c.getColumnIndex("selfsupport")));
            // Distance is computed the same way as in getChargSiteFromLocal: centre as given,
            // stored coordinates converted, and 0 on any parse or conversion failure.
            try{
                station.setDistance(AMapUtils.calculateLineDistance(centPoint, Activity_Control.convertFromBDToGD(new LatLng(Double.valueOf(station.getLatitude()),Double.valueOf(station.getLongitude())))));
            }catch (Exception e){
                station.setDistance(0);
            }
            list.add(station);
        }
        if(c!=null) {
            c.close();
        }
        db.close();
        AppLog.logInfoWithTag("bb","数据库查询结束");
        AppLog.logInfoWithTag("bb","list:"+list.size());
        return list;
    }
    /**
     * 获取用户收藏的所有站点列表
     */
    public synchronized static List<ChargingSite> findLocale(Map<String,String> args,LatLng centPoint) {
        // Builds the same filters, in the same argument order, as getUserCollections. The only
        // difference is that original_price is selected and copied into each site. Despite the doc
        // comment, results are limited to favourites only when args carries isfav "1".
        AppLog.logInfoWithTag("bb","开始数据库查询");
        if(args==null){
            args=new HashMap<String, String>();
        }
        List<ChargingSite> list = new ArrayList<ChargingSite>();
        String[] argsArray=null;
        List<String> argsList = new ArrayList<String>();
        String sql="";
        if(args.containsKey("UIDF")) {
            // The UIDF placeholder is first in the SQL, so its value must be added to argsList
            // before any other.
            sql += "select * from " +
                    "(select distinct app_chargingsite.siteid," +
                    "sitename,longitude,latitude,province,city," +
                    "district,address,speed,isappointment," +
                    "operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,operatorcode,operatingtime,original_price," +
                    "(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty " +
                    " from app_chargingsite " +
                    " left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid " +
                    " and APP_FAVORITE.UIDF=?" +
                    " where 1=1 ";
            argsList.add(args.get("UIDF"));//用于判断是否收藏
        }else{
            sql+="select * from " +
                    "(select distinct app_chargingsite.siteid," +
                    "sitename,longitude,latitude,province,city," +
                    "district,address,speed,isappointment," +
                    "operatorid,operatorname,abbreviation,paytype,discount,parkingratemerchant,parkingtag,tag,sitestatus,selfsupport,actotal,acidlecount,dctotal,dcidlecount,curparkingrateprice,curchargeprice,operatorcode,operatingtime,original_price," +
                    "(case when APP_FAVORITE.[FAVORROWID] is not null then '1' else '0' end) isfav,useproperty " +
                    " from app_chargingsite " +
                    " left join APP_FAVORITE on app_chargingsite.siteid=APP_FAVORITE.siteid " +
                    " where 1=1 and Latitude!='' and Longitude!='' ";
        }
        //站点名称
        if(args.containsKey("sitename")){
            sql += " and app_chargingsite.sitename like ? ";
            argsList.add("%"+args.get("sitename")+"%");
        }
        //站点地址
        if(args.containsKey("address")){
            sql += " and app_chargingsite.address like ? ";
            argsList.add("%"+args.get("address")+"%");
        }
        if(args.containsKey("searchkey")){
            sql+=" and (app_chargingsite.sitename like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.address like ? ";
            argsList.add("%"+args.get("searchkey")+"%");

            sql+=" or app_chargingsite.province like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.city like ? ";
            argsList.add("%"+args.get("searchkey")+"%");
            sql+=" or app_chargingsite.district like ? ";
            argsList.add("%"+args.get("searchkey")+"%");

            sql+=" or app_chargingsite.operatorname like ? )";
            argsList.add("%"+args.get("searchkey")+"%");
        }
        //运营商筛选
        if(args.containsKey("operator")){
            sql += " and app_chargingsite.operatorid in( ? ) ";
            argsList.add(args.get("operator"));
        }
        //状态
        if(args.containsKey("stateFlag")){
            // The same stateFlag and equipmentFlag table as getUserCollections: "all" tests
            // totals, anything else tests idle counts, and a missing equipmentFlag falls to the DC
            // case.
            if("all".equals(args.get("stateFlag"))){
                if("all".equals(args.get("equipmentFlag"))){
                    //全部状态，全部枪
                    sql += "and (app_chargingsite.actotal>0 or app_chargingsite.dctotal>0)";
                }else if("ac".equals(args.get("equipmentFlag"))){
                    //全部状态，只有交流枪
                    sql += " and app_chargingsite.actotal>? ";
                    argsList.add("0");
                }else{
                    //全部状态，只有直流枪
                    sql += " and app_chargingsite.dctotal>? ";
                    argsList.add("0");
                }
            }else {
                if ("all".equals(args.get("equipmentFlag"))) {
                    //只要空闲状态，需要ac和dc等于0时才不显示,所以用大于0
                    sql += " and (app_chargingsite.acidlecount>0 or app_chargingsite.dcidlecount>0)";
                } else if ("ac".equals(args.get("equipmentFlag"))) {
                    //只要空闲状态，只要空闲的交流枪
                    sql += " and app_chargingsite.acidlecount>? ";
                    argsList.add("0");
                } else {
                    //只要空闲状态，只要空闲的直流枪
                    sql += " and app_chargingsite.dcidlecount>? ";
                    argsList.add("0");
                }
            }
        }
        //数量筛选
        if(args.containsKey("total")){
            sql += " and app_chargingsite.actotal>? ";
            argsList.add(args.get("total"));
        }
        //速度筛选
        if(args.containsKey("speed_mc")){
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_mc")+"%");
        }
        if(args.containsKey("speed_kc")){
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_kc")+"%");
        }
        if(args.containsKey("speed_ck")){
            sql += " and app_chargingsite.speed like ? ";
            argsList.add("%"+args.get("speed_ck")+"%");
        }
        //地域查询
        if(args.containsKey("Latitude")&&args.containsKey("Longitude")){
            sql += " and Latitude=? and Longitude=? ";
            argsList.add(args.get("Latitude"));
            argsList.add(args.get("Longitude"));
        }
        //预约查询
        if(args.containsKey("isappointment")){
            sql += " and app_chargingsite.isappointment=? ";
            argsList.add(args.get("isappointment"));
        }
        // Always added, so every result has sitestatus "1", and argsList is never empty.
        sql+=" and app_chargingsite.sitestatus=?";
        argsList.add("1");
        //区域限制
        if(args.containsKey("area")){
            //市
            if("all_area".equals(args.get("area"))){
                sql += " and app_chargingsite.province=? and app_chargingsite.city=? ";
                argsList.add(args.get("province"));
                argsList.add(args.get("city"));
            }else{
                sql += " and app_chargingsite.province=? and app_chargingsite.city=? and app_chargingsite.district=? ";
                argsList.add(args.get("province"));
                argsList.add(args.get("city"));
                argsList.add(args.get("area"));
            }
        }
        //指定id站点
        if(args.containsKey("siteid")){
            sql+=" and app_chargingsite.siteid in(?) ";
            argsList.add(args.get("siteid"));
        }
        //排序
        if(args.containsKey("orderby")){
            // The orderby text is inserted as it is and must name an app_chargingsite column.
            sql+=" order by app_chargingsite."+args.get("orderby")+" ";
        }
        sql+=" )a where 1=1 ";
        if(args.containsKey("isfav")){
            sql+=" and a.isfav=? ";
            argsList.add(args.get("isfav"));
        }
        if(argsList.size()>0){
            argsArray=new String[argsList.size()];
            argsList.toArray(argsArray);
        }
        DB_Sqlcipher manager = DB_Sqlcipher.getInstance();
        SQLiteDatabase db = manager.getMyReadableDatabase();
        // The query runs first, then the SQL and the bound values are logged one by one.
        Cursor c = db.rawQuery(sql, argsArray);
        AppLog.logInfoWithTag("bb","sql:"+sql);
        for(int i=0;i<argsArray.length;i++){
            AppLog.logInfoWithTag("bb",""+argsArray[i]);
        }
        while(c.moveToNext()){
            ChargingSite station = new ChargingSite();
            station.setCity(c.getString(c.getColumnIndex("city")));
            station.setDistrict(c.getString(c.getColumnIndex("district")));
            station.setLatitude(c.getString(c.getColumnIndex("latitude")));
            station.setSitename(c.getString(c.getColumnIndex("sitename")));
            station.setSiteid(c.getString(c.getColumnIndex("siteid")));
            station.setLongitude(c.getString(c.getColumnIndex("longitude")));
            station.setProvince(c.getString(c.getColumnIndex("province")));
            station.setAddress(c.getString(c.getColumnIndex("address")));
            station.setIsfav(c.getInt(c.getColumnIndex("isfav")));
            station.setAcidlecount(c.getInt(c.getColumnIndex("acidlecount")));
            station.setDcidlecount(c.getInt(c.getColumnIndex("dcidlecount")));
            station.setActotal(c.getInt(c.getColumnIndex("actotal")));
            station.setDctotal(c.getInt(c.getColumnIndex("dctotal")));
            station.setSpeed(c.getString(c.getColumnIndex("speed")));
            station.setIsappointment(c.getString(c.getColumnIndex("isappointment")));
            station.setCurchargeprice(c.getString(c.getColumnIndex("curchargeprice")));
            station.setCurparkingrateprice(c.getString(c.getColumnIndex("curparkingrateprice")));
            station.setOperatorid(c.getString(c.getColumnIndex("operatorid")));
            station.setOperatorname(c.getString(c.getColumnIndex("operatorname")));
            station.setOperatingtime(c.getString(c.getColumnIndex("operatingtime")));
            station.setAbbreviation(c.getString(c.getColumnIndex("abbreviation")));
            station.setPayType(c.getString(c.getColumnIndex("paytype")));
            station.setOperatorcode(c.getString(c.getColumnIndex("operatorcode")));
            station.setDiscount(c.getString(c.getColumnIndex("discount")));
            station.setParkingratemerchant(c.getString(c.getColumnIndex("parkingratemerchant")));
            station.setUseproperty(c.getString(c.getColumnIndex("useproperty")));
            station.setParkingtag(c.getString(c.getColumnIndex("parkingtag")));
            station.setTag(c.getString(c.getColumnIndex("tag")));
            station.setSelfsupport(c.getString(c.getColumnIndex("selfsupport")));
            // Present here because this query selects original_price; getColumnIndex would not
            // find it in getUserCollections.
            station.setOriginal_price(c.getString(c.getColumnIndex("original_price")));
            try{
                // A null or unparsable stored coordinate throws inside this try, and the site is
                // kept with distance 0.
                station.setDistance(AMapUtils.calculateLineDistance(centPoint, Activity_Control.convertFromBDToGD(new LatLng(Double.valueOf(station.getLatitude()),Double.valueOf(station.getLongitude())))));
            }catch (Exception e){
                station.setDistance(0);
            }
            list.add(station);
        }
        if(c!=null) {
            c.close();
        }
        db.close();
        AppLog.logInfoWithTag("bb","数据库查询结束");
        AppLog.logInfoWithTag("bb","list:"+list.size());
        return list;
    }
}
