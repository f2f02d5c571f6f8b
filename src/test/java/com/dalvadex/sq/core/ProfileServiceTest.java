package com.dalvadex.sq.core;

import com.dalvadex.sq.SignIn;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.SyConfigDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.service.UpdateNoticeService;
import com.dalvadex.sq.service.UploadUsrInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileServiceTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** The local broadcasts of the given actions, in order. */
    private List<Intent> listen(String... actions) {
        List<Intent> got = new ArrayList<>();
        IntentFilter f = new IntentFilter();
        for (String a : actions) {
            f.addAction(a);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, f);
        return got;
    }

    /** Runs UploadUsrInfoService with the extras InputUserInfoAct sends. */
    private void uploadUserInfo(String nm, File head) {
        Intent i = new Intent(app, UploadUsrInfoService.class);
        i.putExtra("nm", nm);
        i.putExtra("path", head.getPath());
        i.putExtra("loginResponse", LoginDao.getLoginInfo(app.db));
        Robolectric.buildIntentService(UploadUsrInfoService.class, i).create().handleIntent();
    }

    /** The head image goes to the head-image bucket, then the server takes its name and the nickname. */
    @Test
    public void uploadUserInfoSetsHeadImageAndName() throws Exception {
        LoginUser me = SignIn.as(app);
        Robolectric.buildIntentService(SecurityContextService.class, new Intent(app, SecurityContextService.class)).create().handleIntent();
        File head = new File(app.getCacheDir(), "head.jpg");
        Files.write(head.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9, 9});
        List<Intent> got = listen("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_SUCCESS", "com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");

        uploadUserInfo("小核", head);
        waitFor("the result broadcast", () -> !got.isEmpty());
        assertEquals("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_SUCCESS", got.get(0).getAction());
        Map<String, Object> user = AppServer.start().state().users.get(me.getUoid());
        assertEquals("小核", user.get("nm"));
        String key = (String) user.get("img");
        assertTrue(key, key.endsWith(".jpg"));
        byte[] stored = app.oss.getObject(new com.alibaba.sdk.android.oss.model.GetObjectRequest("sq-headimg", key)).getObjectContent().readAllBytes();
        assertEquals(4, stored.length);

        got.clear();
        uploadUserInfo("", head);
        waitFor("the result broadcast", () -> !got.isEmpty());
        assertEquals("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL", got.get(0).getAction());
        assertEquals("昵称不能为空", got.get(0).getStringExtra("tip"));
    }

    /** Without an OSS client nothing is sent and the upload fails. */
    @Test
    public void uploadUserInfoFailsWithoutOssClient() throws Exception {
        LoginUser me = SignIn.as(app);
        List<Intent> got = listen("com.dalvadex.sq.action.ACTION_UPLOAD_PROFILE_FAIL");
        uploadUserInfo("nobody", new File(app.getCacheDir(), "none.jpg"));
        waitFor("the fail broadcast", () -> !got.isEmpty());
        assertNull(got.get(0).getStringExtra("tip"));
        assertEquals(me.getNm(), AppServer.start().state().users.get(me.getUoid()).get("nm"));
    }

    /** UpdateUserProfileService (started by MainAct/MineFmt with the token) refreshes the stored profile from the server. */
    @Test
    public void updateUserProfileStoresServerProfile() throws Exception {
        LoginUser me = SignIn.as(app);
        AppServer.start().state().users.get(me.getUoid()).put("nm", "renamed elsewhere");
        List<Intent> got = listen("com.dalvadex.sq.action.ACTION_LOAD_USER_DATA_FINISH");
        Intent i = new Intent(app, com.dalvadex.sq.service.UpdateUserProfileService.class).putExtra("token", LoginDao.getToken(app.db));
        Robolectric.buildIntentService(com.dalvadex.sq.service.UpdateUserProfileService.class, i).create().handleIntent();
        waitFor("the finish broadcast", () -> !got.isEmpty());
        assertEquals("renamed elsewhere", com.dalvadex.sq.db.UserProfileDao.getLoginUserInfo(app.db).getNm());
    }

    /** A server version above the installed one is stored under UPD_VER and announced; the same version is not. */
    @Test
    public void updateNoticeAnnouncesOnlyNewerVersions() throws Exception {
        SignIn.as(app);
        Map<String, Object> config = AppServer.start().state().config;
        List<Intent> got = listen("com.dalvadex.sq.action.ACTION_MAIN_UPD_VER_ADD");
        Robolectric.buildIntentService(UpdateNoticeService.class, new Intent(app, UpdateNoticeService.class)).create().handleIntent();
        waitFor("nothing", () -> true);
        assertTrue(got.isEmpty());
        assertNull(SyConfigDao.getData(app.db, "UPD_VER"));

        config.put("versionCode", 179);
        config.put("versionName", "7.5.13");
        try {
            Robolectric.buildIntentService(UpdateNoticeService.class, new Intent(app, UpdateNoticeService.class)).create().handleIntent();
        } finally {
            config.put("versionCode", 178);
            config.put("versionName", "7.5.12");
        }
        waitFor("the update broadcast", () -> !got.isEmpty());
        assertEquals("7.5.13", got.get(0).getStringExtra("ver"));
        assertTrue(SyConfigDao.getData(app.db, "UPD_VER").contains("\"code\":179"));
    }
}
