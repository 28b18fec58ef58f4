package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syrivel.stellar.storage.model.DBFixtureSetting

@Dao
interface FixtureSettingDao {
    @Query("SELECT * FROM FixtureSetting WHERE `fixtureId` = :fixtureId")
    fun getAllByFixture(fixtureId: String): List<DBFixtureSetting>

    /**
     * A setting is identified by fixture and key together; null when that pair is absent.
     */
    @Query("SELECT * FROM FixtureSetting WHERE `fixtureId` = :fixtureId AND `key` = :key")
    fun findByKey(fixtureId: String, key: String): DBFixtureSetting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fixtureSetting: DBFixtureSetting)

    /**
     * Removes every setting of the fixture; having no matching rows is not an error.
     */
    @Query("DELETE FROM FixtureSetting WHERE `fixtureId` = :fixtureId")
    fun deleteByFixture(fixtureId: String)
}
