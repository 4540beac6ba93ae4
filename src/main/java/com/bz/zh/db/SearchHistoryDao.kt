/*
 * Room DAO over search history with LiveData queries, newest first; insert replaces a row with the
 * same keyword, so repeating a search refreshes its timestamp, and both deletes return the count
 * of rows removed.
 */
package com.bz.zh.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SearchHistoryDao {

    @Query("SELECT * FROM SearchHistoryDaoVO ORDER BY timestamp DESC LIMIT 10")
    fun observeRecent(): LiveData<List<SearchHistoryDaoVO>>

    /**
     * Unlike observeRecent's 10 rows across all types, this returns up to 20 rows of one type.
     */
    @Query("SELECT * FROM SearchHistoryDaoVO WHERE type = :paramType ORDER BY timestamp DESC LIMIT 20")
    fun observeByType(paramType: Int): LiveData<List<SearchHistoryDaoVO>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchHistory: SearchHistoryDaoVO)

    @Query("DELETE FROM SearchHistoryDaoVO WHERE type = :paramType")
    fun deleteByType(paramType: Int): Int

    @Query("DELETE FROM SearchHistoryDaoVO")
    fun deleteAll(): Int
}
