/*
 * Room access to RangeParameters rows, scoped by colour mode. Single rows are looked up by a
 * four-part key, and one colour mode's rows are written or removed together.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBRangeParameter

@Dao
interface RangeParameterDao {
    /**
     * Empty list when the colour mode has no range parameters.
     */
    @Query("SELECT * FROM RangeParameters WHERE colorModeId = :colorModeId")
    fun findAllByColorModeId(colorModeId: String): List<DBRangeParameter>

    /**
     * A parameter is identified by colour mode, name and both parent names together; all four must
     * match exactly.
     */
    @Query(
        "SELECT * FROM RangeParameters WHERE colorModeId = :colorModeId AND name= :name AND parentParameterName= :parentParameterName AND parentOptionName = :parentOptionName",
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
    ): DBRangeParameter?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(rangeParameter: DBRangeParameter)

    /**
     * Matches on the primary key; 0 means nothing was updated.
     */
    @Update
    fun update(rangeParameter: DBRangeParameter): Int

    /**
     * Removes all range parameters of one colour mode and returns how many were deleted.
     */
    @Query("DELETE FROM RangeParameters WHERE colorModeId = :colorModeId")
    fun deleteByColorModeId(colorModeId: String): Int
}
