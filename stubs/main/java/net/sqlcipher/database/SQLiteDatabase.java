// Stand-in for SQLCipher for Android's SQLiteDatabase (net.zetetic android-database-sqlcipher): only the passphrase
// conversion that the cloud save database uses. The database itself is the framework SQLite, without encryption
// (see SupportFactory).
package net.sqlcipher.database;

import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SQLiteDatabase {
    /** The passphrase's characters as UTF-8 bytes. */
    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        java.nio.ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(bytes.array(), bytes.limit());
    }
}
