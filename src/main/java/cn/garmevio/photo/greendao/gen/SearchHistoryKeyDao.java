/*
 * Moves SearchHistoryKey objects to and from a three-column table: a nullable id key plus nullable
 * key_value and type strings. The entity is the data.db.table SearchHistoryKey, which has a Long
 * id and a type; it is not the discover bean of the same name. Both value columns are plain TEXT,
 * so either can be absent: bindValues skips nulls, and the read methods turn NULL cells back into
 * null. DaoMaster creates and drops the table, and greenDAO's base class drives the bind and read
 * methods.
 */
package cn.garmevio.photo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmevio.photo.data.db.table.SearchHistoryKey;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SearchHistoryKey rows to the SEARCH_HISTORY_KEY table with a Long primary key.
 */
public class SearchHistoryKeyDao extends AbstractDao<SearchHistoryKey, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_KEY";

    /**
     * Properties of entity SearchHistoryKey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The DDL puts no uniqueness constraint on KEY_VALUE, so the same search text can be
         * stored in several rows.
         */
        public final static Property Key_value = new Property(1, String.class, "key_value", false, "KEY_VALUE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
    }


    public SearchHistoryKeyDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryKeyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added and an existing table is kept; when it
        // is false, an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY_KEY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEY_VALUE\" TEXT," + // 1: key_value
                "\"TYPE\" TEXT);"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY_KEY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryKey entity) {
        // Clearing first stops an earlier entity's values from staying bound. Each null field,
        // including a null id that AUTOINCREMENT then fills, is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key_value = entity.getKey_value();
        if (key_value != null) {
            stmt.bindString(2, key_value);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    /**
     * Mirrors the overload above for a raw SQLiteStatement; the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryKey entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key_value = entity.getKey_value();
        if (key_value != null) {
            stmt.bindString(2, key_value);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column, which is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistoryKey readEntity(Cursor cursor, int offset) {
        // A row whose TYPE cell is NULL produces an entity whose type is null.
        SearchHistoryKey entity = new SearchHistoryKey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key_value
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryKey entity, int offset) {
        // Refreshes an existing object in place, using the same NULL-to-null conversions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey_value(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryKey entity, long rowId) {
        // Stores the row id that SQLite assigned, so that the entity reports a key from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryKey entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryKey entity) {
        // Needs a non-null entity. A result of false means the entity has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
