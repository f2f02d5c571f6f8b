package com.dalvadex.sq.db;

import com.dalvadex.sq.model.dopen.DContactModel;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.dopen.GpAdminsModel;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;

import java.util.List;

/**
 * Door-lock groups: their doors, contacts and managers ("Mg"), each keyed by gno.
 */
public class DoorDao {

    public static List<DoorModel> findDoorListWithGno(DbManager db, String gno) {
        return DaoMaster.find(db, DoorModel.class, DaoMaster.eq("gno", gno), null, false, 0, 0);
    }

    public static void saveDoor(DbManager db, DoorModel door) {
        DaoMaster.save(db, door);
    }

    /** Records lts (ms) as the last time door lId was opened. */
    public static void updateDoor(DbManager db, String lId, long lts) {
        DaoMaster.update(db, DoorModel.class, DaoMaster.eq("lId", lId), new KeyValue("lts", lts));
    }

    public static void delDoorWithGno(DbManager db, String gno) {
        DaoMaster.delete(db, DoorModel.class, DaoMaster.eq("gno", gno));
    }

    public static void delDoorAll(DbManager db) {
        DaoMaster.delete(db, DoorModel.class, null);
    }

    public static void saveDoorContact(DbManager db, DContactModel contact) {
        DaoMaster.save(db, contact);
    }

    public static void delDoorContactWithGno(DbManager db, String gno) {
        DaoMaster.delete(db, DContactModel.class, DaoMaster.eq("gno", gno));
    }

    /** Removes every group's door contacts and managers. */
    public static void delDoorContactAll(DbManager db) {
        DaoMaster.delete(db, DContactModel.class, null);
        DaoMaster.delete(db, GpAdminsModel.class, null);
    }

    public static void saveDoorMg(DbManager db, GpAdminsModel admin) {
        DaoMaster.save(db, admin);
    }

    public static void delDoorMgWithGno(DbManager db, String gno) {
        DaoMaster.delete(db, GpAdminsModel.class, DaoMaster.eq("gno", gno));
    }
}
