package com.dalvadex.sq.act.contact.friendinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Square cells of a profile's pictures for its grid.
 */
public class FriendInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> imgUrls;
    private DisplayImageOptions options;

    public FriendInfoAdapter(Context context, List<String> imgUrls, DisplayImageOptions options) {
        this.mContext = context;
        this.imgUrls = imgUrls;
        this.options = options;
    }

    @Override
    public int getCount() {
        return imgUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imgUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        if (iv == null) {
            iv = new ImageView(mContext) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        ImageLoader.getInstance().displayImage(imgUrls.get(position), iv, options);
        return iv;
    }
}
