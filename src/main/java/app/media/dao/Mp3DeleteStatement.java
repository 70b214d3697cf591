/*
 * Supplies the SQL that removes one mp3 row by mid, as a shared statement that Mp3Dao.restoreAudio
 * acquires, binds and releases.
 */
package app.media.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class Mp3DeleteStatement extends SharedSQLiteStatement {
    public Mp3DeleteStatement(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM mp3 WHERE mid = ?";
    }
}
