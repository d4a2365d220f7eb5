/*
 * Opens the local SQLite database through greenDAO at schema version 1 and registers the User
 * table's DAO. It hands out sessions that share the per-DAO configuration stored here.
 * DevOpenHelper creates the table on first open. On any version change it drops the table and
 * creates it again, so stored rows do not survive an upgrade.
 */
package it.localweb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Registration fills daoConfigMap, and DaoSession looks up UserDao.class in that map when
        // a session is built.
        registerDaoClass(UserDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session identity scope keeps one in-memory object per key for as long as the session
        // lives.
        return newSession(IdentityScopeType.Session);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            UserDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            UserDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
