package com.dalvadex.sq.service;

/**
 * Tells the server that the app went to the background.
 */
public class AppOffService extends ClickActionTraceService {

    public AppOffService() {
        super("/god/usr/appOff");
    }
}
