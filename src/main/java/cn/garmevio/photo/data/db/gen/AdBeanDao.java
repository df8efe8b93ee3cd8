/*
 * Maps AdBean objects to rows of the AD_BEAN SQLite table for greenDAO. createTable and dropTable
 * run the table's SQL, the two bindValues methods write an entity into a prepared statement, and
 * the two readEntity methods rebuild one from a cursor. All of them depend on one column order:
 * the ordinals in Properties, the column list in createTable, the cursor offsets and the bind
 * indexes, which are always one above the ordinal. The key column holds a primitive long, and
 * after an insert the new row id is written back into the entity.
 */
package cn.garmevio.photo.data.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmevio.photo.data.model.ad.AdBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "AD_BEAN".
 */
public class AdBeanDao extends AbstractDao<AdBean, Long> {

    public static final String TABLENAME = "AD_BEAN";

    
    /**
     * Column metadata for queries. The first number is the column's position in cursor reads and
     * one below its bind index, the boolean marks the primary key, and the last string is the SQL
     * column name.
     */
    public static class Properties {
        /**
         * _id is declared INTEGER PRIMARY KEY, so in SQLite it is the row id itself.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Stored as INTEGER 0 or 1, because SQLite has no boolean type.
         */
        public final static Property IsExpired = new Property(1, boolean.class, "isExpired", false, "IS_EXPIRED");
        public final static Property ClearTime = new Property(2, long.class, "clearTime", false, "CLEAR_TIME");
        public final static Property ImgUrl = new Property(3, String.class, "imgUrl", false, "IMG_URL");
        public final static Property TjUrl = new Property(4, String.class, "tjUrl", false, "TJ_URL");
        public final static Property QidaoUrl = new Property(5, String.class, "qidaoUrl", false, "QIDAO_URL");
        public final static Property ClickUrl = new Property(6, String.class, "clickUrl", false, "CLICK_URL");
        public final static Property ProbabilityIphone = new Property(7, int.class, "probabilityIphone", false, "PROBABILITY_IPHONE");
        public final static Property ShowTime = new Property(8, long.class, "showTime", false, "SHOW_TIME");
        public final static Property BeginTime = new Property(9, String.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(10, String.class, "endTime", false, "END_TIME");
        public final static Property AdCommonUrl = new Property(11, String.class, "adCommonUrl", false, "AD_COMMON_URL");
    }


    public AdBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Used by DaoSession, which passes itself in so the DAO is tied to that session.
     */
    public AdBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "AD_BEAN" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the readEntity offsets, so
        // adding or moving a column means changing all of them together.
        db.execSQL("CREATE TABLE " + constraint + "\"AD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"IS_EXPIRED\" INTEGER NOT NULL ," + // 1: isExpired
                "\"CLEAR_TIME\" INTEGER NOT NULL ," + // 2: clearTime
                "\"IMG_URL\" TEXT," + // 3: imgUrl
                "\"TJ_URL\" TEXT," + // 4: tjUrl
                "\"QIDAO_URL\" TEXT," + // 5: qidaoUrl
                "\"CLICK_URL\" TEXT," + // 6: clickUrl
                "\"PROBABILITY_IPHONE\" INTEGER NOT NULL ," + // 7: probabilityIphone
                "\"SHOW_TIME\" INTEGER NOT NULL ," + // 8: showTime
                "\"BEGIN_TIME\" TEXT," + // 9: beginTime
                "\"END_TIME\" TEXT," + // 10: endTime
                "\"AD_COMMON_URL\" TEXT);"); // 11: adCommonUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdBean entity) {
        // The statement is reused, and a null string below is simply not bound. Clearing first
        // makes such a parameter NULL instead of the value left over from the previous entity.
        stmt.clearBindings();
 
        // Bind indexes start at 1, so the column with ordinal n goes to index n+1; id, ordinal 0,
        // goes to index 1.
        stmt.bindLong(1, entity.getId());
        // true becomes 1 and false becomes 0, which matches the getShort(...) != 0 test on read.
        stmt.bindLong(2, entity.getIsExpired() ? 1L: 0L);
        stmt.bindLong(3, entity.getClearTime());
 
        String imgUrl = entity.getImgUrl();
        // A null string is skipped, which leaves the parameter NULL; the TEXT columns allow that.
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
 
        String tjUrl = entity.getTjUrl();
        if (tjUrl != null) {
            stmt.bindString(5, tjUrl);
        }
 
        String qidaoUrl = entity.getQidaoUrl();
        if (qidaoUrl != null) {
            stmt.bindString(6, qidaoUrl);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(7, clickUrl);
        }
        // Primitive int and long fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(8, entity.getProbabilityIphone());
        stmt.bindLong(9, entity.getShowTime());
 
        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(10, beginTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
 
        String adCommonUrl = entity.getAdCommonUrl();
        if (adCommonUrl != null) {
            stmt.bindString(12, adCommonUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdBean entity) {
        // Same bindings as the DatabaseStatement version above, for the plain Android statement
        // type; the two must change together.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIsExpired() ? 1L: 0L);
        stmt.bindLong(3, entity.getClearTime());
 
        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(4, imgUrl);
        }
 
        String tjUrl = entity.getTjUrl();
        if (tjUrl != null) {
            stmt.bindString(5, tjUrl);
        }
 
        String qidaoUrl = entity.getQidaoUrl();
        if (qidaoUrl != null) {
            stmt.bindString(6, qidaoUrl);
        }
 
        String clickUrl = entity.getClickUrl();
        if (clickUrl != null) {
            stmt.bindString(7, clickUrl);
        }
        stmt.bindLong(8, entity.getProbabilityIphone());
        stmt.bindLong(9, entity.getShowTime());
 
        String beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindString(10, beginTime);
        }
 
        String endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindString(11, endTime);
        }
 
        String adCommonUrl = entity.getAdCommonUrl();
        if (adCommonUrl != null) {
            stmt.bindString(12, adCommonUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this table's first column in the cursor, so the key sits at
        // offset + 0.
        return cursor.getLong(offset + 0);
    }    
     
    @Override
    public AdBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset+11. With offset 3, for example, imgUrl
        // is read from column 6.
        AdBean entity = new AdBean( //
            cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isExpired
            cursor.getLong(offset + 2), // clearTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // tjUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // qidaoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // clickUrl
            cursor.getInt(offset + 7), // probabilityIphone
            cursor.getLong(offset + 8), // showTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // beginTime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // adCommonUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AdBean entity, int offset) {
        // Fills an existing object in place instead of creating a new one, using the same offsets
        // as the constructor path above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setIsExpired(cursor.getShort(offset + 1) != 0);
        entity.setClearTime(cursor.getLong(offset + 2));
        entity.setImgUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTjUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQidaoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClickUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProbabilityIphone(cursor.getInt(offset + 7));
        entity.setShowTime(cursor.getLong(offset + 8));
        entity.setBeginTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAdCommonUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AdBean entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the new row id is the key, so copying it into the
        // entity keeps the object and its row in step.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AdBean entity) {
        // A null entity gives a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AdBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
