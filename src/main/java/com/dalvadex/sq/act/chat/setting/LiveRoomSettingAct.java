package com.dalvadex.sq.act.chat.setting;

import com.dalvadex.sq.act.chat.setting.gpsetting.GpSettingAct;

/**
 * Settings of a live room (group tp "25"), opened with "gp" and its name "gpNm".
 */
public class LiveRoomSettingAct extends GpSettingAct {

    @Override
    protected String[] labels() {
        return new String[]{"直播间设置", "退出直播间"};
    }
}
