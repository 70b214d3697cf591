package app.media.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;

public final class VideoUpdateAdapter extends EntityDeletionOrUpdateAdapter<VideoItem> {
    public VideoUpdateAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String b() {
        return "UPDATE OR ABORT `videos` SET `vid` = ?,`display_name` = ?,`path` = ?,`date_modified` = ?,`size` = ?,`duration` = ?,`width` = ?,`height` = ?,`bitrate` = ?,`resolution` = ?,`delete_timestamp` = ?,`valid` = ?,`compress_size` = ? WHERE `vid` = ?";
    }
}
