package com.dalvadex.sq.act.chat;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseFragmentAct;
import com.dalvadex.sq.act.chat.adminview.MemsFrament;
import com.dalvadex.sq.act.chat.utils.FeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.GetMsgUtils;
import com.dalvadex.sq.act.chat.utils.GpFeeDialogUtils;
import com.dalvadex.sq.act.chat.utils.IntentUtils;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.follow.utils.FollowUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.ContactDao;
import com.dalvadex.sq.db.MsgDao;
import com.dalvadex.sq.model.BillModel;
import com.dalvadex.sq.model.EntityData;
import com.dalvadex.sq.model.ad.GpFuncModel;
import com.dalvadex.sq.model.contacts.Contact;
import com.dalvadex.sq.model.goods.SyGoodsPayInfoModel;
import com.dalvadex.sq.model.group.GroupForbidden;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.msg.GMsg;
import com.dalvadex.sq.model.pay.Payment;
import com.dalvadex.sq.service.UsrActionTraceService;
import com.dalvadex.sq.utils.BitmapUtil;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.SoftKeyboardUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.WxShareUtil;
import com.dalvadex.sq.utils.orderutils.OrderUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatAct extends BaseFragmentAct implements View.OnClickListener, SoftKeyboardUtil.OnSoftKeyboardChangeListener,
        AMapLocationListener, TextView.OnEditorActionListener {

    public String gno;

    public Payment orderPayment;
    public Payment feePayment;

    public SyLR gp;

    public GroupForbidden forbidden;

    private String atOid;
    private View pdView;
    private Contact contact;
    private InputMethodManager inputMethodManager;
    private PopupWindow pWin;

    /**
     * Defaults to "Y" until getTipTask replaces it with the server value.
     */
    private String isCheckDL = "Y";

    private GpFuncModel funcRel;

    String addAdminOid = null;

    private class MemsActionListener implements MemsFrament.IOnClickActionListener {
        @Override
        public void onClick(String action, String oid) {
            // Both actions clear isFucs. Only CLICK opens a chat with the admin.
            if ("CLICK".equals(action)) {
                isFucs = false;
                chatToAdmin(oid);
            } else if ("CANCEL".equals(action)) {
                isFucs = false;
            }
        }
    }

    private MemsFrament memsFrament;

    private void showAdminsView() {
        // A null admin list becomes an empty one. This needs forbidden and gp to be set already.
        memsFrament = new MemsFrament(forbidden.getAdmins() != null ? forbidden.getAdmins() : new ArrayList<>(), gp.getOid(), new MemsActionListener());
        memsFrament.show(getSupportFragmentManager(), "MemsFrament");
    }

    private void chatToAdmin(String oid) {
        // A known local contact goes straight into the single chat. Otherwise the friend request
        // must succeed first, and only then is the chat joined.
        if (ContactDao.getContactByOid(ViewHolderUtils.getDb(), oid) != null) {
            LoadChatDataUtils.jionInSingleChat(mContext, oid, new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {

                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });

            // The trace is sent at once in both branches, before the async calls finish and
            // whatever their outcome. Extras are added only when non-null.
            Intent intent = new Intent(mContext, UsrActionTraceService.class);
            intent.putExtra("tp1", "CLICK_CHAT_ADMIN");
            intent.putExtra("relTp", "USR");
            if (oid != null) {
                intent.putExtra("relId", oid);
            }
            if (gno != null) {
                intent.putExtra("gno", gno);
            }
            mContext.startService(intent);
        } else {
            LoadChatDataUtils.qjAddFri(mContext, oid, new ActionCallbackListener<EntityData>() {
                @Override
                public void onSuccess(EntityData data) {

                    LoadChatDataUtils.jionInSingleChat(mContext, oid, new ActionCallbackListener<SyLR>() {
                        @Override
                        public void onSuccess(SyLR data) {

                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {

                        }
                    });
                }

                @Override
                public void onFailure(String errorCode, String errorMsg) {

                }
            });

            Intent intent = new Intent(mContext, UsrActionTraceService.class);
            intent.putExtra("tp1", "CLICK_CHAT_ADMIN");
            intent.putExtra("relTp", "USR");
            if (oid != null) {
                intent.putExtra("relId", oid);
            }
            if (gno != null) {
                intent.putExtra("gno", gno);
            }
            mContext.startService(intent);
        }
    }

    public String token_type = null;

    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.ll_text)
    LinearLayout ll_text;
    @BindView(R.id.rl_main)
    FrameLayout rl_main;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.et_content_b)
    EditText et_content_b;
    @BindView(R.id.tv_audio_id)
    TextView tv_audio_id;

    private void showAudioRecordView() {
        tv_audio_id.setVisibility(View.VISIBLE);
        ll_text.setVisibility(View.GONE);
    }


    private void hideAudioRecordView() {
        tv_audio_id.setVisibility(View.GONE);
        ll_text.setVisibility(View.VISIBLE);
    }

    /**
     * Focus is cleared before the keyboard is hidden. pdView must be attached so that its window
     * token is valid.
     */
    private void hideSoftInput() {
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0);
    }

    private void pudateDisturb() {
        LoadChatDataUtils.updateDisturb(mContext, gno, new ActionCallbackListener<EntityData>() {
            @Override
            public void onSuccess(EntityData data) {
                ll_follow.setBackgroundResource(R.drawable.btn_no_disturb_a);
                // On success the button loses its click listener, so do-not-disturb cannot be
                // triggered again from it. A failure leaves the button unchanged.
                ll_follow.setOnClickListener(null);
                tv_follow.setText("勿扰中");
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }

    private void shareActivityToMinProgram() {
        if (funcRel != null && funcRel.getShareImg() != null) {
            // The progress dialog is dismissed on every loader outcome, so none of them leaves it
            // showing.
            ImageLoader.getInstance().loadImage(funcRel.getShareImg(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    DialogUtils.disProgress("ChatAct");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    DialogUtils.disProgress("ChatAct");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    DialogUtils.disProgress("ChatAct");
                    Bitmap bm = BitmapUtil.qualityCompress(126, loadedImage);
                    WxShareUtil.sendActivityToMiniProgramToWx(mApp, mContext, funcRel, bm, gp.getGno());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    DialogUtils.disProgress("ChatAct");
                }
            });
        } else {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

    }

    /**
     * Same as shareActivityToMinProgram, but it uses the passed model instead of the funcRel
     * field. gp is still read from the field.
     */
    private void shareMsgsActivityToMinProgram(GpFuncModel funcRel) {
        if (funcRel != null && funcRel.getShareImg() != null) {
            ImageLoader.getInstance().loadImage(funcRel.getShareImg(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    DialogUtils.disProgress("ChatAct");
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    DialogUtils.disProgress("ChatAct");
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    DialogUtils.disProgress("ChatAct");
                    Bitmap bm = BitmapUtil.qualityCompress(126, loadedImage);
                    WxShareUtil.sendActivityToMiniProgramToWx(mApp, mContext, funcRel, bm, gp.getGno());
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    DialogUtils.disProgress("ChatAct");
                }
            });
        } else {
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_GP_SHARE_TO_TEACHER");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }

    }

    SyGoodsPayInfoModel goodsPayInfoModel;

    private String billMsgMid;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != RESULT_OK) return;

        if (requestCode == 1000) {
            if (billMsgMid != null) {
                // notifyItemChanged(i) relies on msgs being indexed the same as the adapter's
                // positions. Only the first message whose gmid matches is marked and saved.
                for (int i = 0; i < msgs.size(); i++) {
                    GMsg gMsg = msgs.get(i);
                    try {
                        if (billMsgMid.equals(gMsg.getGmid())) {
                            BillModel billModel = BillModel.fromJson(gMsg.getMsg());
                            billModel.setSt("Y");
                            gMsg.setMsg(BillModel.toJson(billModel));

                            chatAdapter.notifyItemChanged(i);
                            MsgDao.saveGmsg(ViewHolderUtils.getDb(), gMsg);
                            break;
                        }
                    } catch (Exception e) {

                    }

                }
            }
            // Runs whether or not a matching bill message was found.
            getNewDataFromNet();
        } else if (requestCode == 20002) {

            if (orderPayment != null) {
                OrderUtils.didPayFinish(mContext, orderPayment.getOc(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        // isExpTm is cleared only after the server confirms payment. On failure
                        // the fee dialog stays open.
                        isExpTm = false;
                        FeeDialogUtils.hideFeeDialog(rl_main);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ToastUtil.show(mContext, getString(R.string.lb_pay_undone));
                    }
                });
            }

        } else if (requestCode == 20003) {

            if (feePayment != null) {
                OrderUtils.didPayFinish(mContext, feePayment.getOc(), new ActionCallbackListener<EntityData>() {
                    @Override
                    public void onSuccess(EntityData data) {
                        GpFeeDialogUtils.hideView();
                        // The payment check waits 300 ms after the fee view is hidden.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkPayment();
                            }
                        }, 300);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        ToastUtil.show(mContext, getString(R.string.lb_pay_undone));
                    }
                });
            }

        } else if (requestCode == 1025) {
            LoadChatDataUtils.toPayProd(mContext, goodsPayInfoModel, gp.getGno());
        } else if (requestCode == 20005) {
            qjAddFri(addAdminOid);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

        // Send and None both only print the text. Returning true consumes every editor action, so
        // the IME's default handling never runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            CharSequence charSequence = view.getText();
            System.out.println("send a email: " + charSequence);
        } else {
            if (actionId == EditorInfo.IME_ACTION_NONE) {
                CharSequence charSequence = view.getText();
                System.out.println("send a email: " + charSequence);
            }
        }
        return true;
    }

    private View vPop;

    private void didRecorderProgressing() {
        // The popup view and window are created once and reused for the progress and cancel
        // states.
        if (vPop == null) {
            vPop = LayoutInflater.from(mContext).inflate(R.layout.pop_group_msg_recorder_status, null);
        }
        if (pWin == null) {
            pWin = new PopupWindow(vPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }

        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout) vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_mic_icon);
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.tv_recording_count_down).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_count_down)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.VISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.VISIBLE);
        Animation mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.recorder_status);
        mAnimation.setInterpolator(new LinearInterpolator());
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(mAnimation);
        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_scroll_to_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
        // Only shown when not already showing, so repeated progress updates just restyle the same
        // window.
        if (!pWin.isShowing()) {
            View contentView = getWindow().getDecorView();
            pWin.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }

    }

    private void didRecorderFinish() {
        // Safe to call before any recording popup exists.
        if (pWin != null && pWin.isShowing()) {
            pWin.dismiss();
        }
    }

    private void didRecorderCancel() {
        // Outside touch is enabled only when the window is first created here, not when it was
        // created in didRecorderProgressing.
        if (pWin == null) {
            pWin = new PopupWindow(vPop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
            pWin.setOutsideTouchable(true);
        }

        vPop.findViewById(R.id.fl_recording_bg_id).setVisibility(View.VISIBLE);
        ((FrameLayout) vPop.findViewById(R.id.fl_recording_bg_id)).setBackgroundResource(R.drawable.icon_recordcancel_icon);
        vPop.findViewById(R.id.fl_recording_countTime_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.fl_recording_progress_id).setVisibility(View.INVISIBLE);
        vPop.findViewById(R.id.iv_recording_progress_id).setVisibility(View.INVISIBLE);
        // Clearing the animation stops the progress indicator while the cancel state is shown.
        vPop.findViewById(R.id.iv_recording_progress_id).setAnimation(null);
        vPop.findViewById(R.id.tv_recording_note_id).setVisibility(View.VISIBLE);
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setText(getString(R.string.lb_move_hands_cancel));
        ((TextView) vPop.findViewById(R.id.tv_recording_note_id)).setTextColor(mContext.getResources().getColor(R.color.color_ff0000));

        if (!pWin.isShowing()) {
            View contentView = getWindow().getDecorView();
            pWin.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }
    }


    private boolean isExpTm;

    public List<GMsg> msgs = new ArrayList<>();


    private void sendTextMsg() {

        // An anonymous token goes to login and leaves the typed text, @ target and contact as they
        // are.
        if (!StringUtils.isEmpty(token_type) && "anony".equals(token_type)) {
            IntentUtils.enterLogin(mContext);
        } else {

            // Text that is blank after replaceBlank sends nothing, but the input, atOid and
            // contact are still cleared below.
            if (StringUtils.replaceBlank(et_content_b.getText().toString()).length() > 0) {
                GMsg msg = GetMsgUtils.createTextMsg(et_content_b.getText().toString(), gp, atOid);
                // The message is saved locally and the group's refresh broadcast goes out before
                // the network send. The same msg object is passed to sendTextMsg.
                MsgDao.saveTempGmsg(mApp.db, msg);

                FollowUtils.updateGpLastMsg(mContext, gp.getGno());
                // The action name ends with the group number, so only receivers registered for
                // this group get it.
                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_JPUSH_REFRSH_NEW_DATA_LTS" + gp.getGno());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                Intent intent1 = new Intent("com.dalvadex.sq.action.ACTION_GROUP_UPDATE_FINISH");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);

                LoadChatDataUtils.sendTextMsg(mContext, et_content_b.getText().toString(), gp.getGno(), "sq", contact, atOid, msg);
            }
            et_content_b.setText("");
            atOid = null;
            contact = null;
        }
    }

    public void popupSoftKeyBoard() {
        et_content_b.requestFocus();
        // Focus is taken at once, and the keyboard is forced open 600 ms later. The caret is then
        // moved to the end of the existing text.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                inputMethodManager.showSoftInput(et_content_b, InputMethodManager.SHOW_FORCED);
                if (et_content_b != null && et_content_b.getText() != null) {
                    et_content_b.setSelection(et_content_b.getText().toString().length());
                }
            }
        }, 600);
    }

    public void hideSoftKeyBoard() {
        et_content_b.clearFocus();
        inputMethodManager.hideSoftInputFromWindow(pdView.getWindowToken(), 0);
    }

    private GpChatAdapter chatAdapter;

    private void getTipTask() {

        String ad_count = mApp.getCacheString("ad_count" + gno);
        String ad_timestamp = mApp.getCacheString("ad_time" + gno);

        String isLoad = "N";
        if (!StringUtils.isEmpty(ad_timestamp)) {
            long cur = System.currentTimeMillis();

            // A tip load is requested when no timestamp is cached, or when more than 24 * 60 * 60
            // * 1000 = 86,400,000 ms (one day) have passed and the cached count is empty or 0. For
            // example, a timestamp 25 hours old with count "0" gives "Y"; the same age with count
            // "2" gives "N". A cached value that is not a number makes Long.valueOf or
            // Integer.valueOf throw here.
            if (cur - Long.valueOf(ad_timestamp) > 24 * 60 * 60 * 1000
                    && (StringUtils.isEmpty(ad_count) || (!StringUtils.isEmpty(ad_count) && Integer.valueOf(ad_count) == 0))) {
                isLoad = "Y";
            }
        } else {
            isLoad = "Y";
        }

        LoadChatDataUtils.getTipTask(mContext, gp.getGno(), isLoad, new ActionCallbackListener<GroupForbidden>() {
            @Override
            public void onSuccess(GroupForbidden data) {
                forbidden = data;
                // The adapter shares this same GroupForbidden object, so later changes to
                // forbidden are visible to it.
                chatAdapter.forbidden = forbidden;
                isCheckDL = data.getIsCheckDL();

                // Only positive values overwrite the group's red-packet settings, so a 0 or
                // negative value from the server keeps the current ones.
                if (forbidden.getDefaultRedDistance() > 0)
                    gp.setDefaultRedDistance(forbidden.getDefaultRedDistance());

                if(forbidden.getMaxRedCnt() > 0)
                    gp.setMaxRedCnt(forbidden.getMaxRedCnt());

                updateTip();
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {

            }
        });
    }
}
