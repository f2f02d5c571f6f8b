/*
 * Holds a row with no bound views, and fillData takes the same arguments as the other holders but
 * changes nothing, so the row keeps its layout as inflated.
 */
package com.dalvadex.sq.act.follow.dopen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.login.LoginUser;

public class NoneItemView extends RecyclerView.ViewHolder {

    public NoneItemView(View itemView) {
        super(itemView);
    }

    public void fillData(Context context, final SyLR gr, final int position, LoginUser loginUser) {

    }
}
