/*
 * Ties the schema to the database. It registers AdBeanDao, whose table is its only one, and hands
 * out DaoSession objects built from the registered DAO configurations. OpenHelper creates the
 * tables when a database file is first made. DevOpenHelper handles any version change by dropping
 * every table and creating it again, which discards all stored rows.
 */
package cn.garmevio.photo.data.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; when it differs from the version stored in an existing database
     * file, onUpgrade runs.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        AdBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        AdBeanDao.dropTable(db, ifExists);
    }
    
    public static DaoSession newDevSession(Context context, String name) {
        // Each call opens its own helper and database connection.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();

        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession passes on; DaoSession looks up each
        // DAO's config in that map.
        registerDaoClass(AdBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the session identity scope: within one session, loading the same key again returns
        // the cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(org.greenrobot.greendao.database.Database, boolean)} in {@link OpenHelper#onCreate(org.greenrobot.greendao.database.Database)}
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false, because on a brand-new database the table cannot exist yet, so a plain CREATE
            // TABLE is enough.
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables and creates them all again in {@link #onCreate(org.greenrobot.greendao.database.Database)}.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS so that a missing table does not stop the upgrade; onCreate
            // then rebuilds the tables empty, so every row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }

    }

}
