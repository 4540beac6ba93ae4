/*
 * Room DAO for associate words: LiveData of every row, a bulk insert that replaces any row sharing
 * an associate_word, and a delete-all returning the count removed.
 */
package com.bz.zh.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import java.util.ArrayList

@Dao
interface SearchAssociateWordsDao {
    @Query("SELECT * FROM SearchAssociateWordsDaoVO")
    fun observeAll(): LiveData<List<SearchAssociateWordsDaoVO>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(list: ArrayList<SearchAssociateWordsDaoVO>)

    @Query("DELETE FROM SearchAssociateWordsDaoVO")
    fun deleteAll(): Int
}
