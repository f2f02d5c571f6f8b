package com.dalvadex.sq.act.chat.setting.gpsetting;

/**
 * Settings of a one-to-one chat (group tp "10"): as GpSettingAct, leaving deletes the chat.
 */
public class GpSingleSettingAct extends GpSettingAct {

    @Override
    protected String[] labels() {
        return new String[]{"聊天设置", "删除聊天"};
    }
}
