package com.dalvadex.sq.api.api;

public class Api {
    public static final String APP_KEY = "ANDROID_KCOUPON";
    /**
     * Status code that VoteApiImpl returns as a response when the server cannot be reached.
     */
    public static final String TIME_OUT_EVENT = "CONNECT_TIME_OUT";
    public static final String TIME_OUT_EVENT_MSG = "连接服务器失败";
}
