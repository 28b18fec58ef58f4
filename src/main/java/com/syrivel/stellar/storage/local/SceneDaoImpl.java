/*
 * Stores DBScene objects as rows of the Scenes table in a Room database and reads them back. The
 * constructor builds three helpers on the shared database handle: an insertion adapter, an update
 * adapter and a reusable delete statement. Each helper turns a scene's fields into numbered SQL
 * parameters. The three write methods run their statement inside a transaction that commits only
 * if no exception escapes. The two finders bind one key, copy each cursor row field by field into
 * a new DBScene, and close the cursor and release the query before returning.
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

import com.syrivel.stellar.storage.model.DBScene;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method checks for a suspending transaction before it touches the database. The only state
 * kept between calls is the prepared helpers; the delete statement is acquired and released around
 * each delete.
 */
public final class SceneDaoImpl implements SceneDao {
  /**
   * The database that every statement, query and transaction here runs against. It is handed to
   * each helper in the constructor, so all of them target the same database.
   */
  private final RoomDatabase __db;

  /**
   * Supplies the INSERT OR REPLACE text and binds one scene into it; its insert call executes the
   * statement once per scene.
   */
  private final EntityInsertionAdapter<DBScene> __insertionAdapterOfDBScene;

  /**
   * Binds all 24 columns plus the id key for the UPDATE; its handle call returns how many rows
   * changed.
   */
  private final EntityDeletionOrUpdateAdapter<DBScene> __updateAdapterOfDBScene;

  /**
   * Holds the reusable DELETE-by-id statement. A caller must acquire it before binding and release
   * it afterwards so a later call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Only builds the helpers; no SQL runs until a DAO method is called. The SQL text and the bind
   * order are fixed here, so a column change must be made in both places at once.
   */
  public SceneDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDBScene = new EntityInsertionAdapter<DBScene>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that conflicts with an existing row on a unique constraint
        // makes SQLite delete the old row and insert this one, so insert can also overwrite. The
        // column list fixes the parameter numbers used in bind: id is 1, projectId is 2, and so on
        // up to liveSyncCode at 24.
        return "INSERT OR REPLACE INTO `Scenes` (`id`,`projectId`,`name`,`location`,`autoLayout`,`creationDate`,`lastEditedDate`,`isDemo`,`masterIntensity`,`blackout`,`currentLookId`,`currentLookHasChanged`,`totalNumberOfLooksCreated`,`plotId`,`iconScale`,`miniPlotVisible`,`miniPlotScale`,`miniPlotCenterX`,`miniPlotCenterY`,`plotScale`,`plotCenterX`,`plotCenterY`,`plotWhiteOverlayVisible`,`liveSyncCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds parameters strictly in the order of the column list above; reordering either side
      // stores values in the wrong columns without any error. Nullable object fields bind SQL NULL
      // when absent, and primitive fields are bound directly.
      @Override
      public void bind(SupportSQLiteStatement statement, DBScene value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getProjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProjectId());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getLocation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLocation());
        }
        // autoLayout is a nullable Boolean, so it has three stored states: true becomes 1, false
        // becomes 0 and null becomes SQL NULL. The finders turn these back into true, false and
        // null.
        final Integer _tmp;
        if (value.getAutoLayout() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAutoLayout() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        // Both dates are bound as 64-bit integers and read back with getLong, so the full long
        // range survives the round trip.
        statement.bindLong(6, value.getCreationDate());
        statement.bindLong(7, value.getLastEditedDate());
        // Non-null booleans are stored as 1 or 0. Readers treat 0 as false and any other number as
        // true.
        final int _tmp_1;
        _tmp_1 = value.isDemo() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        // masterIntensity is written and read as a double. The scale and center fields below are
        // also bound as doubles, but the finders read them back with getFloat, which narrows them
        // to float precision on load.
        statement.bindDouble(9, value.getMasterIntensity());
        final int _tmp_2;
        _tmp_2 = value.getBlackout() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (value.getCurrentLookId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getCurrentLookId());
        }
        final int _tmp_3;
        _tmp_3 = value.getCurrentLookHasChanged() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        statement.bindLong(13, value.getTotalNumberOfLooksCreated());
        if (value.getPlotId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getPlotId());
        }
        statement.bindDouble(15, value.getIconScale());
        final int _tmp_4;
        _tmp_4 = value.getMiniPlotVisible() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        // miniPlotScale and plotScale may be absent, so absence is stored as SQL NULL rather than
        // as a default number. The center coordinates next to them are always bound as numbers.
        if (value.getMiniPlotScale() == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, value.getMiniPlotScale());
        }
        statement.bindDouble(18, value.getMiniPlotCenterX());
        statement.bindDouble(19, value.getMiniPlotCenterY());
        if (value.getPlotScale() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, value.getPlotScale());
        }
        statement.bindDouble(21, value.getPlotCenterX());
        statement.bindDouble(22, value.getPlotCenterY());
        final int _tmp_5;
        _tmp_5 = value.getPlotWhiteOverlayVisible() ? 1 : 0;
        statement.bindLong(23, _tmp_5);
        // liveSyncCode is the last parameter, number 24, matching the 24 placeholders in the
        // VALUES list.
        if (value.getLiveSyncCode() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getLiveSyncCode());
        }
      }
    };
    this.__updateAdapterOfDBScene = new EntityDeletionOrUpdateAdapter<DBScene>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation aborts the statement and the exception leaves
        // update, whose transaction is then rolled back. The row is found by id, and id is also
        // set, to the same value the WHERE clause matches, so an update never changes a scene's
        // key.
        return "UPDATE OR ABORT `Scenes` SET `id` = ?,`projectId` = ?,`name` = ?,`location` = ?,`autoLayout` = ?,`creationDate` = ?,`lastEditedDate` = ?,`isDemo` = ?,`masterIntensity` = ?,`blackout` = ?,`currentLookId` = ?,`currentLookHasChanged` = ?,`totalNumberOfLooksCreated` = ?,`plotId` = ?,`iconScale` = ?,`miniPlotVisible` = ?,`miniPlotScale` = ?,`miniPlotCenterX` = ?,`miniPlotCenterY` = ?,`plotScale` = ?,`plotCenterX` = ?,`plotCenterY` = ?,`plotWhiteOverlayVisible` = ?,`liveSyncCode` = ? WHERE `id` = ?";
      }

      // Binds the same 24 parameters in the same order as the insert adapter, then id again as
      // parameter 25. The two bind methods must be changed together.
      @Override
      public void bind(SupportSQLiteStatement statement, DBScene value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getProjectId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getProjectId());
        }
        if (value.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getName());
        }
        if (value.getLocation() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getLocation());
        }
        // Same three-state mapping as in the insert adapter: null stays NULL, true becomes 1 and
        // false becomes 0.
        final Integer _tmp;
        if (value.getAutoLayout() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAutoLayout() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindLong(5, _tmp);
        }
        statement.bindLong(6, value.getCreationDate());
        statement.bindLong(7, value.getLastEditedDate());
        final int _tmp_1;
        _tmp_1 = value.isDemo() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        statement.bindDouble(9, value.getMasterIntensity());
        final int _tmp_2;
        _tmp_2 = value.getBlackout() ? 1 : 0;
        statement.bindLong(10, _tmp_2);
        if (value.getCurrentLookId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getCurrentLookId());
        }
        final int _tmp_3;
        _tmp_3 = value.getCurrentLookHasChanged() ? 1 : 0;
        statement.bindLong(12, _tmp_3);
        statement.bindLong(13, value.getTotalNumberOfLooksCreated());
        if (value.getPlotId() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getPlotId());
        }
        statement.bindDouble(15, value.getIconScale());
        final int _tmp_4;
        _tmp_4 = value.getMiniPlotVisible() ? 1 : 0;
        statement.bindLong(16, _tmp_4);
        // Same rule as on insert: a missing scale is stored as NULL, never as 0.
        if (value.getMiniPlotScale() == null) {
          statement.bindNull(17);
        } else {
          statement.bindDouble(17, value.getMiniPlotScale());
        }
        statement.bindDouble(18, value.getMiniPlotCenterX());
        statement.bindDouble(19, value.getMiniPlotCenterY());
        if (value.getPlotScale() == null) {
          statement.bindNull(20);
        } else {
          statement.bindDouble(20, value.getPlotScale());
        }
        statement.bindDouble(21, value.getPlotCenterX());
        statement.bindDouble(22, value.getPlotCenterY());
        final int _tmp_5;
        _tmp_5 = value.getPlotWhiteOverlayVisible() ? 1 : 0;
        statement.bindLong(23, _tmp_5);
        if (value.getLiveSyncCode() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, value.getLiveSyncCode());
        }
        // parameter of the WHERE `id` = ? clause
        if (value.getId() == null) {
          // A null id binds NULL here, and `id` = NULL is never true in SQL. Such an update
          // matches no row, changes nothing and returns 0.
          statement.bindNull(25);
        } else {
          statement.bindString(25, value.getId());
        }
      }
    };
    // SharedSQLiteStatement reuses one compiled statement across calls while it isn't in use, so
    // the DELETE text is not recompiled for every delete.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Scenes WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * setTransactionSuccessful is reached only if the insert doesn't throw. endTransaction in
   * finally then commits; if the insert threw, it rolls back instead, so no partial write remains.
   */
  @Override
  public void insert(final DBScene scene) {
    // Room's guard that fails when a suspending transaction is active, because this method blocks
    // while it works.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDBScene.insert(scene);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed. When no row has the scene's id, it returns 0 and nothing
   * is written or inserted. For example, updating a scene whose id "s1" is not in the table gives
   * 0.
   */
  @Override
  public int update(final DBScene scene) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // _total starts at 0 and adds the count from handle; with one scene passed in, the result is
      // just that count.
      int _total = 0;
      _total +=__updateAdapterOfDBScene.handle(scene);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows deleted, which is 0 when no row has that id.
   */
  @Override
  public int deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding. It is released in finally, after the
    // transaction ends, so it is freed even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds NULL, and id = NULL never matches in SQL, so nothing is deleted and the
    // result is 0.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of rows this DELETE removed. That count is returned
      // only after the transaction is marked successful.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  /**
   * Returns the scene whose id equals the argument, or null when no row matches. A null argument
   * binds NULL, matches nothing and also yields null.
   */
  @Override
  public DBScene findById(final String id) {
    final String _sql = "SELECT * FROM Scenes WHERE id = ?";
    // Takes a pooled query object sized for one argument; the finally block releases it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    __db.assertNotSuspendingTransaction();
    // The read runs without an explicit transaction. The finally block always closes the cursor,
    // even if mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the column order
      // of SELECT * does not matter. getColumnIndexOrThrow fails if a column is missing, so a
      // table that lacks one of these columns errors here instead of loading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAutoLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "autoLayout");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfIsDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "isDemo");
      final int _cursorIndexOfMasterIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "masterIntensity");
      final int _cursorIndexOfBlackout = CursorUtil.getColumnIndexOrThrow(_cursor, "blackout");
      final int _cursorIndexOfCurrentLookId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLookId");
      final int _cursorIndexOfCurrentLookHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLookHasChanged");
      final int _cursorIndexOfTotalNumberOfLooksCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNumberOfLooksCreated");
      final int _cursorIndexOfPlotId = CursorUtil.getColumnIndexOrThrow(_cursor, "plotId");
      final int _cursorIndexOfIconScale = CursorUtil.getColumnIndexOrThrow(_cursor, "iconScale");
      final int _cursorIndexOfMiniPlotVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "miniPlotVisible");
      final int _cursorIndexOfMiniPlotScale = CursorUtil.getColumnIndexOrThrow(_cursor, "miniPlotScale");
      final int _cursorIndexOfMiniPlotCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "miniPlotCenterX");
      final int _cursorIndexOfMiniPlotCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "miniPlotCenterY");
      final int _cursorIndexOfPlotScale = CursorUtil.getColumnIndexOrThrow(_cursor, "plotScale");
      final int _cursorIndexOfPlotCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "plotCenterX");
      final int _cursorIndexOfPlotCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "plotCenterY");
      final int _cursorIndexOfPlotWhiteOverlayVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "plotWhiteOverlayVisible");
      final int _cursorIndexOfLiveSyncCode = CursorUtil.getColumnIndexOrThrow(_cursor, "liveSyncCode");
      final DBScene _result;
      // Only the first row is mapped; any further rows with the same id are ignored. An empty
      // result leaves _result null.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final Boolean _tmpAutoLayout;
        final Integer _tmp;
        // isNull is checked before getInt so that a NULL autoLayout comes back as null rather than
        // false. A stored 2 would read as true, because only 0 means false.
        if (_cursor.isNull(_cursorIndexOfAutoLayout)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAutoLayout);
        }
        if (_tmp == null) {
          _tmpAutoLayout = null;
        } else {
          _tmpAutoLayout = _tmp != 0;
        }
        final long _tmpCreationDate;
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
        final long _tmpLastEditedDate;
        _tmpLastEditedDate = _cursor.getLong(_cursorIndexOfLastEditedDate);
        final boolean _tmpIsDemo;
        final int _tmp_1;
        // isDemo is read with getInt and no null check. 0 gives false and any other value gives
        // true.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDemo);
        _tmpIsDemo = _tmp_1 != 0;
        final double _tmpMasterIntensity;
        _tmpMasterIntensity = _cursor.getDouble(_cursorIndexOfMasterIntensity);
        final boolean _tmpBlackout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBlackout);
        _tmpBlackout = _tmp_2 != 0;
        final String _tmpCurrentLookId;
        _tmpCurrentLookId = _cursor.getString(_cursorIndexOfCurrentLookId);
        final boolean _tmpCurrentLookHasChanged;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentLookHasChanged);
        _tmpCurrentLookHasChanged = _tmp_3 != 0;
        final int _tmpTotalNumberOfLooksCreated;
        _tmpTotalNumberOfLooksCreated = _cursor.getInt(_cursorIndexOfTotalNumberOfLooksCreated);
        final String _tmpPlotId;
        _tmpPlotId = _cursor.getString(_cursorIndexOfPlotId);
        final float _tmpIconScale;
        // iconScale is read with getFloat, so a value stored as a double is narrowed to float
        // here.
        _tmpIconScale = _cursor.getFloat(_cursorIndexOfIconScale);
        final boolean _tmpMiniPlotVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMiniPlotVisible);
        _tmpMiniPlotVisible = _tmp_4 != 0;
        final Float _tmpMiniPlotScale;
        // The nullable scales get an isNull check so that a stored NULL comes back as null rather
        // than as a number.
        if (_cursor.isNull(_cursorIndexOfMiniPlotScale)) {
          _tmpMiniPlotScale = null;
        } else {
          _tmpMiniPlotScale = _cursor.getFloat(_cursorIndexOfMiniPlotScale);
        }
        final float _tmpMiniPlotCenterX;
        _tmpMiniPlotCenterX = _cursor.getFloat(_cursorIndexOfMiniPlotCenterX);
        final float _tmpMiniPlotCenterY;
        _tmpMiniPlotCenterY = _cursor.getFloat(_cursorIndexOfMiniPlotCenterY);
        final Float _tmpPlotScale;
        if (_cursor.isNull(_cursorIndexOfPlotScale)) {
          _tmpPlotScale = null;
        } else {
          _tmpPlotScale = _cursor.getFloat(_cursorIndexOfPlotScale);
        }
        final float _tmpPlotCenterX;
        _tmpPlotCenterX = _cursor.getFloat(_cursorIndexOfPlotCenterX);
        final float _tmpPlotCenterY;
        _tmpPlotCenterY = _cursor.getFloat(_cursorIndexOfPlotCenterY);
        final boolean _tmpPlotWhiteOverlayVisible;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfPlotWhiteOverlayVisible);
        _tmpPlotWhiteOverlayVisible = _tmp_5 != 0;
        final String _tmpLiveSyncCode;
        _tmpLiveSyncCode = _cursor.getString(_cursorIndexOfLiveSyncCode);
        // Constructor arguments follow the same 24-column order used by the insert and update
        // bindings.
        _result = new DBScene(_tmpId,_tmpProjectId,_tmpName,_tmpLocation,_tmpAutoLayout,_tmpCreationDate,_tmpLastEditedDate,_tmpIsDemo,_tmpMasterIntensity,_tmpBlackout,_tmpCurrentLookId,_tmpCurrentLookHasChanged,_tmpTotalNumberOfLooksCreated,_tmpPlotId,_tmpIconScale,_tmpMiniPlotVisible,_tmpMiniPlotScale,_tmpMiniPlotCenterX,_tmpMiniPlotCenterY,_tmpPlotScale,_tmpPlotCenterX,_tmpPlotCenterY,_tmpPlotWhiteOverlayVisible,_tmpLiveSyncCode);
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
   * Returns every scene whose projectId equals the argument, in a new list. The list is empty,
   * never null, when nothing matches, including when projectId is null. There is no ORDER BY, so
   * the rows come in whatever order SQLite returns them.
   */
  @Override
  public List<DBScene> findByProjectId(final String projectId) {
    final String _sql = "SELECT * FROM Scenes WHERE projectId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (projectId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, projectId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfAutoLayout = CursorUtil.getColumnIndexOrThrow(_cursor, "autoLayout");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creationDate");
      final int _cursorIndexOfLastEditedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEditedDate");
      final int _cursorIndexOfIsDemo = CursorUtil.getColumnIndexOrThrow(_cursor, "isDemo");
      final int _cursorIndexOfMasterIntensity = CursorUtil.getColumnIndexOrThrow(_cursor, "masterIntensity");
      final int _cursorIndexOfBlackout = CursorUtil.getColumnIndexOrThrow(_cursor, "blackout");
      final int _cursorIndexOfCurrentLookId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLookId");
      final int _cursorIndexOfCurrentLookHasChanged = CursorUtil.getColumnIndexOrThrow(_cursor, "currentLookHasChanged");
      final int _cursorIndexOfTotalNumberOfLooksCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "totalNumberOfLooksCreated");
      final int _cursorIndexOfPlotId = CursorUtil.getColumnIndexOrThrow(_cursor, "plotId");
      final int _cursorIndexOfIconScale = CursorUtil.getColumnIndexOrThrow(_cursor, "iconScale");
      final int _cursorIndexOfMiniPlotVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "miniPlotVisible");
      final int _cursorIndexOfMiniPlotScale = CursorUtil.getColumnIndexOrThrow(_cursor, "miniPlotScale");
      final int _cursorIndexOfMiniPlotCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "miniPlotCenterX");
      final int _cursorIndexOfMiniPlotCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "miniPlotCenterY");
      final int _cursorIndexOfPlotScale = CursorUtil.getColumnIndexOrThrow(_cursor, "plotScale");
      final int _cursorIndexOfPlotCenterX = CursorUtil.getColumnIndexOrThrow(_cursor, "plotCenterX");
      final int _cursorIndexOfPlotCenterY = CursorUtil.getColumnIndexOrThrow(_cursor, "plotCenterY");
      final int _cursorIndexOfPlotWhiteOverlayVisible = CursorUtil.getColumnIndexOrThrow(_cursor, "plotWhiteOverlayVisible");
      final int _cursorIndexOfLiveSyncCode = CursorUtil.getColumnIndexOrThrow(_cursor, "liveSyncCode");
      // The list is presized to the cursor's row count; for example, 3 matching scenes give a
      // capacity of 3.
      final List<DBScene> _result = new ArrayList<DBScene>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext maps each row, the first one
      // included, exactly once.
      while (_cursor.moveToNext()) {
        final DBScene _item;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpProjectId;
        _tmpProjectId = _cursor.getString(_cursorIndexOfProjectId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final Boolean _tmpAutoLayout;
        final Integer _tmp;
        // Same three-state read as in findById: NULL gives null, 0 gives false and any other
        // number gives true.
        if (_cursor.isNull(_cursorIndexOfAutoLayout)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfAutoLayout);
        }
        if (_tmp == null) {
          _tmpAutoLayout = null;
        } else {
          _tmpAutoLayout = _tmp != 0;
        }
        final long _tmpCreationDate;
        _tmpCreationDate = _cursor.getLong(_cursorIndexOfCreationDate);
        final long _tmpLastEditedDate;
        _tmpLastEditedDate = _cursor.getLong(_cursorIndexOfLastEditedDate);
        final boolean _tmpIsDemo;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsDemo);
        _tmpIsDemo = _tmp_1 != 0;
        final double _tmpMasterIntensity;
        _tmpMasterIntensity = _cursor.getDouble(_cursorIndexOfMasterIntensity);
        final boolean _tmpBlackout;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfBlackout);
        _tmpBlackout = _tmp_2 != 0;
        final String _tmpCurrentLookId;
        _tmpCurrentLookId = _cursor.getString(_cursorIndexOfCurrentLookId);
        final boolean _tmpCurrentLookHasChanged;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCurrentLookHasChanged);
        _tmpCurrentLookHasChanged = _tmp_3 != 0;
        final int _tmpTotalNumberOfLooksCreated;
        _tmpTotalNumberOfLooksCreated = _cursor.getInt(_cursorIndexOfTotalNumberOfLooksCreated);
        final String _tmpPlotId;
        _tmpPlotId = _cursor.getString(_cursorIndexOfPlotId);
        final float _tmpIconScale;
        _tmpIconScale = _cursor.getFloat(_cursorIndexOfIconScale);
        final boolean _tmpMiniPlotVisible;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfMiniPlotVisible);
        _tmpMiniPlotVisible = _tmp_4 != 0;
        final Float _tmpMiniPlotScale;
        if (_cursor.isNull(_cursorIndexOfMiniPlotScale)) {
          _tmpMiniPlotScale = null;
        } else {
          _tmpMiniPlotScale = _cursor.getFloat(_cursorIndexOfMiniPlotScale);
        }
        final float _tmpMiniPlotCenterX;
        _tmpMiniPlotCenterX = _cursor.getFloat(_cursorIndexOfMiniPlotCenterX);
        final float _tmpMiniPlotCenterY;
        _tmpMiniPlotCenterY = _cursor.getFloat(_cursorIndexOfMiniPlotCenterY);
        final Float _tmpPlotScale;
        // A NULL plotScale comes back as null, matching how the write side stores a missing scale.
        if (_cursor.isNull(_cursorIndexOfPlotScale)) {
          _tmpPlotScale = null;
        } else {
          _tmpPlotScale = _cursor.getFloat(_cursorIndexOfPlotScale);
        }
        final float _tmpPlotCenterX;
        _tmpPlotCenterX = _cursor.getFloat(_cursorIndexOfPlotCenterX);
        final float _tmpPlotCenterY;
        _tmpPlotCenterY = _cursor.getFloat(_cursorIndexOfPlotCenterY);
        final boolean _tmpPlotWhiteOverlayVisible;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfPlotWhiteOverlayVisible);
        _tmpPlotWhiteOverlayVisible = _tmp_5 != 0;
        final String _tmpLiveSyncCode;
        _tmpLiveSyncCode = _cursor.getString(_cursorIndexOfLiveSyncCode);
        // Each row yields a new DBScene built with the same argument order as in findById.
        _item = new DBScene(_tmpId,_tmpProjectId,_tmpName,_tmpLocation,_tmpAutoLayout,_tmpCreationDate,_tmpLastEditedDate,_tmpIsDemo,_tmpMasterIntensity,_tmpBlackout,_tmpCurrentLookId,_tmpCurrentLookHasChanged,_tmpTotalNumberOfLooksCreated,_tmpPlotId,_tmpIconScale,_tmpMiniPlotVisible,_tmpMiniPlotScale,_tmpMiniPlotCenterX,_tmpMiniPlotCenterY,_tmpPlotScale,_tmpPlotCenterX,_tmpPlotCenterY,_tmpPlotWhiteOverlayVisible,_tmpLiveSyncCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on the exception path too. The returned scenes
      // hold only values already copied out, so they stay usable after the close.
      _cursor.close();
      _statement.release();
    }
  }
}
