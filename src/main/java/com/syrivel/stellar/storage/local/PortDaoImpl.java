/*
 * Persists DBPort rows, each holding a String id and zalmeVexId plus three int fields: number,
 * universe and bindIndex. Writes share three statements built once by the constructor: an upsert,
 * an update matched on id, and a delete by id. Each write runs in a transaction of its own that
 * commits only if the statement returns normally. Readers build a pooled query per call, look
 * columns up by name and turn each row back into a DBPort. A single-id lookup returns null when
 * nothing matches.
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

import com.syrivel.stellar.storage.model.DBPort;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-backed access to the Ports table. Each row carries the zalmeVexId it is listed under.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PortDaoImpl implements PortDao {
    // The database handle shared by the three statements built in the constructor and by both
    // readers.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<DBPort> __insertionAdapterOfDBPort;

    private final EntityDeletionOrUpdateAdapter<DBPort> __updateAdapterOfDBPort;

    // The one compiled DELETE reused across deleteById calls. acquire and release bracket each
    // use.
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    public PortDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDBPort = new EntityInsertionAdapter<DBPort>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE lets insert overwrite a port whose unique key already exists, leaving
                // one row with the new values.
                return "INSERT OR REPLACE INTO `Ports` (`id`,`zalmeVexId`,`number`,`universe`,`bindIndex`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBPort value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getZalmeVexId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getZalmeVexId());
                }
                // The three int fields are widened to long for bindLong and bound without a null
                // check, as primitives cannot be null.
                stmt.bindLong(3, value.getNumber());
                stmt.bindLong(4, value.getUniverse());
                stmt.bindLong(5, value.getBindIndex());
            }
        };
        this.__updateAdapterOfDBPort = new EntityDeletionOrUpdateAdapter<DBPort>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw and undo only this statement,
                // leaving the table as it was.
                return "UPDATE OR ABORT `Ports` SET `id` = ?,`zalmeVexId` = ?,`number` = ?,`universe` = ?,`bindIndex` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DBPort value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getZalmeVexId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getZalmeVexId());
                }
                stmt.bindLong(3, value.getNumber());
                stmt.bindLong(4, value.getUniverse());
                stmt.bindLong(5, value.getBindIndex());
                // The WHERE id comes from the same getId() as the SET id, so an update finds the
                // row by the object's current id and changes 0 rows if that id is not stored.
                if (value.getId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Ports WHERE id = ?";
                return _query;
            }
        };
    }

    @Override
    public void insert(DBPort port) {
        // Throws at once if this thread is already inside a suspending Room transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfDBPort.insert(port);
            // The commit happens in endTransaction only because of this mark. An exception from
            // insert skips it and the insert is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(DBPort port) {
        int _result = 0;
		__db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The number of rows changed, 1 or 0 for an id that is present or absent.
            _result += __updateAdapterOfDBPort.handle(port);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
        return _result;
    }

    @Override
    public int deleteById(String portId) {
        __db.assertNotSuspendingTransaction();
        // The parameter is bound before the transaction begins. The finally ends the transaction
        // first and then hands the statement back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        if (portId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, portId);
        }
        __db.beginTransaction();
        try {
            // The number of rows deleted. A null portId binds NULL, matches no row and gives 0.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteById.release(_stmt);
        }
    }

    @Override
    public DBPort findById(String portId) {
        final String _sql = "SELECT * FROM Ports WHERE id = ?";
        // A pooled query with one slot. The finally releases it back to the pool after the cursor
        // is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (portId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, portId);
        }
        __db.assertNotSuspendingTransaction();
        // Passing false reads straight from the query cursor without copying it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Resolving indexes by name keeps the mapping independent of column order. An unknown
            // column throws IllegalArgumentException.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfZalmeVexId = CursorUtil.getColumnIndexOrThrow(_cursor, "zalmeVexId");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfUniverse = CursorUtil.getColumnIndexOrThrow(_cursor, "universe");
            final int _cursorIndexOfBindIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "bindIndex");
            final DBPort _result;
            // Only the first matching row is read; none gives null.
            if(_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpZalmeVexId;
                _tmpZalmeVexId = _cursor.getString(_cursorIndexOfZalmeVexId);
                final int _tmpNumber;
                // Read back with getInt, matching the int fields they were written from.
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                final int _tmpUniverse;
                _tmpUniverse = _cursor.getInt(_cursorIndexOfUniverse);
                final int _tmpBindIndex;
                _tmpBindIndex = _cursor.getInt(_cursorIndexOfBindIndex);
                _result = new DBPort(_tmpId,_tmpZalmeVexId,_tmpNumber,_tmpUniverse,_tmpBindIndex);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Never returns null. A node with no ports, or a null zalmeVexId, gives an empty list.
    @Override
    public List<DBPort> findByZalmeVexId(String zalmeVexId) {
        final String _sql = "SELECT * FROM Ports WHERE zalmeVexId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Binding NULL here compares zalmeVexId = NULL, which SQL never treats as true, so rows
        // whose zalmeVexId is NULL are not returned by this call either.
        if (zalmeVexId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, zalmeVexId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfZalmeVexId = CursorUtil.getColumnIndexOrThrow(_cursor, "zalmeVexId");
            final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
            final int _cursorIndexOfUniverse = CursorUtil.getColumnIndexOrThrow(_cursor, "universe");
            final int _cursorIndexOfBindIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "bindIndex");
            // Sized to the number of matching rows before the loop fills it.
            final List<DBPort> _result = new ArrayList<DBPort>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DBPort _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpZalmeVexId;
                _tmpZalmeVexId = _cursor.getString(_cursorIndexOfZalmeVexId);
                final int _tmpNumber;
                _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
                final int _tmpUniverse;
                _tmpUniverse = _cursor.getInt(_cursorIndexOfUniverse);
                final int _tmpBindIndex;
                _tmpBindIndex = _cursor.getInt(_cursorIndexOfBindIndex);
                _item = new DBPort(_tmpId,_tmpZalmeVexId,_tmpNumber,_tmpUniverse,_tmpBindIndex);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor closes before the query is released, whether the loop finished or threw.
            _cursor.close();
            _statement.release();
        }
    }
}
