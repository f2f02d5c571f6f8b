package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.login.InputUserInfoAct;
import com.dalvadex.sq.act.login.InvitationCodeFrament;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.my.invitation.InvitationCodeAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class InvitationCodeTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();

    private InvitationCodeAct open() {
        return start(InvitationCodeAct.class, new Intent(app, InvitationCodeAct.class)); // as MineFmt's rl_code
    }

    /** A code made in InvitationCodeAct is copied; a new phone asked for a code (-99) enters it in the dialog and signs up; the inviter sees it used. */
    @Test
    public void generatedCodeLetsNewPhoneSignUp() throws Exception {
        State st = AppServer.start().state();
        LoginUser inviter = SignIn.as(app, "13755500041");
        InvitationCodeAct act = open();
        RecyclerView rows = act.findViewById(R.id.rc_list);
        waitFor("the top row", () -> MainTabsTest.row(rows, inviter.getNm() + "的邀请码") != null);
        MainTabsTest.row(rows, inviter.getNm() + "的邀请码").findViewById(R.id.tv_btn).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        waitFor("the copied code", () -> cm.getText() != null && cm.getText().length() == 8);
        String code = cm.getText().toString();
        waitFor("the code's row", () -> MainTabsTest.row(rows, code) != null);

        String phone = "13755500042";
        st.config.put("inviteRequired", true);
        try {
            LoginDao.deleteLoginInfo(app.db);
            LoginAct login = start(LoginAct.class, new Intent(app, LoginAct.class));
            ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
            login.findViewById(R.id.tv_get_code_phone).performClick();
            waitFor("the code dialog", () -> login.getSupportFragmentManager().findFragmentByTag("wxRedpFragment") != null);
            assertFalse(st.smsCodes.containsKey(phone));
            InvitationCodeFrament dialog = (InvitationCodeFrament) login.getSupportFragmentManager().findFragmentByTag("wxRedpFragment");
            ((EditText) dialog.getView().findViewById(R.id.et_code)).setText(code);
            dialog.getView().findViewById(R.id.tv_btn).performClick();
            waitFor("the sms code", () -> st.smsCodes.containsKey(phone));
            ((EditText) login.findViewById(R.id.et_phone_code)).setText(st.smsCodes.get(phone));
            login.findViewById(R.id.tv_login).performClick();
            waitFor("the next screen", () -> shadowOf(login).peekNextStartedActivity() != null);
            assertEquals(InputUserInfoAct.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            st.config.put("inviteRequired", false);
        }

        SignIn.as(app, "13755500041");
        RecyclerView again = open().findViewById(R.id.rc_list);
        waitFor("the used code", () -> MainTabsTest.row(again, "137****0042") != null);
    }
}
