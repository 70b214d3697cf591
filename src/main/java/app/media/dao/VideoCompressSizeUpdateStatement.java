/*
 * Stores a new compress_size for one videos row. VideoDao2.updateCompressSize binds the size at
 * position 1 and the vid at position 2.
 */
package app.media.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class VideoCompressSizeUpdateStatement extends SharedSQLiteStatement {
    public VideoCompressSizeUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE videos SET compress_size = ? WHERE vid = ?";
    }
}
