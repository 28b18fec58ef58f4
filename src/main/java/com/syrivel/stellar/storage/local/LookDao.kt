/*
 * Room access to Looks rows by scene or id, with insert-or-replace, update and delete.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBLook

@Dao
interface LookDao {
    /**
     * Empty list when the scene has no looks.
     */
    @Query("SELECT * FROM Looks WHERE sceneId = :sceneId")
    fun findBySceneId(sceneId: String): List<DBLook>

    /**
     * Null when no look has this id.
     */
    @Query("SELECT * FROM Looks WHERE id = :id")
    fun findById(id: String): DBLook?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(look: DBLook)

    /**
     * Matches on the primary key; 0 means no row changed.
     */
    @Update
    fun update(look: DBLook): Int

    /**
     * Returns 0 when the id is unknown.
     */
    @Query("DELETE FROM Looks WHERE id = :id")
    fun deleteById(id: String): Int
}
