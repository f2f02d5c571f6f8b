package com.dalvadex.sq.act.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.viewholder.BillMessageView;
import com.dalvadex.sq.act.chat.viewholder.CommonViewFill;
import com.dalvadex.sq.act.chat.viewholder.PersonCardMessageView;
import com.dalvadex.sq.act.chat.viewholder.PictureMessageView;
import com.dalvadex.sq.act.chat.viewholder.SysTipItemView;
import com.dalvadex.sq.act.chat.viewholder.SystemMsgView;
import com.dalvadex.sq.act.chat.viewholder.UsrActionMessageView;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.PushContent;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.AudioMsg;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.VideoMsg;
import com.dalvadex.sq.utils.ChatFHeadUtil;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.FormatUitl;
import com.dalvadex.sq.utils.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

/**
 * The message list of a chat. Each message tp has its holder in act/chat/viewholder; a video shows
 * in VideoMsgView; text, voice and any other tp are shown by TextMsgView as their text or
 * list-preview label.
 */
public class GpChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TP_TEXT = "80";
    public static final String TP_PIC = "110";
    public static final String TP_AUDIO = "190";
    public static final String TP_FRIEND_CARD = "40";
    public static final String TP_GROUP_CARD = "70";
    public static final String TP_SYS = "100";
    public static final String TP_SYS_TIP = "101";
    public static final String TP_BILL = "240";
    public static final String TP_USR_ACTION = "250";
    public static final String TP_VIDEO = "230";
    private static final int V_TEXT = 0, V_PIC = 1, V_CARD = 2, V_BILL = 3, V_USR = 4, V_SYS = 5, V_TIP = 6, V_VIDEO = 7;

    public GroupForbidden forbidden;
    private final Context mContext;
    private final List<GMsg> msgs;
    private final SyLR gp;
    private List<String> adminIds;
    private final LoginUser user;
    private final String token_type;
    private final String myOid;
    private final DisplayImageOptions options = ImageUtil.getImageOptionsInstance();
    private final View.OnAttachStateChangeListener releaseOnDetach = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            VideoMsgView.release(mContext);
        }
    };

    public GpChatAdapter(MyApp app, Context context, List<GMsg> msgs, SyLR gp, List<String> adminIds,
                         LoginUser user, String token_type, GroupForbidden forbidden) {
        this.mContext = context;
        this.msgs = msgs;
        this.gp = gp;
        this.adminIds = adminIds;
        this.user = user;
        this.token_type = token_type;
        this.forbidden = forbidden;
        this.myOid = LoginDao.getOpenId(ViewHolderUtils.getDb());
    }

    public void setForbidden(GroupForbidden forbidden) {
        this.forbidden = forbidden;
    }

    public void setAdminIds(List<String> adminIds) {
        this.adminIds = adminIds;
    }

    @Override
    public int getItemCount() {
        return msgs == null ? 0 : msgs.size();
    }

    @Override
    public int getItemViewType(int position) {
        String tp = msgs.get(position).getTp();
        if (tp == null) return V_TEXT;
        switch (tp) {
            case TP_PIC:
                return V_PIC;
            case TP_FRIEND_CARD:
            case TP_GROUP_CARD:
                return V_CARD;
            case TP_BILL:
                return V_BILL;
            case TP_USR_ACTION:
                return V_USR;
            case TP_SYS:
                return V_SYS;
            case TP_SYS_TIP:
                return V_TIP;
            case TP_VIDEO:
                return V_VIDEO;
            default:
                return V_TEXT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inf = LayoutInflater.from(mContext);
        switch (viewType) {
            case V_PIC:
                return new PictureMessageView(inf.inflate(R.layout.item_chat_pic, parent, false));
            case V_CARD:
                return new PersonCardMessageView(inf.inflate(R.layout.item_chat_card, parent, false));
            case V_BILL:
                return new BillMessageView(inf.inflate(R.layout.item_chat_bill, parent, false));
            case V_USR:
                return new UsrActionMessageView(inf.inflate(R.layout.item_chat_usr_action, parent, false));
            case V_SYS:
                return new SystemMsgView(inf.inflate(R.layout.item_chat_sys, parent, false));
            case V_TIP:
                return new SysTipItemView(inf.inflate(R.layout.item_chat_sys, parent, false));
            case V_VIDEO:
                return new VideoMsgView(inf.inflate(R.layout.item_chat_pic, parent, false));
            default:
                return new TextMsgView(inf.inflate(R.layout.item_chat_text, parent, false));
        }
    }

    /** Holders get the previous row's glts (-1 for the first) to decide whether to show a time. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        long lastGlts = position > 0 ? msgs.get(position - 1).getGlts() : -1;
        ((CommonViewFill) holder).fillData(mContext, myOid, ImageLoader.getInstance(), options, msgs.get(position),
                user, lastGlts, gp, adminIds, token_type, forbidden, position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(releaseOnDetach);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnAttachStateChangeListener(releaseOnDetach);
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * A text message (tp 80), a voice message (tp 190, tap plays it) or any other tp shown by its
     * list-preview label.
     */
    static class TextMsgView extends RecyclerView.ViewHolder implements CommonViewFill {
        final TextView tv_date, tv_name_left, tv_name_right, tv_d_iden_left, tv_d_iden_right, tv_left_text, tv_right_text;
        final LinearLayout ll_left_msg, ll_right_msg;
        final RoundAngleFImageView iv_head_left_f, iv_head_right_f;

        TextMsgView(View v) {
            super(v);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            tv_name_left = (TextView) v.findViewById(R.id.tv_name_left);
            tv_name_right = (TextView) v.findViewById(R.id.tv_name_right);
            tv_d_iden_left = (TextView) v.findViewById(R.id.tv_d_iden_left);
            tv_d_iden_right = (TextView) v.findViewById(R.id.tv_d_iden_right);
            tv_left_text = (TextView) v.findViewById(R.id.tv_left_text);
            tv_right_text = (TextView) v.findViewById(R.id.tv_right_text);
            ll_left_msg = (LinearLayout) v.findViewById(R.id.ll_left_msg);
            ll_right_msg = (LinearLayout) v.findViewById(R.id.ll_right_msg);
            iv_head_left_f = (RoundAngleFImageView) v.findViewById(R.id.iv_head_left_offical);
            iv_head_right_f = (RoundAngleFImageView) v.findViewById(R.id.iv_head_right_offical);
        }

        @Override
        public void fillData(Context context, String oid, ImageLoader imageLoader, DisplayImageOptions options, GMsg msg,
                             LoginUser user, long lastGlts, SyLR gp, List<String> adminIds, String token_type,
                             GroupForbidden forbidden, Integer position) {
            boolean showTime = msg.getLts() > 0 && (lastGlts == -1 || lastGlts != msg.getGlts());
            tv_date.setVisibility(showTime ? View.VISIBLE : View.GONE);
            if (showTime) {
                tv_date.setText(DateUtil.isToday(msg.getLts()) ? FormatUitl.sdf_HHMM.format(new Date(msg.getLts()))
                        : FormatUitl.getTimeToS_DateByLong(msg.getLts(), FormatUitl.sdf_YYYYMMDD_HHSS));
            }
            showMsg(context, oid, imageLoader, options, msg, user, gp, adminIds, token_type, forbidden, position);
        }

        @Override
        public void showMsg(final Context context, String oid, ImageLoader imageLoader, DisplayImageOptions options,
                            final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds,
                            final String token_type, final GroupForbidden forbidden, final Integer position) {
            boolean right = showSide(context, oid, msg, user, gp, adminIds, token_type, forbidden);
            TextView text = right ? tv_right_text : tv_left_text;
            final AudioMsg audio = TP_AUDIO.equals(msg.getTp()) ? AudioMsg.fromJson(msg.getMsg()) : null;
            text.setText(audio != null ? "[语音] " + audio.getSec() + "″" : textOf(context, msg));
            text.setOnClickListener(audio == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent play = new Intent("com.dalvadex.sq.action.ACTION_GROUP_AUDIO_PLAY");
                    play.putExtra("amrUri", audio.getAudio());
                    play.putExtra("gmid", msg.getGmid());
                    LocalBroadcastManager.getInstance(context).sendBroadcast(play);
                }
            });
            text.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ViewHolderUtils.showMoreDialog(context, msg, user, gp, forbidden, position, adminIds, null, null, token_type);
                    return true;
                }
            });
        }

        /** Shows the row on its sender's side, with the head and name; true for the right side. */
        boolean showSide(Context context, String oid, GMsg msg, LoginUser user, SyLR gp, List<String> adminIds,
                         String token_type, GroupForbidden forbidden) {
            boolean right = ViewHolderUtils.msgIsRight(gp, adminIds, msg, oid, forbidden);
            ll_left_msg.setVisibility(right ? View.GONE : View.VISIBLE);
            ll_right_msg.setVisibility(right ? View.VISIBLE : View.GONE);
            ChatFHeadUtil.setUserAvatar(context, user, gp, msg, forbidden, adminIds, right ? "right" : "left",
                    right ? iv_head_right_f : iv_head_left_f, right ? tv_d_iden_right : tv_d_iden_left,
                    right ? tv_name_right : tv_name_left, token_type);
            return right;
        }

        private static String textOf(Context context, GMsg msg) {
            try {
                if (TP_TEXT.equals(msg.getTp())) {
                    PushContent content = PushContent.fromJson(msg.getMsg());
                    return content != null ? content.getContent() : "";
                }
                String tip = FollowUtils.didConvertTip(context, msg);
                return tip != null ? tip : "";
            } catch (RuntimeException e) {
                return "";
            }
        }
    }

    /**
     * A video message (tp 230) shows its cover. A tap hands the message to GroupDownVideoService
     * and opens IjkplayerAct on the file once the service reports it downloaded.
     */
    static class VideoMsgView extends TextMsgView {
        final ImageView iv_left_pic, iv_right_pic;

        VideoMsgView(View v) {
            super(v);
            iv_left_pic = (ImageView) v.findViewById(R.id.iv_left_pic);
            iv_right_pic = (ImageView) v.findViewById(R.id.iv_right_pic);
        }

        @Override
        public void showMsg(final Context context, String oid, ImageLoader imageLoader, DisplayImageOptions options,
                            final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds,
                            final String token_type, final GroupForbidden forbidden, final Integer position) {
            boolean right = showSide(context, oid, msg, user, gp, adminIds, token_type, forbidden);
            VideoMsg video = VideoMsg.fromJson(msg.getMsg());
            ImageView cover = right ? iv_right_pic : iv_left_pic;
            cover.setTag(video != null ? video.getPic() : null);
            imageLoader.displayImage(video != null ? video.getPic() : null, cover, options);
            cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(context, msg, gp);
                }
            });
        }

        /**
         * The receiver of the last tap, which waits for its download; a newer tap replaces it, and the
         * chat's list leaving its window drops it.
         */
        private static BroadcastReceiver waiting;
        private static Context waitingContext;

        static void release(Context context) {
            if (waiting != null && waitingContext == context) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(waiting);
                waiting = null;
                waitingContext = null;
            }
        }

        private static void play(final Context context, final GMsg msg, final SyLR gp) {
            final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
            if (waiting != null) {
                lbm.unregisterReceiver(waiting);
            }
            waitingContext = context;
            lbm.registerReceiver(waiting = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    GMsg done = (GMsg) intent.getSerializableExtra("msg");
                    if (done != null && TextUtils.equals(done.getGmid(), msg.getGmid())) {
                        lbm.unregisterReceiver(this);
                        waiting = null;
                        waitingContext = null;
                        Intent play = new Intent(context, IjkplayerAct.class);
                        play.putExtra("url", intent.getStringExtra("filePath"));
                        play.putExtra("gp", gp);
                        context.startActivity(play);
                    }
                }
            }, new IntentFilter("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN_FINISH"));
            // An empty dType asks for the group finish broadcast.
            Intent down = new Intent("com.dalvadex.sq.action.ACTION_GROUP_VIDEO_DOWN");
            down.putExtra("msg", msg);
            down.putExtra("type", "gp");
            down.putExtra("dType", "");
            lbm.sendBroadcast(down);
        }
    }
}
