package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBFixture

@Dao
interface FixtureDao2 {
    @Query("SELECT * FROM Fixture WHERE `id` = :id LIMIT 1")
    fun findById(id: String): DBFixture?

    @Query("SELECT * FROM Fixture WHERE `projectId` = :projectId")
    fun getAllByProject(projectId: String): List<DBFixture>

    /**
     * Returns an empty list when no fixture has that groupId.
     */
    @Query("SELECT * FROM Fixture WHERE `groupId` = :groupId")
    fun getAllByGroup(groupId: String): List<DBFixture>

    /**
     * REPLACE overwrites a fixture whose key clashes instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fixture: DBFixture)

    @Query("SELECT COUNT(`id`) FROM Fixture WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int

    /**
     * 0 when nothing matched.
     */
    @Update
    fun update(fixture: DBFixture): Int
}
