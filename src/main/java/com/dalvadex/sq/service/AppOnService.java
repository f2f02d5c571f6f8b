package com.dalvadex.sq.service;

/**
 * Tells the server that the app came to the foreground.
 */
public class AppOnService extends ClickActionTraceService {

    public AppOnService() {
        super("/god/usr/appOn");
    }
}
