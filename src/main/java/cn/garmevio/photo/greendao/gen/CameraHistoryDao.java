/*
 * Moves CameraHistory objects to and from SQLite rows for greenDAO. It declares eight columns,
 * creates and drops the table, binds an entity's fields into insert or update statements, and
 * rebuilds entities from cursor rows. One column order is shared by all of these steps: Properties
 * ordinals, CREATE TABLE columns, 1-based bind indexes and 0-based cursor offsets must stay
 * aligned, or values land in the wrong fields. After an insert, the new row id is written back
 * into the entity. DaoMaster creates the table, and DaoSession builds this DAO with its cloned
 * config.
 */
package cn.garmevio.photo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmevio.photo.data.db.table.CameraHistory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CameraHistory rows to the CAMERA_HISTORY table with a Long primary key.
 */
public class CameraHistoryDao extends AbstractDao<CameraHistory, Long> {

    public static final String TABLENAME = "CAMERA_HISTORY";

    /**
     * Properties of entity CameraHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 match the cursor offsets in readEntity and are one less than the bind
         * indexes. Only Id is flagged as the primary key, and it is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Brand_cn = new Property(1, String.class, "brand_cn", false, "BRAND_CN");
        public final static Property Brand_en = new Property(2, String.class, "brand_en", false, "BRAND_EN");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        /**
         * Brand_id and Type_id use primitive int, so their columns are NOT NULL and bindValues
         * binds them without a null check.
         */
        public final static Property Brand_id = new Property(4, int.class, "brand_id", false, "BRAND_ID");
        public final static Property Type_id = new Property(5, int.class, "type_id", false, "TYPE_ID");
        public final static Property Camera_brand_name = new Property(6, String.class, "camera_brand_name", false, "CAMERA_BRAND_NAME");
        public final static Property Camera_model_name = new Property(7, String.class, "camera_model_name", false, "CAMERA_MODEL_NAME");
    }


    public CameraHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public CameraHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone. When it is false, execSQL fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAMERA_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BRAND_CN\" TEXT," + // 1: brand_cn
                "\"BRAND_EN\" TEXT," + // 2: brand_en
                "\"TYPE\" TEXT," + // 3: type
                "\"BRAND_ID\" INTEGER NOT NULL," + // 4: brand_id
                "\"TYPE_ID\" INTEGER NOT NULL," + // 5: type_id
                "\"CAMERA_BRAND_NAME\" TEXT," + // 6: camera_brand_name
                "\"CAMERA_MODEL_NAME\" TEXT);"); // 7: camera_model_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table does not raise an error. DevOpenHelper relies on
        // this when it drops tables during an upgrade.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAMERA_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CameraHistory entity) {
        // Bindings are cleared first so values from an earlier entity cannot remain bound. A null
        // field is simply skipped, and an unbound parameter is stored as NULL.
        stmt.clearBindings();

        // A null id leaves _id unbound, so the insert passes NULL and AUTOINCREMENT assigns the
        // next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String brand_cn = entity.getBrand_cn();
        if (brand_cn != null) {
            stmt.bindString(2, brand_cn);
        }

        String brand_en = entity.getBrand_en();
        if (brand_en != null) {
            stmt.bindString(3, brand_en);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        // The two int fields are bound every time to satisfy their NOT NULL columns.
        stmt.bindLong(5, entity.getBrand_id());
        stmt.bindLong(6, entity.getType_id());

        String camera_brand_name = entity.getCamera_brand_name();
        if (camera_brand_name != null) {
            stmt.bindString(7, camera_brand_name);
        }

        String camera_model_name = entity.getCamera_model_name();
        if (camera_model_name != null) {
            stmt.bindString(8, camera_model_name);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload above, but to a raw SQLiteStatement;
     * any column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CameraHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String brand_cn = entity.getBrand_cn();
        if (brand_cn != null) {
            stmt.bindString(2, brand_cn);
        }

        String brand_en = entity.getBrand_en();
        if (brand_en != null) {
            stmt.bindString(3, brand_en);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
        stmt.bindLong(5, entity.getBrand_id());
        stmt.bindLong(6, entity.getType_id());

        String camera_brand_name = entity.getCamera_brand_name();
        if (camera_brand_name != null) {
            stmt.bindString(7, camera_brand_name);
        }

        String camera_model_name = entity.getCamera_model_name();
        if (camera_model_name != null) {
            stmt.bindString(8, camera_model_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position where this entity's columns begin in the cursor, so they can
        // follow other columns in a joined query. Column 0 of that range is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CameraHistory readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor in column order. A NULL text cell
        // becomes null; for example, a row with no BRAND_EN gives a null brand_en.
        CameraHistory entity = new CameraHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // brand_cn
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // brand_en
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.getInt(offset + 4), // brand_id
            cursor.getInt(offset + 5), // type_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // camera_brand_name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // camera_model_name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CameraHistory entity, int offset) {
        // Overwrites every field of an existing object from the row, using the same conversions as
        // the constructor path, instead of allocating a new entity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBrand_cn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBrand_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBrand_id(cursor.getInt(offset + 4));
        entity.setType_id(cursor.getInt(offset + 5));
        entity.setCamera_brand_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCamera_model_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }

    @Override
    protected final Long updateKeyAfterInsert(CameraHistory entity, long rowId) {
        // Stores the row id that SQLite assigned on insert, so hasKey and getKey work for later
        // updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CameraHistory entity) {
        // Accepts a null entity and returns null for it. hasKey, by contrast, needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CameraHistory entity) {
        // Returns false for a newly built entity whose id is still null, and true once an insert
        // or load has set the id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
