/*
 * Room implementation of ArticleDao. Two insertion adapters bind entity fields to INSERT OR
 * REPLACE statements, and the query methods bind their arguments to pooled RoomSQLiteQuery
 * statements. Two cursor converters turn rows back into entities. Inserts run in a transaction on
 * the shared RoomDatabase, and the LiveData queries hand a Callable to the invalidation tracker,
 * which reruns it after each change to the named table.
 */
package cn.garmevio.photo.data.db.article;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.garmevio.photo.data.db.converter.IntListConverter;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.data.model.article.ArticleResult;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArticleDao_Impl extends ArticleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArticleResult> __insertionAdapterOfArticleResult;

  private final EntityInsertionAdapter<ArticleInfo> __insertionAdapterOfArticleInfo;

  public ArticleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArticleResult = new EntityInsertionAdapter<ArticleResult>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ArticleResult` (`typeId`,`articleIds`,`start`,`total`,`hasMore`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleResult value) {
        // bindString cannot take a Java null, so each nullable text field is checked first and
        // bound as SQL NULL when absent.
        if (value.typeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.typeId);
        }
        // The id list is stored as one text value through IntListConverter; a null result from the
        // converter becomes SQL NULL.
        final String _tmp_2 = IntListConverter.fromList(value.articleIds);
        if (_tmp_2 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_2);
        }
        stmt.bindLong(3, value.start);
        stmt.bindLong(4, value.total);
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the cursor converter
        // reads any non-zero value back as true.
        final int _tmp_5 = value.hasMore ? 1 : 0;
        stmt.bindLong(5, _tmp_5);
      }
    };
    this.__insertionAdapterOfArticleInfo = new EntityInsertionAdapter<ArticleInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ArticleInfo` (`id`,`clickCount`,`cover`,`createTimeStr`,`title`,`url`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArticleInfo value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getClickCount());
        if (value.getCover() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCover());
        }
        if (value.getCreateTimeStr() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreateTimeStr());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUrl());
        }
      }
    };
  }

  @Override
  public void insertArticleResult(ArticleResult info) {
    // This is a blocking call and is rejected inside a suspending transaction. The insert commits
    // only if setTransactionSuccessful is reached, so an exception rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArticleResult.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertArticleInfos(List<ArticleInfo> infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so either every article is written or none is.
      __insertionAdapterOfArticleInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<ArticleResult> searchArticleResult(String typeId) {
    final String _sql = "SELECT * FROM ArticleResult WHERE typeId = ?";
    // The statement is taken once and kept for the life of the LiveData, because the Callable
    // reruns it after each change to ArticleResult. It returns to the pool only in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (typeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, typeId);
    }
    // false means the query does not run inside a transaction. Only ArticleResult is observed, so
    // changes to other tables never rerun it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ArticleResult"}, false, new Callable<ArticleResult>() {
      @Override
      public ArticleResult call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ArticleResult _result;
          // At most one row can match because typeId is the primary key; when no row matches, the
          // result is null.
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_ArticleResult(_cursor);
          } else {
            _result = null;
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

  @Override
  public ArticleResult findArticleResult(String typeId) {
    final String _sql = "SELECT * FROM ArticleResult WHERE typeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (typeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, typeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ArticleResult _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_ArticleResult(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This query runs once, so the statement is released as soon as the cursor is closed.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<ArticleInfo>> loadArticleInfos(List<Integer> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ArticleInfo WHERE id in (");
    // One placeholder is added per id. Three ids give "SELECT * FROM ArticleInfo WHERE id in
    // (?,?,?)", with the ids bound to arguments 1 to 3 in order.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        // A null id binds SQL NULL, which equals nothing, so it matches no row.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only ArticleInfo is observed, so the list refreshes when articles change but not when
    // ArticleResult changes.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ArticleInfo"}, false, new Callable<List<ArticleInfo>>() {
      @Override
      public List<ArticleInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Rows arrive in SQLite's order, not the order of ids.
          final List<ArticleInfo> _result = new ArrayList<ArticleInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_ArticleInfo(_cursor));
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

  private ArticleInfo __entityCursorConverter_ArticleInfo(Cursor _cursor) {
    final ArticleInfo _entity = new ArticleInfo();
    // Columns are found by name, so a column missing from the table makes getColumnIndexOrThrow
    // throw.
    _entity.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    _entity.setClickCount(_cursor.getLong(_cursor.getColumnIndexOrThrow("clickCount")));
    _entity.setCover(_cursor.getString(_cursor.getColumnIndexOrThrow("cover")));
    _entity.setCreateTimeStr(_cursor.getString(_cursor.getColumnIndexOrThrow("createTimeStr")));
    _entity.setTitle(_cursor.getString(_cursor.getColumnIndexOrThrow("title")));
    _entity.setUrl(_cursor.getString(_cursor.getColumnIndexOrThrow("url")));
    return _entity;
  }

  private ArticleResult __entityCursorConverter_ArticleResult(Cursor _cursor) {
    // The constructor takes typeId, articleIds, start, total and hasMore in that order, and
    // IntListConverter turns the articleIds text back into a list.
    final ArticleResult _entity = new ArticleResult(_cursor.getString(_cursor.getColumnIndexOrThrow("typeId")), IntListConverter.toList(_cursor.getString(_cursor.getColumnIndexOrThrow("articleIds"))), _cursor.getInt(_cursor.getColumnIndexOrThrow("start")), _cursor.getInt(_cursor.getColumnIndexOrThrow("total")), _cursor.getInt(_cursor.getColumnIndexOrThrow("hasMore")) != 0);
    return _entity;
  }
}
