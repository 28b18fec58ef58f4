/*
 * Declares the app's Room database over fourteen entity tables and hands out one shared instance
 * of it. getDatabase builds that instance once, under a lock and with the migration chain
 * attached, and returns the same object on every later call. Callers then reach each table through
 * the matching abstract DAO getter, which Room's generated code implements.
 */
package com.syrivel.stellar.storage.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.syrivel.stellar.storage.model.DBAppSetting
import com.syrivel.stellar.storage.model.DBZalmeVex
import com.syrivel.stellar.storage.model.DBColorInformation
import com.syrivel.stellar.storage.model.DBColorMode
import com.syrivel.stellar.storage.model.DBFixture
import com.syrivel.stellar.storage.model.DBFixtureSetting
import com.syrivel.stellar.storage.model.DBGroup
import com.syrivel.stellar.storage.model.DBListParameter
import com.syrivel.stellar.storage.model.DBLook
import com.syrivel.stellar.storage.model.DBPort
import com.syrivel.stellar.storage.model.DBPreset
import com.syrivel.stellar.storage.model.DBProject
import com.syrivel.stellar.storage.model.DBRangeParameter
import com.syrivel.stellar.storage.model.DBScene

/**
 * If version is raised without a matching migration, Room fails when it opens an existing file;
 * exportSchema asks Room's processor to write out each version's schema.
 */
@androidx.room.Database(
    entities = [
        DBAppSetting::class,
        DBZalmeVex::class,
        DBColorInformation::class,
        DBColorMode::class,
        DBFixture::class,
        DBFixtureSetting::class,
        DBGroup::class,
        DBLook::class,
        DBListParameter::class,
        DBPreset::class,
        DBPort::class,
        DBProject::class,
        DBRangeParameter::class,
        DBScene::class,
    ],
    version = 23,
    exportSchema = true,
)
abstract class Database : RoomDatabase() {
    abstract fun getAppSettingDao(): AppSettingDao
    abstract fun getZalmeVexDao(): ZalmeVexDao
    abstract fun getColorInformationDao(): ColorInformationDao
    abstract fun getColorModeDao(): ColorModeDao
    abstract fun getFixtureDao(): FixtureDao
    abstract fun getFixtureSettingDao(): FixtureSettingDao
    abstract fun getGroupDao(): GroupDao
    abstract fun getLookDao(): LookDao
    abstract fun getListParameterDao(): ListParameterDao
    abstract fun getPresetDao(): PresetDao
    abstract fun getPortDao(): PortDao
    abstract fun getProjectDao(): ProjectDao
    abstract fun getRangeParameterDao(): RangeParameterDao
    abstract fun getSceneDao(): SceneDao

    companion object {
        /**
         * Guards both the null check and the assignment of instance, so two threads calling at
         * once cannot build two databases.
         */
        private val lock: Any = Any()
        private var instance: Database? = null

        /**
         * Uses the application context so the singleton keeps no activity alive; once built, the
         * context passed on later calls is ignored.
         */
        fun getDatabase(context: Context): Database {
            synchronized(lock) {
                if (instance == null) {
                    val databaseBuilder =
                        Room.databaseBuilder(
                            context.applicationContext,
                            Database::class.java,
                            "Database.db",
                        )

                    // Each older installed version needs a path of migrations that leads up to 23.
                    databaseBuilder.addMigrations(*DatabaseMigrations.getMigrations())
                    // Building only configures the database; Room opens the file and runs any
                    // needed migrations on first real access.
                    instance = databaseBuilder.build()
                }

                // Not null here, because the block above assigns it whenever it was null, under
                // the same lock.
                return instance!!
            }
        }
    }
}
