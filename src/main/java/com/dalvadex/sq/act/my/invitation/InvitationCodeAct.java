/*
 * Screen that lists the user's invite codes and lets them generate a new one. onCreate builds a
 * list over msgs, which the adapter holds by reference, and loads the history. genInviteCode asks
 * the server for a new code and on success reloads the history with copying turned on. After such
 * a reload, the first history entry is taken as the code to show in the adapter's top row and is
 * placed on the clipboard. Error descriptions from generation are written into the adapter's
 * errorDesc for the top row.
 */
package com.dalvadex.sq.act.my.invitation;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.my.invitation.model.CodeResp;
import com.dalvadex.sq.act.my.invitation.model.InvitaionHistoryResp;
import com.dalvadex.sq.act.my.invitation.model.ItemCodeModel;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitationCodeAct extends BaseAct implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.rc_list)
    RecyclerView rc_list;

    private LinearLayoutManager mLayoutManager;
    private InvitionCodeAdapter adapter;
    private List<ItemCodeModel> msgs;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invitaion_code);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        ButterKnife.bind(this, this);
        init();
        // false: the first load only fills the list and copies nothing.
        getInviteHistory(false);
    }

    private void init() {

        tv_title.setText("我的邀请码");
        iv_left.setOnClickListener(this);
        iv_left.setImageResource(R.drawable.sy_top_arrow_left);
        mLayoutManager = new LinearLayoutManager(mContext);
        rc_list.setLayoutManager(mLayoutManager);
        msgs = new ArrayList<>();
        // code is still null here; the current code is later written straight to adapter.code
        // instead.
        adapter = new InvitionCodeAdapter(mApp, InvitationCodeAct.this, msgs, code);
        rc_list.setAdapter(adapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * 生成邀请码
     */
    public void genInviteCode() {
        CodeUtils.genInviteCode(mContext, new ActionCallbackListener<CodeResp>() {
            @Override
            public void onSuccess(CodeResp data) {
                if (data != null) {
                    // On success the only step is a history reload with isCode true, which fetches
                    // and copies the newest code.
                    if ("0".equals(data.getError())) { //获取列表
                        getInviteHistory(true);
                    } else if ("-2".equals(data.getError())) {
                        if (data.getError_description() != null) {
                            adapter.errorDesc = data.getError_description();
                            adapter.notifyDataSetChanged();
                            DialogUtils.showMessage(mContext, data.getError_description());
                        }
                    } else {
                        if (data.getError_description() != null) {
                            adapter.errorDesc = data.getError_description();
                            adapter.notifyDataSetChanged();
                            DialogUtils.showMessage(mContext, data.getError_description());
                        }
                    }
                }

            }

            // Failures need no handling here; for a what-1 reply CodeUtils has already shown the
            // server-error message.
            @SuppressLint("RestrictedApi")
            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }


    /**
     * 获取邀请码历史列表请求
     */
    private void getInviteHistory(final boolean isCode) {
        CodeUtils.getInviteHistory(mContext, new ActionCallbackListener<InvitaionHistoryResp>() {
            @Override
            public void onSuccess(InvitaionHistoryResp data) {
                // msgs is the same list object the adapter reads, so clearing and refilling it in
                // place, followed by notifyDataSetChanged, is enough to refresh the rows.
                msgs.clear();
                if (data.getDatas() != null) {
                    msgs.addAll(data.getDatas());
                }
                adapter.notifyDataSetChanged();
                // Runs only after generation and only when the history is non-empty; the first
                // entry is taken as the code just created.
                if (isCode && data.getDatas() != null && data.getDatas().size() > 0) {
                    ItemCodeModel itemCodeModel = (ItemCodeModel) data.getDatas().get(0);
                    adapter.code = itemCodeModel.getCode();
                    adapter.notifyDataSetChanged();
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // When the clipboard already holds plain text, that clip is first replaced
                    // with an empty plain-text clip, and then the new code is written with
                    // setText.
                    if (cm.hasPrimaryClip() && cm.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                        ClipData clipData = ClipData.newPlainText(null, null);
                        cm.setPrimaryClip(clipData);
                    }
                    cm.setText(itemCodeModel.getCode());
                    DialogUtils.showMessage(mContext, "复制成功");
                }
            }

            @SuppressLint("RestrictedApi")
            @Override
            public void onFailure(String errorEvent, String message) {
            }
        });
    }

}
