/*
 * Backs a Room database holding one `area` table of districts with ids, parent ids, levels, names
 * and coordinates. getDistrictDao creates a RoomDistrictDao the first time it is asked for one and
 * hands back that same instance afterwards. createOpenHelper builds a schema-version-1 delegate
 * that creates, drops and checks the table, and Room compares the identity hash passed to
 * RoomOpenHelper with the one stored in room_master_table when opening. createInvalidationTracker
 * watches only `area`, and clearAllTables deletes its rows and then compacts the file.
 */
package com.welbeno.wckc.utils;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.dao.AreaDao;
import app.dao.RoomDistrictDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ProvinceDatabase_Impl extends ProvinceDatabase {
    public volatile AreaDao districtDao;

    @Override
    public AreaDao getDistrictDao() {
        // Double-checked locking: the volatile read avoids locking once the DAO exists, and the
        // second null check inside the lock stops two threads from each creating one.
        if (districtDao != null) {
            return districtDao;
        } else {
            synchronized (this) {
                if (districtDao == null) {
                    districtDao = new RoomDistrictDao(ProvinceDatabase_Impl.this);
                }
                return districtDao;
            }
        }
    }


    @NonNull
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(1) {

                    @Override
                    public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                        // Only id is NOT NULL and forms the primary key; every other column
                        // accepts null, matching the expectations in onValidateSchema.
                        _db.execSQL("CREATE TABLE IF NOT EXISTS `area` (`id` TEXT NOT" +
                                " NULL, `name` TEXT, `pid` TEXT, `level` INTEGER, " +
                                "`citycode` TEXT, `sname` TEXT, `lng` REAL, `lat` REAL, " +
                                "`pinyin` TEXT, PRIMARY KEY(`id`))");
                        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id " +
                                "INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE under a fixed id keeps a single row holding the
                        // identity hash, which equals the first hash passed to RoomOpenHelper
                        // below.
                        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id," +
                                "identity_hash) VALUES(42, 'a7b5168c1919c4a71a29c8b78df2e9b3')");
                    }

                    @Override
                    public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                        // Drops the table before notifying callbacks of a destructive migration,
                        // so they see the schema already removed.
                        _db.execSQL("DROP TABLE IF EXISTS `area`");
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onDestructiveMigration(_db);
                            }
                        }
                    }

                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase _db) {
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onCreate(_db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                        // mDatabase is assigned before the invalidation tracker is initialised and
                        // callbacks run, so both act on the database just opened.
                        mDatabase = _db;
                        internalInitInvalidationTracker(_db);
                        if (mCallbacks != null) {
                            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                mCallbacks.get(_i).onOpen(_db);
                            }
                        }
                    }

                    @Override
                    public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                        DBUtil.dropFtsSyncTriggers(_db);
                    }

                    @Override
                    public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
                    }

                    @NonNull
                    @Override
                    public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                        // The expected layout lists the nine columns of the create statement; id
                        // is primary-key position 1 and not null, and the rest have position 0 and
                        // may be null.
                        final HashMap<String, TableInfo.Column> _columnsArea = new HashMap<String, TableInfo.Column>(9);
                        _columnsArea.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsArea.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsArea.put("pid", new TableInfo.Column("pid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsArea.put("level", new TableInfo.Column("level", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsArea.put("citycode", new TableInfo.Column("citycode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsArea.put("sname", new TableInfo.Column("sname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsArea.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsArea.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        _columnsArea.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                        final HashSet<TableInfo.ForeignKey> _foreignKeysArea = new HashSet<TableInfo.ForeignKey>(0);
                        final HashSet<TableInfo.Index> _indicesArea = new HashSet<TableInfo.Index>(0);
                        final TableInfo _infoArea = new TableInfo("area", _columnsArea, _foreignKeysArea, _indicesArea);
                        final TableInfo _existingArea = TableInfo.read(_db, "area");
                        // Any difference in columns, types, nullability, keys or indices fails
                        // validation, and the message shows both the expected and the found table
                        // so the mismatch can be read off.
                        if (!_infoArea.equals(_existingArea)) {
                            return new RoomOpenHelper.ValidationResult(false, "area(com.welbeno.wckc.model.bean.District)." +
                                    "\n" +
                                    " Expected:\n" +
                                    _infoArea + "\n" +
                                    " Found:\n" +
                                    _existingArea);
                        }
                        return new RoomOpenHelper.ValidationResult(true, null);
                    }
                }, "a7b5168c1919c4a71a29c8b78df2e9b3", "56f9a78b3f5c01398d0482f9211788d2");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @NonNull
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // No full-text shadow tables or views exist, so both maps are empty and only `area` is
        // tracked for change notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "area");
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called on the main thread unless the database allows main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `area`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when the delete fails, so the transaction is always closed before the
            // checkpoint.
            super.endTransaction();
            // A full WAL checkpoint copies pending log pages into the main file so that VACUUM can
            // reclaim the deleted rows' space.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction in SQLite, so it is skipped when the caller
            // still holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
