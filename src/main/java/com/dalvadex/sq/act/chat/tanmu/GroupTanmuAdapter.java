/*
 * Shows a list of TanMu items in a RecyclerView with a single row type. onCreateViewHolder
 * inflates the row layout into a GroupTanMuView. onBindViewHolder hands that holder the item at
 * the position, together with the context and the shared ImageLoader. The list is stored by
 * reference, not copied, so the caller's later changes are read on the next count or bind.
 */
package com.dalvadex.sq.act.chat.tanmu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.app.MyApp;
import com.dalvadex.sq.model.tanmu.TanMu;

import java.util.List;

public class GroupTanmuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DisplayImageOptions head_options;
    private Context mContext;
    private ImageLoader mLoader;
    private List<TanMu> list = null;

    /**
     * The list must be non-null, since getItemCount calls size on it directly.
     */
    public GroupTanmuAdapter(MyApp app, Context context, List<TanMu> list) {
        this.mContext = context;
        this.list = list;
        this.mLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder creating only GroupTanMuView holders.
        TanMu sGroup = (TanMu) this.list.get(position);
        ((GroupTanMuView) holder).fillData(this.mContext, this.mLoader, sGroup, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mVeiw = LayoutInflater.from(this.mContext).inflate(R.layout.act_chat_tanmu_ani, parent, false);
        return new GroupTanMuView(mVeiw);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports view type 0, so a holder from any position can be recycled for any
        // other.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // IDs are positions, so an item's ID changes when items before it are inserted or removed.
        return position;
    }
}
