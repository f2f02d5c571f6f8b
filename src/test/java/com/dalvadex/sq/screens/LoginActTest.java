package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.MainAct;
import com.dalvadex.sq.act.clip.HeaderCropImageAct;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.login.InputUserInfoAct;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginResponse;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.SecurityContextService;
import com.dalvadex.sq.service.UploadUsrInfoService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    /** Types the phone, asks for the code the server issues, enters it and signs in; returns the screen started next. */
    static Intent signInOnScreen(String phone) throws Exception {
        State st = AppServer.start().state();
        LoginAct login = start(LoginAct.class, new Intent(RuntimeEnvironment.getApplication(), LoginAct.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code_phone).performClick();
        waitFor("the sms code", () -> st.smsCodes.containsKey(phone));
        ((EditText) login.findViewById(R.id.et_phone_code)).setText(st.smsCodes.get(phone));
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Picks a picture in act (iv_img → picker → crop screen cls) the way the user does; returns the file. */
    static File pickPicture(Activity act, Class<? extends Activity> cropCls) throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        act.findViewById(R.id.iv_img).performClick();
        waitFor("the picker", () -> shadowOf(act).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(cropCls.getName(), crop.getComponent().getClassName());
        assertEquals(picture.getPath(), crop.getStringExtra("picPath"));
        shadowOf(act).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("result", picture.getPath()));
        shadowOf(act).clearNextStartedActivities();
        return picture;
    }

    /** A new phone user: LoginAct → InputUserInfoAct (avatar + nickname) → MainAct; signing in again goes straight to MainAct. */
    @Test
    public void newUserFillsProfileThenSignsInStraightToMain() throws Exception {
        State st = AppServer.start().state();
        // the guest state MainAct leaves behind: an anonymous token and the OSS client built with it
        app.oss = null;
        LoginDao.deleteLoginInfo(app.db);
        FollowUtils.getLoginToken(app, new ActionCallbackListener<LoginResponse>() {
            public void onSuccess(LoginResponse data) {
            }

            public void onFailure(String errorCode, String errorMessage) {
            }
        });
        waitFor("the guest token", () -> LoginDao.getToken(app.db) != null);
        String guest = LoginDao.getToken(app.db);
        Robolectric.buildIntentService(SecurityContextService.class, new Intent(app, SecurityContextService.class)).create().handleIntent();
        assertNotNull(app.oss);

        String phone = "13755500001";
        Intent next = signInOnScreen(phone);
        assertEquals(InputUserInfoAct.class.getName(), next.getComponent().getClassName());
        LoginUser user = (LoginUser) next.getSerializableExtra("user");
        assertEquals(phone, user.getMp());
        assertEquals(guest, LoginDao.getToken(app.db)); // nothing stored before the profile is filled

        InputUserInfoAct info = start(InputUserInfoAct.class, next);
        pickPicture(info, HeaderCropImageAct.class);
        ((EditText) info.findViewById(R.id.et_nm)).setText("楼下老王");
        info.findViewById(R.id.tv_summit).performClick();

        SignIn.runStarted(UploadUsrInfoService.class);
        waitFor("MainAct", () -> shadowOf(info).peekNextStartedActivity() != null);
        Intent main = shadowOf(info).getNextStartedActivity();
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertEquals("Y", main.getStringExtra("islogin"));
        Map<String, Object> onServer = st.users.get(user.getUoid());
        assertEquals("楼下老王", onServer.get("nm"));
        assertNotNull(onServer.get("img"));
        assertNotEquals(guest, LoginDao.getToken(app.db));
        assertEquals("bearer", LoginDao.getLoginInfo(app.db).getToken_type());
        assertEquals(user.getUoid(), UserProfileDao.getLoginUserInfo(app.db).getUoid());

        // a second sign-in: the profile is filled now, so LoginAct stores the login and opens MainAct itself
        LoginDao.deleteLoginInfo(app.db);
        main = signInOnScreen(phone);
        assertEquals(MainAct.class.getName(), main.getComponent().getClassName());
        assertEquals("Y", main.getStringExtra("islogin"));
        assertEquals("楼下老王", UserProfileDao.getLoginUserInfo(app.db).getNm());
        assertEquals("bearer", LoginDao.getLoginInfo(app.db).getToken_type());
    }

    /** A nickname over 40 width units (21 Chinese characters) is cut to 20 characters, the cursor at its end. */
    @Test
    public void longChineseNicknameIsCutToFit() throws Exception {
        LoginUser user = SignIn.as(app, "13755500003");
        ActivityController<InputUserInfoAct> info = Robolectric.buildActivity(InputUserInfoAct.class, new Intent(app, InputUserInfoAct.class)
                .putExtra("loginResponse", LoginDao.getLoginInfo(app.db)).putExtra("user", user)).setup();
        EditText nm = info.get().findViewById(R.id.et_nm);
        nm.setText("一二三四五六七八九十一二三四五六七八九十一");
        assertEquals("一二三四五六七八九十一二三四五六七八九十", nm.getText().toString());
        assertEquals(20, nm.getSelectionStart());
        info.destroy(); // its upload receiver would answer the next test's upload
        BaseAct.mApp = null; // the screens keep this test's app in a static
    }

    /** A wrong code is refused: nothing is stored and no screen opens. */
    @Test
    public void wrongCodeSignsNobodyIn() throws Exception {
        State st = AppServer.start().state();
        LoginDao.deleteLoginInfo(app.db);
        String phone = "13755500002";
        LoginAct login = start(LoginAct.class, new Intent(app, LoginAct.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code_phone).performClick();
        waitFor("the sms code", () -> st.smsCodes.containsKey(phone));
        String code = st.smsCodes.get(phone);
        ((EditText) login.findViewById(R.id.et_phone_code)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_login).performClick();
        String refused = app.getString(R.string.msg_identify_invalid_tips);
        waitFor("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && refused.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertNull(LoginDao.getToken(app.db));
        assertTrue(st.smsCodes.containsKey(phone)); // the code stays valid for a second try
    }
}
