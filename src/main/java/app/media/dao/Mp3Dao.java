package app.media.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.p;

import com.google.android.gms.internal.ads.a0_2;
import com.google.android.gms.internal.ads.t9_2;

import k2.f_2;

public final class Mp3Dao implements AudioDao {
    public final RoomDatabase __db;
    public final Mp3InsertionAdapter __insertionAdapterOfAudioItem;
    public final Mp3ValidUpdateStatement __preparedStmtOfDeleteAudio;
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
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfDeleteAudio.a();
        stmt.t(1, 0);
        stmt.t(2, mid);
        this.__db.c();
        try {
            stmt.i();
            this.__db.o();
        } finally {
            this.__db.l();
            this.__preparedStmtOfDeleteAudio.c(stmt);
        }
    }

    // Removes the row with the given id
    @Override // app.media.dao.AudioDao
    public void restoreAudio(int mid) {
        this.__db.b();
        f_2 stmt = this.__preparedStmtOfRestoreAudio.a();
        stmt.t(1, mid);
        this.__db.c();
        try {
            stmt.i();
            this.__db.o();
        } finally {
            this.__db.l();
            this.__preparedStmtOfRestoreAudio.c(stmt);
        }
    }

    @Override // app.media.dao.AudioDao
    public void insertAudios(AudioItem... audioItems) {
        this.__db.b();
        this.__db.c();
        try {
            this.__insertionAdapterOfAudioItem.f(audioItems);
            this.__db.o();
        } finally {
            this.__db.l();
        }
    }

    @Override // app.media.dao.AudioDao
    public AudioItem getAudio(int mid) {
        AudioItem audioItem = null;
        p query = p.l(1, "SELECT * FROM mp3 WHERE mid LIKE ? LIMIT 1");
        query.t(1, mid);
        this.__db.b();
        Cursor cursor = a0_2.c(this.__db, query);
        try {
            int midIndex = t9_2.d(cursor, "mid");
            int displayNameIndex = t9_2.d(cursor, "display_name");
            int pathIndex = t9_2.d(cursor, "path");
            int dateModifiedIndex = t9_2.d(cursor, "date_modified");
            int sizeIndex = t9_2.d(cursor, "size");
            int durationIndex = t9_2.d(cursor, "duration");
            int validIndex = t9_2.d(cursor, "valid");
            if (cursor.moveToFirst()) {
                audioItem = new AudioItem(cursor.getInt(midIndex), cursor.isNull(displayNameIndex) ? null : cursor.getString(displayNameIndex), cursor.isNull(pathIndex) ? null : cursor.getString(pathIndex), cursor.getLong(dateModifiedIndex), cursor.getLong(sizeIndex), cursor.getLong(durationIndex), cursor.getInt(validIndex) != 0);
            }
            return audioItem;
        } finally {
            cursor.close();
            query.q();
        }
    }
}
