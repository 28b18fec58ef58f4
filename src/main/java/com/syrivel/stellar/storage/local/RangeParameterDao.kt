package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBRangeParameter

@Dao
interface RangeParameterDao {
    @Query("SELECT * FROM FixtureRangeControl WHERE `projectId` = :projectId")
    fun getAllByProject(projectId: String): List<DBRangeParameter>

    /**
     * A parameter is identified by project, name and both parent names together; all four must
     * match exactly.
     */
    @Query(
        "SELECT * FROM FixtureRangeControl WHERE `projectId` = :projectId AND `name` = :name AND `parentParameterName` = :parentParameterName AND `parentOptionName` = :parentOptionName",
    )
    fun findByKey(
        projectId: String,
        name: String,
        parentParameterName: String,
        parentOptionName: String,
    ): DBRangeParameter?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(rangeParameter: DBRangeParameter)

    /**
     * 0 when no row matched the primary key.
     */
    @Update
    fun update(rangeParameter: DBRangeParameter): Int

    /**
     * Counts rows with a non-null name in the project.
     */
    @Query("SELECT COUNT(`name`) FROM FixtureRangeControl WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int
}
