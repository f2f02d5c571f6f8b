/*
 * Binds a chat row whose message body is a JSON single picture, placing it on the right or left
 * side as ViewHolderUtils.msgIsRight decides. fillData hides the date label and delegates to
 * showMsg, which parses the body into a SinglePic, sets the sender avatar through ChatFHeadUtil
 * and loads the picture with the image loader, from the network for http values and from a local
 * file otherwise. On the right, an emoji picture gets a fixed size and no tap action, while any
 * other picture gets back the size read from the layout in the constructor. A tap on a non-emoji
 * picture sends a local broadcast, opens PicWallAct with a wall built from this message, and
 * records a click trace when the message has a gmid. A long press opens the action dialog, or the
 * login screen for anonymous sessions.
 */
package com.dalvadex.sq.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallUtils;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.SinglePic;
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.utils.ChatFHeadUtil;
import com.dalvadex.sq.utils.DisplayUtil;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the views for both sides of one picture row, plus the right picture's original size, which
 * the emoji branch of showMsg overrides and the non-emoji branch restores.
 */
public class PictureMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public ImageView iv_head_left;
    public ImageView iv_head_right;


    public TextView tv_date;

    /**
     * Outer containers of each side; showMsg shows exactly one of them on every bind.
     */
    public LinearLayout ll_left_msg;
    public LinearLayout ll_right_msg;
    public ImageView iv_left_pic;
    public ImageView iv_right_pic;

    public TextView tv_name_left; //名字
    public TextView tv_name_right;

    private LinearLayout ll_tags;       // 标签布局

    public RoundAngleFImageView iv_head_left_f; // 左边头像+

    public RoundAngleFImageView iv_head_right_f; //右边
    /**
     * Filled by ChatFHeadUtil in showMsg, not by this class.
     */
    TextView tv_d_iden_left; //名称旁边的标识（未验证已验证 、。。。。。）
    TextView tv_d_iden_right;

    /**
     * The right picture's width and height as declared in the layout, read once in the
     * constructor. A non-emoji bind restores them after an earlier emoji bind of this recycled
     * holder set the fixed emoji size. Both stay 0 when the view has no layout params.
     */
    private int rightPicWidth;
    private int rightPicHeight;

    public PictureMessageView(View itemView) {
        super(itemView);
        iv_head_left = (ImageView) itemView.findViewById(R.id.iv_head_left);
        iv_head_right = (ImageView) itemView.findViewById(R.id.iv_head_right);

        tv_date = (TextView) itemView.findViewById(R.id.tv_date);

        ll_left_msg = (LinearLayout) itemView.findViewById(R.id.ll_left_msg);
        ll_right_msg = (LinearLayout) itemView.findViewById(R.id.ll_right_msg);

        iv_left_pic = (ImageView) itemView.findViewById(R.id.iv_left_pic);
        iv_right_pic = (ImageView) itemView.findViewById(R.id.iv_right_pic);
        // Read before any bind changes the params, so these are the layout's own values, which may
        // be MATCH_PARENT or WRAP_CONTENT rather than pixel sizes.
        ViewGroup.LayoutParams rightLp = iv_right_pic.getLayoutParams();
        if (rightLp != null) {
            rightPicWidth = rightLp.width;
            rightPicHeight = rightLp.height;
        }

        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);
        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);

        ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);

        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);

        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
        tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);
    }

    /**
     * lastTime is not used; the date label is always hidden and the rest goes unchanged to
     * showMsg.
     */
    @Override
    public void fillData(Context act, String myUid, ImageLoader imageLoader, DisplayImageOptions imageOptions, final GMsg msg,
                         final LoginUser user, long lastTime, SyLR gp, List<String> adminIds, final String token_type, final GroupForbidden groupForbidden, final Integer position) {
        tv_date.setVisibility(View.GONE);
        showMsg(act,myUid, imageLoader, imageOptions, msg, user, gp,adminIds,token_type,groupForbidden,position);
    }

    /**
     * Rebinds views and listeners on every call because the holder is recycled; unlike the card
     * row, one side is always shown, even when the body does not parse.
     */
    @Override
    public void showMsg(final Context act, String myUid, ImageLoader imageLoader, DisplayImageOptions imageOptions, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds, final String token_type, final GroupForbidden groupForbidden, final Integer position) {
        // pic and isEmoji stay null when the body does not parse or the fields are empty; a null
        // pic shows icon_empty and a null isEmoji counts as not emoji.
        String pic = null;
        String isEmoji = null;
        SinglePic singlePic = SinglePic.fromJson(msg.getMsg());
        if (singlePic != null) {
            if (!StringUtils.isEmpty(singlePic.getImg()))
                pic = singlePic.getImg();
            if (!StringUtils.isEmpty(singlePic.getIsEmoji()))
                isEmoji = singlePic.getIsEmoji();
        }
        // msgIsRight picks the side. The right branch also manages the emoji size and sets its tap
        // listener according to emoji state, which the left branch does not.
        if (ViewHolderUtils.msgIsRight(gp, adminIds, msg, myUid, groupForbidden)) {
            // The sender avatar, badge and name on the right are filled by ChatFHeadUtil with side
            // "right".
            ChatFHeadUtil.setUserAvatar(act, user, gp, msg, groupForbidden,
                    adminIds, "right", iv_head_right_f, tv_d_iden_right, tv_name_right, token_type);
            // The tag holds the raw picture value, or null, and is set before loading so that it
            // matches this bind.
            iv_right_pic.setTag(pic);
            if (!StringUtils.isEmpty(pic)) {
                if(StringUtils.isHttp(pic)){
                    // Loads with ImageUtil's options rather than the imageOptions parameter passed
                    // in.
                    imageLoader.displayImage(pic, iv_right_pic, ImageUtil.getImageOptionsInstance(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                    });
                }else{
                    imageLoader.displayImage("file://" + pic, iv_right_pic, ImageUtil.getImageOptionsInstance(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                    });
                }


            } else {
                // The placeholder replaces whatever picture a recycled row showed before.
                iv_right_pic.setImageResource(R.drawable.icon_empty);
            }
            // Only the exact value "Y" counts as emoji. Emoji pictures get a fixed 182 by 91 dp
            // box converted by DisplayUtil.dip2px, and the tap listener is removed so a tap does
            // nothing.
            if ("Y".equals(isEmoji)) {
                ViewGroup.LayoutParams lp = iv_right_pic.getLayoutParams();
                lp.width = DisplayUtil.dip2px(act, 182);
                lp.height = DisplayUtil.dip2px(act, 91);
                iv_right_pic.setLayoutParams(lp);
                iv_right_pic.setOnClickListener(null);
            } else {
                ViewGroup.LayoutParams lp = iv_right_pic.getLayoutParams();
                // Restores the constructor's size only when it differs; this undoes an earlier
                // emoji bind and otherwise skips a needless layout pass.
                if (lp != null && (lp.width != rightPicWidth || lp.height != rightPicHeight)) {
                    lp.width = rightPicWidth;
                    lp.height = rightPicHeight;
                    iv_right_pic.setLayoutParams(lp);
                }
                iv_right_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The captured message is parsed again at tap time, and an emoji body ends
                        // the tap here.
                        SinglePic singlePic = SinglePic.fromJson(msg.getMsg());
                        if (singlePic != null) {
                            if (singlePic.getIsEmoji() != null && "Y".equals(singlePic.getIsEmoji()))
                                return;
                        }
                        if (v.getTag() != null) {
                            String imgUrl = v.getTag().toString();
                        }
                        PicWallResp picWallResp = new PicWallResp();
                        ArrayList<PicWall> picWalls = new ArrayList<PicWall>();
                        HashMap<String, Integer> pickedIndexModel = new HashMap<String, Integer>();
                        List<GMsg> gMsgs = new ArrayList<GMsg>();
                        gMsgs.add(msg);
                        // The wall data is built from a list holding only this message.
                        PicWallUtils.setPicWallFromMsgSinglePic(gMsgs, picWalls, pickedIndexModel);
                        picWallResp.setPics(picWalls);
                        // A local broadcast with no extras goes out before PicWallAct starts, so
                        // only receivers registered in this process see it.
                        Intent intent = new Intent("com.dalvadex.sq.action.ACTION_MSG_SINGLE_PIC");
                        LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
                        Intent picWallAct = new Intent(act, PicWallAct.class);
                        // The response travels as the "pics" extra, so PicWallResp must be a type
                        // an Intent extra accepts; "noFullScreen" is set to "Y".
                        picWallAct.putExtra("pics", picWallResp);
                        picWallAct.putExtra("noFullScreen", "Y");
                        act.startActivity(picWallAct);
                        // A click trace with act "MSG_IN" and the gmid as ext starts only when
                        // gmid is set.
                        if (msg.getGmid() != null) {
                            Intent actTrace = new Intent(act, ClickActionTraceService.class);
                            actTrace.putExtra("act", "MSG_IN");
                            actTrace.putExtra("ext", msg.getGmid());
                            act.startService(actTrace);
                        }
                    }
                });
            }


            // The long press is set for emoji and other pictures alike. Anonymous sessions go to
            // LoginAct, and a null token_type reaches the dialog.
            iv_right_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ("anony".equals(token_type) && token_type != null)
                        act.startActivity(new Intent(act, LoginAct.class));
                    else {
                        ViewHolderUtils.showMoreDialog(act, msg, user, gp, groupForbidden, position, adminIds, null, null, token_type);
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // run when the finger lifts.
                    return true;
                }
            });

            // Switched after the listeners are set, and only this side becomes visible.
            ll_right_msg.setVisibility(View.VISIBLE);
            ll_left_msg.setVisibility(View.GONE);
        } else {

            // Left branch: the same avatar call with side "left" and the same loading rules, but
            // the picture's size is never changed here.
            ChatFHeadUtil.setUserAvatar(act, user, gp, msg, groupForbidden,
                    adminIds, "left", iv_head_left_f, tv_d_iden_left, tv_name_left, token_type);

            // Same tag rule as on the right.
            iv_left_pic.setTag(pic);
            if (!StringUtils.isEmpty(pic)) {
                if(StringUtils.isHttp(pic)){
                    imageLoader.displayImage(pic, iv_left_pic, ImageUtil.getImageOptionsInstance(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                    });
                }else{
                    // Non-http values are read as local files, as on the right.
                    imageLoader.displayImage("file://" + pic, iv_left_pic, ImageUtil.getImageOptionsInstance(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }

                    });
                }

            } else {
                // Placeholder for a missing picture, so the recycled view shows nothing stale.
                iv_left_pic.setImageResource(R.drawable.icon_empty);

            }

            // Set for every left picture, emoji included; the emoji check inside the handler makes
            // a tap do nothing for them.
            iv_left_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SinglePic singlePic = SinglePic.fromJson(msg.getMsg());
                    if (singlePic != null) {
                        if (singlePic.getIsEmoji() != null && "Y".equals(singlePic.getIsEmoji()))
                            return;
                    }
                    if (v.getTag() != null) {
                        String imgUrl = v.getTag().toString();
                    }
                    // Builds the same one-message wall as on the right, only with the steps in a
                    // different order.
                    ArrayList<PicWall> picWalls = new ArrayList<PicWall>();
                    HashMap<String, Integer> pickedIndexModel = new HashMap<String, Integer>();
                    List<GMsg> gMsgs = new ArrayList<GMsg>();
                    gMsgs.add(msg);
                    PicWallUtils.setPicWallFromMsgSinglePic(gMsgs, picWalls, pickedIndexModel);
                    PicWallResp picWallResp = new PicWallResp();
                    picWallResp.setPics(picWalls);
                    // The broadcast, activity start and trace follow the same order as on the
                    // right side.
                    Intent intent = new Intent("com.dalvadex.sq.action.ACTION_MSG_SINGLE_PIC");
                    LocalBroadcastManager.getInstance(act).sendBroadcast(intent);
                    Intent picWallAct = new Intent(act, PicWallAct.class);
                    picWallAct.putExtra("pics", picWallResp);
                    picWallAct.putExtra("noFullScreen", "Y");
                    act.startActivity(picWallAct);
                    if (msg.getGmid() != null) {
                        Intent actTrace = new Intent(act, ClickActionTraceService.class);
                        actTrace.putExtra("act", "MSG_IN");
                        actTrace.putExtra("ext", msg.getGmid());
                        act.startService(actTrace);
                    }
                }
            });
            // Same long-press rule as on the right: the login screen for anonymous sessions, the
            // action dialog otherwise.
            iv_left_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if ("anony".equals(token_type) && token_type != null)
                        act.startActivity(new Intent(act, LoginAct.class));
                    else {
                        ViewHolderUtils.showMoreDialog(act, msg, user, gp, groupForbidden, position, adminIds, null, null, token_type);
                    }
                    // As on the right, true keeps the tap listener from running after the long press.
                    return true;
                }
            });


            // Shown last, after the avatar, picture and listeners are in place.
            ll_left_msg.setVisibility(View.VISIBLE);
            ll_right_msg.setVisibility(View.GONE);

        }

    }
}
