/*
 * Stores WorksInfo records in the WorksInfo SQLite table through Room and reads them back by id.
 * The constructor prepares two statement adapters. One is an INSERT OR REPLACE that writes all 68
 * columns, with the nested CoverImageInfo flattened into the last nine. The other is a DELETE
 * keyed on worksId. insertInfos and deleteInfos run these adapters over a whole list inside one
 * transaction. findInfos and loadInfos build the same SELECT with one IN placeholder per id and
 * map each cursor row back into a WorksInfo; findInfos returns the list at once, while loadInfos
 * wraps the query in LiveData that reruns on the database's query executor whenever the table is
 * invalidated.
 */
package cn.garmevio.photo.data.db.work;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.garmevio.photo.data.model.blog.CoverImageInfo;
import cn.garmevio.photo.data.model.blog.WorksInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Room implementation of WorksDao that goes through the RoomDatabase passed in. The adapter fields
 * are declared with raw types, and the annotation silences the unchecked warnings this causes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WorksDao_Impl extends WorksDao {
  // Database that owns every statement, transaction, cursor, query executor and invalidation
  // tracker used below. All four DAO methods go through it.
  private final RoomDatabase __db;

  // Reusable INSERT OR REPLACE statement for WorksInfo. insertInfos uses it to write every field
  // of each entity, including the flattened cover image columns.
  private final EntityInsertionAdapter __insertionAdapterOfWorksInfo;

  // Reusable DELETE statement that matches rows on worksId alone. deleteInfos uses it; every other
  // field of the passed entity is ignored.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWorksInfo;

  // Keeps the database and builds both adapters up front. Both adapters take the same database, so
  // their statements run on its connection and inside the transactions that insertInfos and
  // deleteInfos open.
  public WorksDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter. createQuery and bind must agree on position: the Nth column name in the
    // SQL receives the value bound at index N. Reordering one without the other writes values into
    // the wrong columns.
    this.__insertionAdapterOfWorksInfo = new EntityInsertionAdapter<WorksInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE is the SQLite conflict clause that deletes any existing row clashing
        // on a primary or unique key and then inserts the new one. Re-inserting a work therefore
        // overwrites its stored copy instead of failing. The list holds 68 columns, matched by 68
        // placeholders.
        return "INSERT OR REPLACE INTO `WorksInfo`(`currentPage`,`position`,`textOpen`,`textOverLength`,`worksId`,`link`,`worksPhotoCount`,`commentCount`,`detailLocation`,`copyright`,`imageSort`,`bgMusic`,`categoryName`,`latitude`,`description`,`title`,`copyrightStr`,`userNickname`,`shootLocation`,`longitude`,`userAvatar`,`userSignature`,`tagNames`,`userId`,`poiType`,`clickCount`,`recommendCount`,`isRegionRecommend`,`createSource`,`userFavouriteSign`,`coverImage`,`likeCount`,`createTime`,`createTimeStr`,`cameraModelId`,`isModeratorRecommend`,`worksType`,`userFamousSign`,`collectCount`,`isHomepageRecommend`,`shareCount`,`category`,`cameraBrandId`,`isEditorRecommend`,`viewCount`,`worksCommentAccess`,`visitorLikeStatus`,`visitorFollowStatus`,`visitorCollectStatus`,`visitorAlbumStatus`,`isMedal`,`userIsModerator`,`isEssence`,`userIsPocositeMaster`,`worksPopularity`,`is_top`,`cameraBrandName`,`cameraModelName`,`isTutorRecommend`,`fileUrl`,`fileExt`,`cover_user_id`,`fileType`,`fileName`,`width`,`mediaId`,`fileSize`,`height`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorksInfo value) {
        // Binding indices start at 1, not 0. currentPage and position are paging fields, and they
        // are persisted like any other column.
        stmt.bindLong(1, value.getCurrentPage());
        stmt.bindLong(2, value.getPosition());
        final int _tmp;
        // Booleans are stored as the integers 1 and 0 because SQLite has no boolean type. The
        // readers turn them back with a nonzero test, so a stored 1 reads back as true.
        _tmp = value.isTextOpen() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isTextOverLength() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getWorksId());
        // Every nullable String column follows this same pattern: bindNull when the getter returns
        // null, otherwise bindString. The statement API does not take a null String in bindString,
        // so the null case needs its own call.
        if (value.getLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLink());
        }
        // Counts like this one come from primitive int getters, so they are bound directly with no
        // null check. An unset count is stored as 0, not NULL.
        stmt.bindLong(7, value.getWorksPhotoCount());
        stmt.bindLong(8, value.getCommentCount());
        if (value.getDetailLocation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDetailLocation());
        }
        stmt.bindLong(10, value.getCopyright());
        if (value.getImageSort() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageSort());
        }
        if (value.getBgMusic() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBgMusic());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCategoryName());
        }
        // Latitude, and longitude at index 20, are written as text, not as numbers. The readers
        // use getString for them as well.
        if (value.getLatitude() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLatitude());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDescription());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTitle());
        }
        if (value.getCopyrightStr() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCopyrightStr());
        }
        if (value.getUserNickname() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getUserNickname());
        }
        if (value.getShootLocation() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getShootLocation());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getLongitude());
        }
        if (value.getUserAvatar() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getUserAvatar());
        }
        if (value.getUserSignature() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserSignature());
        }
        if (value.getTagNames() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getTagNames());
        }
        // This is the author's userId, bound as text at index 24. The cover image's own userId
        // goes to a different column at index 62.
        if (value.getUserId() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getUserId());
        }
        if (value.getPoiType() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getPoiType());
        }
        // From here to index 54 every value is a primitive int. These flags, statuses and counters
        // are bound as longs with no null handling.
        stmt.bindLong(26, value.getClickCount());
        stmt.bindLong(27, value.getRecommendCount());
        stmt.bindLong(28, value.getIsRegionRecommend());
        stmt.bindLong(29, value.getCreateSource());
        stmt.bindLong(30, value.getUserFavouriteSign());
        // The coverImage column holds an int taken from WorksInfo itself. It is separate from the
        // CoverImageInfo object, whose fields fill columns 60 to 68.
        stmt.bindLong(31, value.getCoverImage());
        stmt.bindLong(32, value.getLikeCount());
        // createTime is bound as a long, so the value stored depends only on what the getter
        // returns.
        stmt.bindLong(33, value.getCreateTime());
        if (value.getCreateTimeStr() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getCreateTimeStr());
        }
        stmt.bindLong(35, value.getCameraModelId());
        stmt.bindLong(36, value.getIsModeratorRecommend());
        stmt.bindLong(37, value.getWorksType());
        stmt.bindLong(38, value.getUserFamousSign());
        stmt.bindLong(39, value.getCollectCount());
        stmt.bindLong(40, value.getIsHomepageRecommend());
        stmt.bindLong(41, value.getShareCount());
        stmt.bindLong(42, value.getCategory());
        stmt.bindLong(43, value.getCameraBrandId());
        stmt.bindLong(44, value.getIsEditorRecommend());
        stmt.bindLong(45, value.getViewCount());
        stmt.bindLong(46, value.getWorksCommentAccess());
        stmt.bindLong(47, value.getVisitorLikeStatus());
        stmt.bindLong(48, value.getVisitorFollowStatus());
        stmt.bindLong(49, value.getVisitorCollectStatus());
        stmt.bindLong(50, value.getVisitorAlbumStatus());
        stmt.bindLong(51, value.getIsMedal());
        stmt.bindLong(52, value.getUserIsModerator());
        stmt.bindLong(53, value.getIsEssence());
        stmt.bindLong(54, value.getUserIsPocositeMaster());
        // worksPopularity is stored as text even though it sits among the numeric fields, so it
        // gets the same null check as the other strings.
        if (value.getWorksPopularity() == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.getWorksPopularity());
        }
        // is_top is the one column with an underscore name. The reader looks it up by that exact
        // name.
        stmt.bindLong(56, value.getIs_top());
        if (value.getCameraBrandName() == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.getCameraBrandName());
        }
        if (value.getCameraModelName() == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.getCameraModelName());
        }
        stmt.bindLong(59, value.getIsTutorRecommend());
        // The nested cover image is flattened into the nine trailing columns. Its userId is
        // written to cover_user_id so it does not clash with the author's userId column.
        final CoverImageInfo _tmp_2 = value.getCoverImageInfo();
        if (_tmp_2 != null) {
          if (_tmp_2.getFileUrl() == null) {
            stmt.bindNull(60);
          } else {
            stmt.bindString(60, _tmp_2.getFileUrl());
          }
          if (_tmp_2.getFileExt() == null) {
            stmt.bindNull(61);
          } else {
            stmt.bindString(61, _tmp_2.getFileExt());
          }
          if (_tmp_2.getUserId() == null) {
            stmt.bindNull(62);
          } else {
            stmt.bindString(62, _tmp_2.getUserId());
          }
          // fileType, width, mediaId, fileSize and height are primitive ints. While a cover object
          // exists they are always written as numbers, even when they are 0.
          stmt.bindLong(63, _tmp_2.getFileType());
          if (_tmp_2.getFileName() == null) {
            stmt.bindNull(64);
          } else {
            stmt.bindString(64, _tmp_2.getFileName());
          }
          stmt.bindLong(65, _tmp_2.getWidth());
          stmt.bindLong(66, _tmp_2.getMediaId());
          stmt.bindLong(67, _tmp_2.getFileSize());
          stmt.bindLong(68, _tmp_2.getHeight());
        } else {
          // With no cover object, all nine columns are set to NULL. The readers treat a row whose
          // nine cover columns are all NULL as having no cover, so a null cover is stored and read
          // back as null.
          stmt.bindNull(60);
          stmt.bindNull(61);
          stmt.bindNull(62);
          stmt.bindNull(63);
          stmt.bindNull(64);
          stmt.bindNull(65);
          stmt.bindNull(66);
          stmt.bindNull(67);
          stmt.bindNull(68);
        }
      }
    };
    // Deletion adapter. Only worksId is bound, so any WorksInfo carrying the right id deletes the
    // stored row, whatever its other fields hold.
    this.__deletionAdapterOfWorksInfo = new EntityDeletionOrUpdateAdapter<WorksInfo>(__db) {
      @Override
      public String createQuery() {
        // A delete that matches no row is not an error. The statement simply affects zero rows.
        return "DELETE FROM `WorksInfo` WHERE `worksId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorksInfo value) {
        stmt.bindLong(1, value.getWorksId());
      }
    };
  }

  // Writes the whole list in a single transaction. Either every entity is stored or, if one insert
  // throws, none are.
  @Override
  public void insertInfos(List<WorksInfo> infos) {
    // The transaction has to be open before the adapter runs, so that each insert becomes part of
    // it and not its own implicit transaction.
    __db.beginTransaction();
    try {
      // The adapter binds and executes its one statement once per entity. Duplicate worksIds in
      // the list end with the later entity replacing the earlier one.
      __insertionAdapterOfWorksInfo.insert(infos);
      // The mark is only reached when every insert returned normally. Without it, endTransaction
      // rolls the changes back.
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, so the transaction is closed on both success and exception. It commits only
      // if it was marked successful.
      __db.endTransaction();
    }
  }

  // Deletes each listed entity by worksId in one transaction. If one delete throws, the deletions
  // already done in that transaction are undone.
  @Override
  public void deleteInfos(List<WorksInfo> infos) {
    __db.beginTransaction();
    try {
      // handleMultiple binds worksId and runs the delete once per entity. Entities with no
      // matching row are skipped without error.
      __deletionAdapterOfWorksInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Reads the stored works whose worksId is in ids, synchronously on the calling thread. The SQL
  // is built at call time because the number of placeholders depends on the list size.
  @Override
  public List<WorksInfo> findInfos(List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM WorksInfo WHERE worksId in (");
    final int _inputSize = ids.size();
    // One placeholder is added per id, separated by commas. For ids [3, 7, 9] the SQL becomes
    // SELECT * FROM WorksInfo WHERE worksId in (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The statement is taken from Room's shared pool sized for _argCount arguments. It must be
    // released back, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null entry binds NULL. Under SQL rules worksId IN (NULL) is never true, so a null id
      // matches nothing instead of throwing.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        // Ids are bound in list order, indices 1 to n. Repeated ids match the same row only once,
        // because IN tests membership, so duplicates never duplicate results.
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs the query at once and returns a cursor over the matching rows.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up once by name, before the loop, so the order in which SELECT
      // * returns columns does not matter. A column missing from the table makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfCurrentPage = _cursor.getColumnIndexOrThrow("currentPage");
      final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfTextOpen = _cursor.getColumnIndexOrThrow("textOpen");
      final int _cursorIndexOfTextOverLength = _cursor.getColumnIndexOrThrow("textOverLength");
      final int _cursorIndexOfWorksId = _cursor.getColumnIndexOrThrow("worksId");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfWorksPhotoCount = _cursor.getColumnIndexOrThrow("worksPhotoCount");
      final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("commentCount");
      final int _cursorIndexOfDetailLocation = _cursor.getColumnIndexOrThrow("detailLocation");
      final int _cursorIndexOfCopyright = _cursor.getColumnIndexOrThrow("copyright");
      final int _cursorIndexOfImageSort = _cursor.getColumnIndexOrThrow("imageSort");
      final int _cursorIndexOfBgMusic = _cursor.getColumnIndexOrThrow("bgMusic");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
      final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfCopyrightStr = _cursor.getColumnIndexOrThrow("copyrightStr");
      final int _cursorIndexOfUserNickname = _cursor.getColumnIndexOrThrow("userNickname");
      final int _cursorIndexOfShootLocation = _cursor.getColumnIndexOrThrow("shootLocation");
      final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
      final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("userAvatar");
      final int _cursorIndexOfUserSignature = _cursor.getColumnIndexOrThrow("userSignature");
      final int _cursorIndexOfTagNames = _cursor.getColumnIndexOrThrow("tagNames");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfPoiType = _cursor.getColumnIndexOrThrow("poiType");
      final int _cursorIndexOfClickCount = _cursor.getColumnIndexOrThrow("clickCount");
      final int _cursorIndexOfRecommendCount = _cursor.getColumnIndexOrThrow("recommendCount");
      final int _cursorIndexOfIsRegionRecommend = _cursor.getColumnIndexOrThrow("isRegionRecommend");
      final int _cursorIndexOfCreateSource = _cursor.getColumnIndexOrThrow("createSource");
      final int _cursorIndexOfUserFavouriteSign = _cursor.getColumnIndexOrThrow("userFavouriteSign");
      final int _cursorIndexOfCoverImage = _cursor.getColumnIndexOrThrow("coverImage");
      final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
      final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
      final int _cursorIndexOfCreateTimeStr = _cursor.getColumnIndexOrThrow("createTimeStr");
      final int _cursorIndexOfCameraModelId = _cursor.getColumnIndexOrThrow("cameraModelId");
      final int _cursorIndexOfIsModeratorRecommend = _cursor.getColumnIndexOrThrow("isModeratorRecommend");
      final int _cursorIndexOfWorksType = _cursor.getColumnIndexOrThrow("worksType");
      final int _cursorIndexOfUserFamousSign = _cursor.getColumnIndexOrThrow("userFamousSign");
      final int _cursorIndexOfCollectCount = _cursor.getColumnIndexOrThrow("collectCount");
      final int _cursorIndexOfIsHomepageRecommend = _cursor.getColumnIndexOrThrow("isHomepageRecommend");
      final int _cursorIndexOfShareCount = _cursor.getColumnIndexOrThrow("shareCount");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
      final int _cursorIndexOfCameraBrandId = _cursor.getColumnIndexOrThrow("cameraBrandId");
      final int _cursorIndexOfIsEditorRecommend = _cursor.getColumnIndexOrThrow("isEditorRecommend");
      final int _cursorIndexOfViewCount = _cursor.getColumnIndexOrThrow("viewCount");
      final int _cursorIndexOfWorksCommentAccess = _cursor.getColumnIndexOrThrow("worksCommentAccess");
      final int _cursorIndexOfVisitorLikeStatus = _cursor.getColumnIndexOrThrow("visitorLikeStatus");
      final int _cursorIndexOfVisitorFollowStatus = _cursor.getColumnIndexOrThrow("visitorFollowStatus");
      final int _cursorIndexOfVisitorCollectStatus = _cursor.getColumnIndexOrThrow("visitorCollectStatus");
      final int _cursorIndexOfVisitorAlbumStatus = _cursor.getColumnIndexOrThrow("visitorAlbumStatus");
      final int _cursorIndexOfIsMedal = _cursor.getColumnIndexOrThrow("isMedal");
      final int _cursorIndexOfUserIsModerator = _cursor.getColumnIndexOrThrow("userIsModerator");
      final int _cursorIndexOfIsEssence = _cursor.getColumnIndexOrThrow("isEssence");
      final int _cursorIndexOfUserIsPocositeMaster = _cursor.getColumnIndexOrThrow("userIsPocositeMaster");
      final int _cursorIndexOfWorksPopularity = _cursor.getColumnIndexOrThrow("worksPopularity");
      final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
      final int _cursorIndexOfCameraBrandName = _cursor.getColumnIndexOrThrow("cameraBrandName");
      final int _cursorIndexOfCameraModelName = _cursor.getColumnIndexOrThrow("cameraModelName");
      final int _cursorIndexOfIsTutorRecommend = _cursor.getColumnIndexOrThrow("isTutorRecommend");
      final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
      final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
      // The cover image's userId is read from cover_user_id, the column the insert writes it to.
      // It is not read from the author's userId column.
      final int _cursorIndexOfUserId_1 = _cursor.getColumnIndexOrThrow("cover_user_id");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
      final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
      final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
      final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
      final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
      // The list is presized to the row count. Its order follows the cursor, and with no ORDER BY
      // it need not match the order of ids.
      final List<WorksInfo> _result = new ArrayList<WorksInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WorksInfo _item_1;
        final CoverImageInfo _tmpCoverImageInfo;
        // The cover object is rebuilt only if at least one of its nine columns is non-NULL. When
        // all nine are NULL, the entity's cover stays null, matching how the insert stores a
        // missing cover.
        if (_cursor.isNull(_cursorIndexOfFileUrl) && _cursor.isNull(_cursorIndexOfFileExt) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfFileType) && _cursor.isNull(_cursorIndexOfFileName) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfFileSize) && _cursor.isNull(_cursorIndexOfHeight)) {
          _tmpCoverImageInfo = null;
        } else {
          // A partly filled cover keeps NULL text columns as null Strings. NULL numeric columns go
          // through getInt, which for Android's SQLite cursors returns 0.
          _tmpCoverImageInfo = new CoverImageInfo();
          _tmpCoverImageInfo.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
          _tmpCoverImageInfo.setFileExt(_cursor.getString(_cursorIndexOfFileExt));
          _tmpCoverImageInfo.setUserId(_cursor.getString(_cursorIndexOfUserId_1));
          _tmpCoverImageInfo.setFileType(_cursor.getInt(_cursorIndexOfFileType));
          _tmpCoverImageInfo.setFileName(_cursor.getString(_cursorIndexOfFileName));
          _tmpCoverImageInfo.setWidth(_cursor.getInt(_cursorIndexOfWidth));
          _tmpCoverImageInfo.setMediaId(_cursor.getInt(_cursorIndexOfMediaId));
          _tmpCoverImageInfo.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
          _tmpCoverImageInfo.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        }
        // Every scalar column is copied through a setter, in the same order as the insert's
        // bindings. A field added to one side must be added to the other.
        _item_1 = new WorksInfo();
        _item_1.setCurrentPage(_cursor.getInt(_cursorIndexOfCurrentPage));
        _item_1.setPosition(_cursor.getInt(_cursorIndexOfPosition));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTextOpen);
        // Turns the stored integer back into a boolean; any nonzero value reads as true.
        _item_1.setTextOpen(_tmp != 0);
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTextOverLength);
        _item_1.setTextOverLength(_tmp_1 != 0);
        _item_1.setWorksId(_cursor.getInt(_cursorIndexOfWorksId));
        _item_1.setLink(_cursor.getString(_cursorIndexOfLink));
        _item_1.setWorksPhotoCount(_cursor.getInt(_cursorIndexOfWorksPhotoCount));
        _item_1.setCommentCount(_cursor.getInt(_cursorIndexOfCommentCount));
        _item_1.setDetailLocation(_cursor.getString(_cursorIndexOfDetailLocation));
        _item_1.setCopyright(_cursor.getInt(_cursorIndexOfCopyright));
        _item_1.setImageSort(_cursor.getString(_cursorIndexOfImageSort));
        _item_1.setBgMusic(_cursor.getString(_cursorIndexOfBgMusic));
        _item_1.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
        _item_1.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
        _item_1.setDescription(_cursor.getString(_cursorIndexOfDescription));
        _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item_1.setCopyrightStr(_cursor.getString(_cursorIndexOfCopyrightStr));
        _item_1.setUserNickname(_cursor.getString(_cursorIndexOfUserNickname));
        _item_1.setShootLocation(_cursor.getString(_cursorIndexOfShootLocation));
        _item_1.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
        _item_1.setUserAvatar(_cursor.getString(_cursorIndexOfUserAvatar));
        _item_1.setUserSignature(_cursor.getString(_cursorIndexOfUserSignature));
        _item_1.setTagNames(_cursor.getString(_cursorIndexOfTagNames));
        _item_1.setUserId(_cursor.getString(_cursorIndexOfUserId));
        _item_1.setPoiType(_cursor.getString(_cursorIndexOfPoiType));
        _item_1.setClickCount(_cursor.getInt(_cursorIndexOfClickCount));
        _item_1.setRecommendCount(_cursor.getInt(_cursorIndexOfRecommendCount));
        _item_1.setIsRegionRecommend(_cursor.getInt(_cursorIndexOfIsRegionRecommend));
        _item_1.setCreateSource(_cursor.getInt(_cursorIndexOfCreateSource));
        _item_1.setUserFavouriteSign(_cursor.getInt(_cursorIndexOfUserFavouriteSign));
        _item_1.setCoverImage(_cursor.getInt(_cursorIndexOfCoverImage));
        _item_1.setLikeCount(_cursor.getInt(_cursorIndexOfLikeCount));
        _item_1.setCreateTime(_cursor.getInt(_cursorIndexOfCreateTime));
        _item_1.setCreateTimeStr(_cursor.getString(_cursorIndexOfCreateTimeStr));
        _item_1.setCameraModelId(_cursor.getInt(_cursorIndexOfCameraModelId));
        _item_1.setIsModeratorRecommend(_cursor.getInt(_cursorIndexOfIsModeratorRecommend));
        _item_1.setWorksType(_cursor.getInt(_cursorIndexOfWorksType));
        _item_1.setUserFamousSign(_cursor.getInt(_cursorIndexOfUserFamousSign));
        _item_1.setCollectCount(_cursor.getInt(_cursorIndexOfCollectCount));
        _item_1.setIsHomepageRecommend(_cursor.getInt(_cursorIndexOfIsHomepageRecommend));
        _item_1.setShareCount(_cursor.getInt(_cursorIndexOfShareCount));
        _item_1.setCategory(_cursor.getInt(_cursorIndexOfCategory));
        _item_1.setCameraBrandId(_cursor.getInt(_cursorIndexOfCameraBrandId));
        _item_1.setIsEditorRecommend(_cursor.getInt(_cursorIndexOfIsEditorRecommend));
        _item_1.setViewCount(_cursor.getInt(_cursorIndexOfViewCount));
        _item_1.setWorksCommentAccess(_cursor.getInt(_cursorIndexOfWorksCommentAccess));
        _item_1.setVisitorLikeStatus(_cursor.getInt(_cursorIndexOfVisitorLikeStatus));
        _item_1.setVisitorFollowStatus(_cursor.getInt(_cursorIndexOfVisitorFollowStatus));
        _item_1.setVisitorCollectStatus(_cursor.getInt(_cursorIndexOfVisitorCollectStatus));
        _item_1.setVisitorAlbumStatus(_cursor.getInt(_cursorIndexOfVisitorAlbumStatus));
        _item_1.setIsMedal(_cursor.getInt(_cursorIndexOfIsMedal));
        _item_1.setUserIsModerator(_cursor.getInt(_cursorIndexOfUserIsModerator));
        _item_1.setIsEssence(_cursor.getInt(_cursorIndexOfIsEssence));
        _item_1.setUserIsPocositeMaster(_cursor.getInt(_cursorIndexOfUserIsPocositeMaster));
        _item_1.setWorksPopularity(_cursor.getString(_cursorIndexOfWorksPopularity));
        _item_1.setIs_top(_cursor.getInt(_cursorIndexOfIsTop));
        _item_1.setCameraBrandName(_cursor.getString(_cursorIndexOfCameraBrandName));
        _item_1.setCameraModelName(_cursor.getString(_cursorIndexOfCameraModelName));
        _item_1.setIsTutorRecommend(_cursor.getInt(_cursorIndexOfIsTutorRecommend));
        // The cover is attached last. It is null exactly when all nine cover columns were NULL.
        _item_1.setCoverImageInfo(_tmpCoverImageInfo);
        _result.add(_item_1);
      }
      // Returns an empty list, not null, when no row matches.
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released whether mapping succeeds or throws.
      // The statement is released after the cursor that reads from it is closed.
      _cursor.close();
      _statement.release();
    }
  }

  // Same query and row mapping as findInfos, but the result is LiveData. It is filled in the
  // background and recomputed whenever the WorksInfo table changes.
  @Override
  public LiveData<List<WorksInfo>> loadInfos(List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM WorksInfo WHERE worksId in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    // The statement is acquired and bound once, at call time, and then reused by every
    // recomputation. This is why the finally block in compute does not release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // ComputableLiveData runs compute on the database's query executor, not on the caller's
    // thread, and publishes each result to the LiveData's observers.
    return new ComputableLiveData<List<WorksInfo>>(__db.getQueryExecutor()) {
      // Created lazily on the first compute and kept in this field. The field holds the strong
      // reference that keeps the weakly registered observer alive for as long as this object
      // lives.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<WorksInfo> compute() {
        // The null check makes sure the observer is registered only once, however many times
        // compute runs.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("WorksInfo") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Marks the current value stale so compute runs again. Any write to WorksInfo, such
              // as insertInfos or deleteInfos, therefore pushes fresh rows to observers.
              invalidate();
            }
          };
          // The tracker holds the observer weakly, so registering it does not by itself keep this
          // LiveData reachable after its users drop it.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Reruns the same bound statement on each compute. The ids cannot change after loadInfos
        // returns.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfCurrentPage = _cursor.getColumnIndexOrThrow("currentPage");
          final int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
          final int _cursorIndexOfTextOpen = _cursor.getColumnIndexOrThrow("textOpen");
          final int _cursorIndexOfTextOverLength = _cursor.getColumnIndexOrThrow("textOverLength");
          final int _cursorIndexOfWorksId = _cursor.getColumnIndexOrThrow("worksId");
          final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
          final int _cursorIndexOfWorksPhotoCount = _cursor.getColumnIndexOrThrow("worksPhotoCount");
          final int _cursorIndexOfCommentCount = _cursor.getColumnIndexOrThrow("commentCount");
          final int _cursorIndexOfDetailLocation = _cursor.getColumnIndexOrThrow("detailLocation");
          final int _cursorIndexOfCopyright = _cursor.getColumnIndexOrThrow("copyright");
          final int _cursorIndexOfImageSort = _cursor.getColumnIndexOrThrow("imageSort");
          final int _cursorIndexOfBgMusic = _cursor.getColumnIndexOrThrow("bgMusic");
          final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
          final int _cursorIndexOfLatitude = _cursor.getColumnIndexOrThrow("latitude");
          final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfCopyrightStr = _cursor.getColumnIndexOrThrow("copyrightStr");
          final int _cursorIndexOfUserNickname = _cursor.getColumnIndexOrThrow("userNickname");
          final int _cursorIndexOfShootLocation = _cursor.getColumnIndexOrThrow("shootLocation");
          final int _cursorIndexOfLongitude = _cursor.getColumnIndexOrThrow("longitude");
          final int _cursorIndexOfUserAvatar = _cursor.getColumnIndexOrThrow("userAvatar");
          final int _cursorIndexOfUserSignature = _cursor.getColumnIndexOrThrow("userSignature");
          final int _cursorIndexOfTagNames = _cursor.getColumnIndexOrThrow("tagNames");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfPoiType = _cursor.getColumnIndexOrThrow("poiType");
          final int _cursorIndexOfClickCount = _cursor.getColumnIndexOrThrow("clickCount");
          final int _cursorIndexOfRecommendCount = _cursor.getColumnIndexOrThrow("recommendCount");
          final int _cursorIndexOfIsRegionRecommend = _cursor.getColumnIndexOrThrow("isRegionRecommend");
          final int _cursorIndexOfCreateSource = _cursor.getColumnIndexOrThrow("createSource");
          final int _cursorIndexOfUserFavouriteSign = _cursor.getColumnIndexOrThrow("userFavouriteSign");
          final int _cursorIndexOfCoverImage = _cursor.getColumnIndexOrThrow("coverImage");
          final int _cursorIndexOfLikeCount = _cursor.getColumnIndexOrThrow("likeCount");
          final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("createTime");
          final int _cursorIndexOfCreateTimeStr = _cursor.getColumnIndexOrThrow("createTimeStr");
          final int _cursorIndexOfCameraModelId = _cursor.getColumnIndexOrThrow("cameraModelId");
          final int _cursorIndexOfIsModeratorRecommend = _cursor.getColumnIndexOrThrow("isModeratorRecommend");
          final int _cursorIndexOfWorksType = _cursor.getColumnIndexOrThrow("worksType");
          final int _cursorIndexOfUserFamousSign = _cursor.getColumnIndexOrThrow("userFamousSign");
          final int _cursorIndexOfCollectCount = _cursor.getColumnIndexOrThrow("collectCount");
          final int _cursorIndexOfIsHomepageRecommend = _cursor.getColumnIndexOrThrow("isHomepageRecommend");
          final int _cursorIndexOfShareCount = _cursor.getColumnIndexOrThrow("shareCount");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
          final int _cursorIndexOfCameraBrandId = _cursor.getColumnIndexOrThrow("cameraBrandId");
          final int _cursorIndexOfIsEditorRecommend = _cursor.getColumnIndexOrThrow("isEditorRecommend");
          final int _cursorIndexOfViewCount = _cursor.getColumnIndexOrThrow("viewCount");
          final int _cursorIndexOfWorksCommentAccess = _cursor.getColumnIndexOrThrow("worksCommentAccess");
          final int _cursorIndexOfVisitorLikeStatus = _cursor.getColumnIndexOrThrow("visitorLikeStatus");
          final int _cursorIndexOfVisitorFollowStatus = _cursor.getColumnIndexOrThrow("visitorFollowStatus");
          final int _cursorIndexOfVisitorCollectStatus = _cursor.getColumnIndexOrThrow("visitorCollectStatus");
          final int _cursorIndexOfVisitorAlbumStatus = _cursor.getColumnIndexOrThrow("visitorAlbumStatus");
          final int _cursorIndexOfIsMedal = _cursor.getColumnIndexOrThrow("isMedal");
          final int _cursorIndexOfUserIsModerator = _cursor.getColumnIndexOrThrow("userIsModerator");
          final int _cursorIndexOfIsEssence = _cursor.getColumnIndexOrThrow("isEssence");
          final int _cursorIndexOfUserIsPocositeMaster = _cursor.getColumnIndexOrThrow("userIsPocositeMaster");
          final int _cursorIndexOfWorksPopularity = _cursor.getColumnIndexOrThrow("worksPopularity");
          final int _cursorIndexOfIsTop = _cursor.getColumnIndexOrThrow("is_top");
          final int _cursorIndexOfCameraBrandName = _cursor.getColumnIndexOrThrow("cameraBrandName");
          final int _cursorIndexOfCameraModelName = _cursor.getColumnIndexOrThrow("cameraModelName");
          final int _cursorIndexOfIsTutorRecommend = _cursor.getColumnIndexOrThrow("isTutorRecommend");
          final int _cursorIndexOfFileUrl = _cursor.getColumnIndexOrThrow("fileUrl");
          final int _cursorIndexOfFileExt = _cursor.getColumnIndexOrThrow("fileExt");
          final int _cursorIndexOfUserId_1 = _cursor.getColumnIndexOrThrow("cover_user_id");
          final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
          final int _cursorIndexOfFileName = _cursor.getColumnIndexOrThrow("fileName");
          final int _cursorIndexOfWidth = _cursor.getColumnIndexOrThrow("width");
          final int _cursorIndexOfMediaId = _cursor.getColumnIndexOrThrow("mediaId");
          final int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
          final int _cursorIndexOfHeight = _cursor.getColumnIndexOrThrow("height");
          // From here on, each row is mapped exactly as in findInfos, including the all-NULL rule
          // for the cover columns. A change to one mapping must be copied to the other.
          final List<WorksInfo> _result = new ArrayList<WorksInfo>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WorksInfo _item_1;
            final CoverImageInfo _tmpCoverImageInfo;
            // The cover object stays null only when all nine cover columns are NULL, as in
            // findInfos.
            if (_cursor.isNull(_cursorIndexOfFileUrl) && _cursor.isNull(_cursorIndexOfFileExt) && _cursor.isNull(_cursorIndexOfUserId_1) && _cursor.isNull(_cursorIndexOfFileType) && _cursor.isNull(_cursorIndexOfFileName) && _cursor.isNull(_cursorIndexOfWidth) && _cursor.isNull(_cursorIndexOfMediaId) && _cursor.isNull(_cursorIndexOfFileSize) && _cursor.isNull(_cursorIndexOfHeight)) {
              _tmpCoverImageInfo = null;
            } else {
              _tmpCoverImageInfo = new CoverImageInfo();
              _tmpCoverImageInfo.setFileUrl(_cursor.getString(_cursorIndexOfFileUrl));
              _tmpCoverImageInfo.setFileExt(_cursor.getString(_cursorIndexOfFileExt));
              _tmpCoverImageInfo.setUserId(_cursor.getString(_cursorIndexOfUserId_1));
              _tmpCoverImageInfo.setFileType(_cursor.getInt(_cursorIndexOfFileType));
              _tmpCoverImageInfo.setFileName(_cursor.getString(_cursorIndexOfFileName));
              _tmpCoverImageInfo.setWidth(_cursor.getInt(_cursorIndexOfWidth));
              _tmpCoverImageInfo.setMediaId(_cursor.getInt(_cursorIndexOfMediaId));
              _tmpCoverImageInfo.setFileSize(_cursor.getInt(_cursorIndexOfFileSize));
              _tmpCoverImageInfo.setHeight(_cursor.getInt(_cursorIndexOfHeight));
            }
            // The setters copy each column in the same order as the insert binds them.
            _item_1 = new WorksInfo();
            _item_1.setCurrentPage(_cursor.getInt(_cursorIndexOfCurrentPage));
            _item_1.setPosition(_cursor.getInt(_cursorIndexOfPosition));
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTextOpen);
            _item_1.setTextOpen(_tmp != 0);
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTextOverLength);
            _item_1.setTextOverLength(_tmp_1 != 0);
            _item_1.setWorksId(_cursor.getInt(_cursorIndexOfWorksId));
            _item_1.setLink(_cursor.getString(_cursorIndexOfLink));
            _item_1.setWorksPhotoCount(_cursor.getInt(_cursorIndexOfWorksPhotoCount));
            _item_1.setCommentCount(_cursor.getInt(_cursorIndexOfCommentCount));
            _item_1.setDetailLocation(_cursor.getString(_cursorIndexOfDetailLocation));
            _item_1.setCopyright(_cursor.getInt(_cursorIndexOfCopyright));
            _item_1.setImageSort(_cursor.getString(_cursorIndexOfImageSort));
            _item_1.setBgMusic(_cursor.getString(_cursorIndexOfBgMusic));
            _item_1.setCategoryName(_cursor.getString(_cursorIndexOfCategoryName));
            _item_1.setLatitude(_cursor.getString(_cursorIndexOfLatitude));
            _item_1.setDescription(_cursor.getString(_cursorIndexOfDescription));
            _item_1.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item_1.setCopyrightStr(_cursor.getString(_cursorIndexOfCopyrightStr));
            _item_1.setUserNickname(_cursor.getString(_cursorIndexOfUserNickname));
            _item_1.setShootLocation(_cursor.getString(_cursorIndexOfShootLocation));
            _item_1.setLongitude(_cursor.getString(_cursorIndexOfLongitude));
            _item_1.setUserAvatar(_cursor.getString(_cursorIndexOfUserAvatar));
            _item_1.setUserSignature(_cursor.getString(_cursorIndexOfUserSignature));
            _item_1.setTagNames(_cursor.getString(_cursorIndexOfTagNames));
            _item_1.setUserId(_cursor.getString(_cursorIndexOfUserId));
            _item_1.setPoiType(_cursor.getString(_cursorIndexOfPoiType));
            _item_1.setClickCount(_cursor.getInt(_cursorIndexOfClickCount));
            _item_1.setRecommendCount(_cursor.getInt(_cursorIndexOfRecommendCount));
            _item_1.setIsRegionRecommend(_cursor.getInt(_cursorIndexOfIsRegionRecommend));
            _item_1.setCreateSource(_cursor.getInt(_cursorIndexOfCreateSource));
            _item_1.setUserFavouriteSign(_cursor.getInt(_cursorIndexOfUserFavouriteSign));
            _item_1.setCoverImage(_cursor.getInt(_cursorIndexOfCoverImage));
            _item_1.setLikeCount(_cursor.getInt(_cursorIndexOfLikeCount));
            _item_1.setCreateTime(_cursor.getInt(_cursorIndexOfCreateTime));
            _item_1.setCreateTimeStr(_cursor.getString(_cursorIndexOfCreateTimeStr));
            _item_1.setCameraModelId(_cursor.getInt(_cursorIndexOfCameraModelId));
            _item_1.setIsModeratorRecommend(_cursor.getInt(_cursorIndexOfIsModeratorRecommend));
            _item_1.setWorksType(_cursor.getInt(_cursorIndexOfWorksType));
            _item_1.setUserFamousSign(_cursor.getInt(_cursorIndexOfUserFamousSign));
            _item_1.setCollectCount(_cursor.getInt(_cursorIndexOfCollectCount));
            _item_1.setIsHomepageRecommend(_cursor.getInt(_cursorIndexOfIsHomepageRecommend));
            _item_1.setShareCount(_cursor.getInt(_cursorIndexOfShareCount));
            _item_1.setCategory(_cursor.getInt(_cursorIndexOfCategory));
            _item_1.setCameraBrandId(_cursor.getInt(_cursorIndexOfCameraBrandId));
            _item_1.setIsEditorRecommend(_cursor.getInt(_cursorIndexOfIsEditorRecommend));
            _item_1.setViewCount(_cursor.getInt(_cursorIndexOfViewCount));
            _item_1.setWorksCommentAccess(_cursor.getInt(_cursorIndexOfWorksCommentAccess));
            _item_1.setVisitorLikeStatus(_cursor.getInt(_cursorIndexOfVisitorLikeStatus));
            _item_1.setVisitorFollowStatus(_cursor.getInt(_cursorIndexOfVisitorFollowStatus));
            _item_1.setVisitorCollectStatus(_cursor.getInt(_cursorIndexOfVisitorCollectStatus));
            _item_1.setVisitorAlbumStatus(_cursor.getInt(_cursorIndexOfVisitorAlbumStatus));
            _item_1.setIsMedal(_cursor.getInt(_cursorIndexOfIsMedal));
            _item_1.setUserIsModerator(_cursor.getInt(_cursorIndexOfUserIsModerator));
            _item_1.setIsEssence(_cursor.getInt(_cursorIndexOfIsEssence));
            _item_1.setUserIsPocositeMaster(_cursor.getInt(_cursorIndexOfUserIsPocositeMaster));
            _item_1.setWorksPopularity(_cursor.getString(_cursorIndexOfWorksPopularity));
            _item_1.setIs_top(_cursor.getInt(_cursorIndexOfIsTop));
            _item_1.setCameraBrandName(_cursor.getString(_cursorIndexOfCameraBrandName));
            _item_1.setCameraModelName(_cursor.getString(_cursorIndexOfCameraModelName));
            _item_1.setIsTutorRecommend(_cursor.getInt(_cursorIndexOfIsTutorRecommend));
            // The rebuilt cover, or null, is attached to the entity before it is added to the
            // list.
            _item_1.setCoverImageInfo(_tmpCoverImageInfo);
            _result.add(_item_1);
          }
          // Each compute builds a new list. An empty table or an id list with no matches produces
          // an empty list.
          return _result;
        } finally {
          // Only the cursor is closed here. The statement stays acquired so the next recomputation
          // can run it again.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this ComputableLiveData is garbage collected
      // and finalized. Until then it stays held for recomputation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }
}
