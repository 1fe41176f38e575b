/*
 * Gives the app one shared Room database of District rows, which is reached through AreaDao.
 * getDatabase creates the instance lazily under double-checked locking. buildDatabase seeds it
 * from a prepackaged city_data.db asset.
 */
package com.welbeno.wckc.utils

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.AreaDao
import com.welbeno.wckc.model.bean.District

@Database(
    entities = [District::class],
    version = 1, exportSchema = false
)
abstract class ProvinceDatabase : RoomDatabase() {
    abstract fun getDistrictDao(): AreaDao

    companion object {
        /**
         * Volatile makes a write to INSTANCE by one thread visible to threads that read it outside
         * the lock.
         */
        @Volatile
        private var INSTANCE: ProvinceDatabase? = null

        fun getDatabase(context: Context): ProvinceDatabase {
            var temp = INSTANCE
            if (temp == null) {
                synchronized(this) {
                    // Re-reads inside the lock so that two threads which both saw null build the
                    // database only once.
                    temp = INSTANCE
                    if (temp == null) {
                        temp = buildDatabase(context)
                        INSTANCE = temp
                    }
                }
            }
            return temp!!
        }

        private fun buildDatabase(context: Context): ProvinceDatabase {
            val appDatabase =
                Room.databaseBuilder(context, ProvinceDatabase::class.java, "city_data.db")
                    .createFromAsset("city_data.db")
                    .build()
            return appDatabase
        }
    }
}
