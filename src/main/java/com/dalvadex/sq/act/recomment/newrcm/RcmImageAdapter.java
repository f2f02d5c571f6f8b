/*
 * Shows a list of image URLs as ViewPager pages, recycling page views through mViewList.
 * destroyItem removes a page from the container and stores it; instantiateItem reuses the first
 * stored view or inflates a new one with a ViewHolder tag. Each page loads its URL with Glide
 * while a loading animation spins. Once the drawable arrives, the page picks a scale type by
 * comparing the screen's aspect ratio with the image's.
 */
package com.dalvadex.sq.act.recomment.newrcm;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalvadex.sq.R;
import com.dalvadex.sq.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RcmImageAdapter extends PagerAdapter {
    /**
     * Pool of detached page views, filled only by destroyItem and drained by instantiateItem, so
     * it holds no view that is still in the container.
     */
    List<View> mViewList = new ArrayList<>();
    private List<String> pics;
    private Context mContext;
    private LayoutInflater mInflater;
    public RcmImageAdapter(Context context, List<String> pics) {
        mContext = context;
        this.pics = pics;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View instantiateItem(ViewGroup container, final int position) {
        final ViewHolder holder;
        View view;
        if (mViewList.isEmpty()) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout root's own params are dropped; addView
            // below supplies MATCH_PARENT for both dimensions.
            view = mInflater.inflate(R.layout.item_pic_wall, null);
            holder.img = (ImageView) view.findViewById(R.id.tiv);
            holder.iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
            view.setTag(holder);
        } else {
            view = mViewList.remove(0);
            holder = (ViewHolder) view.getTag();
        }
        String url = pics.get(position);
        if (!StringUtils.isEmpty(url)) {
            holder.iv_loading.setVisibility(View.VISIBLE);
            RcmUtils.createLoadingAni(mContext,holder.iv_loading);
            // thumbnail(0.2f) first shows a load at a fifth of the target size, and dontAnimate
            // skips the fade so a reused view switches image at once.
            Glide.with(mContext).load(url).dontAnimate().thumbnail(0.2f).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                    WindowManager wm = RcmUtils.getWindowManager(mContext);
                    double w = wm.getDefaultDisplay().getWidth();
                    double h = wm.getDefaultDisplay().getHeight();
                    double rw = resource.getIntrinsicWidth();
                    double rh = resource.getIntrinsicHeight();
                    // images wider than the screen fill it by cropping, others fit inside
                    if ((float)(w*1D) / (float)(h*1D) <  (float)(rw*1D/(rh*1D))){
                        // Example with a 1080x1920 screen (ratio 0.5625): a 1000x1000 image (ratio
                        // 1.0) is wider, so it is cropped to fill; a 600x1800 image (ratio 0.33)
                        // falls to FIT_CENTER.
                        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }else{
                        holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    holder.iv_loading.clearAnimation();
                    holder.iv_loading.setVisibility(View.GONE);
                    // Returning false lets Glide go on to set the drawable into holder.img itself.
                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    holder.iv_loading.clearAnimation();
                    holder.iv_loading.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.img);
        } else {
            // An empty URL on a recycled view cancels any request Glide still has on it and blanks
            // the old image, so a previous page's picture does not show here.
            Glide.clear(holder.img);
            holder.img.setImageDrawable(null);
            holder.iv_loading.clearAnimation();
            holder.iv_loading.setVisibility(View.GONE);
        }

        container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mViewList.add(view);
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    public class ViewHolder {
        ImageView img, iv_loading;
    }
}
