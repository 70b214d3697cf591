/*
 * Rewrites all seven columns of the mp3 row whose mid equals an AudioItem's mid. UPDATE OR ABORT
 * stops the statement on a constraint violation and undoes its changes.
 */
package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class Mp3UpdateAdapter extends EntityDeletionOrUpdateAdapter<AudioItem> {
    public Mp3UpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE OR ABORT `mp3` SET `mid` = ?,`display_name` = ?,`path` = ?,`date_modified` = ?,`size` = ?,`duration` = ?,`valid` = ? WHERE `mid` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, AudioItem entity) {
        stmt.bindLong(1, entity.mid);
        // Null text fields are bound as SQL NULL.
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
        stmt.bindLong(7, entity.valid ? 1 : 0);
        // The WHERE key repeats the mid bound at position 1, so the row keeps its id.
        stmt.bindLong(8, entity.mid);
    }
}
