/*
 * Implements AppDatabase on top of Room's runtime. createOpenHelper supplies the SQL that creates,
 * drops and checks the seven tables, and createInvalidationTracker names the tables whose changes
 * refresh LiveData queries. clearAllTables empties those tables, and each DAO accessor builds its
 * DAO once, on demand. For a new file the open helper runs createAllTables and onCreate; for an
 * existing one it checks the stored identity hash and onValidateSchema; onOpen runs in both cases.
 * Every DAO receives this database, so the table names here must match those in the DAO queries.
 */
package cn.garmevio.photo.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cn.garmevio.photo.data.db.article.ArticleDao;
import cn.garmevio.photo.data.db.article.ArticleDao_Impl;
import cn.garmevio.photo.data.db.article.PageBannerDao;
import cn.garmevio.photo.data.db.article.PageBannerDao_Impl;
import cn.garmevio.photo.data.db.category.RankCategoryDao;
import cn.garmevio.photo.data.db.category.RankCategoryDao_Impl;
import cn.garmevio.photo.data.db.user.BestPocoerDao;
import cn.garmevio.photo.data.db.user.BestPocoerDao_Impl;
import cn.garmevio.photo.data.db.work.WorksDao;
import cn.garmevio.photo.data.db.work.WorksDao_Impl;

import java.util.HashMap;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile, so a DAO built under the lock in its accessor is seen fully built
  // by threads that read the field without the lock.
  private volatile WorksDao _worksDao;

  private volatile ArticleDao _articleDao;

  private volatile PageBannerDao _pageBannerDao;

  private volatile RankCategoryDao _rankCategoryDao;

  private volatile BestPocoerDao _bestPocoerDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 passed to Delegate is the schema version and must equal the version on @Database. The
    // two trailing "data_v1" strings are the hashes compared with the value createAllTables writes
    // into room_master_table; on a mismatch Room refuses to open the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The 68 columns here are the count that onValidateSchema expects, so adding or removing a
        // column means changing that number as well. worksId alone is the primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `WorksInfo` (`currentPage` INTEGER NOT NULL, `position` INTEGER NOT NULL, `textOpen` INTEGER NOT NULL, `textOverLength` INTEGER NOT NULL, `worksId` INTEGER NOT NULL, `link` TEXT, `worksPhotoCount` INTEGER NOT NULL, `commentCount` INTEGER NOT NULL, `detailLocation` TEXT, `copyright` INTEGER NOT NULL, `imageSort` TEXT, `bgMusic` TEXT, `categoryName` TEXT, `latitude` TEXT, `description` TEXT, `title` TEXT, `copyrightStr` TEXT, `userNickname` TEXT, `shootLocation` TEXT, `longitude` TEXT, `userAvatar` TEXT, `userSignature` TEXT, `tagNames` TEXT, `userId` TEXT, `poiType` TEXT, `clickCount` INTEGER NOT NULL, `recommendCount` INTEGER NOT NULL, `isRegionRecommend` INTEGER NOT NULL, `createSource` INTEGER NOT NULL, `userFavouriteSign` INTEGER NOT NULL, `coverImage` INTEGER NOT NULL, `likeCount` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `createTimeStr` TEXT, `cameraModelId` INTEGER NOT NULL, `isModeratorRecommend` INTEGER NOT NULL, `worksType` INTEGER NOT NULL, `userFamousSign` INTEGER NOT NULL, `collectCount` INTEGER NOT NULL, `isHomepageRecommend` INTEGER NOT NULL, `shareCount` INTEGER NOT NULL, `category` INTEGER NOT NULL, `cameraBrandId` INTEGER NOT NULL, `isEditorRecommend` INTEGER NOT NULL, `viewCount` INTEGER NOT NULL, `worksCommentAccess` INTEGER NOT NULL, `visitorLikeStatus` INTEGER NOT NULL, `visitorFollowStatus` INTEGER NOT NULL, `visitorCollectStatus` INTEGER NOT NULL, `visitorAlbumStatus` INTEGER NOT NULL, `isMedal` INTEGER NOT NULL, `userIsModerator` INTEGER NOT NULL, `isEssence` INTEGER NOT NULL, `userIsPocositeMaster` INTEGER NOT NULL, `worksPopularity` TEXT, `is_top` INTEGER NOT NULL, `cameraBrandName` TEXT, `cameraModelName` TEXT, `isTutorRecommend` INTEGER NOT NULL, `fileUrl` TEXT, `fileExt` TEXT, `cover_user_id` TEXT, `fileType` INTEGER, `fileName` TEXT, `width` INTEGER, `mediaId` INTEGER, `fileSize` INTEGER, `height` INTEGER, PRIMARY KEY(`worksId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleResult` (`typeId` TEXT NOT NULL, `articleIds` TEXT, `start` INTEGER NOT NULL, `total` INTEGER NOT NULL, `hasMore` INTEGER NOT NULL, PRIMARY KEY(`typeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArticleInfo` (`id` INTEGER NOT NULL, `clickCount` INTEGER NOT NULL, `cover` TEXT, `createTimeStr` TEXT, `title` TEXT, `url` TEXT, PRIMARY KEY(`id`))");
        // The key spans both id and pageType, so the same id can be stored once per page type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PageBannerInfo` (`id` INTEGER NOT NULL, `pageType` TEXT NOT NULL, `url` TEXT, `img` TEXT, PRIMARY KEY(`id`, `pageType`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RankCategoryInfo` (`category` TEXT NOT NULL, `categoryName` TEXT, `desc` TEXT, `img` TEXT, PRIMARY KEY(`category`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BestPocoerResult` (`typeId` TEXT NOT NULL, `ids` TEXT, `start` INTEGER NOT NULL, `total` INTEGER NOT NULL, `hasMore` INTEGER NOT NULL, PRIMARY KEY(`typeId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BestPocoerInfo` (`id` INTEGER NOT NULL, `typeId` TEXT, `userId` TEXT, `visitorFollowStatus` INTEGER NOT NULL, `workIds` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds the identity hash that RoomOpenHelper checks on each later open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'data_v1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the seven data tables are dropped. room_master_table stays, and createAllTables
        // rewrites its row with INSERT OR REPLACE. After the drops, each registered callback is
        // told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `WorksInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `ArticleResult`");
        _db.execSQL("DROP TABLE IF EXISTS `ArticleInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `PageBannerInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `RankCategoryInfo`");
        _db.execSQL("DROP TABLE IF EXISTS `BestPocoerResult`");
        _db.execSQL("DROP TABLE IF EXISTS `BestPocoerInfo`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored first, because the invalidation tracker needs it to set up
        // change tracking and the callbacks may use it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Only WorksInfo is read back, and only its column count is compared with 68; the other
        // six tables are not checked. A mismatch returns false, with the table info that was found
        // as the message.
        final TableInfo _existingWorksInfo = TableInfo.read(_db, "WorksInfo");
        if (_existingWorksInfo.columns.size() != 68) {
          return new RoomOpenHelper.ValidationResult(false, "WorksInfo(cn.garmevio.photo.data.model.blog.WorksInfo).\n"
                  + " Found:\n" + _existingWorksInfo);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "data_v1", "data_v1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow or view tables, so both maps are empty. The listed names are the tables
    // whose changes rerun the DAOs' LiveData queries; a query observing a name not listed here is
    // rejected.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WorksInfo","ArticleResult","ArticleInfo","PageBannerInfo","RankCategoryInfo","BestPocoerResult","BestPocoerInfo");
  }

  @Override
  public void clearAllTables() {
    // This must run off the main thread; assertNotMainThread throws otherwise.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `WorksInfo`");
      _db.execSQL("DELETE FROM `ArticleResult`");
      _db.execSQL("DELETE FROM `ArticleInfo`");
      _db.execSQL("DELETE FROM `PageBannerInfo`");
      _db.execSQL("DELETE FROM `RankCategoryInfo`");
      _db.execSQL("DELETE FROM `BestPocoerResult`");
      _db.execSQL("DELETE FROM `BestPocoerInfo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after the transaction ends, even when a delete failed. The full WAL checkpoint
      // moves logged changes into the main file. VACUUM, which SQLite cannot run inside a
      // transaction, is skipped when the caller already holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WorksDao worksDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second null check
    // under the lock stops two threads that both saw null from building two DAOs. The other four
    // accessors follow the same pattern.
    if (_worksDao != null) {
      return _worksDao;
    } else {
      synchronized(this) {
        if(_worksDao == null) {
          _worksDao = new WorksDao_Impl(this);
        }
        return _worksDao;
      }
    }
  }

  @Override
  public ArticleDao articleDao() {
    if (_articleDao != null) {
      return _articleDao;
    } else {
      synchronized(this) {
        if(_articleDao == null) {
          _articleDao = new ArticleDao_Impl(this);
        }
        return _articleDao;
      }
    }
  }

  @Override
  public PageBannerDao pageBannerDao() {
    if (_pageBannerDao != null) {
      return _pageBannerDao;
    } else {
      synchronized(this) {
        if(_pageBannerDao == null) {
          _pageBannerDao = new PageBannerDao_Impl(this);
        }
        return _pageBannerDao;
      }
    }
  }

  @Override
  public RankCategoryDao rankCategoryDao() {
    if (_rankCategoryDao != null) {
      return _rankCategoryDao;
    } else {
      synchronized(this) {
        if(_rankCategoryDao == null) {
          _rankCategoryDao = new RankCategoryDao_Impl(this);
        }
        return _rankCategoryDao;
      }
    }
  }

  @Override
  public BestPocoerDao bestPocoerDao() {
    if (_bestPocoerDao != null) {
      return _bestPocoerDao;
    } else {
      synchronized(this) {
        if(_bestPocoerDao == null) {
          _bestPocoerDao = new BestPocoerDao_Impl(this);
        }
        return _bestPocoerDao;
      }
    }
  }
}
