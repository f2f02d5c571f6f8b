package com.dalvadex.sq.act.follow;

import android.view.KeyEvent;

import com.dalvadex.sq.act.liveroom.NewCreateLrAct;

/**
 * Creates a live room (picture and name) from the groups tab menu. Unlike the step that follows
 * publishing, back leaves it.
 */
public class CreateLrAct extends NewCreateLrAct {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
