/*
 * Keeps DBListParameter rows in the ListParameters table. The update and the single-row lookup
 * identify a row by four columns together: colorModeId, name, parentParameterName and
 * parentOptionName. The constructor prepares three statements: an upsert, an update matched on all
 * four key columns, and a bulk delete by colorModeId. The write methods reuse these and wrap each
 * call in its own transaction, which commits only after the statement succeeds. Reads return
 * either one row by the full four-part key or every row sharing a colorModeId, mapping columns by
 * name back into DBListParameter, with SQL NULL becoming null.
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

import com.syrivel.stellar.storage.model.DBListParameter;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ListParameterDaoImpl implements ListParameterDao {
    // The single database every statement, transaction and cursor in this class runs against.
    private final RoomDatabase __db;

    // The upsert statement, which writes all five columns in the order of its column list.
    private final EntityInsertionAdapter<DBListParameter> __insertionAdapterOfDBListParameter;

    private final EntityDeletionOrUpdateAdapter<DBListParameter> __updateAdapterOfDBListParameter;

    // A shared DELETE that removes every parameter of one color mode at once. deleteByColorModeId
    // checks it out with acquire and returns it with release.
    private final SharedSQLiteStatement __preparedStmtOfDeleteByColorModeId;

    public ListParameterDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBListParameter = new EntityInsertionAdapter<DBListParameter>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a row that collides with an existing one on a unique key
                // replaces it wholesale. Re-inserting the same key with a new value therefore
                // keeps one row holding the new value.
                return "INSERT OR REPLACE INTO `ListParameters` (`colorModeId`,`name`,`value`,`parentParameterName`,`parentOptionName`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBListParameter value) {
                // Binding follows the column list: colorModeId 1, name 2, value 3,
                // parentParameterName 4, parentOptionName 5. Null Strings go in as SQL NULL.
                if (value.getColorModeId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getColorModeId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
                if (value.getParentParameterName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getParentParameterName());
                }
                if (value.getParentOptionName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParentOptionName());
                }
            }
        };
        this.__updateAdapterOfDBListParameter = new EntityDeletionOrUpdateAdapter<DBListParameter>(__db) {
            @Override
            public String createQuery() {
                // The key columns appear in both SET and WHERE with the same values, so only value
                // can actually change. For example, a stored row (A, speed, mode, fast, 3) updated
                // with value 5 becomes (A, speed, mode, fast, 5), and handle() returns 1.
                return "UPDATE OR ABORT `ListParameters` SET `colorModeId` = ?,`name` = ?,`value` = ?,`parentParameterName` = ?,`parentOptionName` = ? WHERE `colorModeId` = ? AND `name` = ? AND `parentParameterName` = ? AND `parentOptionName` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBListParameter value) {
                // Placeholders 1 to 5 feed SET and 6 to 9 feed WHERE. Both sets come from the same
                // getters, so an object whose key fields were edited finds no row.
                if (value.getColorModeId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getColorModeId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getValue() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getValue());
                }
                if (value.getParentParameterName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getParentParameterName());
                }
                if (value.getParentOptionName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getParentOptionName());
                }
                if (value.getColorModeId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getColorModeId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getName());
                }
                // A null parentParameterName or parentOptionName binds NULL in the WHERE clause,
                // and column = NULL is never true in SQLite. Such a row is never matched here, and
                // the update returns 0.
                if (value.getParentParameterName() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getParentParameterName());
                }
                if (value.getParentOptionName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getParentOptionName());
                }
            }
        };
        // Delete-by-key statement: created but never kept or used.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM ListParameters WHERE colorModeId = ? AND name= ? AND parentParameterName= ? AND parentOptionName = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByColorModeId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes all rows for the mode in one statement, whatever their name or parent
                // columns.
                final String _query = "DELETE FROM ListParameters WHERE colorModeId = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(DBListParameter listParameter) {
        // Throws at once if this thread is already inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBListParameter.insert(listParameter);
            // Marks the insert to be kept. endTransaction in the finally commits it, or rolls it
            // back if insert threw first.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(DBListParameter listParameter) {
        int _result = 0;
		__db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The count of rows rewritten, which is 0 when no row has the full four-part key.
            _result += __updateAdapterOfDBListParameter.handle(listParameter);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    @Override
    public int deleteByColorModeId(String colorModeId) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound first and then run inside a transaction. Release in the finally
        // returns it to the shared slot after endTransaction, on success or failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByColorModeId.acquire();
        int _argIndex = 1;
        if (colorModeId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, colorModeId);
        }
        __db.beginTransaction();
        try {
            // The number of rows removed, which is 0 when the mode had none. For example, three
            // parameters under mode A give 3.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByColorModeId.release(_stmt);
        }
    }

    @Override
    public DBListParameter findByParameterKey(String colorModeId, String name, String parentParameterName,
            String parentOptionName) {
        final String _sql = "SELECT * FROM ListParameters WHERE colorModeId = ? AND name= ? AND parentParameterName= ? AND parentOptionName = ?";
        // A pooled query with four slots. Each _argIndex below fills one ? in the order it appears
        // in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        int _argIndex = 1;
        if (colorModeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, colorModeId);
        }
        _argIndex = 2;
        if (name == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, name);
        }
        _argIndex = 3;
        if (parentParameterName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentParameterName);
        }
        _argIndex = 4;
        // As in the update, binding NULL for any key part compares column = NULL, which never
        // matches. A lookup with any null part therefore returns null.
        if (parentOptionName == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, parentOptionName);
        }
        __db.assertNotSuspendingTransaction();
        // Passing false reads straight from the query's cursor without copying it first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Looking up indexes by name makes the mapping independent of column order in SELECT
            // *. A missing column throws IllegalArgumentException.
            final int _cursorIndexOfColorModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorModeId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfParentParameterName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentParameterName");
            final int _cursorIndexOfParentOptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentOptionName");
            final DBListParameter _result;
            // Reads only the first matching row. When none matches, the method returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpColorModeId;
                _tmpColorModeId = _cursor.getString(_cursorIndexOfColorModeId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final String _tmpParentParameterName;
                _tmpParentParameterName = _cursor.getString(_cursorIndexOfParentParameterName);
                final String _tmpParentOptionName;
                _tmpParentOptionName = _cursor.getString(_cursorIndexOfParentOptionName);
                _result = new DBListParameter(_tmpColorModeId,_tmpName,_tmpValue,_tmpParentParameterName,_tmpParentOptionName);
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
    public List<DBListParameter> findAllByColorModeId(String colorModeId) {
        final String _sql = "SELECT * FROM ListParameters WHERE colorModeId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (colorModeId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, colorModeId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfColorModeId = CursorUtil.getColumnIndexOrThrow(_cursor, "colorModeId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
            final int _cursorIndexOfParentParameterName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentParameterName");
            final int _cursorIndexOfParentOptionName = CursorUtil.getColumnIndexOrThrow(_cursor, "parentOptionName");
            // Presized to the match count. An unknown colorModeId yields an empty list, never
            // null.
            final List<DBListParameter> _result = new ArrayList<DBListParameter>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DBListParameter _item;
                final String _tmpColorModeId;
                _tmpColorModeId = _cursor.getString(_cursorIndexOfColorModeId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpValue;
                _tmpValue = _cursor.getString(_cursorIndexOfValue);
                final String _tmpParentParameterName;
                _tmpParentParameterName = _cursor.getString(_cursorIndexOfParentParameterName);
                final String _tmpParentOptionName;
                _tmpParentOptionName = _cursor.getString(_cursorIndexOfParentOptionName);
                _item = new DBListParameter(_tmpColorModeId,_tmpName,_tmpValue,_tmpParentParameterName,_tmpParentOptionName);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, on every exit path
            // including exceptions.
            _cursor.close();
            _statement.release();
        }
    }
}
