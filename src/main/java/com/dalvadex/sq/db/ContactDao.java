package com.dalvadex.sq.db;

import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.contacts.MyFriend;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;

/**
 * The user's friends: Contact rows (with the friend's chat group) and MyFriend profiles.
 */
public class ContactDao {

    public static Contact getContactByOid(DbManager db, String oid) {
        return DaoMaster.first(db, Contact.class, DaoMaster.eq("oid", oid), null, false);
    }

    public static Contact getContactByGno(DbManager db, String gno) {
        return DaoMaster.first(db, Contact.class, DaoMaster.eq("gno", gno), null, false);
    }

    public static MyFriend getFriend(DbManager db, String oid) {
        return DaoMaster.first(db, MyFriend.class, DaoMaster.eq("oid", oid), null, false);
    }

    public static void saveMyFriend(DbManager db, MyFriend friend) {
        DaoMaster.replace(db, friend, DaoMaster.eq("oid", friend.getOid()));
    }

    /** Sets the avatar and name stored for user oid. */
    public static void setUserHeadImgAndName(DbManager db, String oid, String img, String nm) {
        KeyValue[] values = {new KeyValue("img", img), new KeyValue("nm", nm)};
        DaoMaster.update(db, Contact.class, DaoMaster.eq("oid", oid), values);
        DaoMaster.update(db, MyFriend.class, DaoMaster.eq("oid", oid), values);
    }

    public static void deleteContact(DbManager db) {
        DaoMaster.delete(db, Contact.class, null);
        DaoMaster.delete(db, MyFriend.class, null);
    }
}
