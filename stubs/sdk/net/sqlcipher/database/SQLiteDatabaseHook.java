// Stand-in for SQLCipher for Android (native library): plain platform SQLite, no encryption: called around opening a database.
package net.sqlcipher.database;

public interface SQLiteDatabaseHook {
    void preKey(SQLiteDatabase database);

    void postKey(SQLiteDatabase database);
}
