package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBProject

@Dao
interface ProjectDao {
    @Query("SELECT * FROM Project")
    fun getAll(): List<DBProject>

    /**
     * Null when no project has this id.
     */
    @Query("SELECT * FROM Project WHERE `id` = :id LIMIT 1")
    fun findById(id: String): DBProject?

    @Query("SELECT COUNT(`id`) FROM Project WHERE `name` = :name")
    fun countByName(name: String): Int

    /**
     * Returns rows updated; 0 when the project is not stored.
     */
    @Update
    fun update(project: DBProject): Int

    /**
     * REPLACE overwrites a project whose key clashes.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(project: DBProject)
}
