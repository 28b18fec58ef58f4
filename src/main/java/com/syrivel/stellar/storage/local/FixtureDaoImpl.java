/*
 * Stores and loads fixture rows in the Fixtures table through Room, implementing FixtureDao. The
 * constructor builds three reusable write pieces on the shared RoomDatabase: an insert-or-replace
 * adapter, an update adapter keyed on id, and a delete-by-id statement. insert, update and
 * deleteById each run one of these inside their own transaction. The three finders bind one string
 * argument and run a SELECT *. They resolve each column by name and copy each row into a new
 * DBFixture, turning stored 0/1 integers back into booleans and NULL plot coordinates back into
 * null. Every method first asserts that it is not inside a suspending transaction, and each pooled
 * statement or cursor is handed back in a finally block.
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

import com.syrivel.stellar.storage.model.DBFixture;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The only state is the database handle and the statement objects built from it once in the
 * constructor; no query result is kept between calls.
 */
public final class FixtureDaoImpl implements FixtureDao {
  /**
   * Every adapter and statement below is bound to this database, and it also supplies the begin,
   * mark-successful and end calls that wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes one DBFixture with the 20-column INSERT OR REPLACE below; it is created once and reused
   * by every insert call.
   */
  private final EntityInsertionAdapter<DBFixture> __insertionAdapterOfDBFixture;

  /**
   * Runs the UPDATE ... WHERE id = ? below; its handle call reports how many rows changed, and
   * update passes that count back to the caller.
   */
  private final EntityDeletionOrUpdateAdapter<DBFixture> __updateAdapterOfDBFixture;

  /**
   * A single DELETE statement that is lent out for each call through acquire and release in
   * deleteById.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public FixtureDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the bind indices must stay in the same order: column n of
    // the INSERT takes parameter n in bind, so a new column has to be added to both at the same
    // position.
    this.__insertionAdapterOfDBFixture = new EntityInsertionAdapter<DBFixture>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing row on a unique or primary key
        // makes SQLite delete the old row and insert this one instead of failing, so insert also
        // serves as an overwrite.
        return "INSERT OR REPLACE INTO `Fixtures` (`id`,`name`,`sceneId`,`portId`,`isIncludedInScene`,`isConnected`,`groupId`,`footprint`,`startAddress`,`modelId`,`uidBytes`,`uidString`,`plotX`,`plotY`,`doNotSendDMX`,`isBlinking`,`firmwareVersionMajor`,`firmwareVersionMinor`,`firmwareVersionRevision`,`addedManually`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBFixture value) {
        // Each reference-typed field is checked for null and bound as SQL NULL when absent; the
        // same check repeats for every string, blob and Float column below.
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
        if (value.getSceneId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSceneId());
        }
        if (value.getPortId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortId());
        }
        final int _tmp;
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        _tmp = value.isIncludedInScene() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isConnected() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getGroupId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupId());
        }
        // footprint and startAddress are primitive ints here and widen to the long that bindLong
        // takes, so they need no null check.
        stmt.bindLong(8, value.getFootprint());
        stmt.bindLong(9, value.getStartAddress());
        if (value.getModelId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModelId());
        }
        if (value.getUidBytes() == null) {
          stmt.bindNull(11);
        } else {
          // uidBytes is stored as a BLOB exactly as given, next to the separate text form bound at
          // index 12.
          stmt.bindBlob(11, value.getUidBytes());
        }
        if (value.getUidString() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUidString());
        }
        if (value.getPlotX() == null) {
          stmt.bindNull(13);
        } else {
          // plotX is a boxed Float; a present value is widened to double for bindDouble (1.5f is
          // stored as 1.5), while a missing one stays NULL so readers can tell "no position" apart
          // from position 0.
          stmt.bindDouble(13, value.getPlotX());
        }
        if (value.getPlotY() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getPlotY());
        }
        final int _tmp_2;
        _tmp_2 = value.getDoNotSendDMX() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isBlinking() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        // The three firmware parts go into separate integer columns rather than one combined
        // value.
        stmt.bindLong(17, value.getFirmwareVersionMajor());
        stmt.bindLong(18, value.getFirmwareVersionMinor());
        stmt.bindLong(19, value.getFirmwareVersionRevision());
        final int _tmp_4;
        _tmp_4 = value.getAddedManually() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
      }
    };
    // Binds the same 20 values in the same order as the insert adapter, then binds the id a second
    // time for the WHERE clause.
    this.__updateAdapterOfDBFixture = new EntityDeletionOrUpdateAdapter<DBFixture>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail the statement instead of replacing another row.
        // The row is matched by the id already on the object, and index 1 sets id to that same
        // value, so the key itself never changes here.
        return "UPDATE OR ABORT `Fixtures` SET `id` = ?,`name` = ?,`sceneId` = ?,`portId` = ?,`isIncludedInScene` = ?,`isConnected` = ?,`groupId` = ?,`footprint` = ?,`startAddress` = ?,`modelId` = ?,`uidBytes` = ?,`uidString` = ?,`plotX` = ?,`plotY` = ?,`doNotSendDMX` = ?,`isBlinking` = ?,`firmwareVersionMajor` = ?,`firmwareVersionMinor` = ?,`firmwareVersionRevision` = ?,`addedManually` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBFixture value) {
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
        if (value.getSceneId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSceneId());
        }
        if (value.getPortId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPortId());
        }
        final int _tmp;
        _tmp = value.isIncludedInScene() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isConnected() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        if (value.getGroupId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getGroupId());
        }
        stmt.bindLong(8, value.getFootprint());
        stmt.bindLong(9, value.getStartAddress());
        if (value.getModelId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getModelId());
        }
        if (value.getUidBytes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindBlob(11, value.getUidBytes());
        }
        if (value.getUidString() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUidString());
        }
        if (value.getPlotX() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.getPlotX());
        }
        if (value.getPlotY() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.getPlotY());
        }
        final int _tmp_2;
        _tmp_2 = value.getDoNotSendDMX() ? 1 : 0;
        stmt.bindLong(15, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isBlinking() ? 1 : 0;
        stmt.bindLong(16, _tmp_3);
        stmt.bindLong(17, value.getFirmwareVersionMajor());
        stmt.bindLong(18, value.getFirmwareVersionMinor());
        stmt.bindLong(19, value.getFirmwareVersionRevision());
        final int _tmp_4;
        _tmp_4 = value.getAddedManually() ? 1 : 0;
        stmt.bindLong(20, _tmp_4);
        // id again for the WHERE clause
        if (value.getId() == null) {
          // A null id binds NULL here, and because id = NULL is never true in SQL, the update then
          // matches no row and reports 0.
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getId());
        }
      }
    };
    // The statement text is fixed with one placeholder, which deleteById binds again on each call.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Fixtures WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * setTransactionSuccessful is reached only if the adapter's insert returns normally; if it
   * throws, endTransaction rolls the write back before the exception propagates.
   */
  @Override
  public void insert(DBFixture fixture) {
    // This Room check throws if the blocking call is made inside a suspending (coroutine)
    // transaction on this database, and it runs before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBFixture.insert(fixture);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows the UPDATE changed, which is the count of rows whose id matches the
   * fixture's id. For example, it is 0 when the fixture was never inserted, so the caller can
   * detect a missing row from the result.
   */
  @Override
  public int update(DBFixture fixture) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total starts at 0 and takes the count from handle. It is returned from inside the try;
      // the finally still runs afterwards and commits, because the transaction was already marked
      // successful.
      int _total = 0;
      _total += __updateAdapterOfDBFixture.handle(fixture);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows removed: 0 when no row has that id, and also 0 for a null id,
   * because id = NULL never matches.
   */
  @Override
  public int deleteById(String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in the finally after the
    // transaction ends, so it comes back even when the delete throws. Later calls can reuse it
    // only if acquire and release stay paired.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the affected row count, which becomes the return value once
      // the transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the first matching row as a new DBFixture, or null when no row matches; a null id also
   * yields null, because the WHERE clause then compares with NULL.
   */
  @Override
  public DBFixture findById(String id) {
    final String _sql = "SELECT * FROM Fixtures WHERE id = ?";
    // Takes a pooled query object with one argument slot; the finally releases it only after the
    // cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and with no cancellation signal; the
    // cursor stays open until the finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than by position, so the order of SELECT * does not
      // matter; if a column is missing, getColumnIndexOrThrow throws instead of reading the wrong
      // field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "portId");
      final int _cursorIndexOfIsIncludedInScene = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncludedInScene");
      final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFootprint = CursorUtil.getColumnIndexOrThrow(_cursor, "footprint");
      final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUidBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "uidBytes");
      final int _cursorIndexOfUidString = CursorUtil.getColumnIndexOrThrow(_cursor, "uidString");
      final int _cursorIndexOfPlotX = CursorUtil.getColumnIndexOrThrow(_cursor, "plotX");
      final int _cursorIndexOfPlotY = CursorUtil.getColumnIndexOrThrow(_cursor, "plotY");
      final int _cursorIndexOfDoNotSendDMX = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotSendDMX");
      final int _cursorIndexOfIsBlinking = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlinking");
      final int _cursorIndexOfFirmwareVersionMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionMajor");
      final int _cursorIndexOfFirmwareVersionMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionMinor");
      final int _cursorIndexOfFirmwareVersionRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionRevision");
      final int _cursorIndexOfAddedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "addedManually");
      final DBFixture _result;
      // moveToFirst is false on an empty result, which leads to the null return. Only one row is
      // read: if several rows share the id, SQLite decides which comes first, since the query has
      // no ORDER BY.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpSceneId;
        _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        final String _tmpPortId;
        _tmpPortId = _cursor.getString(_cursorIndexOfPortId);
        final boolean _tmpIsIncludedInScene;
        // Any nonzero stored value reads as true: 1 or 2 both give true, and only 0 gives false.
        _tmpIsIncludedInScene = _cursor.getInt(_cursorIndexOfIsIncludedInScene) != 0;
        final boolean _tmpIsConnected;
        _tmpIsConnected = _cursor.getInt(_cursorIndexOfIsConnected) != 0;
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final int _tmpFootprint;
        _tmpFootprint = _cursor.getInt(_cursorIndexOfFootprint);
        final int _tmpStartAddress;
        _tmpStartAddress = _cursor.getInt(_cursorIndexOfStartAddress);
        final String _tmpModelId;
        _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        final byte[] _tmpUidBytes;
        _tmpUidBytes = _cursor.getBlob(_cursorIndexOfUidBytes);
        final String _tmpUidString;
        _tmpUidString = _cursor.getString(_cursorIndexOfUidString);
        final Float _tmpPlotX;
        // The plot coordinates are the only numeric columns checked for NULL first, so a missing
        // position comes back as null rather than 0; a stored 1.5 reads back as 1.5f.
        if (_cursor.isNull(_cursorIndexOfPlotX)) {
          _tmpPlotX = null;
        } else {
          _tmpPlotX = _cursor.getFloat(_cursorIndexOfPlotX);
        }
        final Float _tmpPlotY;
        if (_cursor.isNull(_cursorIndexOfPlotY)) {
          _tmpPlotY = null;
        } else {
          _tmpPlotY = _cursor.getFloat(_cursorIndexOfPlotY);
        }
        final boolean _tmpDoNotSendDMX;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDoNotSendDMX);
        _tmpDoNotSendDMX = _tmp != 0;
        final boolean _tmpIsBlinking;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBlinking);
        _tmpIsBlinking = _tmp_1 != 0;
        final int _tmpFirmwareVersionMajor;
        _tmpFirmwareVersionMajor = _cursor.getInt(_cursorIndexOfFirmwareVersionMajor);
        final int _tmpFirmwareVersionMinor;
        _tmpFirmwareVersionMinor = _cursor.getInt(_cursorIndexOfFirmwareVersionMinor);
        final int _tmpFirmwareVersionRevision;
        _tmpFirmwareVersionRevision = _cursor.getInt(_cursorIndexOfFirmwareVersionRevision);
        final boolean _tmpAddedManually;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAddedManually);
        _tmpAddedManually = _tmp_2 != 0;
        // The arguments follow the table's column order, 20 values in all. A new column has to be
        // added here, in the name lookups above and in both write adapters.
        _result = new DBFixture(_tmpId,_tmpName,_tmpSceneId,_tmpPortId,_tmpIsIncludedInScene,_tmpIsConnected,_tmpGroupId,_tmpFootprint,_tmpStartAddress,_tmpModelId,_tmpUidBytes,_tmpUidString,_tmpPlotX,_tmpPlotY,_tmpDoNotSendDMX,_tmpIsBlinking,_tmpFirmwareVersionMajor,_tmpFirmwareVersionMinor,_tmpFirmwareVersionRevision,_tmpAddedManually);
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
   * Returns every fixture whose sceneId equals the argument, in whatever order SQLite yields them.
   * No match gives an empty list, never null, and a null sceneId always gives an empty list
   * because sceneId = NULL matches nothing.
   */
  @Override
  public List<DBFixture> findBySceneId(String sceneId) {
    final String _sql = "SELECT * FROM Fixtures WHERE sceneId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (sceneId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, sceneId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "portId");
      final int _cursorIndexOfIsIncludedInScene = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncludedInScene");
      final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFootprint = CursorUtil.getColumnIndexOrThrow(_cursor, "footprint");
      final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUidBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "uidBytes");
      final int _cursorIndexOfUidString = CursorUtil.getColumnIndexOrThrow(_cursor, "uidString");
      final int _cursorIndexOfPlotX = CursorUtil.getColumnIndexOrThrow(_cursor, "plotX");
      final int _cursorIndexOfPlotY = CursorUtil.getColumnIndexOrThrow(_cursor, "plotY");
      final int _cursorIndexOfDoNotSendDMX = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotSendDMX");
      final int _cursorIndexOfIsBlinking = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlinking");
      final int _cursorIndexOfFirmwareVersionMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionMajor");
      final int _cursorIndexOfFirmwareVersionMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionMinor");
      final int _cursorIndexOfFirmwareVersionRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionRevision");
      final int _cursorIndexOfAddedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "addedManually");
      // The list is presized to the cursor's row count. The cursor starts before the first row, so
      // moveToNext visits each row once, and an empty result skips the loop entirely.
      final List<DBFixture> _result = new ArrayList<DBFixture>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBFixture _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpSceneId;
        _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        final String _tmpPortId;
        _tmpPortId = _cursor.getString(_cursorIndexOfPortId);
        final boolean _tmpIsIncludedInScene;
        _tmpIsIncludedInScene = _cursor.getInt(_cursorIndexOfIsIncludedInScene) != 0;
        final boolean _tmpIsConnected;
        _tmpIsConnected = _cursor.getInt(_cursorIndexOfIsConnected) != 0;
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final int _tmpFootprint;
        _tmpFootprint = _cursor.getInt(_cursorIndexOfFootprint);
        final int _tmpStartAddress;
        _tmpStartAddress = _cursor.getInt(_cursorIndexOfStartAddress);
        final String _tmpModelId;
        _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        final byte[] _tmpUidBytes;
        _tmpUidBytes = _cursor.getBlob(_cursorIndexOfUidBytes);
        final String _tmpUidString;
        _tmpUidString = _cursor.getString(_cursorIndexOfUidString);
        final Float _tmpPlotX;
        if (_cursor.isNull(_cursorIndexOfPlotX)) {
          _tmpPlotX = null;
        } else {
          _tmpPlotX = _cursor.getFloat(_cursorIndexOfPlotX);
        }
        final Float _tmpPlotY;
        if (_cursor.isNull(_cursorIndexOfPlotY)) {
          _tmpPlotY = null;
        } else {
          _tmpPlotY = _cursor.getFloat(_cursorIndexOfPlotY);
        }
        final boolean _tmpDoNotSendDMX;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDoNotSendDMX);
        _tmpDoNotSendDMX = _tmp != 0;
        final boolean _tmpIsBlinking;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBlinking);
        _tmpIsBlinking = _tmp_1 != 0;
        final int _tmpFirmwareVersionMajor;
        _tmpFirmwareVersionMajor = _cursor.getInt(_cursorIndexOfFirmwareVersionMajor);
        final int _tmpFirmwareVersionMinor;
        _tmpFirmwareVersionMinor = _cursor.getInt(_cursorIndexOfFirmwareVersionMinor);
        final int _tmpFirmwareVersionRevision;
        _tmpFirmwareVersionRevision = _cursor.getInt(_cursorIndexOfFirmwareVersionRevision);
        final boolean _tmpAddedManually;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAddedManually);
        _tmpAddedManually = _tmp_2 != 0;
        // Each row builds a fresh DBFixture with the same column-to-argument mapping that findById
        // uses.
        _item = new DBFixture(_tmpId,_tmpName,_tmpSceneId,_tmpPortId,_tmpIsIncludedInScene,_tmpIsConnected,_tmpGroupId,_tmpFootprint,_tmpStartAddress,_tmpModelId,_tmpUidBytes,_tmpUidString,_tmpPlotX,_tmpPlotY,_tmpDoNotSendDMX,_tmpIsBlinking,_tmpFirmwareVersionMajor,_tmpFirmwareVersionMinor,_tmpFirmwareVersionRevision,_tmpAddedManually);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Follows the same read path as findBySceneId but filters on groupId. Fixtures with a NULL
   * groupId cannot be fetched by passing null, because groupId = NULL matches no row.
   */
  @Override
  public List<DBFixture> findByGroupId(String groupId) {
    final String _sql = "SELECT * FROM Fixtures WHERE groupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (groupId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, groupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfPortId = CursorUtil.getColumnIndexOrThrow(_cursor, "portId");
      final int _cursorIndexOfIsIncludedInScene = CursorUtil.getColumnIndexOrThrow(_cursor, "isIncludedInScene");
      final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfFootprint = CursorUtil.getColumnIndexOrThrow(_cursor, "footprint");
      final int _cursorIndexOfStartAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "startAddress");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfUidBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "uidBytes");
      final int _cursorIndexOfUidString = CursorUtil.getColumnIndexOrThrow(_cursor, "uidString");
      final int _cursorIndexOfPlotX = CursorUtil.getColumnIndexOrThrow(_cursor, "plotX");
      final int _cursorIndexOfPlotY = CursorUtil.getColumnIndexOrThrow(_cursor, "plotY");
      final int _cursorIndexOfDoNotSendDMX = CursorUtil.getColumnIndexOrThrow(_cursor, "doNotSendDMX");
      final int _cursorIndexOfIsBlinking = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlinking");
      final int _cursorIndexOfFirmwareVersionMajor = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionMajor");
      final int _cursorIndexOfFirmwareVersionMinor = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionMinor");
      final int _cursorIndexOfFirmwareVersionRevision = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionRevision");
      final int _cursorIndexOfAddedManually = CursorUtil.getColumnIndexOrThrow(_cursor, "addedManually");
      final List<DBFixture> _result = new ArrayList<DBFixture>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DBFixture _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpSceneId;
        _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        final String _tmpPortId;
        _tmpPortId = _cursor.getString(_cursorIndexOfPortId);
        final boolean _tmpIsIncludedInScene;
        _tmpIsIncludedInScene = _cursor.getInt(_cursorIndexOfIsIncludedInScene) != 0;
        final boolean _tmpIsConnected;
        _tmpIsConnected = _cursor.getInt(_cursorIndexOfIsConnected) != 0;
        final String _tmpGroupId;
        _tmpGroupId = _cursor.getString(_cursorIndexOfGroupId);
        final int _tmpFootprint;
        _tmpFootprint = _cursor.getInt(_cursorIndexOfFootprint);
        final int _tmpStartAddress;
        _tmpStartAddress = _cursor.getInt(_cursorIndexOfStartAddress);
        final String _tmpModelId;
        _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        final byte[] _tmpUidBytes;
        _tmpUidBytes = _cursor.getBlob(_cursorIndexOfUidBytes);
        final String _tmpUidString;
        _tmpUidString = _cursor.getString(_cursorIndexOfUidString);
        final Float _tmpPlotX;
        if (_cursor.isNull(_cursorIndexOfPlotX)) {
          _tmpPlotX = null;
        } else {
          _tmpPlotX = _cursor.getFloat(_cursorIndexOfPlotX);
        }
        final Float _tmpPlotY;
        if (_cursor.isNull(_cursorIndexOfPlotY)) {
          _tmpPlotY = null;
        } else {
          _tmpPlotY = _cursor.getFloat(_cursorIndexOfPlotY);
        }
        final boolean _tmpDoNotSendDMX;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDoNotSendDMX);
        _tmpDoNotSendDMX = _tmp != 0;
        final boolean _tmpIsBlinking;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBlinking);
        _tmpIsBlinking = _tmp_1 != 0;
        final int _tmpFirmwareVersionMajor;
        _tmpFirmwareVersionMajor = _cursor.getInt(_cursorIndexOfFirmwareVersionMajor);
        final int _tmpFirmwareVersionMinor;
        _tmpFirmwareVersionMinor = _cursor.getInt(_cursorIndexOfFirmwareVersionMinor);
        final int _tmpFirmwareVersionRevision;
        _tmpFirmwareVersionRevision = _cursor.getInt(_cursorIndexOfFirmwareVersionRevision);
        final boolean _tmpAddedManually;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAddedManually);
        _tmpAddedManually = _tmp_2 != 0;
        _item = new DBFixture(_tmpId,_tmpName,_tmpSceneId,_tmpPortId,_tmpIsIncludedInScene,_tmpIsConnected,_tmpGroupId,_tmpFootprint,_tmpStartAddress,_tmpModelId,_tmpUidBytes,_tmpUidString,_tmpPlotX,_tmpPlotY,_tmpDoNotSendDMX,_tmpIsBlinking,_tmpFirmwareVersionMajor,_tmpFirmwareVersionMinor,_tmpFirmwareVersionRevision,_tmpAddedManually);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if a column lookup or row mapping
      // throws, so neither is left held after a failure.
      _cursor.close();
      _statement.release();
    }
  }
}
