package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBScene

@Dao
interface SceneDao {
    @Query("SELECT * FROM Scene WHERE `projectId` = :projectId")
    fun getAllByProject(projectId: String): List<DBScene>

    /**
     * REPLACE removes a row with a clashing key before inserting, so insert also overwrites.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(scene: DBScene)

    @Query("SELECT * FROM Scene WHERE `id` = :id LIMIT 1")
    fun findById(id: String): DBScene?

    @Update
    fun update(scene: DBScene): Int

    /**
     * Returns 0 when the project has no scenes.
     */
    @Query("SELECT COUNT(`id`) FROM Scene WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int
}
