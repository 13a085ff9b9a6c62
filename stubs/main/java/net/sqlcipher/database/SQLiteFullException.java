// Stand-in for SQLCipher for Android's SQLiteFullException (net.zetetic android-database-sqlcipher): the database is
// full. Over the framework SQLite (see SupportFactory), the framework's own exception is thrown instead.
package net.sqlcipher.database;

public class SQLiteFullException extends android.database.sqlite.SQLiteException {
    public SQLiteFullException(String error) {
        super(error);
    }
}
