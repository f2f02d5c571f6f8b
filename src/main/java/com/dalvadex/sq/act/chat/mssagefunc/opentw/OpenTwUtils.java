package com.dalvadex.sq.act.chat.mssagefunc.opentw;

import android.content.Context;

import com.dalvadex.sq.R;
import com.dalvadex.sq.utils.HttpUtil;

import org.xutils.http.RequestParams;

public class OpenTwUtils {

    /**
     * Records the user's like of content mid on the server; the reply is not read.
     */
    public static void updateFv(Context context, String mid) {
        RequestParams params = new RequestParams(context.getString(R.string.http_service_url) + "/god/notifyContent/updateFv");
        params.addBodyParameter("mid", mid);
        HttpUtil.getInstance().HttpPost(params, null, null);
    }
}
