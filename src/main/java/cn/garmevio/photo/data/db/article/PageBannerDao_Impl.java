/*
 * Room implementation of PageBannerDao over the PageBannerInfo table, whose key is the pair (id,
 * pageType). Writes go through an insertion adapter and a deletion adapter, each inside a
 * transaction on the shared database. find reads once and releases its statement. load hands a
 * Callable to the invalidation tracker, so the list is read again after each change to the table.
 */
package cn.garmevio.photo.data.db.article;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.garmevio.photo.data.model.article.banner.PageBannerInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PageBannerDao_Impl extends PageBannerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PageBannerInfo> __insertionAdapterOfPageBannerInfo;

  private final EntityDeletionOrUpdateAdapter<PageBannerInfo> __deletionAdapterOfPageBannerInfo;

  public PageBannerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPageBannerInfo = new EntityInsertionAdapter<PageBannerInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PageBannerInfo` (`id`,`pageType`,`url`,`img`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageBannerInfo value) {
        // id is a primitive and is always bound; the text fields bind SQL NULL when absent.
        stmt.bindLong(1, value.getId());
        if (value.getPageType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageType());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUrl());
        }
        if (value.getImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImg());
        }
      }
    };
    this.__deletionAdapterOfPageBannerInfo = new EntityDeletionOrUpdateAdapter<PageBannerInfo>(__db) {
      @Override
      public String createQuery() {
        // This matches on both key columns, so a banner is deleted only under its own page type;
        // the other fields of the passed objects are ignored.
        return "DELETE FROM `PageBannerInfo` WHERE `id` = ? AND `pageType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageBannerInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getPageType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageType());
        }
      }
    };
  }

  @Override
  public void insert(List<PageBannerInfo> infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows whose (id, pageType) already exists are replaced and the rest are added, all
      // committed together.
      __insertionAdapterOfPageBannerInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<PageBannerInfo> infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per banner, all in this one transaction; a banner with no matching
      // row deletes nothing.
      __deletionAdapterOfPageBannerInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PageBannerInfo> find(String pageType) {
    final String _sql = "SELECT * FROM PageBannerInfo WHERE pageType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (pageType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pageType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns an empty list, never null, when the page type has no banners. Without ORDER BY,
      // the rows come in whatever order SQLite returns.
      final List<PageBannerInfo> _result = new ArrayList<PageBannerInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_PageBannerInfo(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      // Released at once because this query is never rerun.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PageBannerInfo>> load(String pageType) {
    final String _sql = "SELECT * FROM PageBannerInfo WHERE pageType = ? ORDER BY id";
    // Held until finalize, because the tracker reruns the Callable with this same bound statement
    // after each change to PageBannerInfo.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (pageType == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, pageType);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"PageBannerInfo"}, false, new Callable<List<PageBannerInfo>>() {
      @Override
      public List<PageBannerInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<PageBannerInfo> _result = new ArrayList<PageBannerInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_PageBannerInfo(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private PageBannerInfo __entityCursorConverter_PageBannerInfo(Cursor _cursor) {
    final PageBannerInfo _entity = new PageBannerInfo();
    // Fields are set one by one through setters after the no-argument constructor, and each column
    // is found by name.
    _entity.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    _entity.setPageType(_cursor.getString(_cursor.getColumnIndexOrThrow("pageType")));
    _entity.setUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("url")));
    _entity.setImg(_cursor.getString(_cursor.getColumnIndexOrThrow("img")));
    return _entity;
  }
}
