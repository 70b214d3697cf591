package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class Mp3UpdateAdapter extends EntityDeletionOrUpdateAdapter<AudioItem> {
    public Mp3UpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String b() {
        return "UPDATE OR ABORT `mp3` SET `mid` = ?,`display_name` = ?,`path` = ?,`date_modified` = ?,`size` = ?,`duration` = ?,`valid` = ? WHERE `mid` = ?";
    }
}
