/*
 * Sets the valid flag of one videos row. Placeholder 1 is the flag value and placeholder 2 is the
 * vid, the order VideoDao2.deleteVideo binds them in.
 */
package app.media.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoValidUpdateStatement extends SharedSQLiteStatement {
    public VideoValidUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE videos SET valid = ? WHERE vid = ?";
    }
}
