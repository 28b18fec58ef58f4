/*
 * Room access to Groups rows by id or scene, with insert-or-replace and with update and delete
 * that report counts of affected rows.
 */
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
     * Null when no group has this id.
     */
    @Query("SELECT * FROM Groups WHERE id = :id")
    fun findById(id: String): DBGroup?

    @Query("SELECT * FROM Groups WHERE sceneId = :sceneId")
    fun findBySceneId(sceneId: String): List<DBGroup>

    /**
     * Replaces any row whose key conflicts, so it also overwrites an existing group.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(group: DBGroup)

    /**
     * A result of 0 means no row had this group's primary key.
     */
    @Update
    fun update(group: DBGroup): Int

    /**
     * Returns 0 when no group has this id.
     */
    @Query("DELETE FROM Groups WHERE id = :id")
    fun deleteById(id: String): Int
}
