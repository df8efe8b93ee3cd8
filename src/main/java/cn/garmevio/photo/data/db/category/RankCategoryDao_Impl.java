/*
 * Implements the ranking-category DAO on one RoomDatabase, preparing the insert and delete SQL
 * once in the constructor and reusing it on every call. Both writes run inside a transaction that
 * commits only when the statement returns, so a failing batch insert leaves none of its rows. The
 * read hands a query to the invalidation tracker, which reruns it whenever RankCategoryInfo is
 * written.
 */
package cn.garmevio.photo.data.db.category;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RankCategoryDao_Impl extends RankCategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RankCategoryInfo> __insertionAdapterOfRankCategoryInfo;

  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public RankCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRankCategoryInfo = new EntityInsertionAdapter<RankCategoryInfo>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 4 follow this column list, so bind() must keep the same order.
        return "INSERT OR REPLACE INTO `RankCategoryInfo` (`category`,`categoryName`,`desc`,`img`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RankCategoryInfo value) {
        // Each column binds SQL NULL for a null getter result, since bindString does not accept
        // null.
        if (value.getCategory() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategory());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryName());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDesc());
        }
        if (value.getImg() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImg());
        }
      }
    };
    // One compiled DELETE is shared across calls; clearTable acquires it and must release it.
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM RankCategoryInfo";
      }
    };
  }

  @Override
  public void insertRankCategorys(List<RankCategoryInfo> infos) {
    // Throws when called from inside a suspending transaction, where this blocking call is not
    // allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRankCategoryInfo.insert(infos);
      // Without this call endTransaction rolls back, so reaching it is what commits the whole
      // list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after the transaction ends, so the shared statement goes back even if
      // the delete throws.
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public LiveData<List<RankCategoryInfo>> loadRankCategorys() {
    final String _sql = "SELECT * FROM RankCategoryInfo";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table name tells the tracker which writes rerun call(); false means the query runs
    // outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"RankCategoryInfo"}, false, new Callable<List<RankCategoryInfo>>() {
      @Override
      public List<RankCategoryInfo> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // An empty table yields an empty list, never null.
          final List<RankCategoryInfo> _result = new ArrayList<RankCategoryInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_RankCategoryInfo(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is kept until the Callable is collected, because every rerun binds and
        // runs the same one.
        _statement.release();
      }
    });
  }

  private RankCategoryInfo __entityCursorConverter_RankCategoryInfo(Cursor _cursor) {
    final RankCategoryInfo _entity = new RankCategoryInfo();
    // getColumnIndexOrThrow throws if a column is missing; a NULL column reads back as a null
    // String.
    _entity.setCategory(_cursor.getString(_cursor.getColumnIndexOrThrow("category")));
    _entity.setCategoryName(_cursor.getString(_cursor.getColumnIndexOrThrow("categoryName")));
    _entity.setDesc(_cursor.getString(_cursor.getColumnIndexOrThrow("desc")));
    _entity.setImg(_cursor.getString(_cursor.getColumnIndexOrThrow("img")));
    return _entity;
  }
}
