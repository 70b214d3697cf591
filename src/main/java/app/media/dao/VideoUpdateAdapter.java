/*
 * Rewrites all thirteen columns of the videos row whose vid equals a VideoItem's vid. UPDATE OR
 * ABORT stops the statement on a constraint violation and undoes its changes.
 */
package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoUpdateAdapter extends EntityDeletionOrUpdateAdapter<VideoItem> {
    public VideoUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // There are fourteen placeholders: thirteen SET values in column order, then the vid for
        // the WHERE clause.
        return "UPDATE OR ABORT `videos` SET `vid` = ?,`display_name` = ?,`path` = ?,`date_modified` = ?,`size` = ?,`duration` = ?,`width` = ?,`height` = ?,`bitrate` = ?,`resolution` = ?,`delete_timestamp` = ?,`valid` = ?,`compress_size` = ? WHERE `vid` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, VideoItem entity) {
        stmt.bindLong(1, entity.vid);
        if (entity.displayName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, entity.displayName);
        }
        if (entity.path == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, entity.path);
        }
        stmt.bindLong(4, entity.dateModified);
        stmt.bindLong(5, entity.size);
        stmt.bindLong(6, entity.duration);
        stmt.bindLong(7, entity.width);
        stmt.bindLong(8, entity.height);
        stmt.bindLong(9, entity.bitrate);
        // display_name, path and resolution are the nullable fields, and each is bound as SQL NULL
        // when it is null.
        if (entity.resolution == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, entity.resolution);
        }
        stmt.bindLong(11, entity.deleteTimestamp);
        stmt.bindLong(12, entity.valid ? 1 : 0);
        stmt.bindLong(13, entity.compressSize);
        // Position 14 repeats the vid from position 1, so the key that finds the row is also its
        // new, unchanged value.
        stmt.bindLong(14, entity.vid);
    }
}
