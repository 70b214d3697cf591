package app.media.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import k2.f_2;

public final class VideoInsertionAdapter extends EntityInsertionAdapter {
    public VideoInsertionAdapter(RoomDatabase roomDatabase) {
        super(roomDatabase);
    }

    @Override
    public String b() {
        return "INSERT OR REPLACE INTO `videos` (`vid`,`display_name`,`path`,`date_modified`,`size`,`duration`,`width`,`height`,`bitrate`,`resolution`,`delete_timestamp`,`valid`,`compress_size`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void d(f_2 stmt, Object entity) {
        VideoItem videoItem = (VideoItem) entity;
        stmt.t(1, videoItem.vid);
        String displayName = videoItem.displayName;
        if (displayName == null) {
            stmt.D(2);
        } else {
            stmt.h(2, displayName);
        }
        String path = videoItem.path;
        if (path == null) {
            stmt.D(3);
        } else {
            stmt.h(3, path);
        }
        stmt.t(4, videoItem.dateModified);
        stmt.t(5, videoItem.size);
        stmt.t(6, videoItem.duration);
        stmt.t(7, videoItem.width);
        stmt.t(8, videoItem.height);
        stmt.t(9, videoItem.bitrate);
        String resolution = videoItem.resolution;
        if (resolution == null) {
            stmt.D(10);
        } else {
            stmt.h(10, resolution);
        }
        stmt.t(11, videoItem.deleteTimestamp);
        stmt.t(12, videoItem.valid ? 1 : 0);
        stmt.t(13, videoItem.compressSize);
    }
}
