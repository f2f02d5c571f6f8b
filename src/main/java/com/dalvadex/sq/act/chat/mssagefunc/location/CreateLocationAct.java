package com.dalvadex.sq.act.chat.mssagefunc.location;

import com.amap.api.services.core.PoiItem;
import com.dalvadex.sq.act.chat.mssagefunc.news.CreateNewsAct;
import com.dalvadex.sq.model.group.SyLR;

/**
 * Picks a place as LocationSearchAct does and sends it into group "gp" as a text message.
 */
public class CreateLocationAct extends LocationSearchAct {

    @Override
    protected void onPoiPicked(PoiItem poi) {
        SyLR gp = (SyLR) getIntent().getSerializableExtra("gp");
        CreateNewsAct.sendText(mContext, gp, "[位置] " + poi.getTitle()
                + (poi.getSnippet() == null ? "" : "\n" + poi.getSnippet()));
        finish();
    }
}
