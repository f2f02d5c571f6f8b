/*
 * A full-width dialog that cannot be closed by the back key or by touching outside it. It shows
 * the logged-in user's avatar, name and phone next to a group's name, number and member count, and
 * records a confirmation when tv_confirm is tapped. The group and a listener come only through the
 * two-argument constructor; without a group the dialog dismisses itself while its view is created.
 * Once the view exists, showAni starts a loop: it picks a random string from a list, decodes it
 * into tv_tip and slides tv_tip through four chained translations. The loop repeats while
 * canShowUsr is true, and confirming or dismissFrament clears that flag.
 */
package com.dalvadex.sq.act.chat.dredp;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.view.ValRoundAngleFImageView;
import com.dalvadex.sq.db.GpAdminStatementDao;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.GpAdminStatementModel;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.DateUtil;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

/**
 *  声明弹窗
 */
@SuppressLint("ValidFragment")
public class AdminStatementFragment extends DialogFragment implements View.OnClickListener{

    @BindView(R.id.iv_header)
    ValRoundAngleFImageView iv_header;
    @BindView(R.id.tv_nm)
    TextView  tv_nm;
    @BindView(R.id.tv_phone)
    TextView  tv_phone;
    @BindView(R.id.tv_gp_nm)
    TextView  tv_gp_nm;
    @BindView(R.id.tv_gp_no)
    TextView  tv_gp_no;
    @BindView(R.id.tv_num)
    TextView  tv_num;
    @BindView(R.id.tv_confirm)
    TextView  tv_confirm;

    /**
     * Receives "CANCEL" with null data after a confirmation has been saved; set only by the
     * two-argument constructor.
     */
    private IOnClickActionListener onClickActionListener;
    /**
     * Group whose name, number and member count are shown; its gno keys the saved statement
     * record, and null makes onCreateView dismiss at once.
     */
    private SyLR gp;

    /**
     * Leaves gp and the listener null, so onCreateView dismisses the dialog right after binding.
     */
    public AdminStatementFragment() {
    }

    @SuppressLint("ValidFragment")
    public AdminStatementFragment(SyLR gp, IOnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
        this.gp = gp;
    }

    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fmt_admin_statement, container);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the full screen width while the height keeps the window's current value;
        // onStart later widens both to match parent.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The width read back here is the screen width set above; the animators offset tv_tip by
        // it, e.g. with width 1080 the first slide ends at 300 - 1080 = -780.
        width = getDialog().getWindow().getAttributes().width;
        getDialog().setCancelable(false);// setCancelable(false)点击屏幕或物理返回键，dialog不消失
        getDialog().setCanceledOnTouchOutside(false);//点击dialog之外的地方dialog不消失
        // Returning true consumes every back-key event, down and up, before the dialog can act on
        // it.
        getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else{
                    return false;
                }
            }
        });

        // Binding must come before the gp check so the fields exist; dismiss still returns the
        // inflated view, because onCreateView must return one.
        ButterKnife.bind(this, view);
        if (gp == null) {
            dismiss();
            return view;
        }

        // 展示群主信息
        LoginUser loginUser = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        tv_nm.setText("群主昵称："+loginUser.getNm());
        tv_phone.setText("群主手机号："+loginUser.getMp());

        tv_gp_nm.setText("社群群名："+gp.getNm());
        tv_gp_no.setText("社群号："+gp.getGno());

        // Member count prefers the pcStr text, then pc when positive, and falls back to a fixed
        // "2"; e.g. empty pcStr and pc 0 show "2".
        if(!StringUtils.isEmpty(gp.getPcStr())){
            tv_num.setText("群成员人数："+gp.getPcStr());
        }else{
            if(gp.getPc() > 0 ){
                tv_num.setText("群成员人数："+gp.getPc());
            }else{
                tv_num.setText("群成员人数："+"2");
            }

        }

        // Loads the avatar with center-crop and no fade, showing icon_empty until the image
        // arrives.
        Glide.with(getActivity())
                .load(loginUser.getImg())
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.icon_empty)
                .into(iv_header);

        tv_confirm.setOnClickListener(this);

        return view;
    }

    /**
     * Must run after onCreateView because it writes tv_tip; recentUsrs must be non-empty, since
     * with size 0 idx is 0 and get(0) throws. The first round starts its animation with no random
     * wait.
     */
    public void showAni(List<String> recentUsrs){
        currentIdx = 0;
        this.recentUsrs = recentUsrs;
        canShowUsr = true;
        showUsrStr(true);
    }
    /**
     * Checked only at the end of each round, so clearing it lets the steps already posted finish
     * and stops the next round.
     */
    private boolean canShowUsr;
    private int currentIdx;
    private List<String> recentUsrs;
    private void showUsrStr(boolean isFirst) {
        // Math.random() is below 1, so idx is always in 0..size-1; e.g. size 5 gives 0 to 4.
        int idx = (int) (Math.random() * recentUsrs.size());
        currentIdx = idx;
        String usr = recentUsrs.get(currentIdx);
        tv_tip.setText(StringUtils.decode(usr));

        if(isFirst){
            crateAni();
        }else{
            // 1 -2 秒随机
            int sec = (int) (Math.random() * 2 + 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    crateAni();
                }
            }, sec * 1000);
        }

    }

    /**
     * Posts four steps at 1 s, 2 s, 2.8 s and 3.2 s from now, on handlers bound to the calling
     * thread's looper. Each step starts as the previous one ends: 1000 ms, 800 ms and 400 ms
     * slides, then a 0 ms snap back. With the 1–2 s wait added, one round spans 4.2 to 5.2 s.
     */
    private void crateAni() {
        new Handler().postDelayed(new Runnable(){
            public void run() {
                startPopsAnimTrans();
            }
        }, 1 * 1000);

        new Handler().postDelayed(new Runnable(){
            public void run() {
                start2PopsAnimTrans();
            }
        }, 2 * 1000);

        new Handler().postDelayed(new Runnable(){
            public void run() {
                start3PopsAnimTrans();
            }
        }, (int) (2.8 * 1000));

        new Handler().postDelayed(new Runnable(){
            public void run() {
                start4PopsAnimTrans();

                // 循环显示
                if(canShowUsr){
                    showUsrStr(false);
                }
            }
        }, (int) (3.2 * 1000));
    }


    /**
     * The animators are built once and then reused, so their end points keep the width from their
     * first use.
     */
    private ObjectAnimator objectAnimatorX;
    private int width;
    private void startPopsAnimTrans() {
        if (objectAnimatorX == null) {
            // Slides tv_tip from its place left to 300 - width; with width 1080 that is 0 to -780
            // over 1000 ms.
            objectAnimatorX = ObjectAnimator.ofFloat(tv_tip, "translationX", new float[]{0, 300 - width});
            objectAnimatorX.setDuration(1000);
        }
        objectAnimatorX.start();
    }

    private ObjectAnimator objectAnimator2X;
    private void start2PopsAnimTrans() {
        if (objectAnimator2X == null) {
            // Continues from where step one ended; with width 1080, -780 to -1000 over 800 ms.
            objectAnimator2X = ObjectAnimator.ofFloat(tv_tip, "translationX", new float[]{300 - width, 80 - width});
            objectAnimator2X.setDuration(800);
        }
        objectAnimator2X.start();
    }

    private ObjectAnimator objectAnimator3X;
    private void start3PopsAnimTrans() {
        if (objectAnimator3X == null) {
            // Throws the text well past the left edge; with width 1080, -1000 to -2080 over 400
            // ms.
            objectAnimator3X = ObjectAnimator.ofFloat(tv_tip, "translationX", new float[]{80 - width, 0 - width - 1000});
            objectAnimator3X.setDuration(400);
        }
        objectAnimator3X.start();
    }

    private ObjectAnimator objectAnimator4X;
    private void start4PopsAnimTrans() {
        if (objectAnimator4X == null) {
            // Zero duration snaps tv_tip from -2080 back to 0, so the next round starts from its
            // resting place.
            objectAnimator4X = ObjectAnimator.ofFloat(tv_tip, "translationX", new float[]{0 - width - 1000, 0});
            objectAnimator4X.setDuration(0);
        }
        objectAnimator4X.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:

                // 确定点击-》保存声明确认记录
                long gmsgTime = DateUtil.getSysTimeSecond();
                // An existing record for this gno gets its cnt raised by one. Otherwise a new
                // record gets enter "Y", the current time and the gno. In both cases delAllData
                // runs before saveGmsg, so exactly one record is written.
                List<GpAdminStatementModel> values = GpAdminStatementDao.getStatement(ViewHolderUtils.getDb(), this.gp.getGno());
                if(values != null && values.size()>0){
                    GpAdminStatementModel statementModel = values.get(0);
                    statementModel.setCnt(statementModel.getCnt()+1);
                    GpAdminStatementDao.delAllData(ViewHolderUtils.getDb());
                    GpAdminStatementDao.saveGmsg(ViewHolderUtils.getDb(), statementModel);
                } else{
                    GpAdminStatementModel statementModel = new GpAdminStatementModel();
                    statementModel.setEnter("Y");
                    statementModel.setTm(gmsgTime);

                    if(this.gp != null){
                        statementModel.setGno(this.gp.getGno());
                    }
                    GpAdminStatementDao.delAllData(ViewHolderUtils.getDb());
                    GpAdminStatementDao.saveGmsg(ViewHolderUtils.getDb(), statementModel);
                }

                // The loop flag is cleared before dismiss so that no further round is posted after
                // the dialog closes.
                onClickActionListener.onClick("CANCEL",null);
                canShowUsr = false;
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Entry point for callers to close the dialog; it also stops the tip loop, as confirming does.
     */
    public void dismissFrament(){
        canShowUsr = false;
        this.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 窗口监听接口
     *
     */
    public interface IOnClickActionListener {
        /**
         * Tag-based callback; this dialog only sends "CANCEL" with null data.
         */
        void onClick(String tag, String data);
    }

    /**
     * onStart runs after onCreateView, so this MATCH_PARENT layout overrides the width and height
     * set there.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

}
