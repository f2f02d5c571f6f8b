package com.dalvadex.sq.act.web;

import com.dalvadex.sq.R;
import com.dalvadex.sq.db.LoginDao;

/**
 * The server's page for reporting the user "uid".
 */
public class ReportWebAct extends CommonWebAct {

    @Override
    protected String getUrl() {
        return getString(R.string.http_service_url) + "/god/report/usr?uid=" + getIntent().getStringExtra("uid")
                + "&access_token=" + LoginDao.getToken(mApp.db);
    }
}
