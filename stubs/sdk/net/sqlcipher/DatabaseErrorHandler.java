// Stand-in for SQLCipher for Android (native library): plain platform SQLite, no encryption: what to do with a corrupt database.
package net.sqlcipher;

import net.sqlcipher.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase db);
}
