package com.synerix.android.recorder.storage.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteDatabase

import app.media.dao.AudioDao
import app.media.dao.Mp3Dao
import app.media.dao.VideoDao
import app.media.dao.VideoDao2

import com.google.android.gms.internal.ads.a0_2

import util.a_2

import java.util.Arrays
import java.util.Collections

class VideoDatabase_Impl : VideoDatabase() {
  @Volatile
  @JvmField
  var videoDao: Mp3Dao? = null

  @Volatile
  @JvmField
  var mp3Dao: VideoDao2? = null

  override fun createOpenHelper(config: DatabaseConfiguration): k2.c_2 {
    val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(4) {
      override fun createAllTables(db: FrameworkSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `videos` (`vid` INTEGER NOT NULL, `display_name` TEXT, `path` TEXT, `date_modified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `bitrate` INTEGER NOT NULL, `resolution` TEXT, `delete_timestamp` INTEGER NOT NULL, `valid` INTEGER NOT NULL, `compress_size` INTEGER NOT NULL, PRIMARY KEY(`vid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS `mp3` (`mid` INTEGER NOT NULL, `display_name` TEXT, `path` TEXT, `date_modified` INTEGER NOT NULL, `size` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `valid` INTEGER NOT NULL, PRIMARY KEY(`mid`))")
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7ff0a324b0b2bf982ec646813d89193e')")
      }

      override fun dropAllTables(db: FrameworkSQLiteDatabase) {
        db.execSQL("DROP TABLE IF EXISTS `videos`")
        db.execSQL("DROP TABLE IF EXISTS `mp3`")
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onDestructiveMigration(db)
          }
        }
      }

      override fun onCreate(db: FrameworkSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onCreate(db)
          }
        }
      }

      override fun onOpen(db: FrameworkSQLiteDatabase) {
        mDatabase = db
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      override fun onPreMigrate() {
      }

      override fun onPostMigrate(db: FrameworkSQLiteDatabase) {
        a0_2.b(db);
      }

      override fun onValidateSchema(db: FrameworkSQLiteDatabase): RoomOpenHelper.ValidationResult {
        val _columnsVideos = HashMap<String, a_2.a_3>(13)
        _columnsVideos.put("vid", a_2.a_3(1, "vid", "INTEGER", null, true, 1))
        _columnsVideos.put("display_name", a_2.a_3(0, "display_name", "TEXT", null, false, 1))
        _columnsVideos.put("path", a_2.a_3(0, "path", "TEXT", null, false, 1))
        _columnsVideos.put("date_modified", a_2.a_3(0, "date_modified", "INTEGER", null, true, 1))
        _columnsVideos.put("size", a_2.a_3(0, "size", "INTEGER", null, true, 1))
        _columnsVideos.put("duration", a_2.a_3(0, "duration", "INTEGER", null, true, 1))
        _columnsVideos.put("width", a_2.a_3(0, "width", "INTEGER", null, true, 1))
        _columnsVideos.put("height", a_2.a_3(0, "height", "INTEGER", null, true, 1))
        _columnsVideos.put("bitrate", a_2.a_3(0, "bitrate", "INTEGER", null, true, 1))
        _columnsVideos.put("resolution", a_2.a_3(0, "resolution", "TEXT", null, false, 1))
        _columnsVideos.put("delete_timestamp", a_2.a_3(0, "delete_timestamp", "INTEGER", null, true, 1))
        _columnsVideos.put("valid", a_2.a_3(0, "valid", "INTEGER", null, true, 1))
        _columnsVideos.put("compress_size", a_2.a_3(0, "compress_size", "INTEGER", null, true, 1))
        val _foreignKeysVideos = HashSet<a_2.b_2>(0)
        val _indicesVideos = HashSet<a_2.d_2>(0)
        val _infoVideos = a_2("videos", _columnsVideos, _foreignKeysVideos, _indicesVideos)
        val _existingVideos = a_2.a(db, "videos")
        if (!_infoVideos.equals(_existingVideos)) {
          return RoomOpenHelper.ValidationResult(false,
              "videos(com.synerix.android.recorder.storage.db.SimpleVideo).\n Expected:\n" + _infoVideos
              + "\n Found:\n" + _existingVideos)
        }
        val _columnsMp3 = HashMap<String, a_2.a_3>(7)
        _columnsMp3.put("mid", a_2.a_3(1, "mid", "INTEGER", null, true, 1))
        _columnsMp3.put("display_name", a_2.a_3(0, "display_name", "TEXT", null, false, 1))
        _columnsMp3.put("path", a_2.a_3(0, "path", "TEXT", null, false, 1))
        _columnsMp3.put("date_modified", a_2.a_3(0, "date_modified", "INTEGER", null, true, 1))
        _columnsMp3.put("size", a_2.a_3(0, "size", "INTEGER", null, true, 1))
        _columnsMp3.put("duration", a_2.a_3(0, "duration", "INTEGER", null, true, 1))
        _columnsMp3.put("valid", a_2.a_3(0, "valid", "INTEGER", null, true, 1))
        val _foreignKeysMp3 = HashSet<a_2.b_2>(0)
        val _indicesMp3 = HashSet<a_2.d_2>(0)
        val _infoMp3 = a_2("mp3", _columnsMp3, _foreignKeysMp3, _indicesMp3)
        val _existingMp3 = a_2.a(db, "mp3")
        if (!_infoMp3.equals(_existingMp3)) {
          return RoomOpenHelper.ValidationResult(false,
              "mp3(com.synerix.android.recorder.storage.db.SimpleMp3).\n Expected:\n" + _infoMp3
              + "\n Found:\n" + _existingMp3)
        }
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "7ff0a324b0b2bf982ec646813d89193e", "8bd110162d5f87f3e83dfb4c50d9319b")
    val _sqliteConfig = k2.c_2.b_2(config.context, config.name, _openCallback, false)
    val _helper = config.sqliteOpenHelperFactory.a(_sqliteConfig)
    return _helper
  }

  override fun createInvalidationTracker(): InvalidationTracker {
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

  override fun getRequiredAutoMigrationSpecs(): Set<Class<Any>> {
    val _autoMigrationSpecsSet = HashSet<Class<Any>>()
    return _autoMigrationSpecsSet
  }

  override fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<*, *>): List<h2.a_2> {
    val _autoMigrations = Arrays.asList<h2.a_2>()
    return _autoMigrations
  }

  override fun videoDao(): VideoDao {
    if (videoDao != null) {
      return videoDao!!
    } else {
      synchronized(this) {
        if(videoDao == null) {
          videoDao = Mp3Dao(this)
        }
        return videoDao!!
      }
    }
  }

  override fun mp3Dao(): AudioDao {
    if (mp3Dao != null) {
      return mp3Dao!!
    } else {
      synchronized(this) {
        if(mp3Dao == null) {
          mp3Dao = VideoDao2(this)
        }
        return mp3Dao!!
      }
    }
  }
}
