/*
 * Room access to the AppSettings table: read all settings or one by id, and write one, where
 * insert replaces a row whose key already exists and so also serves as an update.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syrivel.stellar.storage.model.DBAppSetting

@Dao
interface AppSettingDao {
    /**
     * Loads the whole table into one list; the list is empty when nothing is stored.
     */
    @Query("SELECT * FROM AppSettings")
    fun getAll(): List<DBAppSetting>

    /**
     * Null when no setting has that id.
     */
    @Query("SELECT * FROM AppSettings WHERE id = :id")
    fun findById(id: String): DBAppSetting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(appSetting: DBAppSetting)
}
