/*
 * Persists DBRangeParameter rows in the RangeParameters table through Room, where the code finds a
 * row by four columns (colorModeId, name, parentParameterName and parentOptionName) and each row
 * carries one double value. The constructor builds three write paths: an insert adapter that
 * replaces conflicting rows, an update adapter that finds the row by the entity's own four key
 * values, and a shared statement that deletes all rows of one color mode. Each write runs in its
 * own transaction, which rolls back if the statement throws. Reads acquire a pooled query, bind
 * arguments by position, resolve column indexes by name and release everything in finally.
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

import com.syrivel.stellar.storage.model.DBRangeParameter;

import java.util.ArrayList;
import java.util.List;

public final class RangeParameterDaoImpl implements RangeParameterDao {
  /**
   * Shared Room database that each method uses for its transaction check, transactions and
   * queries.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<DBRangeParameter> insertAdapter;

  private final EntityDeletionOrUpdateAdapter<DBRangeParameter> updateAdapter;

  /**
   * Borrowed and returned by deleteByColorModeId on every call, so its SQL is prepared once rather
   * than on each delete.
   */
  private final SharedSQLiteStatement deleteByColorModeQuery;

  public RangeParameterDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DBRangeParameter>(database) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 5 follow this column order. OR REPLACE deletes any existing row that
        // conflicts on a key or unique constraint and writes the new one in its place.
        return "INSERT OR REPLACE INTO `RangeParameters` (`colorModeId`,`name`,`value`,`parentParameterName`,`parentOptionName`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          DBRangeParameter value) {
        if (value.getColorModeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getColorModeId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        // value is a primitive double, so it needs no null branch and is always bound.
        statement.bindDouble(3, value.getValue());
        if (value.getParentParameterName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getParentParameterName());
        }
        if (value.getParentOptionName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getParentOptionName());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DBRangeParameter>(database) {
      @Override
      public String createQuery() {
        // The first five placeholders carry the new column values and the last four select the
        // row. Both groups come from the same object, so the key columns are rewritten to the
        // values they already hold and only value can change. OR ABORT makes a constraint
        // violation throw instead of skipping the row.
        return "UPDATE OR ABORT `RangeParameters` SET `colorModeId` = ?,`name` = ?,`value` = ?,`parentParameterName` = ?,`parentOptionName` = ? WHERE `colorModeId` = ? AND `name` = ? AND `parentParameterName` = ? AND `parentOptionName` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          DBRangeParameter value) {
        if (value.getColorModeId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getColorModeId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        statement.bindDouble(3, value.getValue());
        if (value.getParentParameterName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getParentParameterName());
        }
        if (value.getParentOptionName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getParentOptionName());
        }
        // Placeholders 6 to 9 repeat the entity's key for the WHERE clause. For example, an entity
        // with colorModeId "m1", name "gain", the same two parent names and value 2.0 sets value
        // to 2.0 on the row keyed by those strings. A null key field turns its test into = NULL,
        // which is never true, so no row is updated.
        if (value.getColorModeId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getColorModeId());
        }
        if (value.getName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getName());
        }
        if (value.getParentParameterName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getParentParameterName());
        }
        if (value.getParentOptionName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getParentOptionName());
        }
      }
    };
    // Single-parameter delete statement; created but never kept or used.
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM RangeParameters WHERE colorModeId = ? AND name= ? AND parentParameterName= ? AND parentOptionName = ?";
      }
    };
    this.deleteByColorModeQuery = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // One placeholder, the color mode id; every row with that id is removed, whatever its
        // other key columns hold.
        final String query = "DELETE FROM RangeParameters WHERE colorModeId = ?";
        return query;
      }
    };
  }

  @Override
  public DBRangeParameter findByParameterKey(String id, String parameterName,
      String parentParameterName, String parentOptionName) {
    // All four key columns must match, and arguments are bound by position in the order they
    // appear in the SQL. A null argument matches no row, because comparisons with NULL are never
    // true in SQL.
    final String _sql = "SELECT * FROM RangeParameters WHERE colorModeId = ? AND name= ? AND parentParameterName= ? AND parentOptionName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    if (parameterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parameterName);
    }
    _argIndex = 3;
    if (parentParameterName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentParameterName);
    }
    _argIndex = 4;
    if (parentOptionName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentOptionName);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfColorModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorModeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfParentParameterName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentParameterName");
      final int _cursorIndexOfParentOptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentOptionName");
      final DBRangeParameter _result;
      // Only the first matching row is read; with no match the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpColorModeId;
        _tmpColorModeId = _cursor.getString(_cursorIndexOfColorModeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        final String _tmpParentParameterName;
        _tmpParentParameterName = _cursor.getString(_cursorIndexOfParentParameterName);
        final String _tmpParentOptionName;
        _tmpParentOptionName = _cursor.getString(_cursorIndexOfParentOptionName);
        _result = new DBRangeParameter(_tmpColorModeId,_tmpName,_tmpValue,_tmpParentParameterName,_tmpParentOptionName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteByColorModeId(String _id) {
    this.database.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement; finally returns it after the transaction ends,
    // whether or not the delete succeeded.
    final SupportSQLiteStatement _stmt = deleteByColorModeQuery.acquire();
    int _argIndex = 1;
    if (_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _id);
    }
    // The delete runs in its own transaction, so a failure rolls it back and leaves the rows in
    // place.
    this.database.beginTransaction();
    try {
      // Returns the number of rows removed, for example 3 for a color mode with three parameters
      // and 0 when the id has none or is null.
      final int _result = _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      deleteByColorModeQuery.release(_stmt);
    }
  }

  @Override
  public void insert(DBRangeParameter parameter) {
    this.database.assertNotSuspendingTransaction();
    // An exception from the adapter skips setTransactionSuccessful, so endTransaction rolls the
    // insert back.
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(parameter);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<DBRangeParameter> findAllByColorModeId(String _id) {
    // Returns all parameters of one color mode in whatever order SQLite yields them, or an empty
    // list (never null) when there are none.
    final String _sql = "SELECT * FROM RangeParameters WHERE colorModeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _id);
    }
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfColorModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorModeId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfParentParameterName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentParameterName");
      final int _cursorIndexOfParentOptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentOptionName");
      final List<DBRangeParameter> _result = new ArrayList<DBRangeParameter>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBRangeParameter _item;
        final String _tmpColorModeId;
        _tmpColorModeId = _cursor.getString(_cursorIndexOfColorModeId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        final String _tmpParentParameterName;
        _tmpParentParameterName = _cursor.getString(_cursorIndexOfParentParameterName);
        final String _tmpParentOptionName;
        _tmpParentOptionName = _cursor.getString(_cursorIndexOfParentOptionName);
        // The arguments follow the same column order as the insert and update bindings, so a new
        // column has to be added in all of these places.
        _item = new DBRangeParameter(_tmpColorModeId,_tmpName,_tmpValue,_tmpParentParameterName,_tmpParentOptionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int update(DBRangeParameter parameter) {
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The total is the number of rows changed: 1 when one row has the entity's key and 0 when
      // none does. A constraint abort throws before setTransactionSuccessful, so the change is
      // rolled back.
      int _total = 0;
      _total +=this.updateAdapter.handle(parameter);
      this.database.setTransactionSuccessful();
      return _total;
    } finally {
      this.database.endTransaction();
    }
  }
}
