/*
 * Stores and loads DBLook rows in the Looks table, converting between Java types and SQLite
 * storage. The boolean masterBlackout is kept as 0 or 1, createdAt as an integer and
 * masterIntensity as a floating-point number. Writes use three statements built once in the
 * constructor: an upsert, an id-keyed update and a shared delete-by-id. Each write runs in its own
 * transaction, which rolls back if the statement throws. The two readers return one look by id or
 * all looks of a scene, undoing the same conversions when they rebuild DBLook from the cursor.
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

import com.syrivel.stellar.storage.model.DBLook;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LookDaoImpl implements LookDao {
    // The database that owns the Looks table; every transaction and query below runs on it.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DBLook> __insertionAdapterOfDBLook;

    private final EntityDeletionOrUpdateAdapter<DBLook> __updateAdapterOfDBLook;

    // The compiled DELETE reused by deleteById. It must be released after each use so the next
    // call can take it again.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public LookDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBLook = new EntityInsertionAdapter<DBLook>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE turns a clash on a unique key into a replacement of the whole
                // existing row, so a second insert of one id keeps a single row.
                return "INSERT OR REPLACE INTO `Looks` (`id`,`name`,`createdAt`,`sceneId`,`masterBlackout`,`masterIntensity`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBLook value) {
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
                // createdAt and masterIntensity are primitives, so they are bound directly with no
                // null branch; only the String columns can be NULL.
                stmt.bindLong(3, value.getCreatedAt());
                if (value.getSceneId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSceneId());
                }
                final int _tmp;
                // SQLite has no boolean type, so blackout is stored as 1 for true and 0 for false.
                _tmp = value.getMasterBlackout() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindDouble(6, value.getMasterIntensity());
            }
        };
        this.__updateAdapterOfDBLook = new EntityDeletionOrUpdateAdapter<DBLook>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo this statement instead of
                // replacing rows.
                return "UPDATE OR ABORT `Looks` SET `id` = ?,`name` = ?,`createdAt` = ?,`sceneId` = ?,`masterBlackout` = ?,`masterIntensity` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBLook value) {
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
                stmt.bindLong(3, value.getCreatedAt());
                if (value.getSceneId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSceneId());
                }
                final int _tmp;
                _tmp = value.getMasterBlackout() ? 1 : 0;
                stmt.bindLong(5, _tmp);
                stmt.bindDouble(6, value.getMasterIntensity());
                // The seventh placeholder is the WHERE id, read from the same getter as the SET
                // id, so the update targets the row whose id the object holds now.
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Looks WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(DBLook look) {
        // Throws at once if this thread is already inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBLook.insert(look);
            // Without this call, endTransaction would roll the insert back; it is reached only
            // when insert returned normally.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(DBLook look) {
        int _result = 0;
		__db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The number of rows changed: 1 when the look's id exists, 0 otherwise.
            _result += __updateAdapterOfDBLook.handle(look);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    @Override
    public int deleteById(String lookId) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared DELETE, which is handed back by release in the finally whatever the
        // outcome.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        if (lookId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, lookId);
        }
        __db.beginTransaction();
        try {
            // Returns the number of rows deleted. A null lookId binds NULL and deletes nothing,
            // because id = NULL is never true.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public DBLook findById(String lookId) {
        final String _sql = "SELECT * FROM Looks WHERE id = ?";
        // A pooled query with one slot, returned to the pool by release() after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (lookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lookId);
        }
        __db.assertNotSuspendingTransaction();
        // Passing false uses the live cursor directly, without copying its rows first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by column name once, before any row is read. A column that is
            // absent throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
            final int _cursorIndexOfMasterBlackout = CursorUtil.getColumnIndexOrThrow(_cursor, "masterBlackout");
            final int _cursorIndexOfMasterIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "masterIntensity");
            final DBLook _result;
            // Only the first match is used. No match returns null.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final String _tmpSceneId;
                _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
                final boolean _tmpMasterBlackout;
                final int _tmp;
                // Any non-zero stored value reads as true: 1 gives true, 0 gives false, and a
                // stored 2 would also give true.
                _tmp = _cursor.getInt(_cursorIndexOfMasterBlackout);
                _tmpMasterBlackout = _tmp != 0;
                final double _tmpMasterIntensity;
                // Read back with getDouble, the same type it was bound with, so the intensity
                // returns as a double without conversion.
                _tmpMasterIntensity = _cursor.getDouble(_cursorIndexOfMasterIntensity);
                _result = new DBLook(_tmpId,_tmpName,_tmpCreatedAt,_tmpSceneId,_tmpMasterBlackout,_tmpMasterIntensity);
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
    public List<DBLook> findBySceneId(String sceneId) {
        final String _sql = "SELECT * FROM Looks WHERE sceneId = ?";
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
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
            final int _cursorIndexOfSceneId = CursorUtil.getColumnIndexOrThrow(_cursor, "sceneId");
            final int _cursorIndexOfMasterBlackout = CursorUtil.getColumnIndexOrThrow(_cursor, "masterBlackout");
            final int _cursorIndexOfMasterIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "masterIntensity");
            // Sized from the row count. A scene with no looks gives an empty list rather than
            // null.
            final List<DBLook> _result = new ArrayList<DBLook>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DBLook _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final long _tmpCreatedAt;
                _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
                final String _tmpSceneId;
                _tmpSceneId = _cursor.getString(_cursorIndexOfSceneId);
                final boolean _tmpMasterBlackout;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfMasterBlackout);
                _tmpMasterBlackout = _tmp != 0;
                final double _tmpMasterIntensity;
                _tmpMasterIntensity = _cursor.getDouble(_cursorIndexOfMasterIntensity);
                // Rebuilt in constructor order: id, name, createdAt, sceneId, masterBlackout,
                // masterIntensity. A look with a NULL name or sceneId comes back with null in that
                // field.
                _item = new DBLook(_tmpId,_tmpName,_tmpCreatedAt,_tmpSceneId,_tmpMasterBlackout,_tmpMasterIntensity);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query run on every exit path, including
            // exceptions from the mapping above.
            _cursor.close();
            _statement.release();
        }
    }
}
