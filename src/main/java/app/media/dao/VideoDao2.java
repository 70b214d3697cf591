/*
 * Reads and writes VideoItem rows in the videos table through one RoomDatabase. Writes with fixed
 * SQL use shared statements built in the constructor. Each method acquires its statement, binds
 * it, runs it in its own transaction and releases it in finally. Inserts go through an adapter
 * that writes every item under one transaction. getVideo maps at most one row to a VideoItem or
 * returns null. markDeleted builds its SQL at call time, because its placeholder count depends on
 * how many ids it receives.
 */
package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import java.util.ArrayList;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoDao2 implements VideoDao {
    public final RoomDatabase __db;
    public final VideoInsertionAdapter __insertionAdapterOfVideoItem;
    public final VideoCompressSizeUpdateStatement __preparedStmtOfUpdateCompressSize;
    /**
     * Holds the delete-by-vid statement that restoreVideo runs.
     */
    public final VideoDeleteStatement __preparedStmtOfRestoreVideo;
    /**
     * Holds the valid-flag update that deleteVideo runs.
     */
    public final VideoValidUpdateStatement __preparedStmtOfVideoValidUpdateStatement;

    public VideoDao2(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfVideoItem = new VideoInsertionAdapter(roomDatabase);
        // Deletion and update adapters are created but not kept
        new VideoDeletionAdapter(roomDatabase);
        new VideoUpdateAdapter(roomDatabase);
        this.__preparedStmtOfVideoValidUpdateStatement = new VideoValidUpdateStatement(roomDatabase);
        this.__preparedStmtOfUpdateCompressSize = new VideoCompressSizeUpdateStatement(roomDatabase);
        this.__preparedStmtOfRestoreVideo = new VideoDeleteStatement(roomDatabase);
    }

    // Marks the video as invalid; the row itself stays
    @Override // app.media.dao.VideoDao
    public void deleteVideo(int vid) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfVideoValidUpdateStatement.acquire();
        // Position 1 sets valid to 0, which getVideo reads back as false; position 2 is the vid.
        stmt.bindLong(1, 0);
        stmt.bindLong(2, vid);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // Skipped if the update throws, so endTransaction rolls back instead of committing.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfVideoValidUpdateStatement.release(stmt);
        }
    }

    // Removes the row with the given id
    @Override // app.media.dao.VideoDao
    public void restoreVideo(int vid) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfRestoreVideo.acquire();
        stmt.bindLong(1, vid);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRestoreVideo.release(stmt);
        }
    }

    @Override // app.media.dao.VideoDao
    public void insertVideos(VideoItem... videoItems) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // One transaction covers the whole batch. The adapter's INSERT OR REPLACE overwrites
            // any row that already has the same vid.
            this.__insertionAdapterOfVideoItem.insert(videoItems);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.media.dao.VideoDao
    public void updateCompressSize(int vid, long compressSize) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfUpdateCompressSize.acquire();
        // The order matches the SQL: the new size first, then the vid for the WHERE clause. The
        // affected-row count is discarded, so an unknown vid changes nothing and raises no error.
        stmt.bindLong(1, compressSize);
        stmt.bindLong(2, vid);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateCompressSize.release(stmt);
        }
    }

    @Override // app.media.dao.VideoDao
    public VideoItem getVideo(int vid) {
        VideoItem videoItem;
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM videos WHERE vid LIKE ? LIMIT 1", 1);
        query.bindLong(1, vid);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Every index is resolved before moveToFirst, so a schema missing any of these
            // thirteen columns throws even when no row matches.
            int vidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vid");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int widthIndex = CursorUtil.getColumnIndexOrThrow(cursor, "width");
            int heightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "height");
            int bitrateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bitrate");
            int resolutionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resolution");
            int deleteTimestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "delete_timestamp");
            int validIndex = CursorUtil.getColumnIndexOrThrow(cursor, "valid");
            int compressSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "compress_size");
            if (cursor.moveToFirst()) {
                // The text columns display_name, path and resolution become null on SQL NULL;
                // valid maps any nonzero value to true.
                videoItem = new VideoItem(cursor.getInt(vidIndex), cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex), cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex), cursor.getLong(dateModifiedIndex), cursor.getLong(sizeIndex), cursor.getLong(durationIndex), cursor.getInt(widthIndex), cursor.getInt(heightIndex), cursor.getLong(bitrateIndex), cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex), cursor.getLong(deleteTimestampIndex), cursor.getInt(validIndex) != 0, cursor.getLong(compressSizeIndex));
            } else {
                // A missing row gives null, not an exception.
                videoItem = null;
            }
            return videoItem;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override // app.media.dao.VideoDao
    public void markDeleted(long timestamp, ArrayList ids) {
        this.__db.assertNotSuspendingTransaction();
        // The SQL is built per call because the number of placeholders equals ids.size(). For ids
        // [3, 7] it becomes UPDATE videos SET delete_timestamp = ? WHERE vid IN (?,?).
        StringBuilder builder = new StringBuilder("UPDATE videos SET delete_timestamp = ? WHERE vid IN (");
        int size = ids.size();
        // One placeholder per id
        for (int index = 0; index < size; index++) {
            builder.append("?");
            // A comma follows every placeholder except the last. An empty list yields IN (), which
            // SQLite accepts and which matches no row.
            if (index < size - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        // compileStatement creates a fresh statement on each call instead of drawing a shared one.
        SupportSQLiteStatement stmt = this.__db.compileStatement(builder.toString());
        stmt.bindLong(1, timestamp);
        // Ids start at position 2 because position 1 holds the timestamp. With [3, 7], 3 binds to
        // position 2 and 7 to position 3.
        int argIndex = 2;
        // The unchecked cast means each element must be an Integer or null; any other type throws
        // ClassCastException here.
        for (Integer id : (ArrayList<Integer>) ids) {
            if (id == null) {
                // NULL in an IN list never equals a vid, so a null id matches no row but keeps the
                // later positions aligned.
                stmt.bindNull(argIndex);
            } else {
                stmt.bindLong(argIndex, id.intValue());
            }
            argIndex++;
        }
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
