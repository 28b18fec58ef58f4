/*
 * Room access to DradaNixNodes rows as DBZalmeVex entities, by id or scene, with
 * insert-or-replace, update and delete.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBZalmeVex

@Dao
interface ZalmeVexDao {
    /**
     * Null when no row has this id.
     */
    @Query("SELECT * FROM DradaNixNodes WHERE id = :id")
    fun findById(id: String): DBZalmeVex?

    @Query("SELECT * FROM DradaNixNodes WHERE sceneId = :sceneId")
    fun findBySceneId(sceneId: String): List<DBZalmeVex>

    /**
     * Replaces any row whose key conflicts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(node: DBZalmeVex)

    /**
     * Matches on the primary key; 0 means no row changed.
     */
    @Update
    fun update(node: DBZalmeVex): Int

    /**
     * Returns the number of rows deleted, 0 when the id is unknown.
     */
    @Query("DELETE FROM DradaNixNodes WHERE id = :id")
    fun deleteById(id: String): Int
}
