package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syrivel.stellar.storage.model.DBColorMode

@Dao
interface FixtureDao {
    @Query("SELECT * FROM ColorMode WHERE `projectId` = :projectId")
    fun getAllByProject(projectId: String): List<DBColorMode>

    /**
     * The id argument is compared with the key column; null when nothing matches.
     */
    @Query("SELECT * FROM ColorMode WHERE `key` = :id LIMIT 1")
    fun findById(id: String): DBColorMode?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(colorMode: DBColorMode)

    /**
     * Counts rows with a non-null key for the project.
     */
    @Query("SELECT COUNT(`key`) FROM ColorMode WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int
}
