/*
 * Deletes a videos row identified by an item's vid. bind fills the query's only placeholder from
 * that field, so the other VideoItem fields play no part.
 */
package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class VideoDeletionAdapter extends EntityDeletionOrUpdateAdapter<VideoItem> {
    public VideoDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `videos` WHERE `vid` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, VideoItem entity) {
        stmt.bindLong(1, entity.vid);
    }
}
