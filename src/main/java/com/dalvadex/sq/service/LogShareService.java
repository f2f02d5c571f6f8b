package com.dalvadex.sq.service;

/**
 * Logs an action (extra "tp", e.g. open_img, open_tw_url) on the shared message "mid", in group
 * "gno" when given.
 */
public class LogShareService extends ClickActionTraceService {

    public LogShareService() {
        super("/god/notifyContent/logShare");
    }
}
