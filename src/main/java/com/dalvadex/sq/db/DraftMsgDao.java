package com.dalvadex.sq.db;

import com.dalvadex.sq.model.msg.DraftMsg;

import org.xutils.DbManager;

/**
 * The unsent text left in a group's input box.
 */
public class DraftMsgDao {

    public static DraftMsg getDraft(DbManager db, String gno) {
        return DaoMaster.first(db, DraftMsg.class, DaoMaster.eq("gno", gno), null, false);
    }

    public static void deleteDraft(DbManager db, String gno) {
        DaoMaster.delete(db, DraftMsg.class, DaoMaster.eq("gno", gno));
    }
}
