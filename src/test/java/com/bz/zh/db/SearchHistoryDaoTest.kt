package com.bz.zh.db

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchHistoryDaoTest {

    @Test
    fun storesHistoryAndReadsNewestFirstPerType() {
        AppDataBase.init(RuntimeEnvironment.getApplication())
        val dao = AppDataBase.getInstance().historyDao()
        dao.insert(SearchHistoryDaoVO("old", 1L, 1))
        dao.insert(SearchHistoryDaoVO("new", 3L, 1))
        dao.insert(SearchHistoryDaoVO("other", 2L, 2))
        dao.insert(SearchHistoryDaoVO("old", 4L, 1)) // searching again replaces the row with a newer time
        val byType = dao.observeByType(1)
        // Room's LiveData runs its query only while observed; the empty observer starts it.
        byType.observeForever { }
        val deadline = System.currentTimeMillis() + 10_000
        // The query's result is posted to the main looper, so the loop drives that looper for up
        // to 10 s.
        while (byType.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Type 1 only, newest time first: old (time 4) before new (time 3).
        assertEquals(listOf("old", "new"), byType.value!!.map { it.keyword })
        // Exactly one row had type 2.
        assertEquals(1, dao.deleteByType(2))
    }
}
