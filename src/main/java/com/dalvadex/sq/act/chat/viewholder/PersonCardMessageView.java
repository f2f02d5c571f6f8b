/*
 * Binds a chat row whose message body is a JSON name card, placing it on the right or left side as
 * ViewHolderUtils.msgIsRight decides. fillData hides the date label and delegates to showMsg,
 * which parses the body into a PersonNameCard, sets the sender avatar through ChatFHeadUtil and
 * fills the card's label, picture and name. The message type chooses between two variants: type
 * "70" shows the group-card label and the card's ico, and any other type shows the person-card
 * label and its img. A tap on a card that is not flagged public either calls
 * LoadChatDataUtils.addMem or opens FriendInfoAct. A long press opens the action dialog, or the
 * login screen for anonymous sessions.
 */
package com.dalvadex.sq.act.chat.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.login.LoginAct;
import com.dalvadex.sq.act.view.RoundAngleFImageView;
import com.dalvadex.sq.model.contacts.MyFriend;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.msg.PersonNameCard;
import com.dalvadex.sq.service.ClickActionTraceService;
import com.dalvadex.sq.utils.ChatFHeadUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

/**
 * Keeps the views of both sides of one chat row. If the layout lacks one of the ids that showMsg
 * touches, that field stays null and fails on the first bind.
 */
public class PersonCardMessageView extends RecyclerView.ViewHolder implements CommonViewFill {
    public ImageView iv_head_left;
    public ImageView iv_head_right;

    public TextView tv_date;

    public LinearLayout ll_identy_left;
    public TextView tv_name_left; //名字

    /**
     * Outer container of the left-side message; showMsg makes at most one of this and ll_msg_right
     * visible per bind.
     */
    public LinearLayout ll_msg_left;
    //消息体
    public ImageView iv_head_nc_left;  //名片的头像
    public ImageView iv_head_nc_s_left;     //名片的头像显示性别
    public TextView tv_nc_name_left;   //名片的姓名

    /**
     * Tap and long-press target of the left card, also tagged with the bound GMsg.
     */
    public LinearLayout ll_nc_left;     //名片的布局

    public TextView tv_name_right;

    public LinearLayout ll_msg_right;
    //消息体
    public ImageView iv_head_nc_right;  //名片的头像
    public ImageView iv_head_nc_s_right;     //名片的头像显示性别
    public TextView tv_nc_name_right;   //名片的姓名

    public LinearLayout ll_nc_right;     //名片的布局

    /**
     * Card label, set from the message type on each bind.
     */
    public TextView tv_card_name_left;   //群名片
    public TextView tv_card_name_right;   //群名片

    private LinearLayout ll_tags;       // 标签布局

    public RoundAngleFImageView iv_head_left_f; // 左边头像+

    public RoundAngleFImageView iv_head_right_f; //右边


    public TextView tv_d_iden_left; //名称旁边的标识（未验证已验证 、。。。。。）
    public TextView tv_d_iden_right;

    /**
     * Looks up every child once, so binding only sets values and listeners on cached references;
     * each cast requires the id in the layout to be of that view type.
     */
    public PersonCardMessageView(View itemView) {
        super(itemView);
        iv_head_left = (ImageView) itemView.findViewById(R.id.iv_head_left);
        iv_head_right = (ImageView) itemView.findViewById(R.id.iv_head_right);

        tv_date = (TextView) itemView.findViewById(R.id.tv_date);


        tv_name_left = (TextView) itemView.findViewById(R.id.tv_name_left);

        ll_msg_left = (LinearLayout) itemView.findViewById(R.id.ll_msg_left);
        iv_head_nc_left = (ImageView) itemView.findViewById(R.id.iv_head_nc_left);
        iv_head_nc_s_left = (ImageView) itemView.findViewById(R.id.iv_head_nc_s_left);
        tv_nc_name_left = (TextView) itemView.findViewById(R.id.tv_nc_name_left);

        ll_nc_left = (LinearLayout) itemView.findViewById(R.id.ll_nc_left);

        tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);

        ll_msg_right = (LinearLayout) itemView.findViewById(R.id.ll_msg_right);
        iv_head_nc_right = (ImageView) itemView.findViewById(R.id.iv_head_nc_right);
        iv_head_nc_s_right = (ImageView) itemView.findViewById(R.id.iv_head_nc_s_right);
        tv_nc_name_right = (TextView) itemView.findViewById(R.id.tv_nc_name_right);

        ll_nc_right = (LinearLayout) itemView.findViewById(R.id.ll_nc_right);

        tv_card_name_left = (TextView) itemView.findViewById(R.id.tv_card_name_left);
        tv_card_name_right = (TextView) itemView.findViewById(R.id.tv_card_name_right);

        ll_tags = (LinearLayout) itemView.findViewById(R.id.ll_tags);

        iv_head_left_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_left_offical);

        iv_head_right_f = (RoundAngleFImageView) itemView.findViewById(R.id.iv_head_right_offical);
        tv_d_iden_left = (TextView) itemView.findViewById(R.id.tv_d_iden_left);
        tv_d_iden_right = (TextView) itemView.findViewById(R.id.tv_d_iden_right);

        this.tv_name_right = (TextView) itemView.findViewById(R.id.tv_name_right);
    }

    /**
     * lastTime is not used: card rows always hide the date label, and everything else goes
     * unchanged to showMsg.
     */
    @Override
    public void fillData(Context act, String myUid, ImageLoader imageLoader, DisplayImageOptions imageOptions, final GMsg msg,
                         final LoginUser user, long lastTime, SyLR gp, final List<String> adminIds,
                         final String token_type, final GroupForbidden groupForbidden, final Integer position) {
        tv_date.setVisibility(View.GONE);
        showMsg(act,myUid, imageLoader, imageOptions, msg, user, gp,adminIds,token_type,groupForbidden,position);
    }

    /**
     * Rebinds every view and listener on each call because RecyclerView reuses this holder for
     * other messages; the listeners capture this bind's msg, card and session values through the
     * final parameters.
     */
    @Override
    public void showMsg(final Context act, String myUid, ImageLoader imageLoader, DisplayImageOptions imageOptions, final GMsg msg, final LoginUser user, final SyLR gp, final List<String> adminIds, final String token_type, final GroupForbidden groupForbidden, final Integer position) {
        // With an empty body nothing below runs, and neither side shows.
        ll_msg_left.setVisibility(View.GONE);
        ll_msg_right.setVisibility(View.GONE);
        if(!StringUtils.isEmpty(msg.getMsg())) {

            // Parsed once per bind and captured by the listeners below, so a tap acts on the card
            // of the message that was bound at that time.
            final PersonNameCard pnc=PersonNameCard.fromJson(msg.getMsg());
            // msgIsRight picks the side from the group, admin list, message, own uid and forbidden
            // settings. The two branches differ only in the views they fill and the side passed to
            // ChatFHeadUtil, so a change to one needs the same change to the other.
            if(ViewHolderUtils.msgIsRight(gp,adminIds,msg,myUid,groupForbidden)) {
                ll_msg_left.setVisibility(View.GONE);
                ll_msg_right.setVisibility(View.VISIBLE);

                // The sender avatar, identity badge and name on the right are left to
                // ChatFHeadUtil with side "right"; this class sets none of them itself.
                ChatFHeadUtil.setUserAvatar(act,user,gp,msg,groupForbidden,
                        adminIds,"right",iv_head_right_f,tv_d_iden_right,tv_name_right,token_type);
                // The literal is compared first, so a null type takes the else branch: "70" gives
                // lb_group_name_card, while "1", null or any other value gives
                // lb_person_name_card.
                if("70".equals(msg.getTp())){
                    tv_card_name_right.setText(R.string.lb_group_name_card);

                }else{
                    tv_card_name_right.setText(R.string.lb_person_name_card);

                }
                // The card's gender badge is hidden on every bind, whatever an earlier bind of
                // this holder showed.
                iv_head_nc_s_right.setVisibility(View.GONE);
                // The same type test picks the picture field: ico for "70" and img otherwise. An
                // empty field sets head_no, so a recycled row does not keep the previous card's
                // picture.
                if("70".equals(msg.getTp())){
                    if(!StringUtils.isEmpty(pnc.getIco())){
                        imageLoader.displayImage(pnc.getIco(),iv_head_nc_right,imageOptions);
                    }else{
                        iv_head_nc_right.setImageResource(R.drawable.head_no);
                    }
                }else{
                    if(!StringUtils.isEmpty(pnc.getImg())){
                        imageLoader.displayImage(pnc.getImg(),iv_head_nc_right,imageOptions);
                    }else{
                        iv_head_nc_right.setImageResource(R.drawable.head_no);
                    }

                }
                // The listener is replaced on each bind and acts only when isPublic is not "Y", so
                // null or any other value counts as not public and a card flagged "Y" ignores
                // taps.
                ll_nc_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!"Y".equals(pnc.getIsPublic())){
                            //加入群
                            if("70".equals(msg.getTp())){

                                // Passes the card's gno and the logged-in user's uoid, with the
                                // last two arguments null.
                                LoadChatDataUtils.addMem(act,pnc.getGno(),user.getUoid(),null,null);

                            }else{
                                // Of the fields copied into friend, only oid reaches
                                // FriendInfoAct, as the "oid" extra.
                                MyFriend friend=new MyFriend();
                                if(pnc!=null){
                                    friend.setImg(pnc.getImg());
                                    friend.setNm(pnc.getNm());
                                    friend.setTel(pnc.getTel());
                                    friend.setNo(pnc.getNo());
                                    friend.setOid(pnc.getOid());
                                }
                                Intent intent = new Intent(act, FriendInfoAct.class);
                                intent.putExtra("oid", friend.getOid());
                                act.startActivity(intent);
                            }
                            // After either action, a click trace with act "MSG_IN" and the
                            // message's gmid as ext is started, but only when gmid is set.
                            if(msg.getGmid()!=null) {
                                Intent actTrace=new Intent(act, ClickActionTraceService.class);
                                actTrace.putExtra("act","MSG_IN");
                                actTrace.putExtra("ext",msg.getGmid());
                                act.startService(actTrace);
                            }

                        }

                    }
                });
                // An empty name sets "" instead of being skipped, which clears the name a recycled
                // row showed before.
                if(!StringUtils.isEmpty(pnc.getNm())){
                    tv_nc_name_right.setText(pnc.getNm());
                }else{
                    tv_nc_name_right.setText("");
                }
                ll_nc_right.setTag(msg);
                ll_nc_right.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Anonymous sessions go to LoginAct instead of the action dialog; a null
                        // token_type fails the equals test and gets the dialog.
                        if ("anony".equals(token_type) && token_type != null)
                            act.startActivity(new Intent(act, LoginAct.class));
                        else {
                            final GMsg tag = (GMsg) v.getTag();
                            // The dialog gets the captured msg and this bind's position; the two
                            // nulls are passed as they are.
                            ViewHolderUtils.showMoreDialog(act,msg,user,gp,groupForbidden,position,adminIds,null,null,token_type);
                        }
                        // Returning true consumes the long press, so Android does not also
                        // deliver the tap to the click listener when the finger lifts.
                        return true;
                    }

                });

            } else {
                // Left mirror of the right branch, with the same type tests, image fallback, tap
                // and long-press handling, but using the left-side views and side "left".
                ll_msg_left.setVisibility(View.VISIBLE);
                ll_msg_right.setVisibility(View.GONE);

                ChatFHeadUtil.setUserAvatar(act,user,gp,msg,groupForbidden,
                        adminIds,"left",iv_head_left_f,tv_d_iden_left,tv_name_left,token_type);


                if("70".equals(msg.getTp())){
                    tv_card_name_left.setText(R.string.lb_group_name_card);

                }else{
                    tv_card_name_left.setText(R.string.lb_person_name_card);

                }
                // Hidden on every bind, as on the right.
                iv_head_nc_s_left.setVisibility(View.GONE);
                if("70".equals(msg.getTp())){
                    if(!StringUtils.isEmpty(pnc.getIco())){
                        imageLoader.displayImage(pnc.getIco(),iv_head_nc_left,imageOptions);
                    }else{
                        iv_head_nc_left.setImageResource(R.drawable.head_no);
                    }
                }else{
                    if(!StringUtils.isEmpty(pnc.getImg())){
                        imageLoader.displayImage(pnc.getImg(),iv_head_nc_left,imageOptions);
                    }else{
                        iv_head_nc_left.setImageResource(R.drawable.head_no);
                    }
                }
                // Same rule as the right card: nothing happens for a public card, and the trace
                // goes out after the join or profile action.
                ll_nc_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!"Y".equals(pnc.getIsPublic())){
                            //加入群
                            if("70".equals(msg.getTp())){

                                LoadChatDataUtils.addMem(act,pnc.getGno(),user.getUoid(),null,null);

                            }else{
                                MyFriend friend=new MyFriend();
                                if(pnc!=null){
                                    friend.setImg(pnc.getImg());
                                    friend.setNm(pnc.getNm());
                                    friend.setTel(pnc.getTel());
                                    friend.setNo(pnc.getNo());
                                    friend.setOid(pnc.getOid());
                                }
                                Intent intent = new Intent(act, FriendInfoAct.class);
                                intent.putExtra("oid", friend.getOid());
                                act.startActivity(intent);
                            }
                            if(msg.getGmid()!=null) {
                                Intent actTrace=new Intent(act, ClickActionTraceService.class);
                                actTrace.putExtra("act","MSG_IN");
                                actTrace.putExtra("ext",msg.getGmid());
                                act.startService(actTrace);
                            }

                        }
                    }
                });
                // Cleared rather than skipped when empty, for the same recycling reason as on the
                // right.
                if(!StringUtils.isEmpty(pnc.getNm())){
                    tv_nc_name_left.setText(pnc.getNm());
                }else{
                    tv_nc_name_left.setText("");
                }
                // The tag set here is read by the long-press handler, which still passes the
                // captured msg to the dialog.
                ll_nc_left.setTag(msg);
                ll_nc_left.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Same anonymous check as on the right.
                        if ("anony".equals(token_type) && token_type != null)
                            act.startActivity(new Intent(act, LoginAct.class));
                        else {
                            GMsg tag = (GMsg) v.getTag();
                            ViewHolderUtils.showMoreDialog(act,msg,user,gp,groupForbidden,position,adminIds,null,null,token_type);
                        }
                        return true;
                    }

                });

            }

        }
    }
}
