/*
 * Room access to the Presets table as a flat collection: read all, insert-or-replace, delete by
 * id.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syrivel.stellar.storage.model.DBPreset

@Dao
interface PresetDao {
    /**
     * Loads every preset; empty list when none exist.
     */
    @Query("SELECT * FROM Presets")
    fun findAll(): List<DBPreset>

    /**
     * Overwrites a preset with a conflicting key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(preset: DBPreset)

    /**
     * Returns 0 when no preset has this id.
     */
    @Query("DELETE FROM Presets WHERE id = :id")
    fun deleteById(id: String): Int
}
