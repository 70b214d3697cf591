/*
 * Writes VideoItem objects into the videos table, one row per item. createQuery gives thirteen
 * placeholders in column order, and bind fills them from one item, so the two lists must stay in
 * the same order.
 */
package app.media.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoInsertionAdapter extends EntityInsertionAdapter {
    public VideoInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // OR REPLACE overwrites an existing row with the same vid instead of raising a conflict.
        return "INSERT OR REPLACE INTO `videos` (`vid`,`display_name`,`path`,`date_modified`,`size`,`duration`,`width`,`height`,`bitrate`,`resolution`,`delete_timestamp`,`valid`,`compress_size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object entity) {
        // Any object other than a VideoItem throws ClassCastException here.
        VideoItem videoItem = (VideoItem) entity;
        stmt.bindLong(1, videoItem.vid);
        String displayName = videoItem.displayName;
        if (displayName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, displayName);
        }
        String path = videoItem.path;
        if (path == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, videoItem.dateModified);
        stmt.bindLong(5, videoItem.size);
        stmt.bindLong(6, videoItem.duration);
        stmt.bindLong(7, videoItem.width);
        stmt.bindLong(8, videoItem.height);
        stmt.bindLong(9, videoItem.bitrate);
        // The three String fields are the only ones that can be bound as NULL.
        String resolution = videoItem.resolution;
        if (resolution == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, resolution);
        }
        stmt.bindLong(11, videoItem.deleteTimestamp);
        // Stored as 1 or 0, and getVideo treats any nonzero value as true.
        stmt.bindLong(12, videoItem.valid ? 1 : 0);
        stmt.bindLong(13, videoItem.compressSize);
    }
}
