/*
 * Static forwards to DBManager's charging-record functions, plus one raw SQL statement that links
 * a transaction to a record. queryChargingRecords calls query and queryChargerRecord calls
 * findChargerRecord, so each pair returns the same result. Only saveAuthorizedTransaction opens
 * the database itself.
 */
package com.welbeno.wckc.db;

import android.database.sqlite.SQLiteDatabase;

import com.welbeno.wckc.po.ChargerRecord;
import com.welbeno.wckc.po.ChargingRecord;

import java.util.List;
import java.util.Map;

/**
 * The local charging records under the names the charging screens and the push receiver use;
 * the work is DBManager's.
 */
public class ChargingRecordDao {

    public static boolean insert(ChargingRecord record) {
        return DBManager.addChargingRecoedParam(record);
    }

    public static List<ChargingRecord> query(Map<String, String> conditions) {
        return DBManager.getChargingRecord(conditions);
    }

    public static List<ChargingRecord> queryChargingRecords(Map<String, String> conditions) {
        return query(conditions);
    }

    public static ChargerRecord findChargerRecord(String chargerNumber, String account, String transactionId) {
        return DBManager.getChargerRecord(chargerNumber, account, transactionId);
    }

    public static ChargerRecord queryChargerRecord(String chargerNumber, String account, String transactionId) {
        return findChargerRecord(chargerNumber, account, transactionId);
    }

    /** The charging state of a record: 1 charging, 2 stopped. */
    public static void updateRecordState(long rowId, int state) {
        DBManager.UpdateChargingStatus(rowId, state);
    }

    public static boolean updateChargingStart(ChargingRecord record) {
        return DBManager.addChargingRecoedStart(record);
    }

    public static boolean updateChargingStop(ChargingRecord record) {
        return DBManager.addChargingRecoedStop(record);
    }

    /**
     * Keeps the transaction the pile authorised for the user's (idtoken) current record on that
     * charger.
     */
    public static void saveAuthorizedTransaction(String idToken, String chargerNumber, String transactionId) {
        SQLiteDatabase db = DBHelper.getInstance().getMyReaderDatabase();
        // Picks the newest start row (highest chargingrecordrowid) whose account equals idToken
        // and whose charger matches, and writes its row id with the transaction id into
        // app_chargingrecord_charging; REPLACE overwrites a row that clashes on a unique key
        // instead of adding one. With start rows 7 and 9 for that pair, row 9 gets the
        // transaction. If nothing matches, the SELECT yields no row and nothing is written.
        db.execSQL("REPLACE INTO app_chargingrecord_charging(chargingrecordrowid,transactionid) SELECT chargingrecordrowid,? FROM app_chargingrecord_start WHERE account=? AND chargernumber=? ORDER BY chargingrecordrowid DESC LIMIT 1",
                new Object[]{transactionId, idToken, chargerNumber});
        db.close();
    }

    public static void saveChargerRecord(ChargerRecord record) {
        DBManager.addChargerRecord(record);
    }
}
