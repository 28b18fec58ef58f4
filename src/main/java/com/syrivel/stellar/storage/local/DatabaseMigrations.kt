/*
 * Upgrades the app's local SQLite schema one step at a time, from version 1 to version 23, through
 * an ordered array of Room Migration objects that getMigrations returns. Each step gets the open
 * database, logs a title through logMigration and then changes tables with raw SQL. Most steps
 * rebuild a table in four statements: rename it to a name ending in Old, create the new layout
 * under the original name, copy rows with INSERT ... SELECT, then drop the old table. Each step
 * expects the exact tables and columns that the step before it left, so the steps only work in
 * version order.
 */
package com.syrivel.stellar.storage.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.encoding.HexColorConverter
import app.fixture.util.logInfo

/**
 * Gives callers a named object for reaching the top-level migrations array. The object holds no
 * state of its own.
 */
object DatabaseMigrations {
    /**
     * Returns the same array instance on every call, not a copy, so writing into the returned
     * array changes what later callers receive.
     */
    fun getMigrations(): Array<Migration> = migrations
}

/**
 * Holds 22 Migration objects whose versions run without gaps from 1→2 to 22→23, each end version
 * equal to the next start version. A new schema version needs a new object appended here whose
 * start version is 23. Its SQL must be written against the tables as the earlier steps leave them.
 */
val migrations: Array<Migration> = arrayOf(
    object : Migration(1, 2) {
        // Moves the blackout flag from fixtures and groups onto their ColorInformations rows, then
        // rebuilds Fixtures, Groups and Scenes with fewer columns. ColorInformations is rebuilt
        // first so that its blackout column exists before it is filled. The fill must run before
        // Fixtures and Groups are rebuilt, because after the rebuild their blackout columns are
        // gone.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add blackout to color information")
            // SQLite's ADD COLUMN only appends at the end, and blackout goes in second position,
            // so the table is rebuilt. Renaming first keeps the old rows readable until the copy
            // has finished.
            database.execSQL("ALTER TABLE ColorInformations RENAME TO ColorInformationsOld")
            database.execSQL("CREATE TABLE ColorInformations (id TEXT PRIMARY KEY NOT NULL, blackout INTEGER NOT NULL, colorControllableId TEXT NOT NULL, lookId TEXT, currentPersonalityName TEXT)")
            // INSERT ... SELECT matches columns by position, not by name, so the literal 0 lands
            // in blackout, the second column. Every copied row starts with blackout 0.
            database.execSQL("INSERT INTO ColorInformations SELECT id, 0, colorControllableId, lookId, currentPersonalityName FROM ColorInformationsOld")
            database.execSQL("DROP TABLE ColorInformationsOld")
            // Changes only rows that have no lookId and exactly one fixture whose id equals
            // colorControllableId; all other rows keep 0. For example, a row with lookId NULL that
            // points at a fixture with blackout 1 becomes 1, while the same row with a lookId set
            // stays 0. SQLite ignores case in table names, so fixtures here refers to the Fixtures
            // table.
            database.execSQL("UPDATE ColorInformations SET blackout = (SELECT blackout FROM fixtures WHERE fixtures.id = ColorInformations.colorControllableId) WHERE lookId IS NULL AND (SELECT COUNT(*) FROM fixtures WHERE fixtures.id = ColorInformations.colorControllableId) = 1")
            // Applies the same rule to groups. This update runs second, so if an id matches both a
            // fixture and a group, the row ends with the group's value.
            database.execSQL("UPDATE ColorInformations SET blackout = (SELECT blackout FROM groups WHERE groups.id = ColorInformations.colorControllableId) WHERE lookId IS NULL AND (SELECT COUNT(*) FROM groups WHERE groups.id = ColorInformations.colorControllableId) = 1")

            logMigration("remove blackout from fixtures")
            database.execSQL("ALTER TABLE Fixtures RENAME TO FixturesOld")
            // The new layout leaves out blackout. The INSERT below lists its columns in the same
            // order as this CREATE, and the positional copy depends on that order.
            database.execSQL("CREATE TABLE Fixtures (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, portId TEXT NOT NULL, isIncludedInScene INTEGER NOT NULL, isConnected INTEGER NOT NULL, groupId TEXT, modelName TEXT NOT NULL, modelGroupName TEXT NOT NULL, iconName TEXT NOT NULL, customName TEXT, footprint INTEGER NOT NULL, startAddress INTEGER NOT NULL, modelId INTEGER NOT NULL, uidBytes BLOB NOT NULL, uidString TEXT NOT NULL, plotX REAL, plotY REAL, doNotSendDMX INTEGER NOT NULL)")
            database.execSQL("INSERT INTO Fixtures SELECT id, sceneId, portId, isIncludedInScene, isConnected, groupId, modelName, modelGroupName, iconName, customName, footprint, startAddress, modelId, uidBytes, uidString, plotX, plotY, doNotSendDMX FROM FixturesOld")
            database.execSQL("DROP TABLE FixturesOld")

            logMigration("remove blackout from groups")
            database.execSQL("ALTER TABLE Groups RENAME TO GroupsOld")
            database.execSQL("CREATE TABLE Groups (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, name TEXT NOT NULL, fixtureCount INTEGER NOT NULL, colorCode INTEGER NOT NULL)")
            database.execSQL("INSERT INTO Groups SELECT id, sceneId, name, fixtureCount, colorCode FROM GroupsOld")
            database.execSQL("DROP TABLE GroupsOld")

            logMigration("remove fixture count and group count from scene")
            database.execSQL("ALTER TABLE Scenes RENAME TO ScenesOld")
            // Scenes keeps its own blackout column. Any old column not named in the SELECT below
            // is not copied and is lost when ScenesOld is dropped.
            database.execSQL("CREATE TABLE Scenes (numberId INTEGER NOT NULL, id TEXT PRIMARY KEY NOT NULL, projectId TEXT NOT NULL, name TEXT NOT NULL, location TEXT NOT NULL, autoLayout INTEGER, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL, isDemo INTEGER NOT NULL, masterIntensity REAL NOT NULL, blackout INTEGER NOT NULL, currentLookId TEXT, currentLookHasChanged INTEGER NOT NULL, plotResURI TEXT, iconScale REAL NOT NULL, selectedColorControllableId TEXT, miniPlotVisible INTEGER NOT NULL, miniPlotScale REAL, miniPlotCenterX REAL NOT NULL, miniPlotCenterY REAL NOT NULL, plotScale REAL, plotCenterX REAL NOT NULL, plotCenterY REAL NOT NULL, plotWhiteOverlayVisible INTEGER NOT NULL)")
            database.execSQL("INSERT INTO Scenes SELECT numberId, id, projectId, name, location, autoLayout, creationDate, lastEditedDate, isDemo, masterIntensity, blackout, currentLookId, currentLookHasChanged, plotResURI, iconScale, selectedColorControllableId, miniPlotVisible, miniPlotScale, miniPlotCenterX, miniPlotCenterY, plotScale, plotCenterX, plotCenterY, plotWhiteOverlayVisible FROM ScenesOld")
            database.execSQL("DROP TABLE ScenesOld")
        }
    },
    object : Migration(2, 3) {
        // Rebuilds ListParameters and RangeParameters with only five columns each and a
        // four-column composite primary key. If two old rows share personalityId, name,
        // parentParameterName and parentOptionName, the INSERT violates that key and the migration
        // fails.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("remove unnecessary data from list parameters")
            database.execSQL("ALTER TABLE ListParameters RENAME TO ListParametersOld")
            database.execSQL("CREATE TABLE ListParameters (personalityId TEXT NOT NULL, name TEXT NOT NULL, selectedIndex INTEGER NOT NULL, parentParameterName TEXT NOT NULL, parentOptionName TEXT NOT NULL, PRIMARY KEY (personalityId, name, parentParameterName, parentOptionName))")
            database.execSQL("INSERT INTO ListParameters SELECT personalityId, name, selectedIndex, parentParameterName, parentOptionName FROM ListParametersOld")
            database.execSQL("DROP TABLE ListParametersOld")

            logMigration("remove unnecessary data from range parameters")
            database.execSQL("ALTER TABLE RangeParameters RENAME TO RangeParametersOld")
            database.execSQL("CREATE TABLE RangeParameters (personalityId TEXT NOT NULL, name TEXT NOT NULL, value REAL NOT NULL, parentParameterName TEXT NOT NULL, parentOptionName TEXT NOT NULL, PRIMARY KEY (personalityId, name, parentParameterName, parentOptionName))")
            database.execSQL("INSERT INTO RangeParameters SELECT personalityId, name, value, parentParameterName, parentOptionName FROM RangeParametersOld")
            database.execSQL("DROP TABLE RangeParametersOld")
        }
    },
    object : Migration(3, 4) {
        // Turns the integer colorCode into text stored in colorCodeHex. The conversion runs in
        // Kotlin, so rows are copied one at a time through a cursor rather than with a single
        // INSERT ... SELECT.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("use hex representation for group color code")
            // One converter is created for each run of this step and reused for every row.
            val hexColorConverter = HexColorConverter()

            database.execSQL("ALTER TABLE Groups RENAME TO GroupsOld")
            // The layout matches the old Groups table except that colorCode is replaced by
            // colorCodeHex, declared TEXT NOT NULL.
            database.execSQL("CREATE TABLE Groups (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, name TEXT NOT NULL, fixtureCount INTEGER NOT NULL, colorCodeHex TEXT NOT NULL)")
            // use closes the cursor when the loop ends or throws. The cursor reads GroupsOld while
            // the inserts write to Groups, so the loop never reads back its own inserted rows.
            database.query("SELECT * FROM GroupsOld").use { cursor -> with(cursor) {
                while (moveToNext()) {
                    // getColumnIndexOrThrow throws if a column is missing, and the exception ends
                    // the migration at that row.
                    val id = getString(getColumnIndexOrThrow("id"))
                    val sceneId = getString(getColumnIndexOrThrow("sceneId"))
                    val name = getString(getColumnIndexOrThrow("name"))
                    val fixtureCount = getInt(getColumnIndexOrThrow("fixtureCount"))
                    val colorCode = getInt(getColumnIndexOrThrow("colorCode"))
                    // The string that formatCode returns is stored unchanged. colorCodeHex is NOT
                    // NULL, so the insert fails if that value is null.
                    val colorCodeHex = hexColorConverter.formatCode(colorCode)

                    database.execSQL(
                        "INSERT INTO Groups (id, sceneId, name, fixtureCount, colorCodeHex) VALUES (?, ?, ?, ?, ?)",
                        arrayOf<Any?>(id, sceneId, name, fixtureCount, colorCodeHex)
                    )
                }
            } }
            // Runs only after use has closed the cursor on GroupsOld.
            database.execSQL("DROP TABLE GroupsOld")
        }
    },
    object : Migration(4, 5) {
        // Adds isBlinking by rebuilding Fixtures. The trailing 0 in the SELECT sets it to 0 for
        // every existing fixture.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add blinking state to fixture")
            database.execSQL("ALTER TABLE Fixtures RENAME TO FixturesOld")
            database.execSQL("CREATE TABLE Fixtures (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, portId TEXT NOT NULL, isIncludedInScene INTEGER NOT NULL, isConnected INTEGER NOT NULL, groupId TEXT, modelName TEXT NOT NULL, modelGroupName TEXT NOT NULL, iconName TEXT NOT NULL, customName TEXT, footprint INTEGER NOT NULL, startAddress INTEGER NOT NULL, modelId INTEGER NOT NULL, uidBytes BLOB NOT NULL, uidString TEXT NOT NULL, plotX REAL, plotY REAL, doNotSendDMX INTEGER NOT NULL, isBlinking INTEGER NOT NULL)")
            database.execSQL("INSERT INTO Fixtures SELECT id, sceneId, portId, isIncludedInScene, isConnected, groupId, modelName, modelGroupName, iconName, customName, footprint, startAddress, modelId, uidBytes, uidString, plotX, plotY, doNotSendDMX, 0 FROM FixturesOld")
            database.execSQL("DROP TABLE FixturesOld")
        }
    },
    object : Migration(5, 6) {
        // Appends the three firmware columns in place with ADD COLUMN, with no rebuild. SQLite
        // needs a non-null default to add a NOT NULL column this way, so every existing fixture
        // gets -1 for major, minor and revision.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add firmware version to fixture")
            database.execSQL("ALTER TABLE Fixtures ADD COLUMN firmwareVersionMajor INTEGER DEFAULT -1 NOT NULL")
            database.execSQL("ALTER TABLE Fixtures ADD COLUMN firmwareVersionMinor INTEGER DEFAULT -1 NOT NULL")
            database.execSQL("ALTER TABLE Fixtures ADD COLUMN firmwareVersionRevision INTEGER DEFAULT -1 NOT NULL")
        }
    },
    object : Migration(6, 7) {
        // Rebuilds Groups without fixtureCount. Every other value, including the colorCodeHex text
        // written by the 3→4 step, is copied unchanged.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("remove fixture count from group")
            database.execSQL("ALTER TABLE Groups RENAME TO GroupsOld")
            database.execSQL("CREATE TABLE Groups (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, name TEXT NOT NULL, colorCodeHex TEXT NOT NULL)")
            database.execSQL("INSERT INTO Groups SELECT id, sceneId, name, colorCodeHex FROM GroupsOld")
            database.execSQL("DROP TABLE GroupsOld")
        }
    },
    object : Migration(7, 8) {
        // Each old plotResURI value is copied by position into plotId. Both columns are TEXT and
        // no conversion is applied.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("change plot url to plot id")
            database.execSQL("ALTER TABLE Scenes RENAME TO ScenesOld")
            database.execSQL("CREATE TABLE Scenes (numberId INTEGER NOT NULL, id TEXT PRIMARY KEY NOT NULL, projectId TEXT NOT NULL, name TEXT NOT NULL, location TEXT NOT NULL, autoLayout INTEGER, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL, isDemo INTEGER NOT NULL, masterIntensity REAL NOT NULL, blackout INTEGER NOT NULL, currentLookId TEXT, currentLookHasChanged INTEGER NOT NULL, plotId TEXT, iconScale REAL NOT NULL, selectedColorControllableId TEXT, miniPlotVisible INTEGER NOT NULL, miniPlotScale REAL, miniPlotCenterX REAL NOT NULL, miniPlotCenterY REAL NOT NULL, plotScale REAL, plotCenterX REAL NOT NULL, plotCenterY REAL NOT NULL, plotWhiteOverlayVisible INTEGER NOT NULL)")
            database.execSQL("INSERT INTO Scenes SELECT numberId, id, projectId, name, location, autoLayout, creationDate, lastEditedDate, isDemo, masterIntensity, blackout, currentLookId, currentLookHasChanged, plotResURI, iconScale, selectedColorControllableId, miniPlotVisible, miniPlotScale, miniPlotCenterX, miniPlotCenterY, plotScale, plotCenterX, plotCenterY, plotWhiteOverlayVisible FROM ScenesOld")
            database.execSQL("DROP TABLE ScenesOld")
        }
    },
    object : Migration(8, 9) {
        // Appends liveSyncCode as a nullable column, and the literal null in the SELECT fills it
        // for every existing scene.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add live sync code")
            database.execSQL("ALTER TABLE Scenes RENAME TO ScenesOld")
            database.execSQL("CREATE TABLE Scenes (numberId INTEGER NOT NULL, id TEXT PRIMARY KEY NOT NULL, projectId TEXT NOT NULL, name TEXT NOT NULL, location TEXT NOT NULL, autoLayout INTEGER, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL, isDemo INTEGER NOT NULL, masterIntensity REAL NOT NULL, blackout INTEGER NOT NULL, currentLookId TEXT, currentLookHasChanged INTEGER NOT NULL, plotId TEXT, iconScale REAL NOT NULL, selectedColorControllableId TEXT, miniPlotVisible INTEGER NOT NULL, miniPlotScale REAL, miniPlotCenterX REAL NOT NULL, miniPlotCenterY REAL NOT NULL, plotScale REAL, plotCenterX REAL NOT NULL, plotCenterY REAL NOT NULL, plotWhiteOverlayVisible INTEGER NOT NULL, liveSyncCode TEXT)")
            database.execSQL("INSERT INTO Scenes SELECT numberId, id, projectId, name, location, autoLayout, creationDate, lastEditedDate, isDemo, masterIntensity, blackout, currentLookId, currentLookHasChanged, plotId, iconScale, selectedColorControllableId, miniPlotVisible, miniPlotScale, miniPlotCenterX, miniPlotCenterY, plotScale, plotCenterX, plotCenterY, plotWhiteOverlayVisible, null FROM ScenesOld")
            database.execSQL("DROP TABLE ScenesOld")
        }
    },
    object : Migration(9, 10) {
        // Removes numberId from Scenes, and numberId and scenesCount from Projects. Both tables
        // keep id as the primary key, and every id value is copied unchanged.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("remove numberId from scenes")
            database.execSQL("ALTER TABLE Scenes RENAME TO ScenesOld")
            database.execSQL("CREATE TABLE Scenes (id TEXT PRIMARY KEY NOT NULL, projectId TEXT NOT NULL, name TEXT NOT NULL, location TEXT NOT NULL, autoLayout INTEGER, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL, isDemo INTEGER NOT NULL, masterIntensity REAL NOT NULL, blackout INTEGER NOT NULL, currentLookId TEXT, currentLookHasChanged INTEGER NOT NULL, plotId TEXT, iconScale REAL NOT NULL, selectedColorControllableId TEXT, miniPlotVisible INTEGER NOT NULL, miniPlotScale REAL, miniPlotCenterX REAL NOT NULL, miniPlotCenterY REAL NOT NULL, plotScale REAL, plotCenterX REAL NOT NULL, plotCenterY REAL NOT NULL, plotWhiteOverlayVisible INTEGER NOT NULL, liveSyncCode TEXT)")
            database.execSQL("INSERT INTO Scenes SELECT id, projectId, name, location, autoLayout, creationDate, lastEditedDate, isDemo, masterIntensity, blackout, currentLookId, currentLookHasChanged, plotId, iconScale, selectedColorControllableId, miniPlotVisible, miniPlotScale, miniPlotCenterX, miniPlotCenterY, plotScale, plotCenterX, plotCenterY, plotWhiteOverlayVisible, liveSyncCode FROM ScenesOld")
            database.execSQL("DROP TABLE ScenesOld")

            logMigration("remove numberId and scenesCount from projects")
            database.execSQL("ALTER TABLE Projects RENAME TO ProjectsOld")
            database.execSQL("CREATE TABLE Projects (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL)")
            database.execSQL("INSERT INTO Projects SELECT id, name, creationDate, lastEditedDate FROM ProjectsOld")
            database.execSQL("DROP TABLE ProjectsOld")
        }
    },
    object : Migration(10, 11) {
        // Seeds totalNumberOfLooksCreated with the number of looks each scene already has, counted
        // by Looks.sceneId. A scene with three looks starts at 3, and a scene with no looks starts
        // at 0 because COUNT(*) returns 0, not null. The subquery sits between
        // currentLookHasChanged and plotId in the SELECT, the same position the new column has in
        // the CREATE.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add totalNumberOfLooksCreated to scene")
            database.execSQL("ALTER TABLE Scenes RENAME TO ScenesOld")
            database.execSQL("CREATE TABLE Scenes (id TEXT PRIMARY KEY NOT NULL, projectId TEXT NOT NULL, name TEXT NOT NULL, location TEXT NOT NULL, autoLayout INTEGER, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL, isDemo INTEGER NOT NULL, masterIntensity REAL NOT NULL, blackout INTEGER NOT NULL, currentLookId TEXT, currentLookHasChanged INTEGER NOT NULL, totalNumberOfLooksCreated INTEGER NOT NULL, plotId TEXT, iconScale REAL NOT NULL, selectedColorControllableId TEXT, miniPlotVisible INTEGER NOT NULL, miniPlotScale REAL, miniPlotCenterX REAL NOT NULL, miniPlotCenterY REAL NOT NULL, plotScale REAL, plotCenterX REAL NOT NULL, plotCenterY REAL NOT NULL, plotWhiteOverlayVisible INTEGER NOT NULL, liveSyncCode TEXT)")
            database.execSQL("INSERT INTO Scenes SELECT id, projectId, name, location, autoLayout, creationDate, lastEditedDate, isDemo, masterIntensity, blackout, currentLookId, currentLookHasChanged, (SELECT COUNT(*) FROM Looks WHERE Looks.sceneId = ScenesOld.id),plotId, iconScale, selectedColorControllableId, miniPlotVisible, miniPlotScale, miniPlotCenterX, miniPlotCenterY, plotScale, plotCenterX, plotCenterY, plotWhiteOverlayVisible, liveSyncCode FROM ScenesOld")
            database.execSQL("DROP TABLE ScenesOld")
        }
    },
    object : Migration(11, 12) {
        // Existing looks get masterBlackout 0 and masterIntensity 1.0. The two literals come last
        // in the SELECT to match the last two new columns.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add master blackout and master intensity to look")
            database.execSQL("ALTER TABLE Looks RENAME TO LooksOld")
            database.execSQL("CREATE TABLE Looks (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, createdAt INTEGER NOT NULL, sceneId TEXT NOT NULL, masterBlackout INTEGER NOT NULL, masterIntensity REAL NOT NULL)")
            database.execSQL("INSERT INTO Looks SELECT id, name, createdAt, sceneId, 0, 1.0 FROM LooksOld")
            database.execSQL("DROP TABLE LooksOld")
        }
    },
    object : Migration(12, 13) {
        // Adds shouldBeShownInSettingsScreen to CyreTia and sets it to 1 on every existing row.
        // The composite key of fixtureId and name stays the same.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add shouldBeShownInSettingsScreen to fixture settings")
            database.execSQL("ALTER TABLE CyreTia RENAME TO CyreTiaOld")
            database.execSQL("CREATE TABLE CyreTia (fixtureId TEXT NOT NULL, name TEXT NOT NULL, type TEXT NOT NULL, currentIndex INTEGER NOT NULL, minSupportedIndex INTEGER NOT NULL, maxSupportedIndex INTEGER NOT NULL, description TEXT NOT NULL, shouldBeIdenticalForGroups INTEGER NOT NULL, shouldBeShownInSettingsScreen INTEGER NOT NULL, PRIMARY KEY (fixtureId, name))")
            database.execSQL("INSERT INTO CyreTia SELECT fixtureId, name, type, currentIndex, minSupportedIndex, maxSupportedIndex, description, shouldBeIdenticalForGroups, 1 FROM CyreTiaOld")
            database.execSQL("DROP TABLE CyreTiaOld")
        }
    },
    object : Migration(13, 14) {
        // Changes modelId from INTEGER to TEXT. The firmware columns are declared here without the
        // -1 default they received in 5→6, and their stored values are copied unchanged.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("change model id from int to string for fixtures")
            database.execSQL("ALTER TABLE Fixtures RENAME TO FixturesOld")
            database.execSQL("CREATE TABLE Fixtures (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, portId TEXT NOT NULL, isIncludedInScene INTEGER NOT NULL, isConnected INTEGER NOT NULL, groupId TEXT, modelName TEXT NOT NULL, modelGroupName TEXT NOT NULL, iconName TEXT NOT NULL, customName TEXT, footprint INTEGER NOT NULL, startAddress INTEGER NOT NULL, modelId TEXT NOT NULL, uidBytes BLOB NOT NULL, uidString TEXT NOT NULL, plotX REAL, plotY REAL, doNotSendDMX INTEGER NOT NULL, isBlinking INTEGER NOT NULL, firmwareVersionMajor INTEGER NOT NULL, firmwareVersionMinor INTEGER NOT NULL, firmwareVersionRevision INTEGER NOT NULL)")
            // cast writes each stored number as its decimal text, so a modelId of 42 becomes '42'.
            database.execSQL("INSERT INTO Fixtures SELECT id, sceneId, portId, isIncludedInScene, isConnected, groupId, modelName, modelGroupName, iconName, customName, footprint, startAddress, cast(modelId as TEXT), uidBytes, uidString, plotX, plotY, doNotSendDMX, isBlinking, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionRevision FROM FixturesOld")
            database.execSQL("DROP TABLE FixturesOld")
        }
    },
    object : Migration(14, 15) {
        // Renames personality to color mode in four tables. Each rename keeps the data and moves
        // the old personality columns by position into color mode columns.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("rename personality to color mode")

            // A plain table rename keeps every column and row; only the table name changes.
            database.execSQL("ALTER TABLE Personalities RENAME TO ColorModes")

            database.execSQL("ALTER TABLE ColorInformations RENAME TO ColorInformationsOld")
            database.execSQL("CREATE TABLE ColorInformations (id TEXT PRIMARY KEY NOT NULL, blackout INTEGER NOT NULL, colorControllableId TEXT NOT NULL, lookId TEXT, currentColorModeName TEXT)")
            // blackout is kept, and currentPersonalityName moves by position into
            // currentColorModeName.
            database.execSQL("INSERT INTO ColorInformations SELECT id, blackout, colorControllableId, lookId, currentPersonalityName FROM ColorInformationsOld")
            database.execSQL("DROP TABLE ColorInformationsOld")

            // personalityId values move by position into colorModeId, and the primary key is
            // rebuilt on the renamed column.
            database.execSQL("ALTER TABLE ListParameters RENAME TO ListParametersOld")
            database.execSQL("CREATE TABLE ListParameters (colorModeId TEXT NOT NULL, name TEXT NOT NULL, selectedIndex INTEGER NOT NULL, parentParameterName TEXT NOT NULL, parentOptionName TEXT NOT NULL, PRIMARY KEY (colorModeId, name, parentParameterName, parentOptionName))")
            database.execSQL("INSERT INTO ListParameters SELECT personalityId, name, selectedIndex, parentParameterName, parentOptionName FROM ListParametersOld")
            database.execSQL("DROP TABLE ListParametersOld")

            database.execSQL("ALTER TABLE RangeParameters RENAME TO RangeParametersOld")
            database.execSQL("CREATE TABLE RangeParameters (colorModeId TEXT NOT NULL, name TEXT NOT NULL, value REAL NOT NULL, parentParameterName TEXT NOT NULL, parentOptionName TEXT NOT NULL, PRIMARY KEY (colorModeId, name, parentParameterName, parentOptionName))")
            database.execSQL("INSERT INTO RangeParameters SELECT personalityId, name, value, parentParameterName, parentOptionName FROM RangeParametersOld")
            database.execSQL("DROP TABLE RangeParametersOld")

            // personalityId and personalityName move by position into colorModeId and
            // colorModeName.
            database.execSQL("ALTER TABLE Presets RENAME TO PresetsOld")
            database.execSQL("CREATE TABLE Presets (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, creationDate INTEGER NOT NULL, colorModeId TEXT NOT NULL, colorModeName TEXT NOT NULL, description TEXT NOT NULL)")
            database.execSQL("INSERT INTO Presets SELECT id, name, creationDate, personalityId, personalityName, description FROM PresetsOld")
            database.execSQL("DROP TABLE PresetsOld")
        }
    },
    object : Migration(15, 16) {
        // Rebuilds Fixtures with a new name column in second position, right after id. The rest of
        // the SELECT follows the new column order.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("remove model information from fixture")
            database.execSQL("ALTER TABLE Fixtures RENAME TO FixturesOld")
            // modelName, modelGroupName and iconName are dropped. The fixture name now comes from
            // customName, or from modelName when no custom name is set.
            database.execSQL("CREATE TABLE Fixtures (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, sceneId TEXT NOT NULL, portId TEXT NOT NULL, isIncludedInScene INTEGER NOT NULL, isConnected INTEGER NOT NULL, groupId TEXT, footprint INTEGER NOT NULL, startAddress INTEGER NOT NULL, modelId TEXT NOT NULL, uidBytes BLOB NOT NULL, uidString TEXT NOT NULL, plotX REAL, plotY REAL, doNotSendDMX INTEGER NOT NULL, isBlinking INTEGER NOT NULL, firmwareVersionMajor INTEGER NOT NULL, firmwareVersionMinor INTEGER NOT NULL, firmwareVersionRevision INTEGER NOT NULL)")
            // modelName is NOT NULL in the old table, so the COALESCE here never yields null for
            // the NOT NULL name column.
            database.execSQL("INSERT INTO Fixtures SELECT id, COALESCE(customName, modelName), sceneId, portId, isIncludedInScene, isConnected, groupId, footprint, startAddress, modelId, uidBytes, uidString, plotX, plotY, doNotSendDMX, isBlinking, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionRevision FROM FixturesOld")
            database.execSQL("DROP TABLE FixturesOld")
        }
    },
    object : Migration(16, 17) {
        // Adds addedManually as the last column, and the trailing 0 sets it to 0 for every
        // existing fixture.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add addedManually to fixture")
            database.execSQL("ALTER TABLE Fixtures RENAME TO FixturesOld")
            database.execSQL("CREATE TABLE Fixtures (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, sceneId TEXT NOT NULL, portId TEXT NOT NULL, isIncludedInScene INTEGER NOT NULL, isConnected INTEGER NOT NULL, groupId TEXT, footprint INTEGER NOT NULL, startAddress INTEGER NOT NULL, modelId TEXT NOT NULL, uidBytes BLOB NOT NULL, uidString TEXT NOT NULL, plotX REAL, plotY REAL, doNotSendDMX INTEGER NOT NULL, isBlinking INTEGER NOT NULL, firmwareVersionMajor INTEGER NOT NULL, firmwareVersionMinor INTEGER NOT NULL, firmwareVersionRevision INTEGER NOT NULL, addedManually INTEGER NOT NULL)")
            database.execSQL("INSERT INTO Fixtures SELECT id, name, sceneId, portId, isIncludedInScene, isConnected, groupId, footprint, startAddress, modelId, uidBytes, uidString, plotX, plotY, doNotSendDMX, isBlinking, firmwareVersionMajor, firmwareVersionMinor, firmwareVersionRevision, 0 FROM FixturesOld")
            database.execSQL("DROP TABLE FixturesOld")
        }
    },
    object : Migration(17, 18) {
        // SQLite reads a double-quoted token that names no column as a string literal, so the
        // comparisons below match against text. Rows with any other name are left alone, and if no
        // row matches, nothing changes.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("rename 16 bit mode setting")

            // Both CyreTia and AppSettings are renamed the same way, so the setting keeps
            // one name across the two tables.
            database.execSQL("UPDATE CyreTia SET name = \"Prefer 16 Bit Mode\" WHERE name = \"16 Bit mode\"")
            // Applies the same rename to AppSettings rows.
            database.execSQL("UPDATE AppSettings SET name = \"Prefer 16 Bit Mode\" WHERE name = \"16 Bit mode\"")
        }
    },
    object : Migration(18, 19) {
        // database.run makes the database the receiver, so the bare execSQL calls below run on it.
        // The last call returns Unit, and that Unit becomes the result of migrate.
        override fun migrate(database: SupportSQLiteDatabase) = database.run {
            logMigration("use absolute values instead of relative values for parameters")

            execSQL("ALTER TABLE ListParameters RENAME TO ListParametersOld")
            execSQL("CREATE TABLE ListParameters (colorModeId TEXT NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL, parentParameterName TEXT NOT NULL, parentOptionName TEXT NOT NULL, PRIMARY KEY (colorModeId, name, parentParameterName, parentOptionName))")
            // selectedIndex holds integers and value has TEXT affinity, so SQLite stores each
            // index as its text form: 2 is stored as '2'. This step does no other conversion.
            execSQL("INSERT INTO ListParameters SELECT colorModeId, name, selectedIndex, parentParameterName, parentOptionName FROM ListParametersOld")
            execSQL("DROP TABLE ListParametersOld")
        }
    },
    object : Migration(19, 20) {
        // Only logs and leaves the schema unchanged. The step still has to exist so that a
        // database at version 19 can reach version 20.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("migrate Daylight CCT and Tungsten CCT color modes to CCT mode, this migration was moved to domain logic")
        }
    },
    object : Migration(20, 21) {
        // Rebuilds Scenes without selectedColorControllableId. totalNumberOfLooksCreated and all
        // other remaining columns are copied as they are.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("remove selected color controllable from scene")
            database.execSQL("ALTER TABLE Scenes RENAME TO ScenesOld")
            database.execSQL("CREATE TABLE Scenes (id TEXT PRIMARY KEY NOT NULL, projectId TEXT NOT NULL, name TEXT NOT NULL, location TEXT NOT NULL, autoLayout INTEGER, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL, isDemo INTEGER NOT NULL, masterIntensity REAL NOT NULL, blackout INTEGER NOT NULL, currentLookId TEXT, currentLookHasChanged INTEGER NOT NULL, totalNumberOfLooksCreated INTEGER NOT NULL, plotId TEXT, iconScale REAL NOT NULL, miniPlotVisible INTEGER NOT NULL, miniPlotScale REAL, miniPlotCenterX REAL NOT NULL, miniPlotCenterY REAL NOT NULL, plotScale REAL, plotCenterX REAL NOT NULL, plotCenterY REAL NOT NULL, plotWhiteOverlayVisible INTEGER NOT NULL, liveSyncCode TEXT)")
            database.execSQL("INSERT INTO Scenes SELECT id, projectId, name, location, autoLayout, creationDate, lastEditedDate, isDemo, masterIntensity, blackout, currentLookId, currentLookHasChanged, totalNumberOfLooksCreated, plotId, iconScale, miniPlotVisible, miniPlotScale, miniPlotCenterX, miniPlotCenterY, plotScale, plotCenterX, plotCenterY, plotWhiteOverlayVisible, liveSyncCode FROM ScenesOld")
            database.execSQL("DROP TABLE ScenesOld")
        }
    },
    object : Migration(21, 22) {
        // Declares macAddress and oemCode without NOT NULL. Existing values are copied unchanged.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("make DradaNix node fields oem code and mac address optional")
            database.execSQL("ALTER TABLE DradaNixNodes RENAME TO DradaNixNodesOld")
            database.execSQL("CREATE TABLE DradaNixNodes (id TEXT PRIMARY KEY NOT NULL, portCount INTEGER NOT NULL, macAddress BLOB, subNet INTEGER NOT NULL, sceneId TEXT NOT NULL, isConnected INTEGER NOT NULL, ipAddress TEXT NOT NULL, oemCode INTEGER, shortName TEXT NOT NULL, net INTEGER NOT NULL, longName TEXT NOT NULL)")
            database.execSQL("INSERT INTO DradaNixNodes SELECT id, portCount, macAddress, subNet, sceneId, isConnected, ipAddress, oemCode, shortName, net, longName FROM DradaNixNodesOld")
            database.execSQL("DROP TABLE DradaNixNodesOld")
        }
    },
    object : Migration(22, 23) {
        // Adds bindIndex as the last Ports column and sets it to 0 for every existing port.
        override fun migrate(database: SupportSQLiteDatabase) {
            logMigration("add bindIndex to DradaNix ports")
            database.execSQL("ALTER TABLE Ports RENAME TO PortsOld")
            database.execSQL("CREATE TABLE Ports (id TEXT PRIMARY KEY NOT NULL, zalmeVexId TEXT NOT NULL, number INTEGER NOT NULL, universe INTEGER NOT NULL, bindIndex INTEGER NOT NULL)")
            database.execSQL("INSERT INTO Ports SELECT id, zalmeVexId, number, universe, 0 FROM PortsOld")
            database.execSQL("DROP TABLE PortsOld")
        }
    },
)


/**
 * Adds a fixed prefix to the title and passes it on. Every migration calls this before any SQL
 * statement it runs.
 */
fun logMigration(title: String) {
    writeLog("Performing DB migration: $title")
}

/**
 * Passes the message to logInfo unchanged.
 */
private fun writeLog(logDetail: String) {
    logInfo(logDetail)
}
