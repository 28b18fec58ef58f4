/*
 * Reads and writes DBGroup rows in the Groups table through the RoomDatabase passed to the
 * constructor. The constructor builds three reusable SQL helpers: an upsert, an update keyed on
 * id, and a delete by id. The write methods share these helpers, while the two finders prepare a
 * pooled one-shot query on each call. Every write runs in its own begin/commit/end transaction, so
 * a failure rolls back. Every method first checks that the calling thread is not inside a
 * coroutine transaction. The queries map rows back to DBGroup by column name, and SQL NULL becomes
 * Java null.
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

import com.syrivel.stellar.storage.model.DBGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDaoImpl implements GroupDao {
    // Every adapter and statement below is bound to this database, and every method opens its
    // transactions and cursors on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DBGroup> __insertionAdapterOfDBGroup;

    private final EntityDeletionOrUpdateAdapter<DBGroup> __updateAdapterOfDBGroup;

    // A single compiled DELETE is shared across calls. acquire() hands it out and release() must
    // return it. While it is held, a concurrent call gets a newly compiled statement instead.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public GroupDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBGroup = new EntityInsertionAdapter<DBGroup>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes insert an upsert. If the new row clashes with an existing one
                // on a unique key, SQLite deletes the old row and writes this one. Inserting the
                // same id twice therefore leaves one row holding the latest values.
                return "INSERT OR REPLACE INTO `Groups` (`id`,`sceneId`,`name`,`colorCodeHex`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBGroup value) {
                // Placeholders are numbered from 1 in column order. Each absent String is bound as
                // SQL NULL, because bindString expects a non-null value.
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
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getColorCodeHex() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getColorCodeHex());
                }
            }
        };
        this.__updateAdapterOfDBGroup = new EntityDeletionOrUpdateAdapter<DBGroup>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint violation cancels this statement, undoes its changes
                // and throws, rather than replacing rows as the insert does.
                return "UPDATE OR ABORT `Groups` SET `id` = ?,`sceneId` = ?,`name` = ?,`colorCodeHex` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBGroup value) {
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
                if (value.getName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getName());
                }
                if (value.getColorCodeHex() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getColorCodeHex());
                }
                // The fifth placeholder is the WHERE key and comes from the same getId() as the
                // SET value, so the row is found by the object's current id. Changing an object's
                // id and then updating it matches no row and returns 0.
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
                // The table name here is unquoted lower case. SQLite table names are
                // case-insensitive, so this reaches the same Groups table as the other statements.
                final String _query = "DELETE FROM groups WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(DBGroup group) {
        // Throws at once if this thread is already inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBGroup.insert(group);
            // This only marks the work to keep. endTransaction in the finally commits it, and if
            // insert threw before this line, the same call rolls back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(DBGroup group) {
        int _result = 0;
		__db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle() returns how many rows the UPDATE changed: 1 when one row has this id, 0
            // when none does.
            _result += __updateAdapterOfDBGroup.handle(group);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    @Override
    public int deleteById(String groupId) {
        __db.assertNotSuspendingTransaction();
        // The statement is bound before the transaction starts. It stays checked out until release
        // in the finally, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        if (groupId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, groupId);
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows removed, so 0 means no group had this id. A null id binds
            // NULL, and since NULL = NULL is not true in SQL, that also deletes nothing.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public DBGroup findById(String groupId) {
        final String _sql = "SELECT * FROM Groups WHERE id = ?";
        // A pooled query object sized for one argument; release() in the finally gives it back to
        // Room's pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (groupId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, groupId);
        }
        __db.assertNotSuspendingTransaction();
        // Passing false uses the cursor as it is rather than copying it into memory first; no
        // cancellation signal is given.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the SELECT * column order does not matter. A
            // missing column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfColorCodeHex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCodeHex");
            final DBGroup _result;
            // Only the first row is read. With no match the method returns null rather than
            // throwing.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpSceneId;
                _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpColorCodeHex;
                _tmpColorCodeHex = _cursor.getString(_cursorIndexOfColorCodeHex);
                _result = new DBGroup(_tmpId,_tmpSceneId,_tmpName,_tmpColorCodeHex);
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
    public List<DBGroup> findBySceneId(String sceneId) {
        final String _sql = "SELECT * FROM Groups WHERE sceneId = ?";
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
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfColorCodeHex = CursorUtil.getColumnIndexOrThrow(_cursor, "colorCodeHex");
            // Capacity is set to the row count up front. With no matching scene the loop never
            // runs and an empty list is returned.
            final List<DBGroup> _result = new ArrayList<DBGroup>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DBGroup _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpSceneId;
                _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpColorCodeHex;
                _tmpColorCodeHex = _cursor.getString(_cursorIndexOfColorCodeHex);
                _item = new DBGroup(_tmpId,_tmpSceneId,_tmpName,_tmpColorCodeHex);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
