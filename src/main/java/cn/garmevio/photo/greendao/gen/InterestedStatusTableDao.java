/*
 * Moves InterestedStatusTable objects to and from a three-column table: a nullable id key, a
 * nullable account string, and a boolean flag stored as an integer. DaoMaster calls the static
 * methods to create and drop the table. The instance methods bind fields to statements by 1-based
 * index, read them back by 0-based cursor offset, and write the insert row id into the entity.
 * Properties ordinals, DDL column order, bind indexes and cursor offsets must change together.
 */
package cn.garmevio.photo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmevio.photo.data.db.table.InterestedStatusTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps InterestedStatusTable rows to the INTERESTED_STATUS_TABLE table with a Long primary key.
 */
public class InterestedStatusTableDao extends AbstractDao<InterestedStatusTable, Long> {

    public static final String TABLENAME = "INTERESTED_STATUS_TABLE";

    /**
     * Properties of entity InterestedStatusTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key. IsOperaPage is a primitive boolean, so its column is NOT NULL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property IsOperaPage = new Property(2, boolean.class, "isOperaPage", false, "IS_OPERA_PAGE");
    }


    public InterestedStatusTableDao(DaoConfig config) {
        super(config);
    }
    
    public InterestedStatusTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added and an existing table is left alone;
        // when it is false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INTERESTED_STATUS_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" TEXT," + // 1: accountId
                "\"IS_OPERA_PAGE\" INTEGER NOT NULL);"); // 2: isOperaPage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INTERESTED_STATUS_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InterestedStatusTable entity) {
        // Clearing first stops a previous entity's values from staying bound. A null id or
        // accountId is left unbound and stored as NULL; for the id, this lets AUTOINCREMENT choose
        // the value on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(3, entity.getIsOperaPage() ? 1L: 0L);
    }

    /**
     * Mirrors the overload above for a raw SQLiteStatement; keep both in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, InterestedStatusTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(2, accountId);
        }
        stmt.bindLong(3, entity.getIsOperaPage() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset marks the first of this entity's columns in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public InterestedStatusTable readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads back as true; for example, 1 gives true and 0 gives
        // false.
        InterestedStatusTable entity = new InterestedStatusTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accountId
            cursor.getShort(offset + 2) != 0 // isOperaPage
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InterestedStatusTable entity, int offset) {
        // Refreshes an existing object in place, using the same conversions as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsOperaPage(cursor.getShort(offset + 2) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(InterestedStatusTable entity, long rowId) {
        // Copies the new row id into the entity so that hasKey reports it as stored.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InterestedStatusTable entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(InterestedStatusTable entity) {
        // Needs a non-null entity. A result of false means the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
