/*
 * Room access to Projects rows: list all, find by id, insert-or-replace, update and delete.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBProject

@Dao
interface ProjectDao {
    /**
     * Loads every project; empty list when none exist.
     */
    @Query("SELECT * FROM Projects")
    fun findAll(): List<DBProject>

    /**
     * Null when no project has this id.
     */
    @Query("SELECT * FROM Projects WHERE id = :id")
    fun findById(id: String): DBProject?

    @Update
    fun update(project: DBProject): Int

    /**
     * Replaces a row whose key conflicts, so it also overwrites an existing project.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(project: DBProject)

    /**
     * Returns 0 when the id is unknown.
     */
    @Query("DELETE FROM Projects WHERE id = :id")
    fun deleteById(id: String): Int
}
