/*
 * When invoked with no arguments, returns the search history DAO from the database singleton.
 */
package com.bz.zh.ui.main

import com.bz.zh.db.AppDataBase
import com.bz.zh.db.SearchHistoryDao

private object HistoryDaoInitializer :
    () -> SearchHistoryDao {
    override fun invoke(): SearchHistoryDao =
        AppDataBase
            .getInstance()
            .historyDao()

}
