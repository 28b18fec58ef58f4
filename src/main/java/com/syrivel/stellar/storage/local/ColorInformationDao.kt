/*
 * Room queries for ColorInformations rows, reached by id, by look, or as the one row of a colour
 * controllable that has no look. Insert overwrites on a key conflict, while update and both
 * deletes report how many rows they touched.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBColorInformation

@Dao
interface ColorInformationDao {
    /**
     * Empty list when the look has no rows.
     */
    @Query("SELECT * FROM ColorInformations WHERE lookId = :lookId")
    fun findByLookId(lookId: String): List<DBColorInformation>

    /**
     * Only the row that belongs to no look; without LIMIT, Room returns the first match, or null.
     */
    @Query("SELECT * FROM ColorInformations WHERE colorControllableId = :colorControllableId AND lookId IS NULL")
    fun findByColorControllableIdWithoutLook(colorControllableId: String): DBColorInformation?

    @Query("SELECT * FROM ColorInformations WHERE id = :id")
    fun findById(id: String): DBColorInformation?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(colorInformation: DBColorInformation)

    /**
     * Matches on the entity's primary key; a result of 0 means no such row existed and nothing was
     * written.
     */
    @Update
    fun update(colorInformation: DBColorInformation): Int

    /**
     * Returns the number of rows deleted, so 0 when the id is unknown.
     */
    @Query("DELETE FROM ColorInformations WHERE id = :id")
    fun deleteById(id: String): Int

    /**
     * Removes all rows of one look in a single statement; rows whose lookId is NULL never equal
     * the argument and are kept.
     */
    @Query("DELETE FROM ColorInformations WHERE lookId = :lookId")
    fun deleteByLookId(lookId: String): Int
}
