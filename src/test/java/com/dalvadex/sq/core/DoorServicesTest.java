package com.dalvadex.sq.core;

import android.content.Intent;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.DoorDao;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.model.dopen.DContactModel;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.DoorContactService;
import com.dalvadex.sq.service.DoorsGrpService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The door jobs: DoorsGrpService (HomeFmt) stores my buildings, DoorContactService (ChatAct) a building's doors and contacts. */
public class DoorServicesTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private State st;

    @org.junit.Before
    public void server() throws Exception {
        st = AppServer.start().state();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void runDoorContacts(String gno) {
        Intent i = new Intent(app, DoorContactService.class).putExtra("gno", gno);
        Robolectric.buildIntentService(DoorContactService.class, i).create().handleIntent();
    }

    /** Only the door groups (tp 22) I belong to are stored, as gpTp "60". */
    @Test
    public void doorGroupsStored() throws Throwable {
        LoginUser me = SignIn.as(app, "13600000501");
        String mine, other;
        synchronized (st) {
            mine = (String) st.newGroup("22", "一号楼门禁", me.getUoid(), null).get("gno");
            other = (String) st.newGroup("22", "别人的楼", null, null).get("gno");
        }
        Robolectric.buildIntentService(DoorsGrpService.class, new Intent(app, DoorsGrpService.class)).create().handleIntent();
        assertEquals("60", GpDao.getSyGp(app.db, mine).getGpTp());
        assertEquals("一号楼门禁", GpDao.getSyGp(app.db, mine).getNm());
        assertFalse(GpDao.isExistGp(app.db, other));
    }

    /** A building's doors and contacts replace the stored ones; a door keeps the time it was last opened here. */
    @Test
    public void buildingDoorsAndContactsReplaced() throws Throwable {
        LoginUser me = SignIn.as(app, "13600000502");
        String gno;
        synchronized (st) {
            Map<String, Object> g = st.newGroup("22", "二号楼", me.getUoid(), null);
            gno = (String) g.get("gno");
            st.doors.put("L1", obj("lId", "L1", "gno", gno, "isBluetooth", "Y", "isNetwork", "Y"));
            st.doors.put("L2", obj("lId", "L2", "gno", gno, "isBluetooth", "N", "isNetwork", "Y"));
            ((List<Map<String, Object>>) g.get("_contacts")).add(obj("nm", "物业值班室", "tel", "0755-1234"));
        }
        runDoorContacts(gno);
        assertEquals(2, DoorDao.findDoorListWithGno(app.db, gno).size());
        List<DContactModel> contacts = app.db.selector(DContactModel.class).where("gno", "=", gno).findAll();
        assertEquals(1, contacts.size());
        assertEquals("0755-1234", contacts.get(0).getTel());

        DoorDao.updateDoor(app.db, "L1", 12345L);
        st.doors.remove("L2");
        runDoorContacts(gno);
        List<DoorModel> doors = DoorDao.findDoorListWithGno(app.db, gno);
        assertEquals(1, doors.size());
        assertEquals("L1", doors.get(0).getlId());
        assertEquals(12345L, doors.get(0).getLts());
        assertEquals(1, app.db.selector(DContactModel.class).where("gno", "=", gno).count());
    }
}
