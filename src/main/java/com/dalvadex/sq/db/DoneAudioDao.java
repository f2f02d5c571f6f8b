package com.dalvadex.sq.db;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Voice messages already played, so that auto-play skips them.
 */
public class DoneAudioDao {

    @Table(name = "done_audio")
    public static class DoneAudio {
        @Column(name = "id", isId = true, autoGen = true)
        private int id;
        @Column(name = "gmid")
        private String gmid;
        @Column(name = "lts")
        private long lts;
    }

    /** When message gmid was first played (ms), 0 when never. */
    public static long getRecorder(DbManager db, String gmid) {
        DoneAudio done = DaoMaster.first(db, DoneAudio.class, DaoMaster.eq("gmid", gmid), null, false);
        return done == null ? 0 : done.lts;
    }

    public static void saveRecorder(DbManager db, String gmid) {
        if (getRecorder(db, gmid) != 0) return;
        DoneAudio done = new DoneAudio();
        done.gmid = gmid;
        done.lts = System.currentTimeMillis();
        DaoMaster.save(db, done);
    }
}
