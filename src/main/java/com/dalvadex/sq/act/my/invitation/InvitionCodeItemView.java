/*
 * Binds one row of the invitation-code list and handles taps on it. fillData stores the activity,
 * model and app. It then shows either an unused code with a copy label and arrow, or a registered
 * mobile number with its registration time and no arrow. The model is also set as the row
 * container's tag, and the click listener reads it back from the tapped view. Only rows without a
 * mobile copy their code to the clipboard and show a confirmation. shareQQ and the inner listener
 * use the stored act and model, so they rely on fillData having run first.
 */
package com.dalvadex.sq.act.my.invitation;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.login.CopyFrame;
import com.dalvadex.sq.act.my.invitation.model.ItemCodeModel;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.WxShareUtil;

public class InvitionCodeItemView extends RecyclerView.ViewHolder {

    /**
     * ButterKnife.bind in the constructor fills these fields. Each id must exist in the item
     * layout, or binding throws.
     */
    @BindView(R.id.tv_tm)
    TextView tv_tm;
    @BindView(R.id.ll_con)
    LinearLayout ll_con;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.tv_code)
    TextView tv_code;
    /**
     * fillData sets these on every bind, so a recycled holder keeps the values of the row it was
     * bound to last.
     */
    private InvitationCodeAct act;
    private ItemCodeModel model;
    private MyApp mApp;
    public InvitionCodeItemView(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public void fillData(MyApp mApp,InvitationCodeAct act, ItemCodeModel model){
        this.act=act;
        this.model=model;
        this.mApp=mApp;
        // A null mobile marks a code that no one has used yet; such a row shows the code and the
        // copy label. Any non-null mobile, even an empty one, takes the registered branch.
        if(model.getMob()==null){
            tv_code.setText(model.getCode());
            tv_tm.setText("复制");
            iv_arrow.setVisibility(View.VISIBLE);
        }else{
            tv_code.setText(model.getMob());
            tv_tm.setText(model.getRegTm());
            iv_arrow.setVisibility(View.GONE);
        }
        // The listener is rebuilt on each bind, but it takes the model from the view's tag, not
        // from the field.
        ll_con.setTag(model);
        ll_con.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
               // This local model shadows the field and is the one the copy branch uses.
               ItemCodeModel model= (ItemCodeModel) v.getTag();
               if(model.getMob()==null){
                   ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
                   // If the clipboard already holds plain text, it is first overwritten with an
                   // empty plain-text clip, and then the code is written.
                   if (cmb.hasPrimaryClip() && cmb.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                       ClipData clip = ClipData.newPlainText(null, null);
                       cmb.setPrimaryClip(clip);
                   }
                   // setText is the deprecated clipboard call that the suppression on onClick
                   // covers.
                   cmb.setText(model.getCode());
                   DialogUtils.showMessage(act,"复制成功");
               }
            }
        });

    }


    /**
     * Handles a chosen share target. Key DETAIL with val wx sends the code through WxShareUtil,
     * any other val goes to shareQQ, and any other key does nothing.
     */
    private class FragmentActionListener implements CopyFrame.IOnClickActionListener {

        public FragmentActionListener() {
            super();
        }

        @Override
        public void onClick(String key, String val) {
            if ("DETAIL".equals(key)) {
                if ("wx".equals(val)) {
                    WxShareUtil.sendTextToWx(mApp, act, model.getCode(), false);
                } else {
                    shareQQ(model.getCode());
                }
            }
        }
    }

    /**
     * Builds a plain-text ACTION_SEND aimed at one explicit activity and wraps it in a chooser. If
     * any exception is thrown while doing so, the bare send intent is started instead.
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
