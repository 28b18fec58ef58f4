/*
 * Stores and reads DBColorInformation rows in the ColorInformations table on the calling thread,
 * using the RoomDatabase passed to the constructor. The constructor prepares one insert adapter,
 * one update adapter and two shared delete statements, and the public methods reuse them instead
 * of compiling SQL on each call. Each write runs its single statement inside a transaction that
 * commits only if the statement returns without throwing. Each read binds one string argument,
 * finds the columns by name, walks the cursor and rebuilds DBColorInformation objects, treating a
 * nonzero blackout as true. Every method calls assertNotSuspendingTransaction before it touches
 * the database.
 */
package com.syrivel.stellar.storage.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrivel.stellar.storage.model.DBColorInformation;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public final class ColorInformationDao2 implements ColorInformationDao {
  /**
   * Database that runs every statement below; the write methods also begin and end their
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole DBColorInformation with INSERT OR REPLACE, so an insert that clashes with an
   * existing row on a unique key replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<DBColorInformation> __insertionAdapterOfDBColorInformation;

  /**
   * Updates the row matched by the object's id; the count of rows it changes is what update
   * returns.
   */
  private final EntityDeletionOrUpdateAdapter<DBColorInformation> __updateAdapterOfDBColorInformation;

  /**
   * Delete-by-id statement compiled once and shared; deleteById borrows it with acquire and hands
   * it back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Delete-by-lookId statement, shared and borrowed in the same acquire/release way as the one
   * above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLookId;

  public ColorInformationDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBColorInformation = new EntityInsertionAdapter<DBColorInformation>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ColorInformations` (`id`,`colorControllableId`,`blackout`,`lookId`,`currentColorModeName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBColorInformation value) {
        // Parameters are numbered from 1 in the column order of the query, and a null string is
        // bound as SQL NULL because bindString rejects null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getColorControllableId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getColorControllableId());
        }
        final int _tmp;
        // SQLite has no boolean type, so blackout is stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        _tmp = value.getBlackout() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getLookId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLookId());
        }
        if (value.getCurrentColorModeName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrentColorModeName());
        }
      }
    };
    this.__updateAdapterOfDBColorInformation = new EntityDeletionOrUpdateAdapter<DBColorInformation>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id both take value.getId(), so the row is located by the object's own
        // id and that id is written back unchanged; an update can't move a row to another id. OR
        // ABORT makes a constraint clash throw and undo this statement.
        return "UPDATE OR ABORT `ColorInformations` SET `id` = ?,`colorControllableId` = ?,`blackout` = ?,`lookId` = ?,`currentColorModeName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBColorInformation value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getColorControllableId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getColorControllableId());
        }
        final int _tmp;
        _tmp = value.getBlackout() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getLookId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLookId());
        }
        if (value.getCurrentColorModeName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrentColorModeName());
        }
        // Parameter 6 is the WHERE id; with a null id the condition is id = NULL, which is never
        // true, so handle changes no row.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ColorInformations WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByLookId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ColorInformations WHERE lookId = ?";
        return _query;
      }
    };
  }

  /**
   * Removes the rows whose id equals the argument and returns how many were removed: 0 when none
   * matched, and also 0 for a null id, since id = NULL matches nothing.
   */
  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement; the release in the finally block returns it
    // even when the delete throws, so the next call can use it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
    // the delete back.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Removes every row tied to the given look and returns the count. A null lookId deletes nothing,
   * because lookId = NULL is never true, so rows with no look are never removed here.
   */
  @Override
  public int deleteByLookId(final String lookId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLookId.acquire();
    int _argIndex = 1;
    if (lookId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lookId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLookId.release(_stmt);
    }
  }

  /**
   * Returns all rows of one look in cursor order, or an empty list when none match; the list
   * itself is never null.
   */
  @Override
  public List<DBColorInformation> findByLookId(final String lookId) {
    final String _sql = "SELECT * FROM ColorInformations WHERE lookId = ?";
    // Borrows a query object that holds one argument; the finally block releases it after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (lookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lookId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and each lookup throws if
      // that column is absent from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColorControllableId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorControllableId");
      final int _cursorIndexOfBlackout = CursorUtil.getColumnIndexOrThrow(_cursor, "blackout");
      final int _cursorIndexOfLookId = CursorUtil.getColumnIndexOrThrow(_cursor, "lookId");
      final int _cursorIndexOfCurrentColorModeName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentColorModeName");
      // Sized to the cursor's row count so the list doesn't have to grow while it fills.
      final List<DBColorInformation> _result = new ArrayList<DBColorInformation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBColorInformation _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpColorControllableId;
        _tmpColorControllableId = _cursor.getString(_cursorIndexOfColorControllableId);
        final boolean _tmpBlackout;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBlackout);
        // Example: a stored 1 gives true, 0 gives false, and any other nonzero value also gives
        // true.
        _tmpBlackout = _tmp != 0;
        final String _tmpLookId;
        _tmpLookId = _cursor.getString(_cursorIndexOfLookId);
        final String _tmpCurrentColorModeName;
        _tmpCurrentColorModeName = _cursor.getString(_cursorIndexOfCurrentColorModeName);
        _item = new DBColorInformation(_tmpId,_tmpColorControllableId,_tmpBlackout,_tmpLookId,_tmpCurrentColorModeName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether the mapping finished or threw, so the cursor and the pooled query object are
      // always closed and released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the first matching row and returns null when nothing matches, which includes a null
   * id, since id = NULL matches nothing.
   */
  @Override
  public DBColorInformation findById(final String id) {
    final String _sql = "SELECT * FROM ColorInformations WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColorControllableId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorControllableId");
      final int _cursorIndexOfBlackout = CursorUtil.getColumnIndexOrThrow(_cursor, "blackout");
      final int _cursorIndexOfLookId = CursorUtil.getColumnIndexOrThrow(_cursor, "lookId");
      final int _cursorIndexOfCurrentColorModeName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentColorModeName");
      final DBColorInformation _result;
      // moveToFirst is false on an empty result, which leads to the null branch; any further
      // matching rows are ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpColorControllableId;
        _tmpColorControllableId = _cursor.getString(_cursorIndexOfColorControllableId);
        final boolean _tmpBlackout;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBlackout);
        _tmpBlackout = _tmp != 0;
        final String _tmpLookId;
        _tmpLookId = _cursor.getString(_cursorIndexOfLookId);
        final String _tmpCurrentColorModeName;
        _tmpCurrentColorModeName = _cursor.getString(_cursorIndexOfCurrentColorModeName);
        _result = new DBColorInformation(_tmpId,_tmpColorControllableId,_tmpBlackout,_tmpLookId,_tmpCurrentColorModeName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes one object in its own transaction and returns nothing, so the caller can't tell a fresh
   * insert from a replacement of a clashing row.
   */
  @Override
  public void insert(final DBColorInformation colorInformationDBC) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBColorInformation.insert(colorInformationDBC);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the rows changed by the update adapter: _total starts at 0 and gets that single count
   * added, so 0 means no row had the object's id.
   */
  @Override
  public int update(final DBColorInformation colorInformationDBC) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDBColorInformation.handle(colorInformationDBC);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Finds the row for one color controllable that has no look; the lookId IS NULL clause skips
   * every row that belongs to a look. Only the first match is read, and the method returns null
   * when there is none or when colorControllableId is null.
   */
  @Override
  public DBColorInformation findByColorControllableIdWithoutLook(final String colorControllableId) {
    final String _sql = "SELECT * FROM ColorInformations WHERE colorControllableId = ? AND lookId IS NULL";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (colorControllableId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, colorControllableId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColorControllableId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorControllableId");
      final int _cursorIndexOfBlackout = CursorUtil.getColumnIndexOrThrow(_cursor, "blackout");
      final int _cursorIndexOfLookId = CursorUtil.getColumnIndexOrThrow(_cursor, "lookId");
      final int _cursorIndexOfCurrentColorModeName = CursorUtil.getColumnIndexOrThrow(_cursor, "currentColorModeName");
      final DBColorInformation _result;
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpColorControllableId;
        _tmpColorControllableId = _cursor.getString(_cursorIndexOfColorControllableId);
        final boolean _tmpBlackout;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBlackout);
        _tmpBlackout = _tmp != 0;
        final String _tmpLookId;
        _tmpLookId = _cursor.getString(_cursorIndexOfLookId);
        final String _tmpCurrentColorModeName;
        _tmpCurrentColorModeName = _cursor.getString(_cursorIndexOfCurrentColorModeName);
        _result = new DBColorInformation(_tmpId,_tmpColorControllableId,_tmpBlackout,_tmpLookId,_tmpCurrentColorModeName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
