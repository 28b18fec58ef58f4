/*
 * Tests the app's Room database, reached through the shared Database.getDatabase, under
 * Robolectric in three ways. The first runs insert, find, update and delete on every DAO. The
 * second writes a version 4 file with raw SQL and expects it to come out migrated to version 23
 * with its rows reshaped. The third writes a version 22 file lacking most tables and expects it to
 * fail to open. Each test body runs on a worker thread through offMainThread, and after every test
 * closeShared closes the database and clears the cached instance, so the next getDatabase opens
 * the file that test wrote.
 */
package com.syrivel.stellar.storage.local

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.syrivel.stellar.storage.model.*
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * The Robolectric application; its getDatabasePath gives the path the migration tests write to
     * before Database opens the file.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    /** Room refuses queries on the main thread, as the app runs them off it. */
    private fun offMainThread(block: () -> Unit) {
        var failure: Throwable? = null
        // join blocks until the block ends, so the test cannot return early; catching Throwable
        // also carries an AssertionError across, which would otherwise end only the worker thread
        // and leave the test passing.
        Thread { try { block() } catch (t: Throwable) { failure = t } }.apply { start(); join() }
        // Rethrown on the test thread so JUnit records it as this test's failure.
        failure?.let { throw it }
    }

    @After
    fun closeShared() {
        // Closing goes through getDatabase, so it acts on the instance the test used.
        Database.getDatabase(context).close()
        // Sets the static field named instance to null by reflection (a null receiver works
        // because the field is static), so the next getDatabase call cannot hand back the database
        // closed here.
        Database::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @Test
    fun storesReadsUpdatesAndDeletesEachEntity() = offMainThread {
        // One database serves the whole walk; rows made early (project p1, scene s1, fixture f1,
        // color mode m1) are what later rows point to by id.
        val db = Database.getDatabase(context)
        // Three arguments, so lastEditedDate takes its default; the update below sets it to 200
        // and keeps 100 in the third field.
        val project = DBProject("p1", "Stage", 100)
        db.getProjectDao().insert(project)
        assertEquals(listOf(project), db.getProjectDao().findAll())
        // update returns the number of rows changed: 1 here for a stored id, 0 for an id not
        // stored (see the fixture update below).
        assertEquals(1, db.getProjectDao().update(project.copy(name = "Hall", lastEditedDate = 200)))
        assertEquals(DBProject("p1", "Hall", 100, 200), db.getProjectDao().findById("p1"))

        // Only miniPlotScale is named; the fields not passed keep their defaults, and the whole
        // object must read back equal.
        val scene = DBScene("s1", "p1", "Set", "Hall", null, 1, 2, false, 0.8, true, null, false, 3, null, miniPlotScale = 1.5f)
        db.getSceneDao().insert(scene)
        assertEquals(listOf(scene), db.getSceneDao().findByProjectId("p1"))
        assertEquals(1, db.getSceneDao().update(scene.copy(currentLookId = "l1", liveSyncCode = "abc")))
        assertEquals("abc", db.getSceneDao().findById("s1")!!.liveSyncCode)

        // The fixture carries uid bytes 1, 2, 3, and a read yields a new array, so these equality
        // checks need DBFixture equality to compare the bytes by content.
        val fixture = DBFixture("f1", "Spot", "s1", "port1", true, false, "g1", 16, 1, "m1", byteArrayOf(1, 2, 3), "0102", 0.25f, null, false, true, 1, 2, 3, true)
        db.getFixtureDao().insert(fixture)
        assertEquals(fixture, db.getFixtureDao().findById("f1"))
        assertEquals(listOf(fixture), db.getFixtureDao().findByGroupId("g1"))
        // groupId may be set to null; the fixture still appears under its scene, as findBySceneId
        // shows.
        assertEquals(1, db.getFixtureDao().update(fixture.copy(groupId = null, plotY = 0.5f)))
        assertEquals(fixture.copy(groupId = null, plotY = 0.5f), db.getFixtureDao().findBySceneId("s1").single())
        // An update keyed on an id that is not stored changes 0 rows and adds none.
        assertEquals(0, db.getFixtureDao().update(fixture.copy(id = "unknown")))

        val setting = DBFixtureSetting("f1", "Curve", "list", 1, 0, 3, "dimmer curve", true, false)
        db.getFixtureSettingDao().insert(setting)
        assertEquals(setting, db.getFixtureSettingDao().findByFixtureIdAndName("f1", "Curve"))
        // Same fixture id and name as before: the test expects this insert to replace the row,
        // since single() fails on two rows and the index read back is 2.
        db.getFixtureSettingDao().insert(setting.copy(currentIndex = 2))
        assertEquals(2, db.getFixtureSettingDao().findByFixtureId("f1").single().currentIndex)
        db.getFixtureSettingDao().deleteByFixtureId("f1")
        assertTrue(db.getFixtureSettingDao().findByFixtureId("f1").isEmpty())

        val group = DBGroup("g1", "s1", "Front", "#FF0000")
        db.getGroupDao().insert(group)
        assertEquals(1, db.getGroupDao().update(group.copy(name = "Back")))
        assertEquals(listOf(group.copy(name = "Back")), db.getGroupDao().findBySceneId("s1"))
        val look = DBLook("l1", "Warm", 5, "s1", false, 0.5)
        db.getLookDao().insert(look)
        assertEquals(1, db.getLookDao().update(look.copy(masterBlackout = true)))
        assertEquals(listOf(look.copy(masterBlackout = true)), db.getLookDao().findBySceneId("s1"))

        // A node with a six-byte MAC; like the fixture, its equality check depends on the byte
        // array being compared by content.
        val node = DBZalmeVex("n1", "s1", true, "Node", "Node long", null, "127.0.0.1", byteArrayOf(1, 2, 3, 4, 5, 6), 0, 1, 4)
        db.getZalmeVexDao().insert(node)
        assertEquals(listOf(node), db.getZalmeVexDao().findBySceneId("s1"))
        // macAddress may be null in the current schema, while the version 4 table below declared
        // it NOT NULL.
        assertEquals(1, db.getZalmeVexDao().update(node.copy(oemCode = 7, macAddress = null)))
        assertEquals(node.copy(oemCode = 7, macAddress = null), db.getZalmeVexDao().findById("n1"))
        val port = DBPort("port1", "n1", 1, 3, 2)
        db.getPortDao().insert(port)
        assertEquals(1, db.getPortDao().update(port.copy(universe = 4)))
        assertEquals(listOf(port.copy(universe = 4)), db.getPortDao().findByZalmeVexId("n1"))

        // c1 belongs to fixture f1 with no look, c2 to the same fixture within look l1; the finder
        // without a look must pick c1 only, and findByLookId only c2.
        val info = DBColorInformation("c1", "f1", true, null, "RGB")
        val lookInfo = DBColorInformation("c2", "f1", false, "l1", "RGB")
        db.getColorInformationDao().insert(info)
        db.getColorInformationDao().insert(lookInfo)
        assertEquals(info, db.getColorInformationDao().findByColorControllableIdWithoutLook("f1"))
        assertEquals(listOf(lookInfo), db.getColorInformationDao().findByLookId("l1"))
        assertEquals(1, db.getColorInformationDao().update(info.copy(blackout = false)))
        assertFalse(db.getColorInformationDao().findById("c1")!!.blackout)
        // Deletes only c2, the row tied to l1, so c1 remains as the parent of color mode m1.
        assertEquals(1, db.getColorInformationDao().deleteByLookId("l1"))
        val mode = DBColorMode("m1", "c1", "RGB", null)
        db.getColorModeDao().insert(mode)
        assertEquals(listOf(mode), db.getColorModeDao().findByColorInformationId("c1"))
        assertEquals(mode, db.getColorModeDao().findById("m1"))

        // A parameter is keyed by color mode id, name, parent parameter name and parent option
        // name; empty strings mean no parent, as in the version 4 primary keys.
        val list = DBListParameter("m1", "Macro", "On", "", "")
        val range = DBRangeParameter("m1", "CCT", 3200.0, "Mode", "White")
        db.getListParameterDao().insert(list)
        db.getRangeParameterDao().insert(range)
        assertEquals(1, db.getListParameterDao().update(list.copy(value = "Off")))
        assertEquals(1, db.getRangeParameterDao().update(range.copy(value = 5600.0)))
        // findByParameterKey takes those four parts in that order; the update changed only the
        // value.
        assertEquals(list.copy(value = "Off"), db.getListParameterDao().findByParameterKey("m1", "Macro", "", ""))
        // Delta 0.0 asks for an exact match, which holds because 5600.0 is stored unchanged as a
        // REAL.
        assertEquals(5600.0, db.getRangeParameterDao().findByParameterKey("m1", "CCT", "Mode", "White")!!.value, 0.0)
        // Same mode and name but another parent option gives null, so all four key parts must
        // match.
        assertNull(db.getRangeParameterDao().findByParameterKey("m1", "CCT", "Mode", "Amber"))
        assertEquals(1, db.getListParameterDao().findAllByColorModeId("m1").size)
        assertEquals(1, db.getRangeParameterDao().deleteByColorModeId("m1"))
        assertEquals(1, db.getListParameterDao().deleteByColorModeId("m1"))
        assertTrue(db.getRangeParameterDao().findAllByColorModeId("m1").isEmpty())

        val preset = DBPreset("pr1", "Sunset", 9, "m1", "RGB", "warm")
        db.getPresetDao().insert(preset)
        assertEquals(listOf(preset), db.getPresetDao().findAll())
        // App settings follow the same replace-on-insert rule: the second insert with id a1 leaves
        // one row holding the new value and ordering.
        val appSetting = DBAppSetting("a1", "Prefer 16 Bit Mode", "bool", "true", "", true, true, null, false)
        db.getAppSettingDao().insert(appSetting)
        db.getAppSettingDao().insert(appSetting.copy(value = "false", displayOrdering = 2))
        assertEquals(listOf(appSetting.copy(value = "false", displayOrdering = 2)), db.getAppSettingDao().getAll())
        assertEquals("false", db.getAppSettingDao().findById("a1")!!.value)

        // Each deleteById returns the rows removed, 1 for each stored id; children go before the
        // parents they point to.
        assertEquals(1, db.getPresetDao().deleteById("pr1"))
        assertEquals(1, db.getColorModeDao().deleteById("m1"))
        assertEquals(1, db.getColorInformationDao().deleteById("c1"))
        assertEquals(1, db.getPortDao().deleteById("port1"))
        assertEquals(1, db.getZalmeVexDao().deleteById("n1"))
        assertEquals(1, db.getLookDao().deleteById("l1"))
        assertEquals(1, db.getGroupDao().deleteById("g1"))
        assertEquals(1, db.getFixtureDao().deleteById("f1"))
        assertEquals(1, db.getSceneDao().deleteById("s1"))
        assertEquals(1, db.getProjectDao().deleteById("p1"))
        // A second delete of the same id removes nothing and returns 0.
        assertEquals(0, db.getProjectDao().deleteById("p1"))
        // After deletion the finders report absence as null, and findAll reports it as an empty
        // list.
        assertNull(db.getSceneDao().findById("s1"))
        assertNull(db.getLookDao().findById("l1"))
        assertNull(db.getGroupDao().findById("g1"))
        assertNull(db.getPortDao().findById("port1"))
        assertTrue(db.getPresetDao().findAll().isEmpty())

        // App setting a1 was never deleted above, so an empty getAll shows that clearAllTables
        // removed it.
        db.clearAllTables()
        assertTrue(db.getAppSettingDao().getAll().isEmpty())
    }

    /** Version 4 tables as the migrations from 4 to 23 read them, with one row each. */
    private val version4 = listOf(
        "CREATE TABLE AppSettings (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, type TEXT NOT NULL, value TEXT NOT NULL, description TEXT NOT NULL, shouldBeShownInSettingsScreen INTEGER NOT NULL, isEnabled INTEGER NOT NULL, displayOrdering INTEGER, parseAsIPAddress INTEGER NOT NULL)",
        "INSERT INTO AppSettings VALUES ('a1', '16 Bit mode', 'bool', 'true', '', 1, 1, NULL, 0)",
        "CREATE TABLE DradaNixNodes (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, isConnected INTEGER NOT NULL, shortName TEXT NOT NULL, longName TEXT NOT NULL, oemCode INTEGER NOT NULL, ipAddress TEXT NOT NULL, macAddress BLOB NOT NULL, net INTEGER NOT NULL, subNet INTEGER NOT NULL, portCount INTEGER NOT NULL)",
        "INSERT INTO DradaNixNodes VALUES ('n1', 's1', 1, 'Node', 'Node long', 7, '127.0.0.1', x'010203040506', 0, 1, 4)",
        "CREATE TABLE Ports (id TEXT PRIMARY KEY NOT NULL, zalmeVexId TEXT NOT NULL, number INTEGER NOT NULL, universe INTEGER NOT NULL)",
        "INSERT INTO Ports VALUES ('port1', 'n1', 1, 3)",
        "CREATE TABLE ColorInformations (id TEXT PRIMARY KEY NOT NULL, blackout INTEGER NOT NULL, colorControllableId TEXT NOT NULL, lookId TEXT, currentPersonalityName TEXT)",
        "INSERT INTO ColorInformations VALUES ('c1', 1, 'f1', NULL, 'RGB')",
        "CREATE TABLE Personalities (id TEXT PRIMARY KEY NOT NULL, colorInformationId TEXT NOT NULL, name TEXT NOT NULL, minDMXVersion TEXT)",
        "INSERT INTO Personalities VALUES ('m1', 'c1', 'RGB', NULL)",
        "CREATE TABLE ListParameters (personalityId TEXT NOT NULL, name TEXT NOT NULL, selectedIndex INTEGER NOT NULL, parentParameterName TEXT NOT NULL, parentOptionName TEXT NOT NULL, PRIMARY KEY (personalityId, name, parentParameterName, parentOptionName))",
        "INSERT INTO ListParameters VALUES ('m1', 'Macro', 2, '', '')",
        "CREATE TABLE RangeParameters (personalityId TEXT NOT NULL, name TEXT NOT NULL, value REAL NOT NULL, parentParameterName TEXT NOT NULL, parentOptionName TEXT NOT NULL, PRIMARY KEY (personalityId, name, parentParameterName, parentOptionName))",
        "INSERT INTO RangeParameters VALUES ('m1', 'CCT', 3200.0, '', '')",
        "CREATE TABLE Presets (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, creationDate INTEGER NOT NULL, personalityId TEXT NOT NULL, personalityName TEXT NOT NULL, description TEXT NOT NULL)",
        "INSERT INTO Presets VALUES ('pr1', 'Sunset', 9, 'm1', 'RGB', 'warm')",
        "CREATE TABLE Fixtures (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, portId TEXT NOT NULL, isIncludedInScene INTEGER NOT NULL, isConnected INTEGER NOT NULL, groupId TEXT, modelName TEXT NOT NULL, modelGroupName TEXT NOT NULL, iconName TEXT NOT NULL, customName TEXT, footprint INTEGER NOT NULL, startAddress INTEGER NOT NULL, modelId INTEGER NOT NULL, uidBytes BLOB NOT NULL, uidString TEXT NOT NULL, plotX REAL, plotY REAL, doNotSendDMX INTEGER NOT NULL)",
        "INSERT INTO Fixtures VALUES ('f1', 's1', 'port1', 1, 0, 'g1', 'Model', 'Models', 'spot', 'Spot 1', 16, 1, 42, x'0102', '0102', NULL, NULL, 0)",
        "INSERT INTO Fixtures VALUES ('f2', 's1', 'port1', 1, 0, NULL, 'Model', 'Models', 'spot', NULL, 16, 17, 42, x'0304', '0304', NULL, NULL, 0)",
        "CREATE TABLE CyreTia (fixtureId TEXT NOT NULL, name TEXT NOT NULL, type TEXT NOT NULL, currentIndex INTEGER NOT NULL, minSupportedIndex INTEGER NOT NULL, maxSupportedIndex INTEGER NOT NULL, description TEXT NOT NULL, shouldBeIdenticalForGroups INTEGER NOT NULL, PRIMARY KEY (fixtureId, name))",
        "INSERT INTO CyreTia VALUES ('f1', '16 Bit mode', 'list', 1, 0, 1, '', 1)",
        "CREATE TABLE Groups (id TEXT PRIMARY KEY NOT NULL, sceneId TEXT NOT NULL, name TEXT NOT NULL, fixtureCount INTEGER NOT NULL, colorCodeHex TEXT NOT NULL)",
        "INSERT INTO Groups VALUES ('g1', 's1', 'Front', 1, '#FF0000')",
        "CREATE TABLE Looks (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, createdAt INTEGER NOT NULL, sceneId TEXT NOT NULL)",
        "INSERT INTO Looks VALUES ('l1', 'Warm', 5, 's1'), ('l2', 'Cold', 6, 's1')",
        "CREATE TABLE Projects (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL, numberId INTEGER NOT NULL, scenesCount INTEGER NOT NULL)",
        "INSERT INTO Projects VALUES ('p1', 'Stage', 100, 200, 1, 1)",
        "CREATE TABLE Scenes (numberId INTEGER NOT NULL, id TEXT PRIMARY KEY NOT NULL, projectId TEXT NOT NULL, name TEXT NOT NULL, location TEXT NOT NULL, autoLayout INTEGER, creationDate INTEGER NOT NULL, lastEditedDate INTEGER NOT NULL, isDemo INTEGER NOT NULL, masterIntensity REAL NOT NULL, blackout INTEGER NOT NULL, currentLookId TEXT, currentLookHasChanged INTEGER NOT NULL, plotResURI TEXT, iconScale REAL NOT NULL, selectedColorControllableId TEXT, miniPlotVisible INTEGER NOT NULL, miniPlotScale REAL, miniPlotCenterX REAL NOT NULL, miniPlotCenterY REAL NOT NULL, plotScale REAL, plotCenterX REAL NOT NULL, plotCenterY REAL NOT NULL, plotWhiteOverlayVisible INTEGER NOT NULL)",
        "INSERT INTO Scenes VALUES (1, 's1', 'p1', 'Set', 'Hall', NULL, 1, 2, 0, 0.8, 1, 'l1', 0, 'plot-a', 1.0, 'f1', 0, NULL, 0.5, 0.5, NULL, 0.5, 0.5, 0)",
    )

    @Test
    fun migratesAVersion4FileToTheCurrentSchemaOnOpen() = offMainThread {
        // Writes the old file with plain SQLiteDatabase at the path Database is expected to open;
        // mkdirs creates the databases folder if it is missing, and use closes the file before
        // Room touches it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Database.db").apply { parentFile!!.mkdirs() }, null).use { old ->
            version4.forEach { old.execSQL(it) }
            // Stores 4 as the file's user_version, which Room reads to run the migrations from 4
            // up to 23.
            old.version = 4
        }
        val db = Database.getDatabase(context)
        // readableDatabase forces Room to open the file, so the migrations run here and the
        // version then reads 23.
        assertEquals(23, db.openHelper.readableDatabase.version)

        // Worked row: customName 'Spot 1' becomes the name, integer modelId 42 becomes the string
        // "42", uidBytes x'0102' become bytes 1, 2, the NULL plot coordinates stay null, and the
        // fields added since version 4 read false or -1.
        assertEquals(DBFixture("f1", "Spot 1", "s1", "port1", true, false, "g1", 16, 1, "42", byteArrayOf(1, 2), "0102", null, null, false, false, -1, -1, -1, false), db.getFixtureDao().findById("f1"))
        // A fixture without a custom name takes its model's name.
        assertEquals("Model", db.getFixtureDao().findById("f2")!!.name)
        // Fields not passed here must equal DBScene's defaults after migration, whatever the
        // version 4 row held for them.
        assertEquals(DBScene("s1", "p1", "Set", "Hall", null, 1, 2, false, 0.8, true, "l1", false, 2, "plot-a"), db.getSceneDao().findById("s1"))
        assertEquals(DBProject("p1", "Stage", 100, 200), db.getProjectDao().findById("p1"))
        assertEquals(DBGroup("g1", "s1", "Front", "#FF0000"), db.getGroupDao().findById("g1"))
        // Looks gain two fields; l1 migrates with false and 1.0, whereas the first test set 0.5
        // itself.
        assertEquals(DBLook("l1", "Warm", 5, "s1", false, 1.0), db.getLookDao().findById("l1"))
        assertEquals(DBColorInformation("c1", "f1", true, null, "RGB"), db.getColorInformationDao().findById("c1"))
        assertEquals(DBColorMode("m1", "c1", "RGB", null), db.getColorModeDao().findById("m1"))
        // ListParameters held selectedIndex 2 as an integer; the migrated row holds it as the text
        // value "2".
        assertEquals("2", db.getListParameterDao().findByParameterKey("m1", "Macro", "", "")!!.value)
        assertEquals(3200.0, db.getRangeParameterDao().findAllByColorModeId("m1").single().value, 0.0)
        assertEquals(DBPreset("pr1", "Sunset", 9, "m1", "RGB", "warm"), db.getPresetDao().findAll().single())
        // The CyreTia row becomes a fixture setting: its name '16 Bit mode' is rewritten to
        // 'Prefer 16 Bit Mode', and a ninth field reads true; app setting a1 is renamed the same
        // way below.
        assertEquals(DBFixtureSetting("f1", "Prefer 16 Bit Mode", "list", 1, 0, 1, "", true, true), db.getFixtureSettingDao().findByFixtureId("f1").single())
        assertEquals("Prefer 16 Bit Mode", db.getAppSettingDao().findById("a1")!!.name)
        // The DradaNixNodes row reappears as a ZalmeVex that keeps OEM code 7 and MAC bytes 1 to
        // 6.
        assertEquals(DBZalmeVex("n1", "s1", true, "Node", "Node long", 7, "127.0.0.1", byteArrayOf(1, 2, 3, 4, 5, 6), 0, 1, 4), db.getZalmeVexDao().findById("n1"))
        // Ports gain a fifth field, 0 for the migrated row.
        assertEquals(DBPort("port1", "n1", 1, 3, 0), db.getPortDao().findById("port1"))
    }

    @Test
    fun refusesAFileThatTheMigrationsLeaveOffTheSchema() = offMainThread {
        // Only the Ports table is written (index 4 of version4), and version 22 leaves just the
        // step to 23 to run, so the other tables never appear.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("Database.db").apply { parentFile!!.mkdirs() }, null).use { old ->
            old.execSQL(version4[4])
            old.version = 22
        }
        // The DAO query forces the open; Room then finds the schema differs from the expected one
        // and throws IllegalStateException, whose message is checked for AppSettings.
        val failure = assertThrows(IllegalStateException::class.java) { Database.getDatabase(context).getPortDao().findById("port1") }
        assertTrue(failure.message!!.contains("AppSettings"))
    }
}
