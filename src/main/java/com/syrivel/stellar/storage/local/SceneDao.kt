/*
 * Room access to Scenes rows by project or id, with insert-or-replace, update and delete.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBScene

@Dao
interface SceneDao {
    /**
     * Empty list when the project has no scenes.
     */
    @Query("SELECT * FROM Scenes WHERE projectId = :projectId")
    fun findByProjectId(projectId: String): List<DBScene>

    /**
     * Overwrites any scene whose key conflicts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(scene: DBScene)

    /**
     * Null when no scene has this id.
     */
    @Query("SELECT * FROM Scenes WHERE id = :id")
    fun findById(id: String): DBScene?

    @Update
    fun update(scene: DBScene): Int

    /**
     * Returns 0 when the id is unknown.
     */
    @Query("DELETE FROM Scenes WHERE id = :id")
    fun deleteById(id: String): Int
}
