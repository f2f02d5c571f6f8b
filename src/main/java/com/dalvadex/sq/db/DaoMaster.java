package com.dalvadex.sq.db;

import com.dalvadex.sq.model.TimeStamp;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.contacts.MyFriend;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.DraftMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.phonecontacts.NewInvite;
import com.dalvadex.sq.model.phonecontacts.PhoneContact;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the user's tables, and holds the query helpers the DAOs share. A failed statement is
 * treated as "nothing found" / "nothing done".
 */
public class DaoMaster {

    /**
     * Drops the tables of the signed-in user's groups, messages, drafts, contacts and their
     * cursors. Login, profile and app settings stay (upgradeDb still reads the token after this).
     */
    public static void deleteDataTable(DbManager db) {
        Class<?>[] tables = {SyLR.class, GMsg.class, DraftMsg.class, Contact.class, MyFriend.class,
                NewInvite.class, PhoneContact.class, TimeStamp.class,
                DoneAudioDao.DoneAudio.class, MsgBestDao.MsgBest.class};
        for (Class<?> table : tables) {
            try {
                db.dropTable(table);
            } catch (DbException e) {
            }
        }
    }

    static WhereBuilder eq(String column, Object value) {
        return WhereBuilder.b(column, "=", value);
    }

    /** Rows matching where (all when null), ordered by orderBy when given; limit <= 0: no limit. */
    static <T> List<T> find(DbManager db, Class<T> cls, WhereBuilder where, String orderBy,
                            boolean desc, int offset, int limit) {
        List<T> list = null;
        try {
            Selector<T> selector = db.selector(cls).where(where);
            if (orderBy != null) selector.orderBy(orderBy, desc);
            list = selector.offset(offset).limit(limit).findAll();
        } catch (DbException e) {
        }
        return list == null ? new ArrayList<T>() : list;
    }

    static <T> T first(DbManager db, Class<T> cls, WhereBuilder where, String orderBy, boolean desc) {
        List<T> list = find(db, cls, where, orderBy, desc, 0, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    static long count(DbManager db, Class<?> cls, WhereBuilder where) {
        try {
            return db.selector(cls).where(where).count();
        } catch (DbException e) {
            return 0;
        }
    }

    static void save(DbManager db, Object entity) {
        try {
            db.save(entity);
        } catch (DbException e) {
        }
    }

    /** Deletes the rows matching where (all rows when null). */
    static void delete(DbManager db, Class<?> cls, WhereBuilder where) {
        try {
            db.delete(cls, where);
        } catch (DbException e) {
        }
    }

    /** Stores entity in place of the rows matching where (of all rows when null). */
    static void replace(DbManager db, Object entity, WhereBuilder where) {
        delete(db, entity.getClass(), where);
        save(db, entity);
    }

    static void update(DbManager db, Class<?> cls, WhereBuilder where, KeyValue... values) {
        try {
            db.update(cls, where, values);
        } catch (DbException e) {
        }
    }
}
