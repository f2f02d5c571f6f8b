package com.dalvadex.sq.screens;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dalvadex.sq.AppTest;
import com.dalvadex.sq.R;
import com.dalvadex.sq.act.updateNoticeAct;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateNoticeActTest extends AppTest {

    /** The prompt shows the version and notes it is given ("ver", "desc" as UpdateNoticeService sends them); back can't close it, OK first asks for storage. */
    @Test
    public void showsVersionAndAsksForStorageBeforeDownload() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        updateNoticeAct act = start(updateNoticeAct.class, new Intent(app, updateNoticeAct.class)
                .putExtra("ver", "7.6.0").putExtra("desc", "修复了群聊里的图片显示"));
        String shown = ((TextView) act.findViewById(R.id.umeng_update_content)).getText().toString();
        assertEquals(app.getString(R.string.lb_new_version) + "7.6.0\n\n" + app.getString(R.string.lb_update_content) + "修复了群聊里的图片显示", shown);

        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(act.isFinishing());
        act.findViewById(R.id.umeng_update_id_ok).performClick();
        assertEquals(2, shadowOf(act).getLastRequestedPermission().requestCode);
        assertTrue(java.util.Arrays.asList(shadowOf(act).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        act.findViewById(R.id.umeng_update_id_cancel).performClick();
        assertTrue(act.isFinishing());
    }
}
