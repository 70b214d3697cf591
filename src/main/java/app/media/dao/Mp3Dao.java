/*
 * Reads and writes AudioItem rows in the mp3 table through one RoomDatabase. The constructor
 * builds an insertion adapter and two shared statements. Each write method calls
 * assertNotSuspendingTransaction, runs one statement in its own transaction and, for shared
 * statements, hands the statement back in finally so the next call can reuse it. getAudio runs a
 * pooled one-row query and maps the cursor to an AudioItem, or returns null when nothing matches.
 * Only these reusable objects persist between calls, so the methods can be called in any order.
 */
package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class Mp3Dao implements AudioDao {
    public final RoomDatabase __db;
    public final Mp3InsertionAdapter __insertionAdapterOfAudioItem;
    /**
     * Holds the valid-flag update statement that deleteAudio acquires.
     */
    public final Mp3ValidUpdateStatement __preparedStmtOfDeleteAudio;
    /**
     * Holds the delete-by-mid statement that restoreAudio acquires.
     */
    public final Mp3DeleteStatement __preparedStmtOfRestoreAudio;

    public Mp3Dao(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfAudioItem = new Mp3InsertionAdapter(roomDatabase);
        // Deletion and update adapters are created but not kept
        new Mp3DeletionAdapter(roomDatabase);
        new Mp3UpdateAdapter(roomDatabase);
        this.__preparedStmtOfDeleteAudio = new Mp3ValidUpdateStatement(roomDatabase);
        this.__preparedStmtOfRestoreAudio = new Mp3DeleteStatement(roomDatabase);
    }

    // Marks the entry as invalid; the row itself stays
    @Override // app.media.dao.AudioDao
    public void deleteAudio(int mid) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfDeleteAudio.acquire();
        // Position 1 is the new valid value, where 0 means false; position 2 is the mid in the
        // WHERE clause.
        stmt.bindLong(1, 0);
        stmt.bindLong(2, mid);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            // Reached only if the update did not throw, otherwise endTransaction rolls back. A mid
            // with no row updates nothing and still commits.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // Returns the shared statement so the next acquire can reuse it; this runs after both
            // success and failure.
            this.__preparedStmtOfDeleteAudio.release(stmt);
        }
    }

    // Removes the row with the given id
    @Override // app.media.dao.AudioDao
    public void restoreAudio(int mid) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.__preparedStmtOfRestoreAudio.acquire();
        stmt.bindLong(1, mid);
        this.__db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRestoreAudio.release(stmt);
        }
    }

    @Override // app.media.dao.AudioDao
    public void insertAudios(AudioItem... audioItems) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // One transaction covers all items, so an exception on any item rolls back the items
            // already written.
            this.__insertionAdapterOfAudioItem.insert(audioItems);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // app.media.dao.AudioDao
    public AudioItem getAudio(int mid) {
        AudioItem audioItem = null;
        // The pooled query has one argument slot and goes back to the pool in finally.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM mp3 WHERE mid LIKE ? LIMIT 1", 1);
        query.bindLong(1, mid);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // Column indexes are resolved before checking for a row, so a missing column throws
            // even when no row matches.
            int midIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mid");
            int displayNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "display_name");
            int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
            int dateModifiedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "date_modified");
            int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "size");
            int durationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int validIndex = CursorUtil.getColumnIndexOrThrow(cursor, "valid");
            if (cursor.moveToFirst()) {
                // Only display_name and path are checked for NULL; valid becomes true for any
                // nonzero integer.
                audioItem = new AudioItem(cursor.getInt(midIndex), cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex), cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex), cursor.getLong(dateModifiedIndex), cursor.getLong(sizeIndex), cursor.getLong(durationIndex), cursor.getInt(validIndex) != 0);
            }
            return audioItem;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
