/*
 * Binds one TanMu item into a RecyclerView row holder. The constructor looks up the text and image
 * views once, and fillData fills them each time a row is bound. The row shows either a colored
 * "name：content" line or the content alone.
 */
package com.dalvadex.sq.act.chat.tanmu;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvadex.sq.R;
import com.dalvadex.sq.model.tanmu.TanMu;
import com.dalvadex.sq.utils.StringUtils;

public class GroupTanMuView extends RecyclerView.ViewHolder {
    public TextView tv_content_tanmu;
    public ImageView iv_redp;
    public GroupTanMuView(View view){
        super(view);
        tv_content_tanmu=(TextView)view.findViewById(R.id.tv_content_tanmu);
        iv_redp=(ImageView)view.findViewById(R.id.iv_rps);
    }
    /**
     * Returns without touching the views when the item is null, so a reused holder keeps the
     * previous row's text. Both branches hide the image view.
     */
    public void fillData(Context mContext, ImageLoader mLoader, TanMu sGroup, int postion) {
        if (sGroup == null)
            return;
        if (!StringUtils.isEmpty(sGroup.getNm())){
            iv_redp.setVisibility(View.GONE);
            // With name "ab" and content "hi", the text is "ab：hi". The span runs from 0 to 3
            // (exclusive), so only the name and the full-width colon are colored.
            SpannableString mSpan=new SpannableString(sGroup.getNm()+"："+sGroup.getContent());
            mSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ffc03c)),0,(sGroup.getNm()+"：").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_content_tanmu.setText(mSpan);
        }else{
            iv_redp.setVisibility(View.GONE);
            // Prefixing "" turns a null content into the literal text "null".
            tv_content_tanmu.setText(""+sGroup.getContent());
        }
    }
}
