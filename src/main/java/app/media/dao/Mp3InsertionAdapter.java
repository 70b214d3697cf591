package app.media.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import k2.f_2;

public final class Mp3InsertionAdapter extends EntityInsertionAdapter {
    public Mp3InsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String b() {
        return "INSERT OR REPLACE INTO `mp3` (`mid`,`display_name`,`path`,`date_modified`,`size`,`duration`,`valid`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public void d(f_2 stmt, Object entity) {
        AudioItem audioItem = (AudioItem) entity;
        stmt.t(1, audioItem.mid);
        String displayName = audioItem.displayName;
        if (displayName == null) {
            stmt.D(2);
        } else {
            stmt.h(2, displayName);
        }
        String path = audioItem.path;
        if (path == null) {
            stmt.D(3);
        } else {
            stmt.h(3, path);
        }
        stmt.t(4, audioItem.dateModified);
        stmt.t(5, audioItem.size);
        stmt.t(6, audioItem.duration);
        stmt.t(7, audioItem.valid ? 1 : 0);
    }
}
