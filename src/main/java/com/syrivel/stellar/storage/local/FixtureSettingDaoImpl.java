/*
 * Persists setting rows in the CyreTia table and reads them back as DBFixtureSetting objects keyed
 * by fixture id and, for single lookups, by name. Writes go through an insert-or-replace adapter
 * and a shared delete statement, each inside its own transaction on the RoomDatabase passed to the
 * constructor. The two readers bind their string arguments, run a SELECT *, map each column by
 * name and turn stored 0/1 flags back into booleans. A null argument matches no row in any of
 * these statements, because each one compares with = ?.
 */
package com.syrivel.stellar.storage.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.syrivel.stellar.storage.model.DBFixtureSetting;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO for the CyreTia table. It has an insert, a delete by fixture and two lookups.
 * The insert and delete statements are built once in the constructor.
 */
public final class FixtureSettingDaoImpl implements FixtureSettingDao {
  /**
   * Every statement is built on this database, and it also supplies the transaction calls around
   * the writes.
   */
  private final RoomDatabase __db;

  /**
   * Binds the nine columns in the order listed in its INSERT, and is reused by every insert call.
   */
  private final EntityInsertionAdapter<DBFixtureSetting> __insertionAdapterOfDBFixtureSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByFixtureId;

  public FixtureSettingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBFixtureSetting = new EntityInsertionAdapter<DBFixtureSetting>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns an insert that clashes with an existing unique or primary key into a
        // replacement of that row, so saving a setting again under the same key overwrites it
        // rather than failing.
        return "INSERT OR REPLACE INTO `CyreTia` (`fixtureId`,`name`,`type`,`currentIndex`,`minSupportedIndex`,`maxSupportedIndex`,`description`,`shouldBeIdenticalForGroups`,`shouldBeShownInSettingsScreen`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBFixtureSetting value) {
        // Each string field is checked for null and bound as SQL NULL when absent; description at
        // index 7 follows the same pattern.
        if (value.getFixtureId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFixtureId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        // currentIndex and its min and max bounds are written as given, with no range check here;
        // for example, 7 with bounds 0 and 5 is stored unchanged.
        stmt.bindLong(4, value.getCurrentIndex());
        stmt.bindLong(5, value.getMinSupportedIndex());
        stmt.bindLong(6, value.getMaxSupportedIndex());
        if (value.getDescription() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDescription());
        }
        final int _tmp;
        // Flags are stored as 1 or 0, and the readers treat any nonzero value as true.
        _tmp = value.getShouldBeIdenticalForGroups() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getShouldBeShownInSettingsScreen() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
      }
    };
    this.__preparedStmtOfDeleteByFixtureId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM CyreTia WHERE fixtureId = ?";
        return _query;
      }
    };
  }

  /**
   * If the adapter throws, the transaction is never marked successful, so endTransaction rolls the
   * insert back before the exception reaches the caller.
   */
  @Override
  public void insert(DBFixtureSetting fixtureSetting) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBFixtureSetting.insert(fixtureSetting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes every setting row of one fixture in one statement and transaction. The count from
   * executeUpdateDelete is dropped, so the caller cannot tell 0 deleted rows from many.
   */
  @Override
  public void deleteByFixtureId(String fixtureId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in the finally after the transaction ends, even if the
    // delete throws, so the next call can acquire it again.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFixtureId.acquire();
    if (fixtureId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, fixtureId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByFixtureId.release(_stmt);
    }
  }

  /**
   * Returns all settings of one fixture in the order SQLite yields them, in a list presized to the
   * row count. No match, or a null fixtureId, gives an empty list rather than null.
   */
  @Override
  public List<DBFixtureSetting> findByFixtureId(String fixtureId) {
    final String _sql = "SELECT * FROM CyreTia WHERE fixtureId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (fixtureId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, fixtureId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal; columns are then found by
    // name, and a missing one throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFixtureId = CursorUtil.getColumnIndexOrThrow(_cursor, "fixtureId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCurrentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currentIndex");
      final int _cursorIndexOfMinSupportedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "minSupportedIndex");
      final int _cursorIndexOfMaxSupportedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSupportedIndex");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShouldBeIdenticalForGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldBeIdenticalForGroups");
      final int _cursorIndexOfShouldBeShownInSettingsScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldBeShownInSettingsScreen");
      final List<DBFixtureSetting> _result = new ArrayList<DBFixtureSetting>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBFixtureSetting _item;
        final String _tmpFixtureId;
        _tmpFixtureId = _cursor.getString(_cursorIndexOfFixtureId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpCurrentIndex;
        _tmpCurrentIndex = _cursor.getInt(_cursorIndexOfCurrentIndex);
        final int _tmpMinSupportedIndex;
        _tmpMinSupportedIndex = _cursor.getInt(_cursorIndexOfMinSupportedIndex);
        final int _tmpMaxSupportedIndex;
        _tmpMaxSupportedIndex = _cursor.getInt(_cursorIndexOfMaxSupportedIndex);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final boolean _tmpShouldBeIdenticalForGroups;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldBeIdenticalForGroups);
        _tmpShouldBeIdenticalForGroups = _tmp != 0;
        final boolean _tmpShouldBeShownInSettingsScreen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldBeShownInSettingsScreen);
        _tmpShouldBeShownInSettingsScreen = _tmp_1 != 0;
        _item = new DBFixtureSetting(_tmpFixtureId,_tmpName,_tmpType,_tmpCurrentIndex,_tmpMinSupportedIndex,_tmpMaxSupportedIndex,_tmpDescription,_tmpShouldBeIdenticalForGroups,_tmpShouldBeShownInSettingsScreen);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one setting where both the fixture id and the name match, so a null in either
   * argument returns null. If several rows match, only the first one read is returned.
   */
  @Override
  public DBFixtureSetting findByFixtureIdAndName(String fixtureId, String name) {
    final String _sql = "SELECT * FROM CyreTia WHERE fixtureId = ? AND name = ?";
    // Two argument slots: index 1 takes the fixture id and index 2 the name, matching the order of
    // the placeholders in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    if (fixtureId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, fixtureId);
    }
    if (name == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfFixtureId = CursorUtil.getColumnIndexOrThrow(_cursor, "fixtureId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfCurrentIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currentIndex");
      final int _cursorIndexOfMinSupportedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "minSupportedIndex");
      final int _cursorIndexOfMaxSupportedIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "maxSupportedIndex");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShouldBeIdenticalForGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldBeIdenticalForGroups");
      final int _cursorIndexOfShouldBeShownInSettingsScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldBeShownInSettingsScreen");
      final DBFixtureSetting _result;
      // moveToFirst is false on an empty result, which is what makes the method return null
      // instead of throwing.
      if (_cursor.moveToFirst()) {
        final String _tmpFixtureId;
        _tmpFixtureId = _cursor.getString(_cursorIndexOfFixtureId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final int _tmpCurrentIndex;
        _tmpCurrentIndex = _cursor.getInt(_cursorIndexOfCurrentIndex);
        final int _tmpMinSupportedIndex;
        _tmpMinSupportedIndex = _cursor.getInt(_cursorIndexOfMinSupportedIndex);
        final int _tmpMaxSupportedIndex;
        _tmpMaxSupportedIndex = _cursor.getInt(_cursorIndexOfMaxSupportedIndex);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final boolean _tmpShouldBeIdenticalForGroups;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldBeIdenticalForGroups);
        _tmpShouldBeIdenticalForGroups = _tmp != 0;
        final boolean _tmpShouldBeShownInSettingsScreen;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfShouldBeShownInSettingsScreen);
        _tmpShouldBeShownInSettingsScreen = _tmp_1 != 0;
        _result = new DBFixtureSetting(_tmpFixtureId,_tmpName,_tmpType,_tmpCurrentIndex,_tmpMinSupportedIndex,_tmpMaxSupportedIndex,_tmpDescription,_tmpShouldBeIdenticalForGroups,_tmpShouldBeShownInSettingsScreen);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query object is released, and both steps run even
      // when mapping the row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
