/*
 * Maps WorksTaskTable objects to rows of the WORKS_TASK_TABLE SQLite table and back, as the
 * table-specific part of a greenDAO AbstractDao. The nested Properties class gives each of the 42
 * fields an ordinal from 0 to 41 and a column name. createTable declares the columns in that same
 * order, both bindValues overloads write field N into statement parameter N + 1, and both
 * readEntity methods read field N from cursor column offset + N. These places are matched only by
 * position, so adding, removing or reordering a field means changing all of them together. Every
 * field is a nullable wrapper type: a null field is stored as SQL NULL, and a NULL column is read
 * back as null. The Long id in column _id is the key, and after an insert updateKeyAfterInsert
 * copies the new row id into the entity.
 */
package cn.garmevio.photo.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import cn.garmevio.photo.data.db.table.WorksTaskTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Binds WorksTaskTable to a Long key; AbstractDao provides the insert, update, delete and query
 * operations and calls the overrides below to move values between objects and SQLite statements or
 * cursors.
 */
public class WorksTaskTableDao extends AbstractDao<WorksTaskTable, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; those methods spell the name
     * out again instead of using this constant, so renaming the table means editing all three.
     */
    public static final String TABLENAME = "WORKS_TASK_TABLE";

    /**
     * Properties of entity WorksTaskTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument true marks this as the primary key, in column _id declared INTEGER
         * PRIMARY KEY, which SQLite treats as the row id, so inserting with a null id lets SQLite
         * choose the value.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The first argument is the position used everywhere else: CID, ordinal 1, is bound as
         * statement parameter 2 and read from cursor column offset + 1.
         */
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property User_id = new Property(2, String.class, "user_id", false, "USER_ID");
        /**
         * Integer fields such as this one live in INTEGER columns, are widened to long for
         * bindLong, and are read back with getInt.
         */
        public final static Property Works_type = new Property(3, Integer.class, "works_type", false, "WORKS_TYPE");
        public final static Property Category_name = new Property(4, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Category_id = new Property(5, Integer.class, "category_id", false, "CATEGORY_ID");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Works_blog_data = new Property(8, String.class, "works_blog_data", false, "WORKS_BLOG_DATA");
        public final static Property Tags = new Property(9, String.class, "tags", false, "TAGS");
        public final static Property Background_music = new Property(10, String.class, "background_music", false, "BACKGROUND_MUSIC");
        public final static Property CopyRight = new Property(11, String.class, "copyRight", false, "COPY_RIGHT");
        /**
         * The two coordinates are the only Double fields; they map to REAL columns and go through
         * bindDouble and getDouble.
         */
        public final static Property Xcoordinate = new Property(12, Double.class, "xcoordinate", false, "XCOORDINATE");
        public final static Property Ycoordinate = new Property(13, Double.class, "ycoordinate", false, "YCOORDINATE");
        public final static Property Location_name = new Property(14, String.class, "location_name", false, "LOCATION_NAME");
        public final static Property Location_type = new Property(15, String.class, "location_type", false, "LOCATION_TYPE");
        public final static Property Location_addr = new Property(16, String.class, "location_addr", false, "LOCATION_ADDR");
        public final static Property Camera_brand_cn = new Property(17, String.class, "camera_brand_cn", false, "CAMERA_BRAND_CN");
        public final static Property Camera_brand_en = new Property(18, String.class, "camera_brand_en", false, "CAMERA_BRAND_EN");
        public final static Property Camera_type = new Property(19, String.class, "camera_type", false, "CAMERA_TYPE");
        public final static Property Camera_brand_id = new Property(20, Integer.class, "camera_brand_id", false, "CAMERA_BRAND_ID");
        public final static Property Camera_type_id = new Property(21, Integer.class, "camera_type_id", false, "CAMERA_TYPE_ID");
        public final static Property Camera_brand_name = new Property(22, String.class, "camera_brand_name", false, "CAMERA_BRAND_NAME");
        public final static Property Camera_model_name = new Property(23, String.class, "camera_model_name", false, "CAMERA_MODEL_NAME");
        public final static Property Image_id_arr = new Property(24, String.class, "image_id_arr", false, "IMAGE_ID_ARR");
        public final static Property Image_local_path_arr = new Property(25, String.class, "image_local_path_arr", false, "IMAGE_LOCAL_PATH_ARR");
        public final static Property Cover_img_url = new Property(26, String.class, "cover_img_url", false, "COVER_IMG_URL");
        public final static Property Cover_img_id = new Property(27, Integer.class, "cover_img_id", false, "COVER_IMG_ID");
        public final static Property Cover_img_file_url = new Property(28, String.class, "cover_img_file_url", false, "COVER_IMG_FILE_URL");
        public final static Property Cover_img_path = new Property(29, String.class, "cover_img_path", false, "COVER_IMG_PATH");
        public final static Property Cover_thumb_path = new Property(30, String.class, "cover_thumb_path", false, "COVER_THUMB_PATH");
        public final static Property Works_id = new Property(31, Integer.class, "works_id", false, "WORKS_ID");
        public final static Property Works_url = new Property(32, String.class, "works_url", false, "WORKS_URL");
        public final static Property State = new Property(33, Integer.class, "state", false, "STATE");
        public final static Property Post_type = new Property(34, Integer.class, "post_type", false, "POST_TYPE");
        public final static Property Err_code = new Property(35, Integer.class, "err_code", false, "ERR_CODE");
        public final static Property Err_desc = new Property(36, String.class, "err_desc", false, "ERR_DESC");
        /**
         * SQLite has no boolean type, so this flag and the other three Boolean fields are stored
         * in INTEGER columns as 1 for true and 0 for false.
         */
        public final static Property IsSharedQzone = new Property(37, Boolean.class, "isSharedQzone", false, "IS_SHARED_QZONE");
        public final static Property IsSharedSina = new Property(38, Boolean.class, "isSharedSina", false, "IS_SHARED_SINA");
        public final static Property IsSharedWechat = new Property(39, Boolean.class, "isSharedWechat", false, "IS_SHARED_WECHAT");
        public final static Property WorksClockDays = new Property(40, Integer.class, "worksClockDays", false, "WORKS_CLOCK_DAYS");
        /**
         * Highest ordinal, 41; with Id at 0 there are 42 columns, so the last bind parameter is 42
         * and the last cursor column read is offset + 41.
         */
        public final static Property IsDailyFirstWorks = new Property(41, Boolean.class, "isDailyFirstWorks", false, "IS_DAILY_FIRST_WORKS");
    }


    /**
     * Builds the DAO from the configuration alone, passing no DaoSession to AbstractDao.
     */
    public WorksTaskTableDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes both the table configuration and the owning DaoSession to AbstractDao.
     */
    public WorksTaskTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS and does nothing
        // when the table is already present; with false it is a plain CREATE TABLE, which SQLite
        // rejects with an error if the table exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals and the bind and cursor indexes;
        // only _id has a constraint, so every other column accepts NULL, and the Boolean fields
        // are declared INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"WORKS_TASK_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CID\" TEXT," + // 1: cid
                "\"USER_ID\" TEXT," + // 2: user_id
                "\"WORKS_TYPE\" INTEGER," + // 3: works_type
                "\"CATEGORY_NAME\" TEXT," + // 4: category_name
                "\"CATEGORY_ID\" INTEGER," + // 5: category_id
                "\"TITLE\" TEXT," + // 6: title
                "\"CONTENT\" TEXT," + // 7: content
                "\"WORKS_BLOG_DATA\" TEXT," + // 8: works_blog_data
                "\"TAGS\" TEXT," + // 9: tags
                "\"BACKGROUND_MUSIC\" TEXT," + // 10: background_music
                "\"COPY_RIGHT\" TEXT," + // 11: copyRight
                "\"XCOORDINATE\" REAL," + // 12: xcoordinate
                "\"YCOORDINATE\" REAL," + // 13: ycoordinate
                "\"LOCATION_NAME\" TEXT," + // 14: location_name
                "\"LOCATION_TYPE\" TEXT," + // 15: location_type
                "\"LOCATION_ADDR\" TEXT," + // 16: location_addr
                "\"CAMERA_BRAND_CN\" TEXT," + // 17: camera_brand_cn
                "\"CAMERA_BRAND_EN\" TEXT," + // 18: camera_brand_en
                "\"CAMERA_TYPE\" TEXT," + // 19: camera_type
                "\"CAMERA_BRAND_ID\" INTEGER," + // 20: camera_brand_id
                "\"CAMERA_TYPE_ID\" INTEGER," + // 21: camera_type_id
                "\"CAMERA_BRAND_NAME\" TEXT," + // 22: camera_brand_name
                "\"CAMERA_MODEL_NAME\" TEXT," + // 23: camera_model_name
                "\"IMAGE_ID_ARR\" TEXT," + // 24: image_id_arr
                "\"IMAGE_LOCAL_PATH_ARR\" TEXT," + // 25: image_local_path_arr
                "\"COVER_IMG_URL\" TEXT," + // 26: cover_img_url
                "\"COVER_IMG_ID\" INTEGER," + // 27: cover_img_id
                "\"COVER_IMG_FILE_URL\" TEXT," + // 28: cover_img_file_url
                "\"COVER_IMG_PATH\" TEXT," + // 29: cover_img_path
                "\"COVER_THUMB_PATH\" TEXT," + // 30: cover_thumb_path
                "\"WORKS_ID\" INTEGER," + // 31: works_id
                "\"WORKS_URL\" TEXT," + // 32: works_url
                "\"STATE\" INTEGER," + // 33: state
                "\"POST_TYPE\" INTEGER," + // 34: post_type
                "\"ERR_CODE\" INTEGER," + // 35: err_code
                "\"ERR_DESC\" TEXT," + // 36: err_desc
                "\"IS_SHARED_QZONE\" INTEGER," + // 37: isSharedQzone
                "\"IS_SHARED_SINA\" INTEGER," + // 38: isSharedSina
                "\"IS_SHARED_WECHAT\" INTEGER," + // 39: isSharedWechat
                "\"WORKS_CLOCK_DAYS\" INTEGER," + // 40: worksClockDays
                "\"IS_DAILY_FIRST_WORKS\" INTEGER);"); // 41: isDailyFirstWorks
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false this yields DROP TABLE "WORKS_TASK_TABLE", which fails when the
        // table is missing; with true, IF EXISTS is added so a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORKS_TASK_TABLE\"";
        // Runs at once and removes the table together with all its rows.
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, WorksTaskTable entity) {
        // Resets all 42 parameters to NULL first. Each field below is bound only when it is
        // non-null, so if the statement is reused, skipping this would leave an earlier entity's
        // value in any column whose field is null now.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns a new row id, which
        // updateKeyAfterInsert then stores in the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }

        // The Integer is unboxed and widened to long; a value of 3 is stored as the integer 3 and
        // comes back as 3 through getInt.
        Integer works_type = entity.getWorks_type();
        if (works_type != null) {
            stmt.bindLong(4, works_type);
        }

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(5, category_name);
        }

        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(6, category_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            // Strings are bound as TEXT without change; an empty string is not null, so it is
            // stored as empty TEXT rather than NULL and reads back as an empty string.
            stmt.bindString(7, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String works_blog_data = entity.getWorks_blog_data();
        if (works_blog_data != null) {
            stmt.bindString(9, works_blog_data);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(10, tags);
        }

        String background_music = entity.getBackground_music();
        if (background_music != null) {
            stmt.bindString(11, background_music);
        }

        String copyRight = entity.getCopyRight();
        if (copyRight != null) {
            stmt.bindString(12, copyRight);
        }

        Double xcoordinate = entity.getXcoordinate();
        if (xcoordinate != null) {
            // Bound as a double to match the REAL column; getDouble reads it back in readEntity.
            stmt.bindDouble(13, xcoordinate);
        }

        Double ycoordinate = entity.getYcoordinate();
        if (ycoordinate != null) {
            stmt.bindDouble(14, ycoordinate);
        }

        String location_name = entity.getLocation_name();
        if (location_name != null) {
            stmt.bindString(15, location_name);
        }

        String location_type = entity.getLocation_type();
        if (location_type != null) {
            stmt.bindString(16, location_type);
        }

        String location_addr = entity.getLocation_addr();
        if (location_addr != null) {
            stmt.bindString(17, location_addr);
        }

        String camera_brand_cn = entity.getCamera_brand_cn();
        if (camera_brand_cn != null) {
            stmt.bindString(18, camera_brand_cn);
        }

        String camera_brand_en = entity.getCamera_brand_en();
        if (camera_brand_en != null) {
            stmt.bindString(19, camera_brand_en);
        }

        String camera_type = entity.getCamera_type();
        if (camera_type != null) {
            stmt.bindString(20, camera_type);
        }

        Integer camera_brand_id = entity.getCamera_brand_id();
        if (camera_brand_id != null) {
            stmt.bindLong(21, camera_brand_id);
        }

        Integer camera_type_id = entity.getCamera_type_id();
        if (camera_type_id != null) {
            stmt.bindLong(22, camera_type_id);
        }

        String camera_brand_name = entity.getCamera_brand_name();
        if (camera_brand_name != null) {
            stmt.bindString(23, camera_brand_name);
        }

        String camera_model_name = entity.getCamera_model_name();
        if (camera_model_name != null) {
            stmt.bindString(24, camera_model_name);
        }

        String image_id_arr = entity.getImage_id_arr();
        if (image_id_arr != null) {
            // Bound as one TEXT value like every String field; this class does not split or parse
            // its contents.
            stmt.bindString(25, image_id_arr);
        }

        String image_local_path_arr = entity.getImage_local_path_arr();
        if (image_local_path_arr != null) {
            stmt.bindString(26, image_local_path_arr);
        }

        String cover_img_url = entity.getCover_img_url();
        if (cover_img_url != null) {
            stmt.bindString(27, cover_img_url);
        }

        Integer cover_img_id = entity.getCover_img_id();
        if (cover_img_id != null) {
            stmt.bindLong(28, cover_img_id);
        }

        String cover_img_file_url = entity.getCover_img_file_url();
        if (cover_img_file_url != null) {
            stmt.bindString(29, cover_img_file_url);
        }

        String cover_img_path = entity.getCover_img_path();
        if (cover_img_path != null) {
            stmt.bindString(30, cover_img_path);
        }

        String cover_thumb_path = entity.getCover_thumb_path();
        if (cover_thumb_path != null) {
            stmt.bindString(31, cover_thumb_path);
        }

        Integer works_id = entity.getWorks_id();
        if (works_id != null) {
            stmt.bindLong(32, works_id);
        }

        String works_url = entity.getWorks_url();
        if (works_url != null) {
            stmt.bindString(33, works_url);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(34, state);
        }

        Integer post_type = entity.getPost_type();
        if (post_type != null) {
            stmt.bindLong(35, post_type);
        }

        Integer err_code = entity.getErr_code();
        if (err_code != null) {
            stmt.bindLong(36, err_code);
        }

        String err_desc = entity.getErr_desc();
        if (err_desc != null) {
            stmt.bindString(37, err_desc);
        }

        Boolean isSharedQzone = entity.getIsSharedQzone();
        if (isSharedQzone != null) {
            // Encoded as 1L for true and 0L for false; readEntity turns any non-zero value into
            // true, so 1 reads back as true and 0 as false.
            stmt.bindLong(38, isSharedQzone ? 1L : 0L);
        }

        Boolean isSharedSina = entity.getIsSharedSina();
        if (isSharedSina != null) {
            stmt.bindLong(39, isSharedSina ? 1L : 0L);
        }

        Boolean isSharedWechat = entity.getIsSharedWechat();
        if (isSharedWechat != null) {
            stmt.bindLong(40, isSharedWechat ? 1L : 0L);
        }

        Integer worksClockDays = entity.getWorksClockDays();
        if (worksClockDays != null) {
            // Unlike the flags around it, this is a plain Integer and is stored as its number, not
            // as 1 or 0.
            stmt.bindLong(41, worksClockDays);
        }

        Boolean isDailyFirstWorks = entity.getIsDailyFirstWorks();
        if (isDailyFirstWorks != null) {
            // Parameter 42 is the last one, ordinal 41 plus one.
            stmt.bindLong(42, isDailyFirstWorks ? 1L : 0L);
        }
    }

    /**
     * Same field-to-index mapping as the DatabaseStatement overload above, but for Android's
     * SQLiteStatement; both bodies must bind the same fields at the same indexes, or rows would
     * differ depending on which overload runs.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, WorksTaskTable entity) {
        // Cleared for the same reason as in the other overload, since below only non-null fields
        // are bound.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(3, user_id);
        }

        Integer works_type = entity.getWorks_type();
        if (works_type != null) {
            stmt.bindLong(4, works_type);
        }

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(5, category_name);
        }

        Integer category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindLong(6, category_id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String works_blog_data = entity.getWorks_blog_data();
        if (works_blog_data != null) {
            stmt.bindString(9, works_blog_data);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(10, tags);
        }

        String background_music = entity.getBackground_music();
        if (background_music != null) {
            stmt.bindString(11, background_music);
        }

        String copyRight = entity.getCopyRight();
        if (copyRight != null) {
            stmt.bindString(12, copyRight);
        }

        Double xcoordinate = entity.getXcoordinate();
        if (xcoordinate != null) {
            // Together with the next field, the only bindDouble calls in this method, matching the
            // two REAL columns.
            stmt.bindDouble(13, xcoordinate);
        }

        Double ycoordinate = entity.getYcoordinate();
        if (ycoordinate != null) {
            stmt.bindDouble(14, ycoordinate);
        }

        String location_name = entity.getLocation_name();
        if (location_name != null) {
            stmt.bindString(15, location_name);
        }

        String location_type = entity.getLocation_type();
        if (location_type != null) {
            stmt.bindString(16, location_type);
        }

        String location_addr = entity.getLocation_addr();
        if (location_addr != null) {
            stmt.bindString(17, location_addr);
        }

        String camera_brand_cn = entity.getCamera_brand_cn();
        if (camera_brand_cn != null) {
            stmt.bindString(18, camera_brand_cn);
        }

        String camera_brand_en = entity.getCamera_brand_en();
        if (camera_brand_en != null) {
            stmt.bindString(19, camera_brand_en);
        }

        String camera_type = entity.getCamera_type();
        if (camera_type != null) {
            stmt.bindString(20, camera_type);
        }

        Integer camera_brand_id = entity.getCamera_brand_id();
        if (camera_brand_id != null) {
            stmt.bindLong(21, camera_brand_id);
        }

        Integer camera_type_id = entity.getCamera_type_id();
        if (camera_type_id != null) {
            stmt.bindLong(22, camera_type_id);
        }

        String camera_brand_name = entity.getCamera_brand_name();
        if (camera_brand_name != null) {
            stmt.bindString(23, camera_brand_name);
        }

        String camera_model_name = entity.getCamera_model_name();
        if (camera_model_name != null) {
            stmt.bindString(24, camera_model_name);
        }

        String image_id_arr = entity.getImage_id_arr();
        if (image_id_arr != null) {
            stmt.bindString(25, image_id_arr);
        }

        String image_local_path_arr = entity.getImage_local_path_arr();
        if (image_local_path_arr != null) {
            stmt.bindString(26, image_local_path_arr);
        }

        String cover_img_url = entity.getCover_img_url();
        if (cover_img_url != null) {
            stmt.bindString(27, cover_img_url);
        }

        Integer cover_img_id = entity.getCover_img_id();
        if (cover_img_id != null) {
            stmt.bindLong(28, cover_img_id);
        }

        String cover_img_file_url = entity.getCover_img_file_url();
        if (cover_img_file_url != null) {
            stmt.bindString(29, cover_img_file_url);
        }

        String cover_img_path = entity.getCover_img_path();
        if (cover_img_path != null) {
            stmt.bindString(30, cover_img_path);
        }

        String cover_thumb_path = entity.getCover_thumb_path();
        if (cover_thumb_path != null) {
            stmt.bindString(31, cover_thumb_path);
        }

        Integer works_id = entity.getWorks_id();
        if (works_id != null) {
            stmt.bindLong(32, works_id);
        }

        String works_url = entity.getWorks_url();
        if (works_url != null) {
            stmt.bindString(33, works_url);
        }

        Integer state = entity.getState();
        if (state != null) {
            stmt.bindLong(34, state);
        }

        Integer post_type = entity.getPost_type();
        if (post_type != null) {
            stmt.bindLong(35, post_type);
        }

        Integer err_code = entity.getErr_code();
        if (err_code != null) {
            stmt.bindLong(36, err_code);
        }

        String err_desc = entity.getErr_desc();
        if (err_desc != null) {
            stmt.bindString(37, err_desc);
        }

        Boolean isSharedQzone = entity.getIsSharedQzone();
        if (isSharedQzone != null) {
            // Same 1/0 encoding as the other overload, so rows written through either statement
            // type decode the same way.
            stmt.bindLong(38, isSharedQzone ? 1L : 0L);
        }

        Boolean isSharedSina = entity.getIsSharedSina();
        if (isSharedSina != null) {
            stmt.bindLong(39, isSharedSina ? 1L : 0L);
        }

        Boolean isSharedWechat = entity.getIsSharedWechat();
        if (isSharedWechat != null) {
            stmt.bindLong(40, isSharedWechat ? 1L : 0L);
        }

        Integer worksClockDays = entity.getWorksClockDays();
        if (worksClockDays != null) {
            stmt.bindLong(41, worksClockDays);
        }

        Boolean isDailyFirstWorks = entity.getIsDailyFirstWorks();
        if (isDailyFirstWorks != null) {
            // Index 42 here must equal the index in the other overload; a mismatch would put this
            // flag in a different column depending on the statement type.
            stmt.bindLong(42, isDailyFirstWorks ? 1L : 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column and is non-zero when these
        // columns follow others in the same row; the id is ordinal 0, so it sits at offset + 0,
        // and a NULL there gives a null key rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public WorksTaskTable readEntity(Cursor cursor, int offset) {
        // Reads all 42 columns from offset on and passes them to the WorksTaskTable constructor in
        // column order. isNull is checked first because the numeric getters would not return null
        // for a NULL column. Flag columns go through getShort and != 0, so 1 becomes true, 0
        // becomes false and NULL stays null.
        WorksTaskTable entity = new WorksTaskTable( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // user_id
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // works_type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // category_name
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // category_id
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // works_blog_data
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tags
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // background_music
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // copyRight
                cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // xcoordinate
                cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // ycoordinate
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // location_name
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // location_type
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // location_addr
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // camera_brand_cn
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // camera_brand_en
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // camera_type
                cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // camera_brand_id
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // camera_type_id
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // camera_brand_name
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // camera_model_name
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // image_id_arr
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // image_local_path_arr
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // cover_img_url
                cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27), // cover_img_id
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // cover_img_file_url
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // cover_img_path
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // cover_thumb_path
                cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31), // works_id
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // works_url
                cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33), // state
                cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34), // post_type
                cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35), // err_code
                cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // err_desc
                cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0, // isSharedQzone
                cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0, // isSharedSina
                cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0, // isSharedWechat
                cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40), // worksClockDays
                cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0 // isDailyFirstWorks
        );
        // A new object is built on each call; the cursor is not moved here, so the caller controls
        // which row is read.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, WorksTaskTable entity, int offset) {
        // Fills an existing entity instead of creating one, overwriting every field, including
        // setting a field to null when its column is NULL, so nothing from the entity's earlier
        // state survives; the indexes match the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWorks_type(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCategory_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategory_id(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWorks_blog_data(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTags(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBackground_music(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCopyRight(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setXcoordinate(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setYcoordinate(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setLocation_name(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLocation_type(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocation_addr(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCamera_brand_cn(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCamera_brand_en(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCamera_type(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCamera_brand_id(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setCamera_type_id(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setCamera_brand_name(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCamera_model_name(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setImage_id_arr(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setImage_local_path_arr(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setCover_img_url(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setCover_img_id(cursor.isNull(offset + 27) ? null : cursor.getInt(offset + 27));
        entity.setCover_img_file_url(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setCover_img_path(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCover_thumb_path(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setWorks_id(cursor.isNull(offset + 31) ? null : cursor.getInt(offset + 31));
        entity.setWorks_url(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setState(cursor.isNull(offset + 33) ? null : cursor.getInt(offset + 33));
        entity.setPost_type(cursor.isNull(offset + 34) ? null : cursor.getInt(offset + 34));
        entity.setErr_code(cursor.isNull(offset + 35) ? null : cursor.getInt(offset + 35));
        entity.setErr_desc(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        // Flags decode as in the other readEntity: non-zero to true, zero to false, NULL to null.
        entity.setIsSharedQzone(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
        entity.setIsSharedSina(cursor.isNull(offset + 38) ? null : cursor.getShort(offset + 38) != 0);
        entity.setIsSharedWechat(cursor.isNull(offset + 39) ? null : cursor.getShort(offset + 39) != 0);
        entity.setWorksClockDays(cursor.isNull(offset + 40) ? null : cursor.getInt(offset + 40));
        // The last column read, offset + 41, matching bind parameter 42.
        entity.setIsDailyFirstWorks(cursor.isNull(offset + 41) ? null : cursor.getShort(offset + 41) != 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(WorksTaskTable entity, long rowId) {
        // rowId is the row id SQLite reports for the new row; storing it in the entity lets a
        // later update or delete of the same object find its row, and the returned value is used
        // as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(WorksTaskTable entity) {
        // A null entity gives a null key instead of an exception; otherwise the key is the
        // entity's current id, which stays null until an insert sets it, unless it was set by
        // hand.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(WorksTaskTable entity) {
        // Unlike getKey, this calls entity.getId() without a null check, so the entity must not be
        // null; an entity whose id is still null reports false.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that a WorksTaskTable may be changed after it is
        // created, which matches how updateKeyAfterInsert and the three-argument readEntity write
        // into existing objects through setters.
        return true;
    }

}
