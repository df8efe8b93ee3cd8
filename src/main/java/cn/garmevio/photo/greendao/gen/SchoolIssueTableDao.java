/*
 * Moves SchoolIssueTable objects to and from a four-column table: a nullable id key, two int ids
 * and a clicked flag. Every non-key column is primitive and NOT NULL, so bindValues binds them all
 * unconditionally; only the id can be left NULL for AUTOINCREMENT. DaoMaster calls the static
 * create and drop methods, and greenDAO's base class calls the rest when it inserts, updates and
 * loads. Column order must match across Properties, the DDL, the 1-based bind indexes and the
 * 0-based cursor offsets.
 */
package cn.garmevio.photo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmevio.photo.data.db.table.SchoolIssueTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SchoolIssueTable rows to the SCHOOL_ISSUE_TABLE table with a Long primary key.
 */
public class SchoolIssueTableDao extends AbstractDao<SchoolIssueTable, Long> {

    public static final String TABLENAME = "SCHOOL_ISSUE_TABLE";

    /**
     * Properties of entity SchoolIssueTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IssueId and SchoolId are primitive ints, so an unset value is stored as 0, not NULL.
         */
        public final static Property IssueId = new Property(1, int.class, "issueId", false, "ISSUE_ID");
        public final static Property SchoolId = new Property(2, int.class, "schoolId", false, "SCHOOL_ID");
        public final static Property IsClicked = new Property(3, boolean.class, "isClicked", false, "IS_CLICKED");
    }


    public SchoolIssueTableDao(DaoConfig config) {
        super(config);
    }
    
    public SchoolIssueTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added and an existing table is left
        // untouched; when it is false, an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SCHOOL_ISSUE_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ISSUE_ID\" INTEGER NOT NULL," + // 1: issueId
                "\"SCHOOL_ID\" INTEGER NOT NULL," + // 2: schoolId
                "\"IS_CLICKED\" INTEGER NOT NULL);"); // 3: isClicked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SCHOOL_ISSUE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SchoolIssueTable entity) {
        // The id is the only value that may be skipped. Leaving it unbound sends NULL, so
        // AUTOINCREMENT assigns it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIssueId());
        stmt.bindLong(3, entity.getSchoolId());
        // The flag is stored as 1 or 0 because SQLite has no boolean type.
        stmt.bindLong(4, entity.getIsClicked() ? 1L: 0L);
    }

    /**
     * Mirrors the overload above for a raw SQLiteStatement; a change to the columns must be made
     * in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SchoolIssueTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIssueId());
        stmt.bindLong(3, entity.getSchoolId());
        stmt.bindLong(4, entity.getIsClicked() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, with _id first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SchoolIssueTable readEntity(Cursor cursor, int offset) {
        // The ints are read directly. The flag is true for any nonzero value; for example, a
        // stored 1 reads as true.
        SchoolIssueTable entity = new SchoolIssueTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // issueId
            cursor.getInt(offset + 2), // schoolId
            cursor.getShort(offset + 3) != 0 // isClicked
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SchoolIssueTable entity, int offset) {
        // Refreshes an object already held, field by field, instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIssueId(cursor.getInt(offset + 1));
        entity.setSchoolId(cursor.getInt(offset + 2));
        entity.setIsClicked(cursor.getShort(offset + 3) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(SchoolIssueTable entity, long rowId) {
        // Writes the new row id into the entity so that later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SchoolIssueTable entity) {
        // Returns null for a null entity, and also for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SchoolIssueTable entity) {
        // Needs a non-null entity. It returns true only once an id has been set by an insert or a
        // load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
