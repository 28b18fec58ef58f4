/*
 * Room access to ListParameters rows, scoped by colour mode. Single rows are looked up by a
 * four-part key, and one colour mode's rows are written or removed together.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBListParameter

@Dao
interface ListParameterDao {
    /**
     * Empty list when the colour mode has no list parameters.
     */
    @Query("SELECT * FROM ListParameters WHERE colorModeId = :colorModeId")
    fun findAllByColorModeId(colorModeId: String): List<DBListParameter>

    /**
     * A parameter is identified by colour mode, name and both parent names together; all four must
     * match exactly.
     */
    @Query(
        "SELECT * FROM ListParameters WHERE colorModeId = :colorModeId AND name= :name AND parentParameterName= :parentParameterName AND parentOptionName = :parentOptionName",
    )
    /**
     * Every argument is a non-null String, and SQL's = is never true against NULL, so a row stored
     * with a NULL parent name cannot be found here.
     */
    fun findByParameterKey(
        colorModeId: String,
        name: String,
        parentParameterName: String,
        parentOptionName: String,
    ): DBListParameter?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(listParameter: DBListParameter)

    /**
     * Matches on the primary key; 0 means nothing was updated.
     */
    @Update
    fun update(listParameter: DBListParameter): Int

    /**
     * Removes all parameters of one colour mode and returns how many were deleted.
     */
    @Query("DELETE FROM ListParameters WHERE colorModeId = :colorModeId")
    fun deleteByColorModeId(colorModeId: String): Int
}
