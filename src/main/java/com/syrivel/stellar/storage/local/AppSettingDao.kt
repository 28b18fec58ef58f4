package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syrivel.stellar.storage.model.DBAppSetting

@Dao
interface AppSettingDao {
    @Query("SELECT * FROM AppSetting")
    fun getAll(): List<DBAppSetting>

    /**
     * Null when no setting has that name; LIMIT 1 keeps the result to one row.
     */
    @Query("SELECT * FROM AppSetting WHERE `name` = :name LIMIT 1")
    fun findByName(name: String): DBAppSetting?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(appSetting: DBAppSetting)
}
