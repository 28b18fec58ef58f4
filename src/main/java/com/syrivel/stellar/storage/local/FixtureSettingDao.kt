/*
 * Stores named settings per fixture in the CyreTia table. Insert replaces a conflicting row, and
 * settings can be deleted only for a whole fixture at once.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syrivel.stellar.storage.model.DBFixtureSetting

@Dao
interface FixtureSettingDao {
    /**
     * All settings of one fixture; empty list when it has none.
     */
    @Query("SELECT * FROM CyreTia WHERE fixtureId = :fixtureId")
    fun findByFixtureId(fixtureId: String): List<DBFixtureSetting>

    /**
     * A setting is identified by fixture and name together; null when that pair is absent.
     */
    @Query("SELECT * FROM CyreTia WHERE fixtureId = :fixtureId AND name = :name")
    fun findByFixtureIdAndName(fixtureId: String, name: String): DBFixtureSetting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fixtureSetting: DBFixtureSetting)

    /**
     * Clears every setting of one fixture; it returns nothing, so callers cannot tell how many
     * rows were removed.
     */
    @Query("DELETE FROM CyreTia WHERE fixtureId = :fixtureId")
    fun deleteByFixtureId(fixtureId: String)
}
