/*
 * Runs the Projects table's SQL on one RoomDatabase. The constructor builds an insertion adapter,
 * an update adapter and a shared delete statement once. findAll and findById read rows through
 * pooled queries and map each one by column name into a DBProject. insert, update and deleteById
 * each wrap their single write in a transaction of their own, so a failure rolls that write back.
 * Each method first asserts that it is not running inside a suspending transaction.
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

import com.syrivel.stellar.storage.model.DBProject;

import java.util.ArrayList;
import java.util.List;

/**
 * Room data access for the Projects table: read all or by id, insert, update and delete by id.
 */
@SuppressWarnings("ALL")
public final class ProjectDaoImpl implements ProjectDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DBProject> __insertionAdapterOfDBProject;

  private final EntityDeletionOrUpdateAdapter<DBProject> __updateAdapterOfDBProject;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ProjectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBProject = new EntityInsertionAdapter<DBProject>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE overwrites a row that conflicts on a key instead of failing. insert
        // can therefore also change a stored project, which update does too.
        return "INSERT OR REPLACE INTO `Projects` (`id`,`name`,`creationDate`,`lastEditedDate`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBProject value) {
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
        // Both dates are bound as integers with no null check, at positions 3 and 4 of the column
        // list.
        stmt.bindLong(3, value.getCreationDate());
        stmt.bindLong(4, value.getLastEditedDate());
      }
    };
    // The update statement finds the row by id and rewrites every column, including id itself.
    this.__updateAdapterOfDBProject = new EntityDeletionOrUpdateAdapter<DBProject>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint failure aborts the statement and throws. update then skips
        // setTransactionSuccessful and the transaction rolls back.
        return "UPDATE OR ABORT `Projects` SET `id` = ?,`name` = ?,`creationDate` = ?,`lastEditedDate` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DBProject value) {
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
        stmt.bindLong(3, value.getCreationDate());
        stmt.bindLong(4, value.getLastEditedDate());
        // Placeholder 5 is the WHERE id. It is bound from the same getId() as placeholder 1, so a
        // matched row keeps its id and only its other columns change.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    // One compiled delete statement is shared across calls. deleteById acquires it and releases it
    // in its finally block.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Projects WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public List<DBProject> findAll() {
    final String _sql = "SELECT * FROM Projects";
    // The query has no placeholders, so it takes zero arguments; it is released after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name because SELECT * fixes no column order; a missing column
      // throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      // Sized to the row count, so an empty table gives an empty list. The order of rows is not
      // fixed, since the SQL has no ORDER BY.
      final List<DBProject> _result = new ArrayList<DBProject>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DBProject _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpCreationDate;
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
        final long _tmpLastEditedDate;
        _tmpLastEditedDate = _cursor.getLong(_cursorIndexOfLastEditedDate);
        _item = new DBProject(_tmpId,_tmpName,_tmpCreationDate,_tmpLastEditedDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DBProject findById(final String id) {
    final String _sql = "SELECT * FROM Projects WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which equals no row under "=", so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final DBProject _result;
      // Only the first row is read and any further rows are ignored; with no row the result is
      // null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpCreationDate;
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
        final long _tmpLastEditedDate;
        _tmpLastEditedDate = _cursor.getLong(_cursorIndexOfLastEditedDate);
        _result = new DBProject(_tmpId,_tmpName,_tmpCreationDate,_tmpLastEditedDate);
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
  public int update(final DBProject project) {
    __db.assertNotSuspendingTransaction();
    // The count starts at 0 and takes the number of rows whose id matched the project's id, for
    // example 1 for a stored project and 0 for an unknown one.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the project and runs the UPDATE. If it throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back.
      _total +=__updateAdapterOfDBProject.handle(project);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DBProject project) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insertion adapter throws, setTransactionSuccessful is skipped and endTransaction
      // rolls the insert back.
      __insertionAdapterOfDBProject.insert(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction begins.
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
      // The number of rows deleted, 0 when no project has this id or the id is null.
      return _result;
    } finally {
      __db.endTransaction();
      // The release follows endTransaction in finally, so the shared statement is returned even
      // when the delete throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }
}
