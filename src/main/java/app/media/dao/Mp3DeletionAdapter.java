/*
 * Deletes an mp3 row identified by an AudioItem's mid. bind fills the query's only placeholder
 * from that field, so the item's other fields play no part.
 */
package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class Mp3DeletionAdapter extends EntityDeletionOrUpdateAdapter<AudioItem> {
    public Mp3DeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `mp3` WHERE `mid` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, AudioItem entity) {
        stmt.bindLong(1, entity.mid);
    }
}
