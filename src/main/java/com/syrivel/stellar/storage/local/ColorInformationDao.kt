package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBColorInformation

@Dao
interface ColorInformationDao {
    @Query("SELECT * FROM ColorInformation WHERE `projectId` = :projectId")
    fun getAllByProject(projectId: String): List<DBColorInformation>

    /**
     * Matches on manufacturerKey, not id; without LIMIT, Room returns the first match, or null.
     */
    @Query("SELECT * FROM ColorInformation WHERE `manufacturerKey` = :key")
    fun findByKey(key: String): DBColorInformation?

    @Query("SELECT * FROM ColorInformation WHERE `id` = :id LIMIT 1")
    fun findById(id: String): DBColorInformation?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(colorInformation: DBColorInformation)

    /**
     * Returns rows updated; 0 when the row's primary key is not stored.
     */
    @Update
    fun update(colorInformation: DBColorInformation): Int

    @Query("SELECT COUNT(`id`) FROM ColorInformation WHERE `projectId` = :projectId")
    fun countByProject(projectId: String): Int

    /**
     * 0 means no row has this id.
     */
    @Query("SELECT COUNT(`id`) FROM ColorInformation WHERE `id` = :id")
    fun countById(id: String): Int
}
