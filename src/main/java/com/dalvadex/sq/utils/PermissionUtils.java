package com.dalvadex.sq.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;

import com.dalvadex.sq.R;

/**
 * Permission checks for recording, the camera and notifications.
 */
public class PermissionUtils {

    public static final int STATE_SUCCESS = 1;
    /** The microphone could not be opened: no permission, or another app holds it. */
    public static final int STATE_NO_PERMISSION = -2;
    /** pms codes of the ACTION_NO_PERMISSION broadcast. */
    public static final int PMS_CAMERA = 2;
    public static final int PMS_STORAGE = 3;
    public static final int PMS_LOCATION = 4;

    /** Tries to record briefly: STATE_SUCCESS, or STATE_NO_PERMISSION when nothing can be read. */
    public static int getRecordState() {
        int size = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record = null;
        try {
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 2048));
            record.startRecording();
            if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING
                    || record.read(new short[Math.max(size, 2048) / 2], 0, Math.max(size, 2048) / 2) <= 0) {
                return STATE_NO_PERMISSION;
            }
            return STATE_SUCCESS;
        } catch (Exception e) {
            return STATE_NO_PERMISSION;
        } finally {
            if (record != null) {
                try {
                    record.stop();
                } catch (Exception e) {
                    // Never started.
                }
                record.release();
            }
        }
    }

    public static boolean hasCanRecordAudio(Context context) {
        return granted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasCanRecordVideo(Context context) {
        return granted(context, Manifest.permission.CAMERA);
    }

    public static boolean hasNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** Tells the user which permission a PMS_ code needs. */
    public static void showPermissionMsg(Context context, int pms) {
        int res = pms == PMS_CAMERA ? R.string.lb_canmra_permmision
                : pms == PMS_STORAGE ? R.string.lb_permission_read_external_storage
                : pms == PMS_LOCATION ? R.string.lb_permission_location : R.string.lb_permission_record_audio;
        DialogUtils.showMessage(context, context.getString(res));
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
