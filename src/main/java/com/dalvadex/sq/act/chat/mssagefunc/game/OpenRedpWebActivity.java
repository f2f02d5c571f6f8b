package com.dalvadex.sq.act.chat.mssagefunc.game;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.BaseAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.db.LoginDao;

/**
 * The server's page of who got how much from red packet "rpId".
 */
public class OpenRedpWebActivity extends BaseAct {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_redp_web);
        initView("红包详情", (TextView) findViewById(R.id.tv_title), (ImageView) findViewById(R.id.iv_left), null, this, null);
        WebView wv = (WebView) findViewById(R.id.wv_redp);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getString(R.string.http_service_url) + "/god/wxRp/detail?rpId=" + getIntent().getStringExtra("rpId")
                + "&access_token=" + LoginDao.getToken(ViewHolderUtils.getDb()));
    }
}
