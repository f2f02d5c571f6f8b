/*
 * Feeds a RecyclerView one item per TwContentResp, choosing a video holder or a picture holder by
 * whether the entry's video string is empty. getItemViewType and onBindViewHolder make the same
 * StringUtils.isEmpty test. onCreateViewHolder maps type 1 to RcmVideoView and any other type to
 * RcmPicView, so the cast in onBindViewHolder always matches the holder that was created.
 */
package com.dalvadex.sq.act.recomment.newrcm;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvadex.sq.R;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.utils.StringUtils;

import java.util.List;

public class RcmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Kept as the caller's own list rather than a copy, so the adapter sees later changes to it; a
     * null list makes getItemCount throw.
     */
    private List<TwContentResp> list = null;

    public RcmAdapter(Context mContext, List<TwContentResp> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        String video = list.get(position).getVideo();
        if (!StringUtils.isEmpty(video)) {
            // Type 1 means the entry has a video value and gets item_rcm_video; every other entry
            // gets type 2 and item_rcm_pic.
            return 1;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        String video = list.get(i).getVideo();
        if (!StringUtils.isEmpty(video)) {
            RcmVideoView vh = (RcmVideoView) viewHolder;
            vh.fillData(mContext, list.get(i), i);
        } else {
            RcmPicView vh = (RcmPicView) viewHolder;
            vh.fillData(mContext, list.get(i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder;
        if (type == 1) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_rcm_video, viewGroup, false);
            holder = new RcmVideoView(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_rcm_pic, viewGroup, false);
            holder = new RcmPicView(v);
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }
}
