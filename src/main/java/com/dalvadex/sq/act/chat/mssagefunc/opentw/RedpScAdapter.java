package com.dalvadex.sq.act.chat.mssagefunc.opentw;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvadex.sq.R;

import java.util.List;

/**
 * The scrolling lines ("who just got what") over a red-packet post; the caller appends to the
 * list and notifies.
 */
public class RedpScAdapter extends RecyclerView.Adapter<RedpScAdapter.Holder> {
    private final Context mContext;
    private final List<String> lines;

    public RedpScAdapter(Context context, List<String> lines) {
        this.mContext = context;
        this.lines = lines;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_redp_sc, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tv_content.setText(lines.get(position));
    }

    @Override
    public int getItemCount() {
        return lines == null ? 0 : lines.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tv_content;

        Holder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
