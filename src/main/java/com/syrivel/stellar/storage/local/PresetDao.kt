package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBPreset

@Dao
interface PresetDao {
    /**
     * Returns the presets of every project, not just one.
     */
    @Query("SELECT * FROM Preset")
    fun getAll(): List<DBPreset>

    @Query("SELECT COUNT(`id`) FROM Preset WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int

    /**
     * 0 when no matching preset row exists.
     */
    @Update
    fun update(preset: DBPreset): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(preset: DBPreset)
}
