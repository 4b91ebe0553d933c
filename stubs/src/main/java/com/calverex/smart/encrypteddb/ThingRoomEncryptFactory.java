// Stand-in for the platform's encrypted Room database opener (com.calverex.smart.encrypteddb.ThingRoomEncryptFactory):
// the database is opened by Android's own SQLite, not encrypted (the cipher library is not served).
package com.calverex.smart.encrypteddb;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

public class ThingRoomEncryptFactory implements SupportSQLiteOpenHelper.Factory {
    private final FrameworkSQLiteOpenHelperFactory plain = new FrameworkSQLiteOpenHelperFactory();

    public ThingRoomEncryptFactory(String dbName) {
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return plain.create(configuration);
    }
}
