/*
 * Implements VideoDatabase on Room's runtime for a SQLite store holding two tables, videos and
 * mp3. createOpenHelper hands Room a delegate that creates, drops, migrates and validates those
 * tables at schema version 4. It then wraps that delegate in a helper built by the configured
 * factory. On open, the delegate records the database and starts an invalidation tracker that
 * watches both tables. The two DAOs are built lazily and cached in volatile fields shared by all
 * callers, and clearAllTables empties both tables in one transaction.
 */
package com.synerix.android.recorder.storage.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import app.media.dao.AudioDao
import app.media.dao.Mp3Dao
import app.media.dao.VideoDao
import app.media.dao.VideoDao2

import androidx.room.util.dropFtsSyncTriggers

import androidx.room.util.TableInfo

import java.util.Arrays
import java.util.Collections

class VideoDatabase_Impl : VideoDatabase() {
  /**
   * Cached DAO; volatile so a value written inside the lock in videoDao() is visible to threads
   * taking the unlocked fast path.
   */
  @Volatile
  @JvmField
  var videoDao: VideoDao2? = null

  /**
   * Same lazy cache as videoDao, filled by mp3Dao().
   */
  @Volatile
  @JvmField
  var mp3Dao: Mp3Dao? = null

  override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // Version 4 is the schema this delegate describes. The string that createAllTables stores in
    // room_master_table is the same first string passed after the delegate, so a freshly created
    // file carries the identity the helper expects when it opens it.
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(4) {
      override fun createAllTables(db: SupportSQLiteDatabase) {
        // Only the TEXT columns may be null, and vid alone is the primary key. onValidateSchema
        // must describe exactly these definitions or opening fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`vid` INTEGER NOT NULL, `display_name` TEXT, `path` TEXT, `date_modified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `bitrate` INTEGER NOT NULL, `resolution` TEXT, `delete_timestamp` INTEGER NOT NULL, `valid` INTEGER NOT NULL, `compress_size` INTEGER NOT NULL, PRIMARY KEY(`vid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `mp3` (`mid` INTEGER NOT NULL, `display_name` TEXT, `path` TEXT, `date_modified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `valid` INTEGER NOT NULL, PRIMARY KEY(`mid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff0a324b0b2bf982ec646813d89193e')")
      }

      // Used when tables are rebuilt destructively: both tables are dropped, then every registered
      // callback is told through onDestructiveMigration.
      override fun dropAllTables(db: SupportSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `videos`")
        db.execSQL("DROP TABLE IF EXISTS `mp3`")
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      override fun onOpen(db: SupportSQLiteDatabase) {
        // The open database is stored first, so the tracker and the callbacks that follow run
        // against it.
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      override fun onPreMigrate(db: SupportSQLiteDatabase) {
        // Clears full-text-search sync triggers before any migration step; onPostMigrate adds
        // nothing afterwards.
        dropFtsSyncTriggers(db)
      }

      override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Builds the expected shape of videos column by column and compares it with what
        // TableInfo.read finds in the file. A mismatch returns a failed result naming the entity
        // class and printing both the expected and found descriptions.
        val _columnsVideos = HashMap<String, TableInfo.Column>(13)
        // Key position 1 marks vid as the first and only primary key column; 0 on the other
        // columns means they are not part of the key.
        _columnsVideos.put("vid", TableInfo.Column("vid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("display_name", TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("path", TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("date_modified", TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("width", TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("height", TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("bitrate", TableInfo.Column("bitrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("resolution", TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("delete_timestamp", TableInfo.Column("delete_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("valid", TableInfo.Column("valid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVideos.put("compress_size", TableInfo.Column("compress_size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVideos = HashSet<TableInfo.ForeignKey>(0)
        val _indicesVideos = HashSet<TableInfo.Index>(0)
        val _infoVideos = TableInfo("videos", _columnsVideos, _foreignKeysVideos, _indicesVideos)
        val _existingVideos = TableInfo.read(db, "videos")
        // Returning here skips the mp3 check, so a bad videos table hides any mp3 mismatch.
        if (!_infoVideos.equals(_existingVideos)) {
          return RoomOpenHelper.ValidationResult(false,
              "videos(com.synerix.android.recorder.storage.db.SimpleVideo).\n Expected:\n" + _infoVideos
              + "\n Found:\n" + _existingVideos)
        }
        // Same comparison for mp3: seven columns, with mid as its key.
        val _columnsMp3 = HashMap<String, TableInfo.Column>(7)
        _columnsMp3.put("mid", TableInfo.Column("mid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMp3.put("display_name", TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMp3.put("path", TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMp3.put("date_modified", TableInfo.Column("date_modified", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMp3.put("size", TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMp3.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMp3.put("valid", TableInfo.Column("valid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMp3 = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMp3 = HashSet<TableInfo.Index>(0)
        val _infoMp3 = TableInfo("mp3", _columnsMp3, _foreignKeysMp3, _indicesMp3)
        val _existingMp3 = TableInfo.read(db, "mp3")
        if (!_infoMp3.equals(_existingMp3)) {
          return RoomOpenHelper.ValidationResult(false,
              "mp3(com.synerix.android.recorder.storage.db.SimpleMp3).\n Expected:\n" + _infoMp3
              + "\n Found:\n" + _existingMp3)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "7ff0a324b0b2bf982ec646813d89193e", "8bd110162d5f87f3e83dfb4c50d9319b")
    val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
    // The helper comes from the factory in config, with the Room open callback above attached.
    val _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  override fun clearAllTables() {
    // Refuses to run on the main thread, because the deletes and VACUUM block.
    super.assertNotMainThread()
    val _db = super.openHelper.writableDatabase
    try {
      // Both DELETEs commit together or not at all: without setTransactionSuccessful, the
      // endTransaction in finally rolls them back.
      super.beginTransaction()
      _db.execSQL("DELETE FROM `videos`")
      _db.execSQL("DELETE FROM `mp3`")
      super.setTransactionSuccessful()
    } finally {
      super.endTransaction()
      // Once the transaction ends, a full WAL checkpoint copies the changes into the main file and
      // VACUUM then compacts it. VACUUM is skipped while an outer transaction is still open, since
      // SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM")
      }
    }
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    // No shadow tables or views, so the tracker watches only videos and mp3.
    val _shadowTablesMap = HashMap<String, String>(0)
    val _viewTables = HashMap<String, Set<String>>(0)
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "videos", "mp3")
  }

  override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
    val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
    _typeConvertersMap.put(VideoDao::class.java, Collections.emptyList())
    _typeConvertersMap.put(AudioDao::class.java, Collections.emptyList())
    return _typeConvertersMap
  }

  override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // An empty list, so no automatic migrations are applied.
    val _autoMigrations = Arrays.asList<Migration>()
    return _autoMigrations
  }

  /**
   * Double-checked locking: the unlocked read returns a cached DAO cheaply. The second null check
   * inside synchronized keeps two racing threads from each building a VideoDao2.
   */
  override fun videoDao(): VideoDao {
    if (videoDao != null) {
      return videoDao!!
    } else {
      synchronized(this) {
        if(videoDao == null) {
          videoDao = VideoDao2(this)
        }
        return videoDao!!
      }
    }
  }

  /**
   * Same double-checked creation as videoDao(), locking on this database instance and returning
   * one shared Mp3Dao.
   */
  override fun mp3Dao(): AudioDao {
    if (mp3Dao != null) {
      return mp3Dao!!
    } else {
      synchronized(this) {
        if(mp3Dao == null) {
          mp3Dao = Mp3Dao(this)
        }
        return mp3Dao!!
      }
    }
  }
}
