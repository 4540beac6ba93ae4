/*
 * Room database holding the search history and search associate word tables, kept as a single
 * process-wide instance. init must run before getInstance, and main-thread queries are allowed.
 * Each migration step from 1 to 6 drops and recreates tables instead of altering them, so the rows
 * of any table it rebuilds are lost on upgrade.
 */
package com.bz.zh.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

@Database(
    entities = [
        SearchHistoryDaoVO::class,//搜索历史
        SearchAssociateWordsDaoVO::class//搜索联想词
    ],
    version = 6,
    exportSchema = false
)
abstract class AppDataBase : RoomDatabase() {
    companion object {
        /**
         * Set only by init; calling init again replaces it with a newly built database.
         */
        private var instance: AppDataBase? = null

        /**
         * The !! throws NullPointerException if init has not run yet.
         */
        fun getInstance(): AppDataBase {
            return instance!!
        }

        fun init(context: Context) {
            // Room chains these steps, e.g. a file at version 3 runs 3_4, 4_5 and 5_6 in that
            // order to reach version 6.
            instance =
                Room.databaseBuilder(
                    context.applicationContext,
                    AppDataBase::class.java, "zhw_lite_db"
                ).addMigrations(
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6
                )
                    .allowMainThreadQueries()
                    .build()
        }

        /**
         *  1  old
         *  2   new
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            // Dropping first discards all stored history; the new table adds a gameid column.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 删除旧表
                database.execSQL("DROP TABLE SearchHistoryDaoVO")
                // 重建新表
                database.execSQL("CREATE TABLE SearchHistoryDaoVO (keyword TEXT NOT NULL, timestamp INTEGER NOT NULL, gameid TEXT NOT NULL, PRIMARY KEY(keyword))")
            }
        }
        /**
         * AppGameDaoVO is not one of this database's entities, and step 3_4 drops it again.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 删除旧表
                database.execSQL("DROP TABLE AppGameDaoVO")
                // 重建新表
                database.execSQL("CREATE TABLE AppGameDaoVO (gameId TEXT NOT NULL, name TEXT NOT NULL, logo TEXT NOT NULL, bg TEXT NOT NULL, pbg TEXT NOT NULL, gameColor TEXT NOT NULL, PRIMARY KEY(gameId))")
            }
        }
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 删除旧表
                database.execSQL("DROP TABLE AppGameDaoVO")
                // History is rebuilt without the gameid column and again starts empty.
                database.execSQL("DROP TABLE SearchHistoryDaoVO")
                // 重建新表
                database.execSQL("CREATE TABLE SearchHistoryDaoVO (keyword TEXT NOT NULL, timestamp INTEGER NOT NULL, PRIMARY KEY(keyword))")
            }
        }
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            // Only creates the table, so no existing rows are touched.
            override fun migrate(database: SupportSQLiteDatabase) {
                // 重建新表
                database.execSQL("CREATE TABLE SearchAssociateWordsDaoVO (add_from TEXT NOT NULL, gid TEXT NOT NULL, associate_word TEXT NOT NULL, PRIMARY KEY(associate_word))")
            }
        }
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // 重建新表
                database.execSQL("DROP TABLE SearchAssociateWordsDaoVO")
                // pinyin is the only nullable column, matching the String? field of the entity.
                database.execSQL("CREATE TABLE SearchAssociateWordsDaoVO (add_from TEXT NOT NULL, gid TEXT NOT NULL, associate_word TEXT NOT NULL, pinyin TEXT, PRIMARY KEY(associate_word))")

                database.execSQL("DROP TABLE SearchHistoryDaoVO")
                // The new NOT NULL type column matches the Int field that the type queries in
                // SearchHistoryDao filter on.
                database.execSQL("CREATE TABLE SearchHistoryDaoVO (keyword TEXT NOT NULL, timestamp INTEGER NOT NULL, type INTEGER NOT NULL, PRIMARY KEY(keyword))")
            }
        }

    }

    /**
     * Room generates the implementations of both DAO getters.
     */
    abstract fun historyDao(): SearchHistoryDao

    abstract fun associateWordsDao(): SearchAssociateWordsDao
}
