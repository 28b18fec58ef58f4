/*
 * Room access to Ports rows by id or by owning ZalmeVex id, with insert-or-replace, update and
 * delete.
 */
package com.syrivel.stellar.storage.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.syrivel.stellar.storage.model.DBPort

@Dao
interface PortDao {
    /**
     * Null when no port has this id.
     */
    @Query("SELECT * FROM Ports WHERE id = :id")
    fun findById(id: String): DBPort?

    @Query("SELECT * FROM Ports WHERE zalmeVexId = :zalmeVexId")
    fun findByZalmeVexId(zalmeVexId: String): List<DBPort>

    /**
     * Overwrites any row whose key conflicts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(port: DBPort)

    /**
     * Matches on the primary key; 0 means no row changed.
     */
    @Update
    fun update(port: DBPort): Int

    /**
     * Returns the number of rows deleted.
     */
    @Query("DELETE FROM Ports WHERE id = :id")
    fun deleteById(id: String): Int
}
