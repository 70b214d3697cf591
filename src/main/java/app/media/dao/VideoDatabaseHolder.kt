/*
 * Lazily builds one process-wide Room database file named video-db and returns that same instance
 * to every caller. Upgrades from schema 1, 2 or 3 run the migrations below in order, each adding
 * one column or the mp3 table. If no migration path covers a version change, Room drops and
 * recreates the tables, losing their rows.
 */
package app.media.dao

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.synerix.android.recorder.storage.db.VideoDatabase

object VideoDatabaseHolder {
    /**
     * Volatile so that the unlocked first check in getDatabase sees an instance that another
     * thread has just published.
     */
    @Volatile
    private var instance: VideoDatabase? = null
    private val lock = Any()
    private val migration1To2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE videos ADD COLUMN delete_timestamp INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val migration2To3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE videos ADD COLUMN compress_size INTEGER NOT NULL DEFAULT 0")
        }
    }

    private val migration3To4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `mp3` (`mid` INTEGER NOT NULL, `display_name` TEXT, `path` TEXT, `date_modified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `valid` INTEGER NOT NULL, PRIMARY KEY(`mid`))")
        }
    }

    fun getDatabase(context: Context): VideoDatabase {
        // The second null check inside the lock stops two threads that both saw null from building
        // two databases; using applicationContext keeps the instance from holding on to an
        // Activity.
        return instance ?: synchronized(lock) {
            instance ?: Room.databaseBuilder(
                context.applicationContext,
                VideoDatabase::class.java,
                "video-db"
            )
                .fallbackToDestructiveMigration()
                .addMigrations(migration1To2, migration2To3, migration3To4)
                .build()
                .also { instance = it }
        }
    }
}
