/*
 * Binds a section header row, and fillData writes the SyLR team title and hides the separator line
 * only for the top-level 我的关注 section.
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

public class HomeSecView extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.v_line)
    View v_line;

    public HomeSecView(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void fillData(Context context, final SyLR gr, final int position, LoginUser loginUser, boolean isChild) {
        tv_title.setText(gr.getTeamTitle());
        // With isChild true the line stays visible even for that title, and any other title always
        // shows it.
        if ("我的关注".equals(gr.getTeamTitle()) && isChild == false) {
            v_line.setVisibility(View.GONE);
        } else {
            v_line.setVisibility(View.VISIBLE);
        }
    }
}
