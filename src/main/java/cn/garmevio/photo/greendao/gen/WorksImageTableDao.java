/*
 * Stores WorksImageTable entities in the WORKS_IMAGE_TABLE SQLite table through greenDAO's
 * AbstractDao, which calls the hooks defined here. bindValues copies an entity's 21 fields into an
 * insert or update statement. readEntity and readKey build an entity from a cursor row or refill
 * one. updateKeyAfterInsert writes the row id that SQLite assigned back onto the entity. Every
 * mapping depends on one column order: a Property's ordinal is the column's position in
 * createTable, its cursor index counted from offset, and one less than its bind index. createTable
 * and dropTable are static and run against a Database without needing a DAO instance.
 */
package cn.garmevio.photo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmevio.photo.data.db.table.WorksImageTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps WorksImageTable rows to the WORKS_IMAGE_TABLE table with a Long primary key.
 */
public class WorksImageTableDao extends AbstractDao<WorksImageTable, Long> {

    /**
     * Table name used by the DAO configuration; createTable and dropTable spell the same name
     * inside their SQL strings, so renaming it here alone leaves those statements pointing at the
     * old table.
     */
    public static final String TABLENAME = "WORKS_IMAGE_TABLE";

    /**
     * Properties of entity WorksImageTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in createTable and its cursor index past offset.
         * bindValues uses ordinal plus one, because statement parameters count from 1: Cid
         * (ordinal 1) binds to parameter 2 and reads from offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Image_cid = new Property(2, String.class, "image_cid", false, "IMAGE_CID");
        public final static Property Image_local_path = new Property(3, String.class, "image_local_path", false, "IMAGE_LOCAL_PATH");
        /**
         * Declared as Boolean but stored in an INTEGER column holding 1 or 0; bindValues and
         * readEntity convert between the two.
         */
        public final static Property Image_cover = new Property(4, Boolean.class, "image_cover", false, "IMAGE_COVER");
        public final static Property Image_title = new Property(5, String.class, "image_title", false, "IMAGE_TITLE");
        public final static Property Image_filename = new Property(6, String.class, "image_filename", false, "IMAGE_FILENAME");
        public final static Property Image_state = new Property(7, Integer.class, "image_state", false, "IMAGE_STATE");
        public final static Property Image_item_id = new Property(8, Integer.class, "image_item_id", false, "IMAGE_ITEM_ID");
        public final static Property Image_item_url = new Property(9, String.class, "image_item_url", false, "IMAGE_ITEM_URL");
        public final static Property Auth_sign = new Property(10, String.class, "auth_sign", false, "AUTH_SIGN");
        public final static Property Auth_time = new Property(11, String.class, "auth_time", false, "AUTH_TIME");
        public final static Property Auth_userid = new Property(12, String.class, "auth_userid", false, "AUTH_USERID");
        public final static Property Auth_filename = new Property(13, String.class, "auth_filename", false, "AUTH_FILENAME");
        public final static Property File_url = new Property(14, String.class, "file_url", false, "FILE_URL");
        public final static Property Media_id = new Property(15, Integer.class, "media_id", false, "MEDIA_ID");
        public final static Property Upload_url = new Property(16, String.class, "upload_url", false, "UPLOAD_URL");
        public final static Property Image_width = new Property(17, Integer.class, "image_width", false, "IMAGE_WIDTH");
        public final static Property Image_height = new Property(18, Integer.class, "image_height", false, "IMAGE_HEIGHT");
        public final static Property QiNiuYunToken = new Property(19, String.class, "qiNiuYunToken", false, "QI_NIU_YUN_TOKEN");
        public final static Property QiniuFileName = new Property(20, String.class, "qiniuFileName", false, "QINIU_FILE_NAME");
    }


    public WorksImageTableDao(DaoConfig config) {
        super(config);
    }
    
    public WorksImageTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists; without
        // it, creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order, which the bind indices and cursor offsets
        // rely on. Declaring _id as INTEGER PRIMARY KEY AUTOINCREMENT makes SQLite assign a new,
        // never-reused id whenever an insert leaves that parameter NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKS_IMAGE_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" TEXT," + // 1: cid
                "\"IMAGE_CID\" TEXT," + // 2: image_cid
                "\"IMAGE_LOCAL_PATH\" TEXT," + // 3: image_local_path
                "\"IMAGE_COVER\" INTEGER," + // 4: image_cover
                "\"IMAGE_TITLE\" TEXT," + // 5: image_title
                "\"IMAGE_FILENAME\" TEXT," + // 6: image_filename
                "\"IMAGE_STATE\" INTEGER," + // 7: image_state
                "\"IMAGE_ITEM_ID\" INTEGER," + // 8: image_item_id
                "\"IMAGE_ITEM_URL\" TEXT," + // 9: image_item_url
                "\"AUTH_SIGN\" TEXT," + // 10: auth_sign
                "\"AUTH_TIME\" TEXT," + // 11: auth_time
                "\"AUTH_USERID\" TEXT," + // 12: auth_userid
                "\"AUTH_FILENAME\" TEXT," + // 13: auth_filename
                "\"FILE_URL\" TEXT," + // 14: file_url
                "\"MEDIA_ID\" INTEGER," + // 15: media_id
                "\"UPLOAD_URL\" TEXT," + // 16: upload_url
                "\"IMAGE_WIDTH\" INTEGER," + // 17: image_width
                "\"IMAGE_HEIGHT\" INTEGER," + // 18: image_height
                "\"QI_NIU_YUN_TOKEN\" TEXT," + // 19: qiNiuYunToken
                "\"QINIU_FILE_NAME\" TEXT);"); // 20: qiniuFileName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails if the table is missing; with it, that case is skipped
        // silently.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKS_IMAGE_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WorksImageTable entity) {
        // Bindings stay on a reused statement, and each null field below is skipped rather than
        // bound. Clearing first is what turns those skipped fields into SQL NULL. Without it,
        // inserting an entity with cid "a" and then one with a null cid would write "a" for both
        // rows.
        stmt.clearBindings();

        // A null id is left unbound, so an insert gets a fresh AUTOINCREMENT id, which
        // updateKeyAfterInsert then copies back onto the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String image_cid = entity.getImage_cid();
        if (image_cid != null) {
            stmt.bindString(3, image_cid);
        }

        String image_local_path = entity.getImage_local_path();
        if (image_local_path != null) {
            stmt.bindString(4, image_local_path);
        }

        Boolean image_cover = entity.getImage_cover();
        if (image_cover != null) {
            // true binds 1 and false binds 0, matching the getShort(...) != 0 test in both
            // readEntity methods.
            stmt.bindLong(5, image_cover ? 1L: 0L);
        }

        String image_title = entity.getImage_title();
        if (image_title != null) {
            stmt.bindString(6, image_title);
        }

        String image_filename = entity.getImage_filename();
        if (image_filename != null) {
            stmt.bindString(7, image_filename);
        }

        Integer image_state = entity.getImage_state();
        if (image_state != null) {
            // Integer values are unboxed and widened to long for bindLong; the readers narrow them
            // back with getInt.
            stmt.bindLong(8, image_state);
        }

        Integer image_item_id = entity.getImage_item_id();
        if (image_item_id != null) {
            stmt.bindLong(9, image_item_id);
        }

        String image_item_url = entity.getImage_item_url();
        if (image_item_url != null) {
            stmt.bindString(10, image_item_url);
        }

        String auth_sign = entity.getAuth_sign();
        if (auth_sign != null) {
            stmt.bindString(11, auth_sign);
        }

        String auth_time = entity.getAuth_time();
        if (auth_time != null) {
            stmt.bindString(12, auth_time);
        }

        String auth_userid = entity.getAuth_userid();
        if (auth_userid != null) {
            stmt.bindString(13, auth_userid);
        }

        String auth_filename = entity.getAuth_filename();
        if (auth_filename != null) {
            stmt.bindString(14, auth_filename);
        }

        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(15, file_url);
        }

        Integer media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(16, media_id);
        }

        String upload_url = entity.getUpload_url();
        if (upload_url != null) {
            stmt.bindString(17, upload_url);
        }

        Integer image_width = entity.getImage_width();
        if (image_width != null) {
            stmt.bindLong(18, image_width);
        }

        Integer image_height = entity.getImage_height();
        if (image_height != null) {
            stmt.bindLong(19, image_height);
        }

        String qiNiuYunToken = entity.getQiNiuYunToken();
        if (qiNiuYunToken != null) {
            stmt.bindString(20, qiNiuYunToken);
        }

        String qiniuFileName = entity.getQiniuFileName();
        if (qiniuFileName != null) {
            // The last parameter, 21, matches ordinal 20 and the final column in createTable; a
            // new field must take parameter 22 here and in the other overload.
            stmt.bindString(21, qiniuFileName);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but for the platform
     * SQLiteStatement. Both overloads must list the same fields at the same indices, or rows
     * written through one path would read back with their values shifted.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorksImageTable entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String image_cid = entity.getImage_cid();
        if (image_cid != null) {
            stmt.bindString(3, image_cid);
        }

        String image_local_path = entity.getImage_local_path();
        if (image_local_path != null) {
            stmt.bindString(4, image_local_path);
        }

        Boolean image_cover = entity.getImage_cover();
        if (image_cover != null) {
            // Uses the same 1/0 encoding as the other overload, so both write paths store
            // identical IMAGE_COVER values.
            stmt.bindLong(5, image_cover ? 1L: 0L);
        }

        String image_title = entity.getImage_title();
        if (image_title != null) {
            stmt.bindString(6, image_title);
        }

        String image_filename = entity.getImage_filename();
        if (image_filename != null) {
            stmt.bindString(7, image_filename);
        }

        Integer image_state = entity.getImage_state();
        if (image_state != null) {
            stmt.bindLong(8, image_state);
        }

        Integer image_item_id = entity.getImage_item_id();
        if (image_item_id != null) {
            stmt.bindLong(9, image_item_id);
        }

        String image_item_url = entity.getImage_item_url();
        if (image_item_url != null) {
            stmt.bindString(10, image_item_url);
        }

        String auth_sign = entity.getAuth_sign();
        if (auth_sign != null) {
            stmt.bindString(11, auth_sign);
        }

        String auth_time = entity.getAuth_time();
        if (auth_time != null) {
            stmt.bindString(12, auth_time);
        }

        String auth_userid = entity.getAuth_userid();
        if (auth_userid != null) {
            stmt.bindString(13, auth_userid);
        }

        String auth_filename = entity.getAuth_filename();
        if (auth_filename != null) {
            stmt.bindString(14, auth_filename);
        }

        String file_url = entity.getFile_url();
        if (file_url != null) {
            stmt.bindString(15, file_url);
        }

        Integer media_id = entity.getMedia_id();
        if (media_id != null) {
            stmt.bindLong(16, media_id);
        }

        String upload_url = entity.getUpload_url();
        if (upload_url != null) {
            stmt.bindString(17, upload_url);
        }

        Integer image_width = entity.getImage_width();
        if (image_width != null) {
            stmt.bindLong(18, image_width);
        }

        Integer image_height = entity.getImage_height();
        if (image_height != null) {
            stmt.bindLong(19, image_height);
        }

        String qiNiuYunToken = entity.getQiNiuYunToken();
        if (qiNiuYunToken != null) {
            stmt.bindString(20, qiNiuYunToken);
        }

        String qiniuFileName = entity.getQiniuFileName();
        if (qiniuFileName != null) {
            stmt.bindString(21, qiniuFileName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so a row that begins with
        // other columns still finds _id at offset + 0. A NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WorksImageTable readEntity(Cursor cursor, int offset) {
        // Arguments reach the constructor by position, in ordinal order, so the entity
        // constructor's parameter order must match this list. Each NULL column becomes null, not 0
        // or false.
        WorksImageTable entity = new WorksImageTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // image_cid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // image_local_path
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // image_cover
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // image_title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // image_filename
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // image_state
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // image_item_id
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // image_item_url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // auth_sign
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // auth_time
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // auth_userid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // auth_filename
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // file_url
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // media_id
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // upload_url
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // image_width
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // image_height
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // qiNiuYunToken
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // qiniuFileName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WorksImageTable entity, int offset) {
        // Refills an existing entity in place from the same columns. Every field is overwritten,
        // and fields whose column is NULL are set to null rather than kept.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage_cid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage_local_path(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A stored 1 reads back as true, 0 as false and NULL as null, so all three states of the
        // Boolean survive a round trip.
        entity.setImage_cover(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setImage_title(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImage_filename(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImage_state(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setImage_item_id(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setImage_item_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAuth_sign(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAuth_time(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAuth_userid(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAuth_filename(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setFile_url(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setMedia_id(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUpload_url(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setImage_width(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setImage_height(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setQiNiuYunToken(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setQiniuFileName(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }

    @Override
    protected final Long updateKeyAfterInsert(WorksImageTable entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it on the entity means
        // getKey and hasKey report it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WorksImageTable entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WorksImageTable entity) {
        // True once the entity has an id, whether the caller set it or updateKeyAfterInsert copied
        // it in. AbstractDao's save uses this to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reported as true to AbstractDao; WorksImageTable exposes setters, which the
        // three-argument readEntity uses to refresh an instance in place.
        return true;
    }
    
}
