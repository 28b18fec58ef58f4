package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBGroup

@Dao
interface GroupDao {
    /**
     * Group is an SQL keyword, so the table name must stay quoted in every query.
     */
    @Query("SELECT * FROM `Group` WHERE `id` = :id LIMIT 1")
    fun findById(id: String): DBGroup?

    @Query("SELECT * FROM `Group` WHERE `projectId` = :projectId")
    fun getAllByProject(projectId: String): List<DBGroup>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(group: DBGroup)

    /**
     * Returns 0 when no group with this primary key exists.
     */
    @Update
    fun update(group: DBGroup): Int

    @Query("SELECT COUNT(`id`) FROM `Group` WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int
}
