// Stand-in for SQLCipher for Android (native library): plain platform SQLite, no encryption: a database opened on the platform SQLite; the key is not used.
package net.sqlcipher.database;

import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** There are no native libraries to load. */
    public static void loadLibs(Context context) {
    }

    private static class ResultCursor extends CursorWrapper implements Cursor {
        ResultCursor(android.database.Cursor c) {
            super(c);
        }
    }

    public void execSQL(String sql) { db.execSQL(sql); }
    public void execSQL(String sql, Object[] args) { db.execSQL(sql, args); }
    public Cursor rawQuery(String sql, String[] args) { return new ResultCursor(db.rawQuery(sql, args)); }
    public int getVersion() { return db.getVersion(); }
    public void setVersion(int version) { db.setVersion(version); }
    public void beginTransaction() { db.beginTransaction(); }
    public void setTransactionSuccessful() { db.setTransactionSuccessful(); }
    public void endTransaction() { db.endTransaction(); }
    public boolean isOpen() { return db.isOpen(); }
    public void close() { db.close(); }
}
