// Stand-in for SQLCipher for Android's SupportFactory (net.zetetic android-database-sqlcipher): its native library
// does not load here. It opens the database with the framework SQLite, WITHOUT ENCRYPTION: the passphrase is kept
// as the caller gives it (CloudSaveKeyProvider's key) and not applied to the file.
package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class SupportFactory implements SupportSQLiteOpenHelper.Factory {
    private final byte[] passphrase;
    private final SupportSQLiteOpenHelper.Factory framework = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return framework.create(configuration);
    }
}
