package com.dalvadex.sq.screens;

import com.dalvadex.sq.SignIn;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.goods.GoodsOrderAct;
import com.dalvadex.sq.act.goods.addr.AddAddrAct;
import com.dalvadex.sq.act.pay.PaymentChannelAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.recomment.newrcm.RcmUtils;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.ProdsModel;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.model.ProdsResp;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsOrderTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private State st;

    /** A product on the server, as the feed's product bar gets it (ProdsModel from the server's reply). */
    private ProdsModel product(String id, String tp, String canBuy) throws Exception {
        st = AppServer.start().state();
        Map<String, Object> p = new HashMap<>();
        p.put("prodId", id);
        p.put("nm", "保温杯" + id);
        p.put("price", "12.50");
        p.put("oPrice", "20.00");
        p.put("tp", tp);
        p.put("types", List.of("红色", "蓝色"));
        p.put("maxLimit", "5");
        p.put("canBuy", canBuy);
        p.put("cantBuyTips", "本商品已售罄");
        p.put("gnm", "周末读书会");
        synchronized (st) {
            st.prods.put(id, p);
        }
        ProdsResp[] got = new ProdsResp[1];
        RcmUtils.getAviableProdsByOid(app, null, new ActionCallbackListener<ProdsResp>() {
            public void onSuccess(ProdsResp data) {
                got[0] = data;
            }

            public void onFailure(String code, String msg) {
            }
        });
        waitFor("the products", () -> got[0] != null);
        return got[0].getProds().stream().filter(m -> id.equals(m.getProdId())).findFirst().get();
    }

    /** GoodsOrderAct as RcmPicView opens it from a post's product bar. */
    private GoodsOrderAct open(ProdsModel prod) {
        return start(GoodsOrderAct.class, new Intent(app, GoodsOrderAct.class).putExtra("prodsModel", prod)
                .putExtra("gno", "g777").putExtra("originGno", "g777"));
    }

    private static String dialogText() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A shipped product needs an address; with one, 2 of the first type become an unpaid order, and the unpaid payment keeps the screen. */
    @Test
    public void orderIsCreatedUnpaid() throws Exception {
        LoginUser me = SignIn.as(app, "13755500061");
        GoodsOrderAct goods = open(product("p61", "S", "Y"));
        String shown = texts(goods);
        assertTrue(shown, shown.contains("保温杯p61") && shown.contains("￥12.50") && shown.contains("社群：周末读书会"));

        goods.findViewById(R.id.tv_commit).performClick();
        assertEquals("请填写收货地址", dialogText());
        assertNull(shadowOf(goods).getNextStartedActivity());

        goods.findViewById(R.id.fl_addr).performClick();
        waitFor("the address screen", () -> shadowOf(goods).peekNextStartedActivity() != null);
        AddAddrAct addr = start(AddAddrAct.class, shadowOf(goods).getNextStartedActivity());
        ((EditText) addr.findViewById(R.id.et_nm)).setText("王小明");
        ((EditText) addr.findViewById(R.id.et_mobile)).setText("13755500061");
        ((EditText) addr.findViewById(R.id.et_addr)).setText("幸福路8号");
        addr.findViewById(R.id.tv_summit).performClick();
        waitFor("the address back on the order", () -> "幸福路8号".equals(((TextView) goods.findViewById(R.id.tv_addr_addr)).getText().toString()));

        goods.findViewById(R.id.fl_cnt).performClick();
        AlertDialog cnt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(cnt).getView()).setText("2");
        cnt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("￥25.0", ((TextView) goods.findViewById(R.id.tv_amount_b)).getText().toString());

        goods.findViewById(R.id.tv_commit).performClick();
        waitFor("the payment screen", () -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent pay = shadowOf(goods).getNextStartedActivity();
        assertEquals(PaymentChannelAct.class.getName(), pay.getComponent().getClassName());
        assertEquals("Y", pay.getStringExtra("payGoods"));
        Map<String, Object> order = st.orders.get(((Payment) pay.getSerializableExtra("payData")).getOc());
        assertNotNull(order);
        assertEquals(me.getUoid(), order.get("oid"));
        assertEquals("p61", order.get("ref"));
        assertEquals("25.00", order.get("amount"));
        assertEquals("红色", order.get("types"));
        assertEquals("g777", order.get("gno"));
        assertEquals(st.addrs(me.getUoid()).get(0).get("addrId"), order.get("addrId"));

        PaymentChannelAct channel = start(PaymentChannelAct.class, pay);
        channel.findViewById(R.id.tv_summit).performClick();
        waitFor("the payment answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(channel.isFinishing());
        shadowOf(goods).receiveResult(pay, Activity.RESULT_CANCELED, null);
        assertFalse(goods.isFinishing());
        assertEquals("N", order.get("st"));
    }

    /** A product that cannot be bought shows its tip and makes no order. */
    @Test
    public void productThatCannotBeBoughtMakesNoOrder() throws Exception {
        SignIn.as(app, "13755500062");
        GoodsOrderAct goods = open(product("p62", "R", "N"));
        int orders = st.orders.size();
        goods.findViewById(R.id.tv_commit).performClick();
        assertEquals("本商品已售罄", dialogText());
        Thread.sleep(300);
        waitFor("any order request", () -> true);
        assertNull(shadowOf(goods).getNextStartedActivity());
        assertEquals(orders, st.orders.size());
    }

    /** A quantity longer than any number is capped at the product's limit, also for a product without a price. */
    @Test
    public void hugeQuantityIsCappedAtLimit() throws Exception {
        SignIn.as(app, "13755500063");
        GoodsOrderAct goods = open(new Gson().fromJson("{prodId:'p63',nm:'保温杯p63',tp:'R',maxLimit:'5',canBuy:'Y'}", ProdsModel.class));
        goods.findViewById(R.id.fl_cnt).performClick();
        AlertDialog cnt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(cnt).getView()).setText("123456789012345678901234");
        cnt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("5", ((TextView) goods.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("共5件，共计", ((TextView) goods.findViewById(R.id.tv_cnt_b)).getText().toString());
    }
}
