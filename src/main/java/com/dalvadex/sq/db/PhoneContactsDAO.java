package com.dalvadex.sq.db;

import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.contacts.MyFriend;
import com.dalvadex.sq.model.phonecontacts.PhoneContact;

import org.xutils.DbManager;

import java.util.List;

/**
 * Address-book entries matched to users (recommended friends), keyed by tel.
 */
public class PhoneContactsDAO {

    public static void savePhoneContact(DbManager db, PhoneContact contact) {
        DaoMaster.replace(db, contact, DaoMaster.eq("tel", contact.getTel()));
    }

    public static List<PhoneContact> getPhoneContactList(DbManager db) {
        return DaoMaster.find(db, PhoneContact.class, null, "id", true, 0, 0);
    }

    public static void deletePhoneContact(DbManager db, String tel) {
        DaoMaster.delete(db, PhoneContact.class, DaoMaster.eq("tel", tel));
    }

    /** Forgets friend oid (after the friendship was deleted). */
    public static void delFriendInfo(DbManager db, String oid) {
        DaoMaster.delete(db, Contact.class, DaoMaster.eq("oid", oid));
        DaoMaster.delete(db, MyFriend.class, DaoMaster.eq("oid", oid));
    }
}
