package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBLook

@Dao
interface LookDao {
    @Query("SELECT * FROM `Look` WHERE `projectId` = :projectId")
    fun getAllByProject(projectId: String): List<DBLook>

    /**
     * Null when no look has this id.
     */
    @Query("SELECT * FROM `Look` WHERE `id` = :id LIMIT 1")
    fun findById(id: String): DBLook?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(look: DBLook)

    /**
     * Returns rows updated; 0 when this look is not stored yet.
     */
    @Update
    fun update(look: DBLook): Int

    /**
     * 0 when the project has no looks.
     */
    @Query("SELECT COUNT(`id`) FROM `Look` WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int
}
