/*
 * Room access to Fixtures rows by id, scene or group, with insert-or-replace, plus update and
 * delete that return how many rows they affected.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBFixture

@Dao
interface FixtureDao {
    @Query("SELECT * FROM Fixtures WHERE id = :id")
    fun findById(id: String): DBFixture?

    @Query("SELECT * FROM Fixtures WHERE sceneId = :sceneId")
    fun findBySceneId(sceneId: String): List<DBFixture>

    /**
     * Empty list when the group has no fixtures.
     */
    @Query("SELECT * FROM Fixtures WHERE groupId = :groupId")
    fun findByGroupId(groupId: String): List<DBFixture>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fixture: DBFixture)

    /**
     * Matches on the fixture's primary key and returns 0 when no such row exists.
     */
    @Update
    fun update(fixture: DBFixture): Int

    /**
     * Returns 1 when the row was removed, 0 when the id is unknown.
     */
    @Query("DELETE FROM Fixtures WHERE id = :id")
    fun deleteById(id: String): Int
}
