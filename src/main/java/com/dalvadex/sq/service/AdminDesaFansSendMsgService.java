package com.dalvadex.sq.service;

/**
 * Push G5 (an admin changed who may speak in a group): hands the push "msg" to the open chat
 * screens as ACTION_ADMIN_GAG_SENDMSG {msg}.
 */
public class AdminDesaFansSendMsgService extends FansDisaSendMsgService {

    public AdminDesaFansSendMsgService() {
        super("com.dalvadex.sq.action.ACTION_ADMIN_GAG_SENDMSG");
    }
}
