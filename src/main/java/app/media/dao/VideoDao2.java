package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.p;

import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.t9_2;

import java.util.ArrayList;

import k2.f_2;

public final class VideoDao2 implements VideoDao {
    public final RoomDatabase __db;
    public final VideoInsertionAdapter __insertionAdapterOfVideoItem;
    public final VideoCompressSizeUpdateStatement __preparedStmtOfUpdateCompressSize;
    public final VideoDeleteStatement __preparedStmtOfRestoreVideo;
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
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfVideoValidUpdateStatement.a();
        stmt.t(1, 0);
        stmt.t(2, vid);
        this.__db.c();
        try {
            stmt.i();
            this.__db.o();
        } finally {
            this.__db.l();
            this.__preparedStmtOfVideoValidUpdateStatement.c(stmt);
        }
    }

    // Removes the row with the given id
    @Override // app.media.dao.VideoDao
    public void restoreVideo(int vid) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfRestoreVideo.a();
        stmt.t(1, vid);
        this.__db.c();
        try {
            stmt.i();
            this.__db.o();
        } finally {
            this.__db.l();
            this.__preparedStmtOfRestoreVideo.c(stmt);
        }
    }

    @Override // app.media.dao.VideoDao
    public void insertVideos(VideoItem... videoItems) {
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfVideoItem.f(videoItems);
            this.__db.o();
        } finally {
            this.__db.l();
        }
    }

    @Override // app.media.dao.VideoDao
    public void updateCompressSize(int vid, long compressSize) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfUpdateCompressSize.a();
        stmt.t(1, compressSize);
        stmt.t(2, vid);
        this.__db.c();
        try {
            stmt.i();
            this.__db.o();
        } finally {
            this.__db.l();
            this.__preparedStmtOfUpdateCompressSize.c(stmt);
        }
    }

    @Override // app.media.dao.VideoDao
    public VideoItem getVideo(int vid) {
        VideoItem videoItem;
        p query = p.l(1, "SELECT * FROM videos WHERE vid LIKE ? LIMIT 1");
        query.t(1, vid);
        this.__db.b();
        Cursor cursor = a0_2.c(this.__db, query);
        try {
            int vidIndex = t9_2.d(cursor, "vid");
            int displayNameIndex = t9_2.d(cursor, "display_name");
            int pathIndex = t9_2.d(cursor, "path");
            int dateModifiedIndex = t9_2.d(cursor, "date_modified");
            int sizeIndex = t9_2.d(cursor, "size");
            int durationIndex = t9_2.d(cursor, "duration");
            int widthIndex = t9_2.d(cursor, "width");
            int heightIndex = t9_2.d(cursor, "height");
            int bitrateIndex = t9_2.d(cursor, "bitrate");
            int resolutionIndex = t9_2.d(cursor, "resolution");
            int deleteTimestampIndex = t9_2.d(cursor, "delete_timestamp");
            int validIndex = t9_2.d(cursor, "valid");
            int compressSizeIndex = t9_2.d(cursor, "compress_size");
            if (cursor.moveToFirst()) {
                videoItem = new VideoItem(cursor.getInt(vidIndex), cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex), cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex), cursor.getLong(dateModifiedIndex), cursor.getLong(sizeIndex), cursor.getLong(durationIndex), cursor.getInt(widthIndex), cursor.getInt(heightIndex), cursor.getLong(bitrateIndex), cursor.isNull(resolutionIndex) ? null : cursor.getString(resolutionIndex), cursor.getLong(deleteTimestampIndex), cursor.getInt(validIndex) != 0, cursor.getLong(compressSizeIndex));
            } else {
                videoItem = null;
            }
            return videoItem;
        } finally {
            cursor.close();
            query.q();
        }
    }

    @Override // app.media.dao.VideoDao
    public void markDeletedBefore(long timestamp, ArrayList ids) {
        this.__db.b();
        StringBuilder builder = new StringBuilder("UPDATE videos SET delete_timestamp = ? WHERE vid IN (");
        int size = ids.size();
        // One placeholder per id
        for (int index = 0; index < size; index++) {
            builder.append("?");
            if (index < size - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        f_2 stmt = this.__db.d(builder.toString());
        stmt.t(1, timestamp);
        int argIndex = 2;
        for (Integer id : (ArrayList<Integer>) ids) {
            if (id == null) {
                stmt.D(argIndex);
            } else {
                stmt.t(argIndex, id.intValue());
            }
            argIndex++;
        }
        this.__db.c();
        try {
            stmt.i();
            this.__db.o();
        } finally {
            this.__db.l();
        }
    }
}
