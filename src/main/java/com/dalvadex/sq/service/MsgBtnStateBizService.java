package com.dalvadex.sq.service;

/**
 * Caches the business chat-input button states under "MsgBtnStateBiz_TAG".
 */
public class MsgBtnStateBizService extends MsgBtnStateService {

    public MsgBtnStateBizService() {
        super("Biz");
    }
}
