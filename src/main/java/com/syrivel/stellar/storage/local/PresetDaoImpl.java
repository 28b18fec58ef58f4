/*
 * Runs the Presets table's SQL on one RoomDatabase. The constructor builds an insertion adapter
 * and a shared delete statement once, and they are kept for the object's life. findAll reads every
 * row through a pooled query and maps each one by column name into a DBPreset. insert and
 * deleteById each wrap their single write in a transaction of their own. Each method first asserts
 * that it is not running inside a suspending transaction.
 */
package com.syrivel.stellar.storage.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrivel.stellar.storage.model.DBPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the Presets table: read all, insert and delete by id.
 */
@SuppressWarnings("ALL")
public final class PresetDaoImpl implements PresetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBPreset> __insertionAdapterOfDBPreset;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public PresetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBPreset = new EntityInsertionAdapter<DBPreset>(__db) {
      @Override
      public String createQuery() {
        // With REPLACE, inserting a preset that conflicts with a stored row on a key overwrites
        // that row instead of failing, so insert also serves to change stored presets.
        return "INSERT OR REPLACE INTO `Presets` (`id`,`name`,`creationDate`,`colorModeId`,`colorModeName`,`description`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBPreset value) {
        // Placeholders 1 to 6 follow the column list in the query, and a null text field is bound
        // as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // creationDate is bound as an integer with no null check.
        stmt.bindLong(3, value.getCreationDate());
        if (value.getColorModeId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getColorModeId());
        }
        if (value.getColorModeName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getColorModeName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
      }
    };
    // One compiled delete statement is shared across calls. deleteById acquires it and hands it
    // back in its finally block.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Presets WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public List<DBPreset> findAll() {
    final String _sql = "SELECT * FROM Presets";
    // The query has no placeholders, so it takes zero arguments. It is released in the finally
    // block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop, because SELECT * fixes no
      // column order; a missing column throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfColorModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorModeId");
      final int _cursorIndexOfColorModeName = CursorUtil.getColumnIndexOrThrow(_cursor, "colorModeName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      // Sized to the row count, so an empty table gives an empty list. Rows come in no guaranteed
      // order because the SQL has no ORDER BY.
      final List<DBPreset> _result = new ArrayList<DBPreset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBPreset _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpCreationDate;
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
        final String _tmpColorModeId;
        _tmpColorModeId = _cursor.getString(_cursorIndexOfColorModeId);
        final String _tmpColorModeName;
        _tmpColorModeName = _cursor.getString(_cursorIndexOfColorModeName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item = new DBPreset(_tmpId,_tmpName,_tmpCreationDate,_tmpColorModeId,_tmpColorModeName,_tmpDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final DBPreset preset) {
    // The insert runs in its own transaction. If the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBPreset.insert(preset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // A null id binds NULL, and "id = NULL" is never true in SQL, so nothing is deleted and 0 is
    // returned.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The number of rows deleted: 1 for a matching preset, 0 when none matched.
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction, inside finally, so it goes back to the
      // holder for the next caller even when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }
}
