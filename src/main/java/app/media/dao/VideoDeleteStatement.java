/*
 * Supplies the SQL that removes one videos row by vid, as a shared statement that
 * VideoDao2.restoreVideo acquires, binds and releases.
 */
package app.media.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoDeleteStatement extends SharedSQLiteStatement {
    public VideoDeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM videos WHERE vid = ?";
    }
}
