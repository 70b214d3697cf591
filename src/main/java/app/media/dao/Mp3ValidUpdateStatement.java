/*
 * Sets the valid flag of one mp3 row. Placeholder 1 is the flag value and placeholder 2 is the
 * mid, the order Mp3Dao.deleteAudio binds them in.
 */
package app.media.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class Mp3ValidUpdateStatement extends SharedSQLiteStatement {
    public Mp3ValidUpdateStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "UPDATE mp3 SET valid = ? WHERE mid = ?";
    }
}
