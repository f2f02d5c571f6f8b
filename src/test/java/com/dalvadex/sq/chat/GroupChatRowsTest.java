package com.dalvadex.sq.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.SignIn;
import com.dalvadex.sq.act.chat.GroupChatAct;
import com.dalvadex.sq.act.chat.mssagefunc.bill.SendBillAct;
import com.dalvadex.sq.act.chat.mssagefunc.game.SendRedpAct;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.PersonCardMessageView;
import com.dalvadex.sq.act.chat.viewholder.UsrActionMessageView;
import com.dalvadex.sq.act.follow.dopen.HomeUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.group.SyLrResp;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.server.AppServer;
import com.dalvadex.sq.server.State;
import com.dalvadex.sq.service.GroupDownVideoService;
import com.dalvadex.sq.service.SecurityContextService;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rows of a group chat (GroupChatAct) that another member posted: group card, shared post, red packet, video; the bill button. */
public class GroupChatRowsTest extends AppTest {

    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    private State st;
    private String gno, other, otherOid;

    @Before
    public void server() throws Exception {
        st = AppServer.start().state();
    }

    /** Another user's group, joined by me (signed in as phone, unless null) through enterRoom and open in GroupChatAct. */
    private GroupChatAct openChat(String otherPhone, String phone) throws Exception {
        other = SignIn.otherUser(otherPhone);
        otherOid = (String) SignIn.post("/base/profile/v2/gUp", "access_token", other).get("uoid");
        synchronized (st) {
            gno = (String) st.newGroup("20", "三号楼", otherOid, null).get("gno");
        }
        if (phone != null) {
            SignIn.as(app, phone);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoadChatDataUtils.enterRoom(host, gno, null);
        return start(GroupChatAct.class, started(host, GroupChatAct.class));
    }

    /** The next activity of class cls that a started, skipping others. */
    private static Intent started(Activity a, Class<?> cls) {
        Intent[] got = new Intent[1];
        waitFor(cls.getSimpleName(), () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Intent i; got[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                got[0] = cls.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return got[0] != null;
        });
        return got[0];
    }

    /** The row of the chat whose holder matches, once the new messages are in. */
    @SuppressWarnings("unchecked")
    private static <T> T row(GroupChatAct chat, Class<T> cls, Predicate<T> p) {
        LocalBroadcastManager.getInstance(chat).sendBroadcast(new Intent("com.dalvadex.sq.action.ACTION_CHAT_GET_NEW_MSG"));
        Object[] got = new Object[1];
        waitFor("a " + cls.getSimpleName() + " row", () -> {
            RecyclerView list = chat.findViewById(R.id.lv_group);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 100000);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
                got[0] = cls.isInstance(h) && p.test((T) h) ? h : got[0];
            }
            return got[0] != null;
        });
        return (T) got[0];
    }

    /** Tapping a group card joins that group and opens its chat with its messages, before the panel reload has run. */
    @Test
    public void groupCardJoinsAndOpensChat() throws Exception {
        GroupChatAct chat = openChat("13944440001", "13944440002");
        String card;
        synchronized (st) {
            card = (String) st.newGroup("20", "花园小区", otherOid, null).get("gno");
        }
        SignIn.post("/god/groupMsg/133865", "access_token", other, "gno", card, "text", "欢迎新邻居");
        SignIn.post("/god/groupMsg/796931", "access_token", other, "fGno", card, "tGno", gno);
        row(chat, PersonCardMessageView.class, h -> true).ll_nc_left.performClick();
        Intent open = started(chat, GroupChatAct.class);
        assertEquals(card, open.getStringExtra("gno"));
        GroupChatAct joined = start(GroupChatAct.class, open);
        waitFor("the joined group's messages", () -> texts(joined).contains("欢迎新邻居"));
    }

    /** "查看" on a shared post opens its pictures with the group; a red packet's row opens the packet's post. */
    @Test
    public void sharedPostAndRedPacketRowsOpenTheirPost() throws Exception {
        GroupChatAct chat = openChat("13944440003", "13944440004");
        SignIn.post("/god/groupMsg/756656", "access_token", other, "gno", gno, "igs", "a.jpg##b.jpg", "con", "周六爬山");
        TextView text = row(chat, UsrActionMessageView.class, h -> true).itemView.findViewById(R.id.tv_left_text);
        assertTrue(text.getText().toString(), text.getText().toString().contains("周六爬山"));
        Spanned s = (Spanned) text.getText();
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(text);
        Intent pics = started(chat, PicWallAct.class);
        assertEquals(2, ((PicWallResp) pics.getSerializableExtra("pics")).getPics().size());
        assertEquals(gno, ((SyLR) pics.getSerializableExtra("gp")).getGno());

        SignIn.post("/god/groupMsg/saveWxRedpack", "access_token", other, "gno", gno, "amt", "500", "pc", "3", "remark", "新年快乐");
        row(chat, UsrActionMessageView.class, h -> h.itemView.findViewById(R.id.ll_new_rp).isShown())
                .itemView.findViewById(R.id.ll_new_rp).performClick();
        TwContentResp post = (TwContentResp) started(chat, PicWallAct.class).getSerializableExtra("TwContent");
        assertEquals(200, ((HttpURLConnection) new URL(post.getImgs().get(0)).openConnection()).getResponseCode());
        assertEquals("red", post.getExt().getTp());
        assertEquals("红包尚未支付，暂不能领取", SignIn.post("/god/wxRp/open", "access_token", other, "rpId", post.getExt().getRpId()).get("error_description"));
    }

    /** A red-packet row whose packet data is missing still shows its text, without the packet. */
    @Test
    public void redPacketRowWithoutItsPacket() throws Exception {
        GroupChatAct chat = openChat("13944440009", "13944440010");
        SignIn.post("/god/groupMsg/saveWxRedpack", "access_token", other, "gno", gno, "amt", "500", "pc", "3", "remark", "端午安康");
        synchronized (st) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> msgs = (List<Map<String, Object>>) st.groups.get(gno).get("_msgs");
            Map<String, Object> m = msgs.get(msgs.size() - 1);
            Map<?, ?> body = new Gson().fromJson((String) m.get("msg"), Map.class);
            body.remove("xwMsg");
            m.put("msg", new Gson().toJson(body));
        }
        View row = row(chat, UsrActionMessageView.class, h -> ((TextView) h.itemView.findViewById(R.id.tv_left_text)).getText().toString().contains("端午安康")).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.ll_new_rp).getVisibility());
    }

    /** Until the group's rules arrive (here they fail), the red-packet button opens the packet screen without their limits. */
    @Test
    public void redPacketButtonWithoutTheRules() throws Exception {
        try (AutoCloseable rules = answer("/god/groupLiveRoom/118338", DOWN)) {
            GroupChatAct chat = openChat("13944440011", "13944440012");
            waitFor("the title", () -> texts(chat).contains("三号楼"));
            chat.findViewById(R.id.ll_redp).performClick();
            Intent send = started(chat, SendRedpAct.class);
            assertEquals(gno, ((SyLR) send.getSerializableExtra("gp")).getGno());
            assertFalse(send.hasExtra("maxRedCnt"));
        }
    }

    /** A video row shows the cover; a tap has GroupDownVideoService fetch the clip, which then plays. */
    @Test
    public void videoRowDownloadsAndPlays() throws Exception {
        GroupChatAct chat = openChat("13944440005", "13944440006");
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(GroupDownVideoService.class.getName())) {
                Robolectric.buildService(GroupDownVideoService.class, i).create().startCommand(0, 1);
            } else if (i.getComponent().getClassName().equals(SecurityContextService.class.getName())) {
                Robolectric.buildIntentService(SecurityContextService.class, i).create().handleIntent();
            }
        }
        byte[] clip = new byte[70_000];
        Arrays.fill(clip, (byte) 3);
        app.oss.putObject(new PutObjectRequest("sq-audio", "VID_rows.mp4", clip));
        SignIn.post("/god/groupMsg/691126", "access_token", other, "gno", gno, "video", "VID_rows.mp4", "pic", "VID_rows.jpg");
        ImageView cover = row(chat, RecyclerView.ViewHolder.class, h -> h.itemView.findViewById(R.id.iv_left_pic) != null
                && String.valueOf(h.itemView.findViewById(R.id.iv_left_pic).getTag()).endsWith("/sq-pic/VID_rows.jpg")).itemView.findViewById(R.id.iv_left_pic);
        cover.performClick();
        cover.performClick();
        Intent play = started(chat, IjkplayerAct.class);
        assertArrayEquals(clip, Files.readAllBytes(new File(play.getStringExtra("url")).toPath()));
        Thread.sleep(1500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull("a second player", shadowOf(chat).getNextStartedActivity());
    }

    /** A user whose record allows bills gets the bill screen from the chat's link button. */
    @Test
    public void billButtonForRecUser() throws Exception {
        st.users.get(SignIn.as(app, "13944440008").getUoid()).put("_isRec", "Y");
        boolean[] done = new boolean[1];
        HomeUtils.addKf(app, new ActionCallbackListener<SyLrResp>() {
            public void onSuccess(SyLrResp data) {
                done[0] = true;
            }

            public void onFailure(String code, String msg) {
            }
        });
        waitFor("the account reply", () -> done[0]);
        GroupChatAct chat = openChat("13944440007", null);
        chat.findViewById(R.id.ll_link).performClick();
        assertEquals(gno, started(chat, SendBillAct.class).getStringExtra("gno"));
    }
}
