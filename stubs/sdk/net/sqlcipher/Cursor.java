// Stand-in for SQLCipher for Android (native library): plain platform SQLite, no encryption: a query result.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
