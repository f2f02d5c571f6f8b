package com.dalvadex.sq.core;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.chat.mssagefunc.location.CreateLocationAct;
import com.dalvadex.sq.act.chat.mssagefunc.location.LocationSearchAct;
import com.dalvadex.sq.act.chat.mssagefunc.tw.newTw.NewCreateTwAct;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.GpDao;
import com.dalvadex.sq.db.LocationDataDao;
import com.dalvadex.sq.model.location.LocationData;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.service.GroupReceiveService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a place through AMap's PoiSearch, answered by the stand-in's place search. */
public class PlaceSearchTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** Searches the keyword on the place screen and taps the first row. */
    private static void pick(LocationSearchAct search, String keyword) {
        ((EditText) search.findViewById(R.id.et_search)).setText(keyword);
        search.findViewById(R.id.tv_search).performClick();
        ListView lv = search.findViewById(R.id.lv_poi);
        waitFor("the places", () -> lv.getAdapter().getCount() > 0);
        shadowOf(lv).performItemClick(0);
    }

    /**
     * A search in the last fix's city lists that city's places first: the picked one names the post's place (NewCreateTwAct)
     * and, picked from a group's location function (CreateLocationAct), goes into the group as a message.
     */
    @Test
    public void pickedPlaceReachesPostAndChat() throws Exception {
        LoginUser me = SignIn.as(app);
        LocationData fix = new LocationData();
        fix.setCity("北京市");
        fix.setLat(39.9);
        fix.setLng(116.4);
        LocationDataDao.save(app.db, fix);
        NewCreateTwAct post = start(NewCreateTwAct.class, new Intent(app, NewCreateTwAct.class));
        post.findViewById(R.id.fl_adr).performClick();
        Intent open = shadowOf(post).getNextStartedActivityForResult().intent;
        LocationSearchAct search = start(LocationSearchAct.class, open);
        pick(search, "广场");
        shadowOf(post).receiveResult(open, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("北京市天安门广场", ((TextView) post.findViewById(R.id.tv_adr)).getText().toString());

        Map<String, Object> g = AppServer.start().state().newGroup("20", "places", me.getUoid(), null);
        Robolectric.buildIntentService(GroupReceiveService.class, new Intent(app, GroupReceiveService.class)).create().handleIntent();
        IntentUtils.enterCreateLocation(post, "", GpDao.getSyGp(app.db, (String) g.get("gno"))); // as GroupChatAct's ll_location
        pick(start(CreateLocationAct.class, shadowOf(post).getNextStartedActivity()), "上海虹桥");
        List<Map<String, Object>> sent = (List<Map<String, Object>>) g.get("_msgs");
        waitFor("the place message", () -> sent.size() == 1);
        assertTrue(String.valueOf(sent.get(0).get("msg")).contains("[位置] 上海虹桥站"));
    }
}
