/*
 * Binds the header row of the invitation-code screen. It shows the logged-in user's avatar and
 * name, then either a description message or an eight-character code spread over eight
 * single-letter views. fillData reads the user through UserProfileDao from the chat database and
 * stores act, app and code. It also wires tv_btn to call the activity's genInviteCode.
 * getSubString splits the code into one-character strings that feed the letter views. The inner
 * listener and shareQQ use the stored code and act, so they depend on fillData having run.
 */
package com.dalvadex.sq.act.my.invitation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.login.CopyFrame;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.db.UserProfileDao;
import com.dalvadex.sq.model.login.LoginUser;
import com.dalvadex.sq.utils.ImageUtil;
import com.dalvadex.sq.utils.StringUtils;
import com.dalvadex.sq.utils.WxShareUtil;

import java.util.ArrayList;
import java.util.List;

public class InvitionCodeTopView extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.tv_1)
    TextView tv_1;
    @BindView(R.id.tv_2)
    TextView tv_2;
    @BindView(R.id.tv_3)
    TextView tv_3;
    @BindView(R.id.tv_4)
    TextView tv_4;
    @BindView(R.id.tv_5)
    TextView tv_5;
    @BindView(R.id.tv_6)
    TextView tv_6;
    @BindView(R.id.tv_7)
    TextView tv_7;
    @BindView(R.id.tv_8)
    TextView tv_8;
    @BindView(R.id.tv_btn)
    TextView tv_btn;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    private InvitationCodeAct act;

    public InvitionCodeTopView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    private String code;
    private MyApp mApp;
    public void fillData(MyApp mApp,InvitationCodeAct act, String code,String desc) {
        this.act = act;
        this.mApp=mApp;
        this.code=code;
        LoginUser user = UserProfileDao.getLoginUserInfo(ViewHolderUtils.getDb());
        // If the user has a non-empty image URL it is loaded into the avatar; otherwise the
        // default head drawable is shown.
        if (!StringUtils.isEmpty(user.getImg())) {
            ImageLoader.getInstance().displayImage(user.getImg(), iv_head, ImageUtil.getHeadOptionsInstance());
        } else
            iv_head.setImageResource(R.drawable.head_no);

        tv_nm.setText(user.getNm()+"的邀请码");

        // A non-null desc takes priority over the code. The code area and button become INVISIBLE,
        // so they still take up space, and the description is shown.
        if(desc!=null){
            ll_code.setVisibility(View.INVISIBLE);
            tv_btn.setVisibility(View.INVISIBLE);
            tv_desc.setVisibility(View.VISIBLE);
            tv_desc.setText(desc);
        }else{
           // Only a code of at least eight characters fills the letter views, and a longer code
           // shows just its first eight: ABCDEFGHIJ fills A to H and drops IJ. A null or shorter
           // code makes the code area visible but leaves the letter views' old text and tv_btn's
           // visibility untouched.
           if(code!=null&&code.length()>=8){
               ll_code.setVisibility(View.VISIBLE);
               tv_btn.setVisibility(View.VISIBLE);
               Log.i("====",code);
               List<String>  subCodeList=getSubString(code);
               tv_1.setText(subCodeList.get(0));
               tv_2.setText(subCodeList.get(1));
               tv_3.setText(subCodeList.get(2));
               tv_4.setText(subCodeList.get(3));
               tv_5.setText(subCodeList.get(4));
               tv_6.setText(subCodeList.get(5));
               tv_7.setText(subCodeList.get(6));
               tv_8.setText(subCodeList.get(7));
           } else{
               ll_code.setVisibility(View.VISIBLE);
           }
            tv_desc.setVisibility(View.GONE);
        }

        // The button is wired on every bind, in both branches, even while it is hidden.
        tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                act.genInviteCode();
            }
        });
    }

    /**
     * Returns one entry per char: AB12 gives [A, B, 1, 2], and an empty string gives an empty
     * list. substring counts UTF-16 units, so a surrogate pair becomes two entries.
     */
    private List<String> getSubString(String code) {
        List<String> subCodeList = new ArrayList<String>();
        int len=code.length();
        for(int i=0;i<len;i++){
            String sub=code.substring(i,i+1);
            subCodeList.add(sub);
        }
        return subCodeList;
    }
    /**
     * Handles a chosen share target. DETAIL with wx sends the stored code through WxShareUtil,
     * DETAIL with any other val calls shareQQ, and other keys are ignored.
     */
    private class FragmentActionListener implements CopyFrame.IOnClickActionListener {

        public FragmentActionListener() {
            super();
        }

        @Override
        public void onClick(String key, String val) {
            if ("DETAIL".equals(key)) {
                if ("wx".equals(val)) {
                    WxShareUtil.sendTextToWx(mApp, act, code, false);
                } else {
                    shareQQ(code);
                }
            }
        }
    }
    /**
     * Sends the text as plain-text ACTION_SEND to one explicit activity through a chooser. If any
     * exception is thrown, the bare intent is started instead.
     */
    public void shareQQ(String text) {

        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.putExtra(Intent.EXTRA_TEXT, text);//分享内容
        share_intent.setType("text/plain");//分享内容的类型

        try {
            //设置分享列表的标题，并且每次都显示分享列表
            share_intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooser_intent = Intent.createChooser(share_intent, "选择分享途径");
            if (chooser_intent == null) {
                return;
            }
            act.startActivity(chooser_intent);
        } catch (Exception e) {
            act.startActivity(share_intent);
        }

    }

}
