package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class VideoDeletionAdapter extends EntityDeletionOrUpdateAdapter<VideoItem> {
    public VideoDeletionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String b() {
        return "DELETE FROM `videos` WHERE `vid` = ?";
    }
}
