/*
 * Stores and loads app setting rows in the AppSettings table through Room, mapping each
 * DBAppSetting to nine columns and back. The insertion adapter built in the constructor is the
 * only write path; insert wraps it in a transaction, so a conflicting row is replaced rather than
 * rejected. getAll and findById share the same read steps: acquire a pooled query, run it, resolve
 * column indexes by name, and turn integers back into booleans and a nullable ordering. They then
 * close the cursor and release the query. Every method blocks the caller and first checks that no
 * suspending Room transaction is active on the thread.
 */
package com.syrivel.stellar.storage.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrivel.stellar.storage.model.DBAppSetting;

import java.util.ArrayList;
import java.util.List;

public final class AppSettingDaoImpl implements AppSettingDao {
  /**
   * Shared Room database that each method uses for its transaction check, transactions and
   * queries.
   */
  private final RoomDatabase database;

  /**
   * Built once and reused for every insert; it turns createQuery's SQL into a statement and fills
   * it through bind for each entity.
   */
  private final EntityInsertionAdapter<DBAppSetting> insertAdapter;

  public AppSettingDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<DBAppSetting>(database) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 9 follow this column order, and bind must fill them in exactly that
        // order. OR REPLACE deletes any existing row that conflicts on a key or unique constraint
        // and writes this one in its place.
        return "INSERT OR REPLACE INTO `AppSettings` (`id`,`name`,`type`,`value`,`description`,`shouldBeShownInSettingsScreen`,`isEnabled`,`displayOrdering`,`parseAsIPAddress`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement,
          DBAppSetting value) {
        // bindString does not accept null, so each String column is bound as SQL NULL when its
        // getter returns null; positions 1 to 5 all follow this pattern.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getName());
        }
        if (value.getType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getType());
        }
        if (value.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getValue());
        }
        if (value.getDescription() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getDescription());
        }
        // SQLite has no boolean type, so flags are stored as integers: true becomes 1 and false
        // becomes 0, for positions 6, 7 and 9 alike.
        final int _tmp;
        _tmp = value.getShouldBeShownInSettingsScreen() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isEnabled() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
        // displayOrdering is a nullable Integer, so a missing ordering stays NULL in the table
        // instead of becoming a number, while a present value such as 3 is bound as the long 3.
        if (value.getDisplayOrdering() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, value.getDisplayOrdering());
        }
        final int _tmp_2;
        _tmp_2 = value.getParseAsIPAddress() ? 1 : 0;
        statement.bindLong(9, _tmp_2);
      }
    };
  }

  @Override
  public void insert(DBAppSetting setting) {
    // Fails fast if the thread is inside one of Room's suspending transactions, where this
    // blocking call is not allowed.
    this.database.assertNotSuspendingTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    this.database.beginTransaction();
    try {
      this.insertAdapter.insert(setting);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public List<DBAppSetting> getAll() {
    // Returns all rows in whatever order SQLite yields them; an empty table gives an empty list,
    // not null.
    final String _sql = "SELECT * FROM AppSettings";
    // Takes a pooled query object sized for zero bound arguments, which release() in finally hands
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // The cursor holds database resources until closed, which is why all the reading below sits in
    // try/finally.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // here, so a schema that no longer matches fails before any row is built.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShouldBeShownInSettingsScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldBeShownInSettingsScreen");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
      final int _cursorIndexOfDisplayOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "displayOrdering");
      final int _cursorIndexOfParseAsIPAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "parseAsIPAddress");
      final List<DBAppSetting> _result = new ArrayList<DBAppSetting>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBAppSetting _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final boolean _tmpShouldBeShownInSettingsScreen;
        // Any nonzero stored integer reads as true: 1 gives true, 0 gives false, and a stray 2
        // would also give true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldBeShownInSettingsScreen);
        _tmpShouldBeShownInSettingsScreen = _tmp != 0;
        final boolean _tmpIsEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp_1 != 0;
        final Integer _tmpDisplayOrdering;
        // isNull is checked first so that a NULL ordering comes back as null rather than as a
        // number.
        if (_cursor.isNull(_cursorIndexOfDisplayOrdering)) {
          _tmpDisplayOrdering = null;
        } else {
          _tmpDisplayOrdering = _cursor.getInt(_cursorIndexOfDisplayOrdering);
        }
        final boolean _tmpParseAsIPAddress;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfParseAsIPAddress);
        _tmpParseAsIPAddress = _tmp_2 != 0;
        // The arguments follow the insert's column order, so adding a column means changing the
        // INSERT, bind, both readers and this call together.
        _item = new DBAppSetting(_tmpId,_tmpName,_tmpType,_tmpValue,_tmpDescription,_tmpShouldBeShownInSettingsScreen,_tmpIsEnabled,_tmpDisplayOrdering,_tmpParseAsIPAddress);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, on both the normal and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBAppSetting findById(String _id) {
    // A null _id is bound as SQL NULL, and because id = NULL is never true in SQL, such a lookup
    // returns null.
    final String _sql = "SELECT * FROM AppSettings WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _id);
    }
    this.database.assertNotSuspendingTransaction();
    DBAppSetting _result = null;
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfShouldBeShownInSettingsScreen = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldBeShownInSettingsScreen");
      final int _cursorIndexOfIsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "isEnabled");
      final int _cursorIndexOfDisplayOrdering = CursorUtil.getColumnIndexOrThrow(_cursor, "displayOrdering");
      final int _cursorIndexOfParseAsIPAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "parseAsIPAddress");
      // Only the first row is read; with no match _result stays null and the method returns null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final boolean _tmpShouldBeShownInSettingsScreen;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldBeShownInSettingsScreen);
        _tmpShouldBeShownInSettingsScreen = _tmp != 0;
        final boolean _tmpIsEnabled;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsEnabled);
        _tmpIsEnabled = _tmp_1 != 0;
        final Integer _tmpDisplayOrdering;
        if (_cursor.isNull(_cursorIndexOfDisplayOrdering)) {
          _tmpDisplayOrdering = null;
        } else {
          _tmpDisplayOrdering = _cursor.getInt(_cursorIndexOfDisplayOrdering);
        }
        final boolean _tmpParseAsIPAddress;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfParseAsIPAddress);
        _tmpParseAsIPAddress = _tmp_2 != 0;
        _result = new DBAppSetting(_tmpId,_tmpName,_tmpType,_tmpValue,_tmpDescription,_tmpShouldBeShownInSettingsScreen,_tmpIsEnabled,_tmpDisplayOrdering,_tmpParseAsIPAddress);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
