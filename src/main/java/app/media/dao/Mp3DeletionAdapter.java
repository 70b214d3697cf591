package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class Mp3DeletionAdapter extends EntityDeletionOrUpdateAdapter<AudioItem> {
    public Mp3DeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String b() {
        return "DELETE FROM `mp3` WHERE `mid` = ?";
    }
}
