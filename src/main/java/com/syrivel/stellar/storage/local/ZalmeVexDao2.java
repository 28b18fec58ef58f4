/*
 * Keeps DBZalmeVex records in the DradaNixNodes table, eleven columns per record, and lets callers
 * fetch them one at a time by id or as a group by sceneId. The constructor builds an INSERT OR
 * REPLACE adapter, an UPDATE OR ABORT adapter matched on id, and a shared delete-by-id statement,
 * all tied to the RoomDatabase passed in. Each write runs one statement in a transaction that
 * commits only if the statement returns without throwing. findById and findBySceneId map rows the
 * same way: they find columns by name, turn 1 or 0 back into a boolean, keep a NULL oemCode as
 * null and return macAddress as raw bytes.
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

import com.syrivel.stellar.storage.model.DBZalmeVex;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the DradaNixNodes table. Every method runs synchronously on the calling
 * thread. assertNotSuspendingTransaction is checked before any database work, so these methods
 * must not be called from inside a suspending transaction.
 */
@SuppressWarnings("ALL")
public final class ZalmeVexDao2 implements ZalmeVexDao {
  /**
   * Database that runs every statement below and owns the transactions around the writes.
   */
  private final RoomDatabase __db;

  /**
   * Inserts a whole DBZalmeVex with INSERT OR REPLACE, so a record that clashes with an existing
   * row on a unique key replaces it.
   */
  private final EntityInsertionAdapter<DBZalmeVex> __insertionAdapterOfDBZalmeVex;

  /**
   * Updates the row found by the record's id; update returns its count of changed rows.
   */
  private final EntityDeletionOrUpdateAdapter<DBZalmeVex> __updateAdapterOfDBZalmeVex;

  /**
   * Delete-by-id statement compiled once; deleteById borrows it with acquire and returns it with
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ZalmeVexDao2(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBZalmeVex = new EntityInsertionAdapter<DBZalmeVex>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list, and bind fills them in that order, from 1 for id to
        // 11 for portCount.
        return "INSERT OR REPLACE INTO `DradaNixNodes` (`id`,`sceneId`,`isConnected`,`shortName`,`longName`,`oemCode`,`ipAddress`,`macAddress`,`net`,`subNet`,`portCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBZalmeVex value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSceneId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSceneId());
        }
        final int _tmp;
        // isConnected is stored as 1 for true and 0 for false; the readers treat any nonzero value
        // as true.
        _tmp = value.isConnected() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getShortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShortName());
        }
        if (value.getLongName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongName());
        }
        // oemCode is a nullable Integer, so null becomes SQL NULL and any other value is bound as
        // a long.
        if (value.getOemCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getOemCode());
        }
        if (value.getIpAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIpAddress());
        }
        // macAddress is stored as a blob of its raw bytes, not as text.
        if (value.getMacAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getMacAddress());
        }
        // net, subNet and portCount are primitive ints, so they always get a number and are never
        // bound as NULL.
        stmt.bindLong(9, value.getNet());
        stmt.bindLong(10, value.getSubNet());
        stmt.bindLong(11, value.getPortCount());
      }
    };
    this.__updateAdapterOfDBZalmeVex = new EntityDeletionOrUpdateAdapter<DBZalmeVex>(__db) {
      @Override
      public String createQuery() {
        // SET id and WHERE id both use value.getId(), so the row is found by the record's own id
        // and that id is written back unchanged. OR ABORT makes a constraint clash throw and undo
        // the statement.
        return "UPDATE OR ABORT `DradaNixNodes` SET `id` = ?,`sceneId` = ?,`isConnected` = ?,`shortName` = ?,`longName` = ?,`oemCode` = ?,`ipAddress` = ?,`macAddress` = ?,`net` = ?,`subNet` = ?,`portCount` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBZalmeVex value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getSceneId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSceneId());
        }
        final int _tmp;
        _tmp = value.isConnected() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getShortName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getShortName());
        }
        if (value.getLongName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLongName());
        }
        if (value.getOemCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getOemCode());
        }
        if (value.getIpAddress() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getIpAddress());
        }
        if (value.getMacAddress() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.getMacAddress());
        }
        stmt.bindLong(9, value.getNet());
        stmt.bindLong(10, value.getSubNet());
        stmt.bindLong(11, value.getPortCount());
        // Parameter 12 is the WHERE id; a null id gives id = NULL, which matches no row, so
        // nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM DradaNixNodes WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Reads only the first row whose id matches and returns null when none does, which includes a
   * null id.
   */
  @Override
  public DBZalmeVex findById(final String id) {
    final String _sql = "SELECT * FROM DradaNixNodes WHERE id = ?";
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
      // Column positions are found by name once, and each lookup throws if that column is missing
      // from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "longName");
      final int _cursorIndexOfOemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "oemCode");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(_cursor, "net");
      final int _cursorIndexOfSubNet = CursorUtil.getColumnIndexOrThrow(_cursor, "subNet");
      final int _cursorIndexOfPortCount = CursorUtil.getColumnIndexOrThrow(_cursor, "portCount");
      final DBZalmeVex _result;
      // moveToFirst is false on an empty result and leads to the null branch; any further rows are
      // ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpSceneId;
        _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        final boolean _tmpIsConnected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConnected);
        _tmpIsConnected = _tmp != 0;
        final String _tmpShortName;
        _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        final String _tmpLongName;
        _tmpLongName = _cursor.getString(_cursorIndexOfLongName);
        final Integer _tmpOemCode;
        // getInt returns a primitive and can't represent NULL, so isNull is checked first to keep
        // a missing oemCode as null.
        if (_cursor.isNull(_cursorIndexOfOemCode)) {
          _tmpOemCode = null;
        } else {
          _tmpOemCode = _cursor.getInt(_cursorIndexOfOemCode);
        }
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        final byte[] _tmpMacAddress;
        _tmpMacAddress = _cursor.getBlob(_cursorIndexOfMacAddress);
        final int _tmpNet;
        // net, subNet and portCount are read straight as ints, matching the way they are always
        // bound as numbers.
        _tmpNet = _cursor.getInt(_cursorIndexOfNet);
        final int _tmpSubNet;
        _tmpSubNet = _cursor.getInt(_cursorIndexOfSubNet);
        final int _tmpPortCount;
        _tmpPortCount = _cursor.getInt(_cursorIndexOfPortCount);
        _result = new DBZalmeVex(_tmpId,_tmpSceneId,_tmpIsConnected,_tmpShortName,_tmpLongName,_tmpOemCode,_tmpIpAddress,_tmpMacAddress,_tmpNet,_tmpSubNet,_tmpPortCount);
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
   * Returns every record of one scene in cursor order, or an empty list when none match. A null
   * sceneId matches nothing, because sceneId = NULL is never true.
   */
  @Override
  public List<DBZalmeVex> findBySceneId(final String sceneId) {
    final String _sql = "SELECT * FROM DradaNixNodes WHERE sceneId = ?";
    // Borrows a pooled query object for one argument; the finally block releases it after the
    // cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (sceneId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, sceneId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
      final int _cursorIndexOfIsConnected = CursorUtil.getColumnIndexOrThrow(_cursor, "isConnected");
      final int _cursorIndexOfShortName = CursorUtil.getColumnIndexOrThrow(_cursor, "shortName");
      final int _cursorIndexOfLongName = CursorUtil.getColumnIndexOrThrow(_cursor, "longName");
      final int _cursorIndexOfOemCode = CursorUtil.getColumnIndexOrThrow(_cursor, "oemCode");
      final int _cursorIndexOfIpAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "ipAddress");
      final int _cursorIndexOfMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "macAddress");
      final int _cursorIndexOfNet = CursorUtil.getColumnIndexOrThrow(_cursor, "net");
      final int _cursorIndexOfSubNet = CursorUtil.getColumnIndexOrThrow(_cursor, "subNet");
      final int _cursorIndexOfPortCount = CursorUtil.getColumnIndexOrThrow(_cursor, "portCount");
      // Presized to the row count so the list doesn't regrow while it fills.
      final List<DBZalmeVex> _result = new ArrayList<DBZalmeVex>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBZalmeVex _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpSceneId;
        _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
        final boolean _tmpIsConnected;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsConnected);
        _tmpIsConnected = _tmp != 0;
        final String _tmpShortName;
        _tmpShortName = _cursor.getString(_cursorIndexOfShortName);
        final String _tmpLongName;
        _tmpLongName = _cursor.getString(_cursorIndexOfLongName);
        final Integer _tmpOemCode;
        // Same NULL check as in findById, so a record without an oemCode comes back with null
        // rather than a number.
        if (_cursor.isNull(_cursorIndexOfOemCode)) {
          _tmpOemCode = null;
        } else {
          _tmpOemCode = _cursor.getInt(_cursorIndexOfOemCode);
        }
        final String _tmpIpAddress;
        _tmpIpAddress = _cursor.getString(_cursorIndexOfIpAddress);
        final byte[] _tmpMacAddress;
        _tmpMacAddress = _cursor.getBlob(_cursorIndexOfMacAddress);
        final int _tmpNet;
        _tmpNet = _cursor.getInt(_cursorIndexOfNet);
        final int _tmpSubNet;
        _tmpSubNet = _cursor.getInt(_cursorIndexOfSubNet);
        final int _tmpPortCount;
        _tmpPortCount = _cursor.getInt(_cursorIndexOfPortCount);
        _item = new DBZalmeVex(_tmpId,_tmpSceneId,_tmpIsConnected,_tmpShortName,_tmpLongName,_tmpOemCode,_tmpIpAddress,_tmpMacAddress,_tmpNet,_tmpSubNet,_tmpPortCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is always closed and the pooled query always
      // released.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes one record in its own transaction; a throw skips setTransactionSuccessful, and
   * endTransaction rolls the insert back.
   */
  @Override
  public void insert(final DBZalmeVex zalmeVex) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBZalmeVex.insert(zalmeVex);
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
    // Borrows the shared statement; the finally block hands it back even when the delete throws,
    // so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Commits only if executeUpdateDelete returns; if it throws, endTransaction rolls back.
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
   * Returns the rows changed by the update adapter: _total starts at 0 and gets that one count
   * added, so 0 means no row had this id. An OR ABORT constraint clash throws out of handle, and
   * the transaction rolls back.
   */
  @Override
  public int update(final DBZalmeVex zalmeVex) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfDBZalmeVex.handle(zalmeVex);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }
}
