/*
 * Runs the three area-table queries on a Room database and maps the rows to District objects. Each
 * method acquires a pooled RoomSQLiteQuery and binds at most one string argument. It then queries
 * outside any suspending transaction and releases the statement in finally, so the statement is
 * released even when the query throws. The two list queries share queryDistricts, which reads
 * columns by name, while findAdCodeByName reads the first column of the first row.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.welbeno.wckc.model.bean.District;

import java.util.ArrayList;
import java.util.List;

/**
 * The AreaDao that ProvinceDatabase_Impl hands out: runs the three queries of AreaDao on the
 * bundled city database.
 */
public final class RoomDistrictDao implements AreaDao {
    private final RoomDatabase __db;

    public RoomDistrictDao(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public List<District> getProvinceCities() {
        // Only level 2 rows that have a pinyin, sorted by it; the query has no placeholder, hence
        // the argument count 0.
        return queryDistricts(RoomSQLiteQuery.acquire(
                "SELECT * FROM area WHERE pinyin IS NOT NULL AND level=2 ORDER BY pinyin", 0));
    }

    @Override
    public List<District> findDistrictsByAdCode(String adCode) {
        // The subquery finds the citycode of the row whose id is the argument, and the outer query
        // returns every row with that citycode, that row included. An unknown or null id makes the
        // subquery NULL, and citycode=NULL matches nothing, so the list is empty.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(
                "SELECT * FROM area WHERE citycode=(SELECT citycode FROM area WHERE id=(?))", 1);
        bind(_statement, adCode);
        return queryDistricts(_statement);
    }

    @Override
    public String findAdCodeByName(String adCode) {
        // The argument is matched against name; if several rows share a name, SQLite picks which
        // id comes first, and no match gives null.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM area WHERE name=(?)", 1);
        bind(_statement, adCode);
        __db.assertNotSuspendingTransaction();
        try (Cursor _cursor = DBUtil.query(__db, _statement, false, null)) {
            return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
            _statement.release();
        }
    }

    private static void bind(RoomSQLiteQuery statement, String value) {
        if (value == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, value);
        }
    }

    private List<District> queryDistricts(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        try (Cursor _cursor = DBUtil.query(__db, _statement, false, null)) {
            // Column indices are looked up once before the loop, and a missing column throws
            // instead of reading the wrong one.
            final int id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int name = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int pid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
            final int level = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
            final int cityCode = CursorUtil.getColumnIndexOrThrow(_cursor, "citycode");
            final int sname = CursorUtil.getColumnIndexOrThrow(_cursor, "sname");
            final int lng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
            final int lat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
            final int pinyin = CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin");
            final List<District> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // level, lng and lat are checked with isNull first so that a NULL stays null in
                // District rather than being read as a number.
                _result.add(new District(_cursor.getString(id), _cursor.getString(name), _cursor.getString(pid),
                        _cursor.isNull(level) ? null : _cursor.getInt(level), _cursor.getString(cityCode),
                        _cursor.getString(sname), _cursor.isNull(lng) ? null : _cursor.getDouble(lng),
                        _cursor.isNull(lat) ? null : _cursor.getDouble(lat), _cursor.getString(pinyin)));
            }
            return _result;
        } finally {
            _statement.release();
        }
    }
}
