package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.my.Charge.ChargeAct;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ChargeActTest extends AppTest {

    /** Top-up (IntentUtils.enterCharge): the options come from the server, the chosen one becomes an order, and the unpaid order keeps the screen open. */
    @Test
    public void chosenOptionBecomesUnpaidOrder() throws Exception {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        State st = AppServer.start().state();
        LoginUser me = SignIn.as(app, "13755500031");
        ChargeAct charge = start(ChargeAct.class, new Intent(app, ChargeAct.class));
        RecyclerView grid = charge.findViewById(R.id.rc_charge);
        waitFor("the options", () -> MainTabsTest.row(grid, "50元") != null);

        charge.findViewById(R.id.tv_pay).performClick(); // nothing chosen yet: no order
        assertEquals(null, shadowOf(charge).peekNextStartedActivity());
        MainTabsTest.row(grid, "50元").findViewById(R.id.ll_item).performClick();
        charge.findViewById(R.id.tv_pay).performClick();
        waitFor("the payment screen", () -> shadowOf(charge).peekNextStartedActivity() != null);
        Intent pay = shadowOf(charge).getNextStartedActivity();
        assertEquals(PaymentChannelAct.class.getName(), pay.getComponent().getClassName());
        assertEquals("Y", pay.getStringExtra("fromCharge"));
        Payment payment = (Payment) pay.getSerializableExtra("payData");
        Map<String, Object> order = st.orders.get(payment.getOc());
        assertNotNull(order);
        assertEquals(me.getUoid(), order.get("oid"));
        assertEquals("c50", order.get("ref"));
        assertEquals("50.00", order.get("amount"));

        PaymentChannelAct channel = start(PaymentChannelAct.class, pay);
        channel.findViewById(R.id.tv_summit).performClick();
        waitFor("the payment answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(channel.isFinishing());
        shadowOf(charge).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertFalse(charge.isFinishing());
        assertEquals("N", order.get("st"));
    }
}
