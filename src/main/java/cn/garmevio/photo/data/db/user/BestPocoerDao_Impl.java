/*
 * Implements the best-photographer DAO on one RoomDatabase. The constructor prepares five
 * statement adapters: insert-or-replace and update for BestPocoerResult, and insert-or-replace,
 * update and delete for BestPocoerInfo. Each write wraps one adapter call in a transaction that
 * commits only if the call returns. Reads bind their arguments into a pooled RoomSQLiteQuery, run
 * it with DBUtil.query and build entities with the two cursor converters at the end, while
 * IntListConverter turns the ids and workIds lists into comma-separated text and back. The
 * LiveData and Flowable reads rerun their query whenever the watched table is written.
 */
package cn.garmevio.photo.data.db.user;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import cn.garmevio.photo.data.db.converter.IntListConverter;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerResult;
import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BestPocoerDao_Impl extends BestPocoerDao {
  // The single database behind every adapter, transaction, query and invalidation observer in this
  // class.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BestPocoerResult> __insertionAdapterOfBestPocoerResult;

  // Update and delete adapters share this type; handle runs the statement for one entity and
  // handleMultiple once per list element.
  private final EntityDeletionOrUpdateAdapter<BestPocoerResult> __updateAdapterOfBestPocoerResult;

  private final EntityInsertionAdapter<BestPocoerInfo> __insertionAdapterOfBestPocoerInfo;

  private final EntityDeletionOrUpdateAdapter<BestPocoerInfo> __updateAdapterOfBestPocoerInfo;

  private final EntityDeletionOrUpdateAdapter<BestPocoerInfo> __deletionAdapterOfBestPocoerInfo;

  public BestPocoerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBestPocoerResult = new EntityInsertionAdapter<BestPocoerResult>(__db) {
      @Override
      public String createQuery() {
        // bind() fills these five positions in the same order; reordering either side shifts
        // values into the wrong columns.
        return "INSERT OR REPLACE INTO `BestPocoerResult` (`typeId`,`ids`,`start`,`total`,`hasMore`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BestPocoerResult value) {
        if (value.typeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.typeId);
        }
        // A list such as [3,8] is stored as "3,8"; a null list binds SQL NULL.
        final String _tmp_2 = IntListConverter.fromList(value.ids);
        if (_tmp_2 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_2);
        }
        // start and total are bound as longs; int values widen without loss.
        stmt.bindLong(3, value.start);
        stmt.bindLong(4, value.total);
        // SQLite has no boolean type, so hasMore is stored as 1 or 0.
        final int _tmp_5 = value.hasMore ? 1 : 0;
        stmt.bindLong(5, _tmp_5);
      }
    };
    this.__updateAdapterOfBestPocoerResult = new EntityDeletionOrUpdateAdapter<BestPocoerResult>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw, which skips setTransactionSuccessful in
        // updateResult and rolls the transaction back.
        return "UPDATE OR ABORT `BestPocoerResult` SET `typeId` = ?,`ids` = ?,`start` = ?,`total` = ?,`hasMore` = ? WHERE `typeId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BestPocoerResult value) {
        if (value.typeId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.typeId);
        }
        final String _tmp_2 = IntListConverter.fromList(value.ids);
        if (_tmp_2 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_2);
        }
        stmt.bindLong(3, value.start);
        stmt.bindLong(4, value.total);
        final int _tmp_5 = value.hasMore ? 1 : 0;
        stmt.bindLong(5, _tmp_5);
        // Position 6 is the WHERE key, so the row is found by the typeId the object already
        // carries.
        if (value.typeId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.typeId);
        }
      }
    };
    this.__insertionAdapterOfBestPocoerInfo = new EntityInsertionAdapter<BestPocoerInfo>(__db) {
      @Override
      public String createQuery() {
        // id always binds a number, never NULL, so each stored row takes its id from the entity.
        return "INSERT OR REPLACE INTO `BestPocoerInfo` (`id`,`typeId`,`userId`,`visitorFollowStatus`,`workIds`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BestPocoerInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getTypeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        stmt.bindLong(4, value.getVisitorFollowStatus());
        final String _tmp_5 = IntListConverter.fromList(value.getWorkIds());
        if (_tmp_5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_5);
        }
      }
    };
    this.__updateAdapterOfBestPocoerInfo = new EntityDeletionOrUpdateAdapter<BestPocoerInfo>(__db) {
      @Override
      public String createQuery() {
        // Same SET order as the insert; position 6 binds getId() again to pick the row.
        return "UPDATE OR ABORT `BestPocoerInfo` SET `id` = ?,`typeId` = ?,`userId` = ?,`visitorFollowStatus` = ?,`workIds` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BestPocoerInfo value) {
        stmt.bindLong(1, value.getId());
        if (value.getTypeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypeId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        stmt.bindLong(4, value.getVisitorFollowStatus());
        final String _tmp_5 = IntListConverter.fromList(value.getWorkIds());
        if (_tmp_5 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_5);
        }
        stmt.bindLong(6, value.getId());
      }
    };
    this.__deletionAdapterOfBestPocoerInfo = new EntityDeletionOrUpdateAdapter<BestPocoerInfo>(__db) {
      @Override
      public String createQuery() {
        // Only getId() is bound, so the other fields of a passed entity do not affect which row
        // goes.
        return "DELETE FROM `BestPocoerInfo` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BestPocoerInfo value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insertResult(BestPocoerResult info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A stored row with the same key is replaced rather than causing an error.
      __insertionAdapterOfBestPocoerResult.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateResult(BestPocoerResult info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no stored row has this typeId, the update changes nothing and raises no error.
      __updateAdapterOfBestPocoerResult.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BestPocoerResult findResult(String typeId) {
    final String _sql = "SELECT * FROM BestPocoerResult WHERE typeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null typeId binds NULL, and typeId = NULL is never true in SQL, so the lookup returns
    // null.
    if (typeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, typeId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BestPocoerResult _result;
      // Only the first row is converted; no row yields null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_BestPocoerResult(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after this one use, unlike the LiveData read, which keeps its statement.
      _statement.release();
    }
  }

  @Override
  public LiveData<BestPocoerResult> searchResult(String typeId) {
    final String _sql = "SELECT * FROM BestPocoerResult WHERE typeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (typeId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, typeId);
    }
    // call() reruns after any write to BestPocoerResult, even for other typeIds, and the LiveData
    // carries null while no row matches.
    return __db.getInvalidationTracker().createLiveData(new String[]{"BestPocoerResult"}, false, new Callable<BestPocoerResult>() {
      @Override
      public BestPocoerResult call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final BestPocoerResult _result;
          if(_cursor.moveToFirst()) {
            _result = __entityCursorConverter_BestPocoerResult(_cursor);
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
        // Released only when the Callable is collected, since each rerun needs the same bound
        // statement.
        _statement.release();
      }
    });
  }

  @Override
  public void insertInfos(List<BestPocoerInfo> infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBestPocoerInfo.insert(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateInfo(BestPocoerInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBestPocoerInfo.handle(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateInfos(List<BestPocoerInfo> infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple updates each entity in turn inside this one transaction, so an abort on the
      // third entity also rolls back the first two.
      __updateAdapterOfBestPocoerInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInfos(List<BestPocoerInfo> infos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Entities whose id is not stored are skipped silently; the rest are deleted together.
      __deletionAdapterOfBestPocoerInfo.handleMultiple(infos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BestPocoerInfo> findInfos(List<Integer> ids) {
    // The IN list gets one placeholder per element: ids [5,9,12] become IN (?,?,?) and the query
    // is acquired with 3 arguments.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BestPocoerInfo WHERE id in (");
    // ids must not be null; its size is read before anything else.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds NULL, which matches no id.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Rows come in SQLite's order, not the order of ids, and ids with no stored row are simply
      // absent.
      final List<BestPocoerInfo> _result = new ArrayList<BestPocoerInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_BestPocoerInfo(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<BestPocoerInfo>> loadInfos(List<Integer> ids) {
    // The SQL and its bindings are fixed at call time, so changing ids afterwards does not change
    // what the Flowable queries.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM BestPocoerInfo WHERE id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    for (Integer _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Subscribing, disposing and every query run on the database's query executor rather than the
    // caller's thread.
    final Scheduler _scheduler = Schedulers.from(__db.getQueryExecutor());
    return Flowable.create(new FlowableOnSubscribe<Object>() {
      @Override
      public void subscribe(final FlowableEmitter<Object> emitter) {
        // The observer watches the whole BestPocoerInfo table, so a write to any row, even one
        // outside ids, triggers a rerun.
        final InvalidationTracker.Observer _observer = new InvalidationTracker.Observer("BestPocoerInfo") {
          @Override
          public void onInvalidated(Set<String> tables) {
            if (!emitter.isCancelled()) {
              // The emitted set is only a signal; the map step below ignores it and queries
              // afresh.
              emitter.onNext(tables);
            }
          }
        };
        __db.getInvalidationTracker().addObserver(_observer);
        // Disposing the subscription removes the observer, so the tracker stops calling it.
        emitter.setDisposable(Disposables.fromAction(new Action() {
          @Override
          public void run() {
            __db.getInvalidationTracker().removeObserver(_observer);
          }
        }));
        // This first signal makes the query run once right after subscribing, before any write.
        if (!emitter.isCancelled()) {
          emitter.onNext(_observer);
        }
      }
    }, BackpressureStrategy.LATEST).subscribeOn(_scheduler).unsubscribeOn(_scheduler).observeOn(_scheduler).map(new Function<Object, List<BestPocoerInfo>>() {
      // With LATEST backpressure, signals that arrive while a query is still running collapse into
      // the newest, so a burst of writes costs few reruns.
      @Override
      public List<BestPocoerInfo> apply(Object _ignored) {
        // Each rerun uses the same bound statement; only the cursor is closed per run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<BestPocoerInfo> _result = new ArrayList<BestPocoerInfo>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_BestPocoerInfo(_cursor));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public BestPocoerInfo findLast() {
    // With ids 4, 9 and 7 stored, the descending order puts 9 first and LIMIT 1 returns that row
    // alone.
    final String _sql = "SELECT * FROM BestPocoerInfo ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final BestPocoerInfo _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_BestPocoerInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private BestPocoerInfo __entityCursorConverter_BestPocoerInfo(Cursor _cursor) {
    final BestPocoerInfo _entity = new BestPocoerInfo();
    // Built through the no-argument constructor and setters; a NULL workIds column becomes a null
    // list.
    _entity.setId(_cursor.getInt(_cursor.getColumnIndexOrThrow("id")));
    _entity.setTypeId(_cursor.getString(_cursor.getColumnIndexOrThrow("typeId")));
    _entity.setUserId(_cursor.getString(_cursor.getColumnIndexOrThrow("userId")));
    _entity.setVisitorFollowStatus(_cursor.getInt(_cursor.getColumnIndexOrThrow("visitorFollowStatus")));
    _entity.setWorkIds(IntListConverter.toList(_cursor.getString(_cursor.getColumnIndexOrThrow("workIds"))));
    return _entity;
  }

  private BestPocoerResult __entityCursorConverter_BestPocoerResult(Cursor _cursor) {
    // Built through the constructor in column order typeId, ids, start, total, hasMore; any stored
    // hasMore other than 0 reads as true.
    final BestPocoerResult _entity = new BestPocoerResult(_cursor.getString(_cursor.getColumnIndexOrThrow("typeId")), IntListConverter.toList(_cursor.getString(_cursor.getColumnIndexOrThrow("ids"))), _cursor.getInt(_cursor.getColumnIndexOrThrow("start")), _cursor.getInt(_cursor.getColumnIndexOrThrow("total")), _cursor.getInt(_cursor.getColumnIndexOrThrow("hasMore")) != 0);
    return _entity;
  }
}
