package com.dalvadex.sq.act.goods.tag;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.utils.StringUtils;

/**
 * One tag of a ProdTagView; a checked tag is shown filled.
 */
public class TagItemView extends TextView {

    public TagItemView(Context context) {
        super(context);
        int h = StringUtils.dp2px(context, 12), v = StringUtils.dp2px(context, 6);
        setPadding(h, v, h, v);
        setTextSize(14);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        setBackgroundColor(ContextCompat.getColor(getContext(), checked ? R.color.color_2F80ED : R.color.color_F2F2F2));
        setTextColor(ContextCompat.getColor(getContext(), checked ? R.color.color_ffffff : R.color.color_000000));
    }
}
