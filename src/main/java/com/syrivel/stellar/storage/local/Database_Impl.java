/*
 * Defines the Room database for the app's local storage. It hands Room an open helper whose
 * delegate creates, drops and checks fourteen tables at schema version 23, and builds an
 * invalidation tracker over the same fourteen tables. clearAllTables empties them all, and
 * fourteen getters lazily build one DAO each. On open, RoomOpenHelper compares the hash stored in
 * room_master_table with the hash passed here; it then creates the tables, or runs migrations
 * followed by onValidateSchema, or fails. The table names appear in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, and all five must
 * be kept in step.
 */
package com.syrivel.stellar.storage.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room instantiates this subclass of Database and calls createOpenHelper and
 * createInvalidationTracker while it initializes. The DAO getters at the bottom override methods
 * inherited from Database.
 */
public final class Database_Impl extends Database {
  /**
   * Each DAO field starts null and is set once, by its getter. Because the field is volatile, the
   * getter's unlocked first read sees a fully built DAO even when another thread created it.
   */
  private volatile AppSettingDao appSettingsDao;

  private volatile ZalmeVexDao zalmeVexDao;

  /**
   * Holds a ColorInformationDao2 once its getter has run, while most of the other getters build a
   * class ending in DaoImpl.
   */
  private volatile ColorInformationDao colorInformationDao;

  private volatile FixtureDao fixtureDao;

  private volatile FixtureSettingDao fixtureSettingDao;

  private volatile GroupDao groupDao;

  private volatile ListParameterDao listParameterDao;

  private volatile ColorModeDao colorModeDao;

  private volatile PresetDao presetDao;

  private volatile LookDao lookDao;

  private volatile PortDao portDao;

  private volatile ProjectDao projectDao;

  private volatile RangeParameterDao rangeParameterDao;

  private volatile SceneDao sceneDao;

  /**
   * Room calls this once during initialization. The helper it returns does not open the file yet,
   * so the delegate methods below first run on the first getWritableDatabase or
   * getReadableDatabase.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 23 is the schema version. When the file stores a lower version, RoomOpenHelper looks for
    // migrations up to 23; if none are found it either drops and recreates everything (when the
    // builder allowed destructive migration) or throws. Raising this number without a matching
    // migration therefore loses data or fails the open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(23) {
      // Runs on a brand new database file, and again after dropAllTables during a destructive
      // migration. IF NOT EXISTS keeps a repeat run from failing on a table that is still present.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Every table has a TEXT primary key and declares no FOREIGN KEY clause or index, so
        // SQLite enforces no links between rows. Deleting a Scenes row, for example, removes
        // nothing from Fixtures, Groups, Looks or DradaNixNodes by itself. Columns declared without
        // NOT NULL here, such as displayOrdering, must be declared notNull false in
        // onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `AppSettings` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `description` TEXT NOT NULL, `shouldBeShownInSettingsScreen` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL, `displayOrdering` INTEGER, `parseAsIPAddress` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // onValidateSchema reports this table's model as DBZalmeVex, so the table and model names
        // differ here. The same holds for CyreTia, whose model is DBFixtureSetting.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DradaNixNodes` (`id` TEXT NOT NULL, `sceneId` TEXT NOT NULL, `isConnected` INTEGER NOT NULL, `shortName` TEXT NOT NULL, `longName` TEXT NOT NULL, `oemCode` INTEGER, `ipAddress` TEXT NOT NULL, `macAddress` BLOB, `net` INTEGER NOT NULL, `subNet` INTEGER NOT NULL, `portCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ColorInformations` (`id` TEXT NOT NULL, `colorControllableId` TEXT NOT NULL, `blackout` INTEGER NOT NULL, `lookId` TEXT, `currentColorModeName` TEXT, PRIMARY KEY(`id`))");
        // Twenty columns, matching the map capacity of 20 in onValidateSchema. plotX and plotY are
        // nullable, so a fixture can exist with no plot position, while uidBytes is a NOT NULL
        // BLOB.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Fixtures` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `sceneId` TEXT NOT NULL, `portId` TEXT NOT NULL, `isIncludedInScene` INTEGER NOT NULL, `isConnected` INTEGER NOT NULL, `groupId` TEXT, `footprint` INTEGER NOT NULL, `startAddress` INTEGER NOT NULL, `modelId` TEXT NOT NULL, `uidBytes` BLOB NOT NULL, `uidString` TEXT NOT NULL, `plotX` REAL, `plotY` REAL, `doNotSendDMX` INTEGER NOT NULL, `isBlinking` INTEGER NOT NULL, `firmwareVersionMajor` INTEGER NOT NULL, `firmwareVersionMinor` INTEGER NOT NULL, `firmwareVersionRevision` INTEGER NOT NULL, `addedManually` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Composite key: one fixture can hold many settings, one per name. A second row with the
        // same fixtureId and name, say ("f1", "mode") twice, violates the key unless it replaces
        // the first row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `CyreTia` (`fixtureId` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `currentIndex` INTEGER NOT NULL, `minSupportedIndex` INTEGER NOT NULL, `maxSupportedIndex` INTEGER NOT NULL, `description` TEXT NOT NULL, `shouldBeIdenticalForGroups` INTEGER NOT NULL, `shouldBeShownInSettingsScreen` INTEGER NOT NULL, PRIMARY KEY(`fixtureId`, `name`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Groups` (`id` TEXT NOT NULL, `sceneId` TEXT NOT NULL, `name` TEXT NOT NULL, `colorCodeHex` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Four-column key, so two rows may share colorModeId and name as long as
        // parentParameterName or parentOptionName differs. Because all four columns are NOT NULL,
        // a parameter with no parent still needs non-null values in both parent columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ListParameters` (`colorModeId` TEXT NOT NULL, `name` TEXT NOT NULL, `value` TEXT NOT NULL, `parentParameterName` TEXT NOT NULL, `parentOptionName` TEXT NOT NULL, PRIMARY KEY(`colorModeId`, `name`, `parentParameterName`, `parentOptionName`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `ColorModes` (`id` TEXT NOT NULL, `colorInformationId` TEXT NOT NULL, `name` TEXT NOT NULL, `minDMXVersion` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Presets` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `colorModeId` TEXT NOT NULL, `colorModeName` TEXT NOT NULL, `description` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Looks` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `sceneId` TEXT NOT NULL, `masterBlackout` INTEGER NOT NULL, `masterIntensity` REAL NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Ports` (`id` TEXT NOT NULL, `zalmeVexId` TEXT NOT NULL, `number` INTEGER NOT NULL, `universe` INTEGER NOT NULL, `bindIndex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `Projects` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `creationDate` INTEGER NOT NULL, `lastEditedDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Same key layout as ListParameters; the only difference is that value is REAL here rather
        // than TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `RangeParameters` (`colorModeId` TEXT NOT NULL, `name` TEXT NOT NULL, `value` REAL NOT NULL, `parentParameterName` TEXT NOT NULL, `parentOptionName` TEXT NOT NULL, PRIMARY KEY(`colorModeId`, `name`, `parentParameterName`, `parentOptionName`))");
        // Twenty-four columns, matching the capacity of 24 used for its map in onValidateSchema.
        // currentLookId is nullable TEXT, so a scene may have no current look.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Scenes` (`id` TEXT NOT NULL, `projectId` TEXT NOT NULL, `name` TEXT NOT NULL, `location` TEXT NOT NULL, `autoLayout` INTEGER, `creationDate` INTEGER NOT NULL, `lastEditedDate` INTEGER NOT NULL, `isDemo` INTEGER NOT NULL, `masterIntensity` REAL NOT NULL, `blackout` INTEGER NOT NULL, `currentLookId` TEXT, `currentLookHasChanged` INTEGER NOT NULL, `totalNumberOfLooksCreated` INTEGER NOT NULL, `plotId` TEXT, `iconScale` REAL NOT NULL, `miniPlotVisible` INTEGER NOT NULL, `miniPlotScale` REAL, `miniPlotCenterX` REAL NOT NULL, `miniPlotCenterY` REAL NOT NULL, `plotScale` REAL, `plotCenterX` REAL NOT NULL, `plotCenterY` REAL NOT NULL, `plotWhiteOverlayVisible` INTEGER NOT NULL, `liveSyncCode` TEXT, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. It is absent from the drop, delete and tracker lists, so it
        // survives both dropAllTables and clearAllTables.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the single key Room reads, and INSERT OR REPLACE overwrites that row
        // instead of adding a second one on a re-create. The hash stored here must equal the first
        // hash passed to RoomOpenHelper below, or the identity check on the next open fails.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50bd4d558033e44ea6bf9ef32d9ce674')");
      }

      // Room calls this when it falls back to a destructive migration: every row in the fourteen
      // tables is lost, and createAllTables runs afterwards. The drop order carries no constraint
      // between tables.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `AppSettings`");
        db.execSQL("DROP TABLE IF EXISTS `DradaNixNodes`");
        db.execSQL("DROP TABLE IF EXISTS `ColorInformations`");
        db.execSQL("DROP TABLE IF EXISTS `Fixtures`");
        db.execSQL("DROP TABLE IF EXISTS `CyreTia`");
        db.execSQL("DROP TABLE IF EXISTS `Groups`");
        db.execSQL("DROP TABLE IF EXISTS `ListParameters`");
        db.execSQL("DROP TABLE IF EXISTS `ColorModes`");
        db.execSQL("DROP TABLE IF EXISTS `Presets`");
        db.execSQL("DROP TABLE IF EXISTS `Looks`");
        db.execSQL("DROP TABLE IF EXISTS `Ports`");
        db.execSQL("DROP TABLE IF EXISTS `Projects`");
        db.execSQL("DROP TABLE IF EXISTS `RangeParameters`");
        db.execSQL("DROP TABLE IF EXISTS `Scenes`");
        // mCallbacks holds the RoomDatabase.Callback list from the builder and is null when none
        // were added. The size is read once, and each callback gets onDestructiveMigration on this
        // same connection after all drops are done.
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open, after any create or migration.
      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase is assigned before anything else so that Room's own methods, and any onOpen
        // callback below, work on this connection.
        mDatabase = db;
        // Sets up change tracking on this connection before callbacks run, so writes made by a
        // callback can be observed.
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // RoomOpenHelper calls this after migrations. The first table whose live shape differs stops
      // the check, and the returned message (table, model class, expected and found TableInfo)
      // becomes the text of the IllegalStateException Room throws.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, declared type, notNull, position in the primary key (0 when
        // outside it), default value and source. The map capacity, 9 here, equals the column count
        // and only sizes the map.
        final HashMap<String, TableInfo.Column> _columnsAppSettings = new HashMap<String, TableInfo.Column>(9);
        _columnsAppSettings.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("shouldBeShownInSettingsScreen", new TableInfo.Column("shouldBeShownInSettingsScreen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("isEnabled", new TableInfo.Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("displayOrdering", new TableInfo.Column("displayOrdering", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettings.put("parseAsIPAddress", new TableInfo.Column("parseAsIPAddress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty because no foreign key or index is expected. A later schema that
        // adds either to this table must add it here too, or the comparison fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppSettings = new TableInfo("AppSettings", _columnsAppSettings, _foreignKeysAppSettings, _indicesAppSettings);
        final TableInfo _existingAppSettings = TableInfo.read(db, "AppSettings");
        // Equality covers the table name, every column's type, nullability and key membership, and
        // the foreign key and index sets, so a single changed NOT NULL is enough to fail.
        if (! _infoAppSettings.equals(_existingAppSettings)) {
          // The message names both the SQL table and its model class, which tells a maintainer
          // which entity and which migration to look at.
          return new RoomOpenHelper.ValidationResult(false, "AppSettings(com.syrivel.stellar.storage.model.DBAppSetting).\n"
                  + " Expected:\n" + _infoAppSettings + "\n"
                  + " Found:\n" + _existingAppSettings);
        }
        // oemCode (INTEGER) and macAddress (BLOB) are the two nullable columns here; the other
        // nine are notNull true.
        final HashMap<String, TableInfo.Column> _columnsDradaNixNodes = new HashMap<String, TableInfo.Column>(11);
        _columnsDradaNixNodes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("sceneId", new TableInfo.Column("sceneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("isConnected", new TableInfo.Column("isConnected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("shortName", new TableInfo.Column("shortName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("longName", new TableInfo.Column("longName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("oemCode", new TableInfo.Column("oemCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("ipAddress", new TableInfo.Column("ipAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("macAddress", new TableInfo.Column("macAddress", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("net", new TableInfo.Column("net", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("subNet", new TableInfo.Column("subNet", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDradaNixNodes.put("portCount", new TableInfo.Column("portCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDradaNixNodes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDradaNixNodes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDradaNixNodes = new TableInfo("DradaNixNodes", _columnsDradaNixNodes, _foreignKeysDradaNixNodes, _indicesDradaNixNodes);
        final TableInfo _existingDradaNixNodes = TableInfo.read(db, "DradaNixNodes");
        if (! _infoDradaNixNodes.equals(_existingDradaNixNodes)) {
          return new RoomOpenHelper.ValidationResult(false, "DradaNixNodes(com.syrivel.stellar.storage.model.DBZalmeVex).\n"
                  + " Expected:\n" + _infoDradaNixNodes + "\n"
                  + " Found:\n" + _existingDradaNixNodes);
        }
        // lookId and currentColorModeName are the nullable columns, so a color information row may
        // point at no look and no current mode.
        final HashMap<String, TableInfo.Column> _columnsColorInformations = new HashMap<String, TableInfo.Column>(5);
        _columnsColorInformations.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorInformations.put("colorControllableId", new TableInfo.Column("colorControllableId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorInformations.put("blackout", new TableInfo.Column("blackout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorInformations.put("lookId", new TableInfo.Column("lookId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorInformations.put("currentColorModeName", new TableInfo.Column("currentColorModeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorInformations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorInformations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorInformations = new TableInfo("ColorInformations", _columnsColorInformations, _foreignKeysColorInformations, _indicesColorInformations);
        final TableInfo _existingColorInformations = TableInfo.read(db, "ColorInformations");
        if (! _infoColorInformations.equals(_existingColorInformations)) {
          return new RoomOpenHelper.ValidationResult(false, "ColorInformations(com.syrivel.stellar.storage.model.DBColorInformation).\n"
                  + " Expected:\n" + _infoColorInformations + "\n"
                  + " Found:\n" + _existingColorInformations);
        }
        // Twenty entries. uidBytes is a notNull BLOB, so inserting a fixture with a null uid array
        // fails in SQLite.
        final HashMap<String, TableInfo.Column> _columnsFixtures = new HashMap<String, TableInfo.Column>(20);
        _columnsFixtures.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("sceneId", new TableInfo.Column("sceneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("portId", new TableInfo.Column("portId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("isIncludedInScene", new TableInfo.Column("isIncludedInScene", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("isConnected", new TableInfo.Column("isConnected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("groupId", new TableInfo.Column("groupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("footprint", new TableInfo.Column("footprint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("startAddress", new TableInfo.Column("startAddress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("modelId", new TableInfo.Column("modelId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("uidBytes", new TableInfo.Column("uidBytes", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("uidString", new TableInfo.Column("uidString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("plotX", new TableInfo.Column("plotX", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("plotY", new TableInfo.Column("plotY", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("doNotSendDMX", new TableInfo.Column("doNotSendDMX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("isBlinking", new TableInfo.Column("isBlinking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("firmwareVersionMajor", new TableInfo.Column("firmwareVersionMajor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("firmwareVersionMinor", new TableInfo.Column("firmwareVersionMinor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("firmwareVersionRevision", new TableInfo.Column("firmwareVersionRevision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFixtures.put("addedManually", new TableInfo.Column("addedManually", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFixtures = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFixtures = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFixtures = new TableInfo("Fixtures", _columnsFixtures, _foreignKeysFixtures, _indicesFixtures);
        final TableInfo _existingFixtures = TableInfo.read(db, "Fixtures");
        if (! _infoFixtures.equals(_existingFixtures)) {
          return new RoomOpenHelper.ValidationResult(false, "Fixtures(com.syrivel.stellar.storage.model.DBFixture).\n"
                  + " Expected:\n" + _infoFixtures + "\n"
                  + " Found:\n" + _existingFixtures);
        }
        // Two columns carry key positions, fixtureId 1 and name 2, following the order of PRIMARY
        // KEY(fixtureId, name).
        final HashMap<String, TableInfo.Column> _columnsCyreTia = new HashMap<String, TableInfo.Column>(9);
        _columnsCyreTia.put("fixtureId", new TableInfo.Column("fixtureId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCyreTia.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCyreTia.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCyreTia.put("currentIndex", new TableInfo.Column("currentIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCyreTia.put("minSupportedIndex", new TableInfo.Column("minSupportedIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCyreTia.put("maxSupportedIndex", new TableInfo.Column("maxSupportedIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCyreTia.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCyreTia.put("shouldBeIdenticalForGroups", new TableInfo.Column("shouldBeIdenticalForGroups", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCyreTia.put("shouldBeShownInSettingsScreen", new TableInfo.Column("shouldBeShownInSettingsScreen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCyreTia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCyreTia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCyreTia = new TableInfo("CyreTia", _columnsCyreTia, _foreignKeysCyreTia, _indicesCyreTia);
        final TableInfo _existingCyreTia = TableInfo.read(db, "CyreTia");
        if (! _infoCyreTia.equals(_existingCyreTia)) {
          return new RoomOpenHelper.ValidationResult(false, "CyreTia(com.syrivel.stellar.storage.model.DBFixtureSetting).\n"
                  + " Expected:\n" + _infoCyreTia + "\n"
                  + " Found:\n" + _existingCyreTia);
        }
        // Groups has no nullable column; each group belongs to a sceneId and carries a
        // colorCodeHex string.
        final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(4);
        _columnsGroups.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("sceneId", new TableInfo.Column("sceneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGroups.put("colorCodeHex", new TableInfo.Column("colorCodeHex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGroups = new TableInfo("Groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
        final TableInfo _existingGroups = TableInfo.read(db, "Groups");
        if (! _infoGroups.equals(_existingGroups)) {
          return new RoomOpenHelper.ValidationResult(false, "Groups(com.syrivel.stellar.storage.model.DBGroup).\n"
                  + " Expected:\n" + _infoGroups + "\n"
                  + " Found:\n" + _existingGroups);
        }
        // Key positions 1 to 4 follow PRIMARY KEY(colorModeId, name, parentParameterName,
        // parentOptionName), and value, at position 0, is the only non-key column.
        final HashMap<String, TableInfo.Column> _columnsListParameters = new HashMap<String, TableInfo.Column>(5);
        _columnsListParameters.put("colorModeId", new TableInfo.Column("colorModeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListParameters.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListParameters.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListParameters.put("parentParameterName", new TableInfo.Column("parentParameterName", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsListParameters.put("parentOptionName", new TableInfo.Column("parentOptionName", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListParameters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListParameters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoListParameters = new TableInfo("ListParameters", _columnsListParameters, _foreignKeysListParameters, _indicesListParameters);
        final TableInfo _existingListParameters = TableInfo.read(db, "ListParameters");
        if (! _infoListParameters.equals(_existingListParameters)) {
          return new RoomOpenHelper.ValidationResult(false, "ListParameters(com.syrivel.stellar.storage.model.DBListParameter).\n"
                  + " Expected:\n" + _infoListParameters + "\n"
                  + " Found:\n" + _existingListParameters);
        }
        // minDMXVersion is the one nullable column in ColorModes.
        final HashMap<String, TableInfo.Column> _columnsColorModes = new HashMap<String, TableInfo.Column>(4);
        _columnsColorModes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorModes.put("colorInformationId", new TableInfo.Column("colorInformationId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorModes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsColorModes.put("minDMXVersion", new TableInfo.Column("minDMXVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorModes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorModes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorModes = new TableInfo("ColorModes", _columnsColorModes, _foreignKeysColorModes, _indicesColorModes);
        final TableInfo _existingColorModes = TableInfo.read(db, "ColorModes");
        if (! _infoColorModes.equals(_existingColorModes)) {
          return new RoomOpenHelper.ValidationResult(false, "ColorModes(com.syrivel.stellar.storage.model.DBColorMode).\n"
                  + " Expected:\n" + _infoColorModes + "\n"
                  + " Found:\n" + _existingColorModes);
        }
        // All six Presets columns are notNull. The row stores colorModeName next to colorModeId.
        final HashMap<String, TableInfo.Column> _columnsPresets = new HashMap<String, TableInfo.Column>(6);
        _columnsPresets.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("colorModeId", new TableInfo.Column("colorModeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("colorModeName", new TableInfo.Column("colorModeName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPresets.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPresets = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPresets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPresets = new TableInfo("Presets", _columnsPresets, _foreignKeysPresets, _indicesPresets);
        final TableInfo _existingPresets = TableInfo.read(db, "Presets");
        if (! _infoPresets.equals(_existingPresets)) {
          return new RoomOpenHelper.ValidationResult(false, "Presets(com.syrivel.stellar.storage.model.DBPreset).\n"
                  + " Expected:\n" + _infoPresets + "\n"
                  + " Found:\n" + _existingPresets);
        }
        // masterIntensity is the only REAL column in Looks; a migration that leaves it INTEGER
        // fails this comparison.
        final HashMap<String, TableInfo.Column> _columnsLooks = new HashMap<String, TableInfo.Column>(6);
        _columnsLooks.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLooks.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLooks.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLooks.put("sceneId", new TableInfo.Column("sceneId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLooks.put("masterBlackout", new TableInfo.Column("masterBlackout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLooks.put("masterIntensity", new TableInfo.Column("masterIntensity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLooks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLooks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLooks = new TableInfo("Looks", _columnsLooks, _foreignKeysLooks, _indicesLooks);
        final TableInfo _existingLooks = TableInfo.read(db, "Looks");
        if (! _infoLooks.equals(_existingLooks)) {
          return new RoomOpenHelper.ValidationResult(false, "Looks(com.syrivel.stellar.storage.model.DBLook).\n"
                  + " Expected:\n" + _infoLooks + "\n"
                  + " Found:\n" + _existingLooks);
        }
        // All five Ports columns are notNull. zalmeVexId is plain TEXT with no declared reference,
        // so nothing in the schema stops it naming a row that no longer exists.
        final HashMap<String, TableInfo.Column> _columnsPorts = new HashMap<String, TableInfo.Column>(5);
        _columnsPorts.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPorts.put("zalmeVexId", new TableInfo.Column("zalmeVexId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPorts.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPorts.put("universe", new TableInfo.Column("universe", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPorts.put("bindIndex", new TableInfo.Column("bindIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPorts = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPorts = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPorts = new TableInfo("Ports", _columnsPorts, _foreignKeysPorts, _indicesPorts);
        final TableInfo _existingPorts = TableInfo.read(db, "Ports");
        if (! _infoPorts.equals(_existingPorts)) {
          return new RoomOpenHelper.ValidationResult(false, "Ports(com.syrivel.stellar.storage.model.DBPort).\n"
                  + " Expected:\n" + _infoPorts + "\n"
                  + " Found:\n" + _existingPorts);
        }
        // Projects holds four notNull columns: id, name and two INTEGER dates.
        final HashMap<String, TableInfo.Column> _columnsProjects = new HashMap<String, TableInfo.Column>(4);
        _columnsProjects.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProjects.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProjects = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProjects = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProjects = new TableInfo("Projects", _columnsProjects, _foreignKeysProjects, _indicesProjects);
        final TableInfo _existingProjects = TableInfo.read(db, "Projects");
        if (! _infoProjects.equals(_existingProjects)) {
          return new RoomOpenHelper.ValidationResult(false, "Projects(com.syrivel.stellar.storage.model.DBProject).\n"
                  + " Expected:\n" + _infoProjects + "\n"
                  + " Found:\n" + _existingProjects);
        }
        // Same four-column key as ListParameters. Here value must read back as REAL, so a
        // migration that leaves it TEXT fails.
        final HashMap<String, TableInfo.Column> _columnsRangeParameters = new HashMap<String, TableInfo.Column>(5);
        _columnsRangeParameters.put("colorModeId", new TableInfo.Column("colorModeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRangeParameters.put("name", new TableInfo.Column("name", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRangeParameters.put("value", new TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRangeParameters.put("parentParameterName", new TableInfo.Column("parentParameterName", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRangeParameters.put("parentOptionName", new TableInfo.Column("parentOptionName", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRangeParameters = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRangeParameters = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRangeParameters = new TableInfo("RangeParameters", _columnsRangeParameters, _foreignKeysRangeParameters, _indicesRangeParameters);
        final TableInfo _existingRangeParameters = TableInfo.read(db, "RangeParameters");
        if (! _infoRangeParameters.equals(_existingRangeParameters)) {
          return new RoomOpenHelper.ValidationResult(false, "RangeParameters(com.syrivel.stellar.storage.model.DBRangeParameter).\n"
                  + " Expected:\n" + _infoRangeParameters + "\n"
                  + " Found:\n" + _existingRangeParameters);
        }
        // Twenty-four entries. Six of them, autoLayout, currentLookId, plotId, miniPlotScale,
        // plotScale and liveSyncCode, have notNull false.
        final HashMap<String, TableInfo.Column> _columnsScenes = new HashMap<String, TableInfo.Column>(24);
        _columnsScenes.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("projectId", new TableInfo.Column("projectId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("location", new TableInfo.Column("location", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("autoLayout", new TableInfo.Column("autoLayout", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("creationDate", new TableInfo.Column("creationDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("lastEditedDate", new TableInfo.Column("lastEditedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("isDemo", new TableInfo.Column("isDemo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("masterIntensity", new TableInfo.Column("masterIntensity", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("blackout", new TableInfo.Column("blackout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("currentLookId", new TableInfo.Column("currentLookId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("currentLookHasChanged", new TableInfo.Column("currentLookHasChanged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("totalNumberOfLooksCreated", new TableInfo.Column("totalNumberOfLooksCreated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("plotId", new TableInfo.Column("plotId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("iconScale", new TableInfo.Column("iconScale", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("miniPlotVisible", new TableInfo.Column("miniPlotVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("miniPlotScale", new TableInfo.Column("miniPlotScale", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("miniPlotCenterX", new TableInfo.Column("miniPlotCenterX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("miniPlotCenterY", new TableInfo.Column("miniPlotCenterY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("plotScale", new TableInfo.Column("plotScale", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("plotCenterX", new TableInfo.Column("plotCenterX", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("plotCenterY", new TableInfo.Column("plotCenterY", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("plotWhiteOverlayVisible", new TableInfo.Column("plotWhiteOverlayVisible", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsScenes.put("liveSyncCode", new TableInfo.Column("liveSyncCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysScenes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesScenes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoScenes = new TableInfo("Scenes", _columnsScenes, _foreignKeysScenes, _indicesScenes);
        final TableInfo _existingScenes = TableInfo.read(db, "Scenes");
        if (! _infoScenes.equals(_existingScenes)) {
          return new RoomOpenHelper.ValidationResult(false, "Scenes(com.syrivel.stellar.storage.model.DBScene).\n"
                  + " Expected:\n" + _infoScenes + "\n"
                  + " Found:\n" + _existingScenes);
        }
        // Reached only when all fourteen tables matched, so the migration is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty: no step follows a migration here.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }
    }, "50bd4d558033e44ea6bf9ef32d9ce674", "3c261b4b4a9b08fa78f2f831b6195745");
    // Wraps the delegate above into a SupportSQLiteOpenHelper, using the context and file name
    // from Room's configuration.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    // A null name, as used for an in-memory builder, makes the SQLite helper keep the database in
    // memory instead of a file.
    _sqliteConfigBuilder.name(config.name);
    // This callback routes SQLite's create, upgrade and open events into the delegate methods
    // above.
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The factory comes from Room's configuration, so the SQLite implementation can be swapped at
    // build time without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Both maps are empty because there are no full-text shadow tables and no views to link to base
   * tables.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers of these tables are told of writes only for names in this list, which must match
    // the SQL table names, for example DradaNixNodes and not the model name. A new table left out
    // here would never trigger a refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AppSettings","DradaNixNodes","ColorInformations","Fixtures","CyreTia","Groups","ListParameters","ColorModes","Presets","Looks","Ports","Projects","RangeParameters","Scenes");
  }

  /**
   * Deletes every row in the fourteen tables but keeps the tables, the schema version and
   * room_master_table.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Going through super.beginTransaction rather than _db lets Room sync the invalidation
      // tracker first, so observers learn of the deletes.
      super.beginTransaction();
      // The fourteen deletes commit together or not at all, and their order does not matter.
      _db.execSQL("DELETE FROM `AppSettings`");
      _db.execSQL("DELETE FROM `DradaNixNodes`");
      _db.execSQL("DELETE FROM `ColorInformations`");
      _db.execSQL("DELETE FROM `Fixtures`");
      _db.execSQL("DELETE FROM `CyreTia`");
      _db.execSQL("DELETE FROM `Groups`");
      _db.execSQL("DELETE FROM `ListParameters`");
      _db.execSQL("DELETE FROM `ColorModes`");
      _db.execSQL("DELETE FROM `Presets`");
      _db.execSQL("DELETE FROM `Looks`");
      _db.execSQL("DELETE FROM `Ports`");
      _db.execSQL("DELETE FROM `Projects`");
      _db.execSQL("DELETE FROM `RangeParameters`");
      _db.execSQL("DELETE FROM `Scenes`");
      super.setTransactionSuccessful();
    } finally {
      // If any DELETE threw, setTransactionSuccessful was skipped, and this call rolls all of them
      // back.
      super.endTransaction();
      // Runs even after a failure. A FULL checkpoint moves write-ahead log pages into the main
      // file, and the cursor returned by query is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // When the caller already holds a transaction, endTransaction only closes the nested level
      // and the connection is still inside one. SQLite refuses VACUUM inside a transaction, so it
      // is skipped in that case.
      if (!_db.inTransaction()) {
        // Rebuilds the database file so that the space freed by the deletes is given back.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking. Once the field is set, the unlocked read returns at once. The second
   * check inside the lock stops a race: if threads A and B both read null, A enters first and
   * creates the DAO, then B enters, sees it non-null and returns A's instance.
   */
  @Override
  public AppSettingDao getAppSettingDao() {
    if (appSettingsDao != null) {
      return appSettingsDao;
    } else {
      synchronized(this) {
        if(appSettingsDao == null) {
          // Receives this database object; no other code in this class assigns the field, so the
          // instance lasts as long as the database object.
          appSettingsDao = new AppSettingDaoImpl(this);
        }
        return appSettingsDao;
      }
    }
  }

  /**
   * Same pattern as getAppSettingDao. The instance is an ZalmeVexDao2, and it is created at
   * most once.
   */
  @Override
  public ZalmeVexDao getZalmeVexDao() {
    if (zalmeVexDao != null) {
      return zalmeVexDao;
    } else {
      synchronized(this) {
        if(zalmeVexDao == null) {
          zalmeVexDao = new ZalmeVexDao2(this);
        }
        return zalmeVexDao;
      }
    }
  }

  /**
   * Builds a ColorInformationDao2 at most once; after that, callers get the same object without
   * taking the lock.
   */
  @Override
  public ColorInformationDao getColorInformationDao() {
    if (colorInformationDao != null) {
      return colorInformationDao;
    } else {
      synchronized(this) {
        if(colorInformationDao == null) {
          colorInformationDao = new ColorInformationDao2(this);
        }
        return colorInformationDao;
      }
    }
  }

  /**
   * Like every getter here, it locks on the database object itself. A first call can therefore
   * wait briefly behind the first call of any other getter.
   */
  @Override
  public ColorModeDao getColorModeDao() {
    if (colorModeDao != null) {
      return colorModeDao;
    } else {
      synchronized(this) {
        if(colorModeDao == null) {
          colorModeDao = new ColorModeDaoImpl(this);
        }
        return colorModeDao;
      }
    }
  }

  /**
   * Builds FixtureDaoImpl on first use; later calls return the same object through the unlocked
   * read.
   */
  @Override
  public FixtureDao getFixtureDao() {
    if (fixtureDao != null) {
      return fixtureDao;
    } else {
      synchronized(this) {
        if(fixtureDao == null) {
          fixtureDao = new FixtureDaoImpl(this);
        }
        return fixtureDao;
      }
    }
  }

  /**
   * If the FixtureSettingDaoImpl constructor throws, the field stays null and the next call tries
   * again under the lock.
   */
  @Override
  public FixtureSettingDao getFixtureSettingDao() {
    if (fixtureSettingDao != null) {
      return fixtureSettingDao;
    } else {
      synchronized(this) {
        if(fixtureSettingDao == null) {
          fixtureSettingDao = new FixtureSettingDaoImpl(this);
        }
        return fixtureSettingDao;
      }
    }
  }

  /**
   * The return sits inside the lock, so the caller receives the instance just assigned rather than
   * one from a second unlocked read.
   */
  @Override
  public GroupDao getGroupDao() {
    if (groupDao != null) {
      return groupDao;
    } else {
      synchronized(this) {
        if(groupDao == null) {
          groupDao = new GroupDaoImpl(this);
        }
        return groupDao;
      }
    }
  }

  /**
   * Same lazy pattern; one ListParameterDaoImpl serves all callers of this database.
   */
  @Override
  public ListParameterDao getListParameterDao() {
    if (listParameterDao != null) {
      return listParameterDao;
    } else {
      synchronized(this) {
        if(listParameterDao == null) {
          listParameterDao = new ListParameterDaoImpl(this);
        }
        return listParameterDao;
      }
    }
  }

  /**
   * Builds LookDaoImpl once and hands out the same object on every later call.
   */
  @Override
  public LookDao getLookDao() {
    if (lookDao != null) {
      return lookDao;
    } else {
      synchronized(this) {
        if(lookDao == null) {
          lookDao = new LookDaoImpl(this);
        }
        return lookDao;
      }
    }
  }

  /**
   * Builds PortDaoImpl once; the volatile field makes that instance visible to threads that skip
   * the lock.
   */
  @Override
  public PortDao getPortDao() {
    if (portDao != null) {
      return portDao;
    } else {
      synchronized(this) {
        if(portDao == null) {
          portDao = new PortDaoImpl(this);
        }
        return portDao;
      }
    }
  }

  /**
   * Builds PresetDaoImpl once under the shared lock.
   */
  @Override
  public PresetDao getPresetDao() {
    if (presetDao != null) {
      return presetDao;
    } else {
      synchronized(this) {
        if(presetDao == null) {
          presetDao = new PresetDaoImpl(this);
        }
        return presetDao;
      }
    }
  }

  /**
   * Builds ProjectDaoImpl once; no code in this class resets the field afterwards.
   */
  @Override
  public ProjectDao getProjectDao() {
    if (projectDao != null) {
      return projectDao;
    } else {
      synchronized(this) {
        if(projectDao == null) {
          projectDao = new ProjectDaoImpl(this);
        }
        return projectDao;
      }
    }
  }

  /**
   * Builds RangeParameterDaoImpl once under the shared lock.
   */
  @Override
  public RangeParameterDao getRangeParameterDao() {
    if (rangeParameterDao != null) {
      return rangeParameterDao;
    } else {
      synchronized(this) {
        if(rangeParameterDao == null) {
          rangeParameterDao = new RangeParameterDaoImpl(this);
        }
        return rangeParameterDao;
      }
    }
  }

  /**
   * Builds SceneDaoImpl once; like the other getters, it never returns null unless the constructor
   * itself throws.
   */
  @Override
  public SceneDao getSceneDao() {
    if (sceneDao != null) {
      return sceneDao;
    } else {
      synchronized(this) {
        if(sceneDao == null) {
          sceneDao = new SceneDaoImpl(this);
        }
        return sceneDao;
      }
    }
  }
}
