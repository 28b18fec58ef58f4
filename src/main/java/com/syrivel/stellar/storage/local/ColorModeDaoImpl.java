/*
 * Reads, inserts and deletes DBColorMode rows in the ColorModes table on the calling thread, using
 * the RoomDatabase passed to the constructor. The constructor prepares an INSERT OR REPLACE
 * adapter and a shared delete-by-id statement that insert and deleteById reuse. Each of these two
 * writes runs inside a transaction that commits only when its statement returns normally. The two
 * readers bind one string argument, read the four columns by name and rebuild DBColorMode objects,
 * then close the cursor and release the pooled query in a finally block.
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

import com.syrivel.stellar.storage.model.DBColorMode;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public final class ColorModeDaoImpl implements ColorModeDao {
  /**
   * Database that runs every statement below and owns the transactions around the writes.
   */
  private final RoomDatabase __db;

  /**
   * Inserts a whole DBColorMode with INSERT OR REPLACE, so a row that clashes on a unique key is
   * replaced instead of raising an error.
   */
  private final EntityInsertionAdapter<DBColorMode> __insertionAdapterOfDBColorMode;

  /**
   * Delete-by-id statement compiled once; deleteById borrows it with acquire and returns it with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ColorModeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBColorMode = new EntityInsertionAdapter<DBColorMode>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ColorModes` (`id`,`colorInformationId`,`name`,`minDMXVersion`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBColorMode value) {
        // All four columns are strings, and each null one is bound as SQL NULL because bindString
        // rejects null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getColorInformationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getColorInformationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getMinDMXVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMinDMXVersion());
        }
      }
    };
    // The update adapter is built but not kept; no method here updates color modes.
    new EntityDeletionOrUpdateAdapter<DBColorMode>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ColorModes` SET `id` = ?,`colorInformationId` = ?,`name` = ?,`minDMXVersion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBColorMode value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getColorInformationId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getColorInformationId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getMinDMXVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMinDMXVersion());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ColorModes WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Returns every color mode stored for one color information id, or an empty list when none
   * match. A null argument matches nothing, because colorInformationId = NULL is never true.
   */
  @Override
  public List<DBColorMode> findByColorInformationId(final String colorInformationId) {
    final String _sql = "SELECT * FROM ColorModes WHERE colorInformationId = ?";
    // Borrows a pooled query object for one argument; the finally block releases it after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (colorInformationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, colorInformationId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once before the loop, and each lookup throws if that column is
      // missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfColorInformationId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorInformationId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMinDMXVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minDMXVersion");
      // Presized to the row count so the list doesn't regrow while rows are added.
      final List<DBColorMode> _result = new ArrayList<DBColorMode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBColorMode _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpColorInformationId;
        _tmpColorInformationId = _cursor.getString(_cursorIndexOfColorInformationId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpMinDMXVersion;
        _tmpMinDMXVersion = _cursor.getString(_cursorIndexOfMinDMXVersion);
        _item = new DBColorMode(_tmpId,_tmpColorInformationId,_tmpName,_tmpMinDMXVersion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads only the first row whose id matches and returns null when there is none, which includes
   * a null id.
   */
  @Override
  public DBColorMode findById(final String id) {
    final String _sql = "SELECT * FROM ColorModes WHERE id = ?";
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
      final int _cursorIndexOfColorInformationId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorInformationId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMinDMXVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "minDMXVersion");
      final DBColorMode _result;
      // moveToFirst is false on an empty result and leads to the null branch; any further rows are
      // ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpColorInformationId;
        _tmpColorInformationId = _cursor.getString(_cursorIndexOfColorInformationId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpMinDMXVersion;
        _tmpMinDMXVersion = _cursor.getString(_cursorIndexOfMinDMXVersion);
        _result = new DBColorMode(_tmpId,_tmpColorInformationId,_tmpName,_tmpMinDMXVersion);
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
   * Writes one color mode in its own transaction; if the insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls it back.
   */
  @Override
  public void insert(final DBColorMode colorModeDBC) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBColorMode.insert(colorModeDBC);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows with the given id and returns how many were removed, 0 when none matched or
   * id is null.
   */
  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is borrowed here and handed back in the finally block, even when the
    // delete throws, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The delete commits only if executeUpdateDelete returns; if it throws, endTransaction rolls
    // back.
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
}
