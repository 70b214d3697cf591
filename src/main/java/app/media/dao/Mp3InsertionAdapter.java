/*
 * Writes AudioItem objects into the mp3 table, one row per item. createQuery lists seven columns,
 * and bind fills the placeholders in that same order from one item.
 */
package app.media.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class Mp3InsertionAdapter extends EntityInsertionAdapter {
    public Mp3InsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        // OR REPLACE overwrites a row with the same mid instead of failing.
        return "INSERT OR REPLACE INTO `mp3` (`mid`,`display_name`,`path`,`date_modified`,`size`,`duration`,`valid`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, Object entity) {
        // Throws ClassCastException for anything that is not an AudioItem.
        AudioItem audioItem = (AudioItem) entity;
        stmt.bindLong(1, audioItem.mid);
        String displayName = audioItem.displayName;
        if (displayName == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, displayName);
        }
        String path = audioItem.path;
        if (path == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, path);
        }
        stmt.bindLong(4, audioItem.dateModified);
        stmt.bindLong(5, audioItem.size);
        stmt.bindLong(6, audioItem.duration);
        // The valid column is stored as 1 or 0.
        stmt.bindLong(7, audioItem.valid ? 1 : 0);
    }
}
