package com.dalvadex.sq.act.chat.mssagefunc.tw.newTw;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvadex.sq.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The picked pictures of NewCreateTwAct, or the cover of its one video (isVideo), plus an "add"
 * cell while fewer than NewCreateTwAct.MAX_IMG pictures are picked.
 */
public class NewImgGridAdapter extends BaseAdapter {
    public String fromTp;
    public boolean isVideo;
    private final NewCreateTwAct act;
    private final List<String> imgUrl;
    private final DisplayImageOptions options;

    public NewImgGridAdapter(NewCreateTwAct act, List<String> imgUrl, DisplayImageOptions options) {
        this.act = act;
        this.imgUrl = imgUrl;
        this.options = options;
    }

    private boolean showAdd() {
        return !isVideo && imgUrl.size() < NewCreateTwAct.MAX_IMG;
    }

    @Override
    public int getCount() {
        return imgUrl.size() + (showAdd() ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        return position < imgUrl.size() ? imgUrl.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView != null ? convertView
                : LayoutInflater.from(act).inflate(R.layout.item_new_img, parent, false);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_img);
        View del = v.findViewById(R.id.iv_del);
        v.findViewById(R.id.iv_play).setVisibility(isVideo && position < imgUrl.size() ? View.VISIBLE : View.GONE);
        if (position >= imgUrl.size()) {
            iv.setImageResource(R.drawable.ic_nav_add);
            del.setVisibility(View.GONE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    act.showAlertDialog();
                }
            });
            return v;
        }
        String path = imgUrl.get(position);
        ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, iv, options);
        del.setVisibility(View.VISIBLE);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.delPic(position);
            }
        });
        iv.setOnClickListener(isVideo ? new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.playVideo();
            }
        } : null);
        return v;
    }
}
