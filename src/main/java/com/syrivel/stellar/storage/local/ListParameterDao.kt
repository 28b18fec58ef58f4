package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBListParameter

@Dao
interface ListParameterDao {
    @Query("SELECT * FROM ChoiceSetting WHERE `projectId` = :projectId")
    fun getAllByProject(projectId: String): List<DBListParameter>

    /**
     * A parameter is identified by project, name and both parent names together; all four must
     * match exactly.
     */
    @Query(
        "SELECT * FROM ChoiceSetting WHERE `projectId` = :projectId AND `name` = :name AND `parentParameterName` = :parentParameterName AND `parentOptionName` = :parentOptionName",
    )
    fun findByKey(
        projectId: String,
        name: String,
        parentParameterName: String,
        parentOptionName: String,
    ): DBListParameter?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(listParameter: DBListParameter)

    /**
     * 0 when no row matched the primary key.
     */
    @Update
    fun update(listParameter: DBListParameter): Int

    /**
     * Counts rows with a non-null name in the project.
     */
    @Query("SELECT COUNT(`name`) FROM ChoiceSetting WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int
}
