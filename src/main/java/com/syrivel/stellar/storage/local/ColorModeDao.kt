/*
 * Declares the SQL for the ColorModes table: a list by colorInformationId, one row by id, an
 * insert that replaces a conflicting row, and a delete by id.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syrivel.stellar.storage.model.DBColorMode

@Dao
interface ColorModeDao {
    @Query("SELECT * FROM ColorModes WHERE colorInformationId = :colorInformationId")
    fun findByColorInformationId(colorInformationId: String): List<DBColorMode>

    /**
     * Null when nothing matches.
     */
    @Query("SELECT * FROM ColorModes WHERE id = :id")
    fun findById(id: String): DBColorMode?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(colorMode: DBColorMode)

    /**
     * Returns the number of rows removed, 0 when no row has this id.
     */
    @Query("DELETE FROM ColorModes WHERE id = :id")
    fun deleteById(id: String): Int
}
