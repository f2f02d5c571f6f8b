/*
 * Shows a top row followed by one row per invite-code history entry. Position 0 uses view type 0
 * and is filled with the current code and error text. Each position p above 0 uses type 1 and
 * shows list entry p - 1, so an empty list still yields the single top row. code and errorDesc are
 * public fields set by the activity, which then calls notifyDataSetChanged to redraw the top row.
 */
package com.dalvadex.sq.act.my.invitation;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.my.invitation.model.ItemCodeModel;
import com.dalvadex.sq.app.MyApp;

import java.util.List;

public class InvitionCodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ItemCodeModel> list = null;
    private InvitationCodeAct act = null;
    private MyApp mApp;

    public String code;
    public String errorDesc;


    public InvitionCodeAdapter(MyApp app, InvitationCodeAct act, List<ItemCodeModel> list, String code) {
        this.act = act;
        this.list = list;
        mApp = app;
        this.code = code;
    }

    @Override
    public int getItemCount() {
        return list.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // These casts rely on getItemViewType returning 0 only for position 0, which matches the
        // holder built in onCreateViewHolder.
        if (position == 0) {
            ((InvitionCodeTopView) holder).fillData(mApp, act, code, errorDesc);
        } else {
            ((InvitionCodeItemView) holder).fillData(mApp, act, list.get(position - 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(act).inflate(R.layout.item_invitaion_code_top, parent, false);
            return new InvitionCodeTopView(view);
        } else {
            View view = LayoutInflater.from(act).inflate(R.layout.item_invitaion_code, parent, false);
            return new InvitionCodeItemView(view);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names a slot in the list, not a particular code.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }
}
