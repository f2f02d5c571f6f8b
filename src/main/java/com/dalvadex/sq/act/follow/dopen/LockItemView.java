/*
 * Fills a locked-group row from a SyLR with its name, a member-count label and the last message.
 * The last message is split into a sender label and a body when it contains a colon.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvadex.sq.R;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;

public class LockItemView extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_nm)
    TextView tv_nm;
    @BindView(R.id.tv_cnt)
    TextView tv_cnt;
    @BindView(R.id.tv_last_nm)
    TextView tv_last_nm;
    @BindView(R.id.tv_last_desc)
    TextView tv_last_desc;

    public LockItemView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void fillData(Context context, final SyLR gr, final int position, LoginUser loginUser) {
        // A null name leaves tv_nm unchanged.
        if (gr.getNm() != null)
            tv_nm.setText(gr.getNm());
        if (gr.getPcStr() != null) {
            // The count string is followed by 个群成员, e.g. "12" shows as 12个群成员.
            tv_cnt.setText(gr.getPcStr() + "个群成员");
        } else {
            tv_cnt.setText("");
        }
        // A null last message leaves both message views unchanged.
        if (gr.getLtMsg() != null) {
            if (gr.getLtMsg().indexOf(":") > -1) {
                // Splits at the first colon only: "Tom: a:b" shows "Tom:" and " a:b". "abc:" and
                // ":" yield two elements, the second of them empty, so the description is cleared.
                String[] arr = gr.getLtMsg().split(":", 2);
                if (arr != null && arr.length > 1) {
                    tv_last_nm.setText(arr[0] + ":");
                    tv_last_desc.setText(arr[1]);
                } else {
                    if (arr != null && arr.length > 0) {
                        tv_last_desc.setText(arr[0]);
                    } else {
                        tv_last_desc.setText(gr.getLtMsg());
                    }
                }
            } else {
                // A message without a colon clears the sender label and shows the whole text as
                // the body.
                tv_last_nm.setText("");
                tv_last_desc.setText(gr.getLtMsg());
            }
        }
    }
}
