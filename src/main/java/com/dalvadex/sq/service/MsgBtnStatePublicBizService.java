package com.dalvadex.sq.service;

/**
 * Caches the public-business chat-input button states under "MsgBtnStatePublicBiz_TAG".
 */
public class MsgBtnStatePublicBizService extends MsgBtnStateService {

    public MsgBtnStatePublicBizService() {
        super("PublicBiz");
    }
}
