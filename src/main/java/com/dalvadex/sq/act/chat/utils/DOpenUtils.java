/*
 * Runs a door-open attempt from the chat screens. openAllDoor blocks overlapping attempts with the
 * static openingDoor flag and records the use. It then shows a waiting tip and either broadcasts a
 * Bluetooth request, posts an openDoor request to the server, or does both. showOpenDoorTip starts
 * a countdown of tipTm seconds; its progress in enoughTmShow lets hideOpenDoortip and the success
 * path keep the tip up until that time has passed. After a successful network open, getTwContent
 * fetches content by the returned message ID and starts a picture wall or a video player. All
 * state is static, so only one attempt is tracked at a time.
 */
package com.dalvadex.sq.act.chat.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.ChatAct;
import com.dalvadex.sq.act.chat.dredp.OpenDoorUtils;
import com.dalvadex.sq.act.chat.dredp.OpeningRedpFragment;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.publicfunc.picwall.PicWallAct;
import com.dalvadex.sq.act.view.toast.ToastUtil;
import com.dalvadex.sq.db.DoorDao;
import com.dalvadex.sq.db.OpenDTmDao;
import com.dalvadex.sq.model.OpenDTmModel;
import com.dalvadex.sq.model.OpenDoorModel;
import com.dalvadex.sq.model.TwContentExtModel;
import com.dalvadex.sq.model.TwContentResp;
import com.dalvadex.sq.model.dopen.DoorModel;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.model.picwall.PicWall;
import com.dalvadex.sq.model.picwall.PicWallResp;
import com.dalvadex.sq.utils.DialogUtils;
import com.dalvadex.sq.utils.HttpUtil;
import com.dalvadex.sq.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

public class DOpenUtils {
    /**
     * Shared countdown, replaced on each showOpenDoorTip call and cancelled by cancelAndHide.
     */
    private static CountDownTimer timer;
    /**
     * Minimum number of seconds the tip stays visible.
     */
    public static long tipTm = 4;
    /**
     * Remaining whole seconds of the current countdown. It is set to tipTm when the countdown
     * finishes, so a value >= tipTm means the tip may be hidden.
     */
    public static long enoughTmShow = 0;
    /**
     * Created once, lazily, and reused for every later attempt.
     */
    public static OpeningRedpFragment openingRedpFragment;
    /**
     * True while an attempt is in progress; openAllDoor ignores calls while it is set.
     */
    public static boolean openingDoor;

    /**
     * Only ChatAct and PicWallAct contexts get the fragment; any other context gets a progress
     * dialog instead.
     */
    public static void showOpenDoorTip(final Context context) {
        // Reset so that a countdown finished earlier, which left tipTm here, no longer counts as
        // elapsed.
        enoughTmShow = 0;
        timer = null;
        // Ticks hold the remaining whole seconds in enoughTmShow. The delays in openDoor wait out
        // those remaining seconds, e.g. 3 left gives 3*1000 = 3000 ms, and 0 ms once
        // finished.
        timer = new CountDownTimer(tipTm * 1000, 1000) {// 倒计时
            @Override
            public void onTick(long millisUntilFinished) {
                enoughTmShow = millisUntilFinished / 1000;
            }

            @Override
            public void onFinish() {
                // Setting tipTm rather than 0 lets the >= tipTm checks pass from now on.
                enoughTmShow = tipTm;
                timer.cancel();
            }
        };
        timer.start();
        if (openingRedpFragment == null) {
            openingRedpFragment = new OpeningRedpFragment(null, null);
        }
        if (context instanceof ChatAct) {
            ChatAct mContext = (ChatAct) context;
            openingRedpFragment.show(mContext.getSupportFragmentManager(), "0peningRedpFragment");
        } else if (context instanceof PicWallAct) {
            PicWallAct mContext = (PicWallAct) context;
            openingRedpFragment.show(mContext.getSupportFragmentManager(), "0peningRedpFragment");
        } else {
            DialogUtils.showProgressWithContent("", context, "正在开锁中...", true);
        }
    }

    /**
     * For ChatAct and PicWallAct, the tip is hidden here only if the countdown has finished.
     * Otherwise the delayed runnables or the failure path in openDoor hide it later. If the
     * fragment was never created, a ChatAct context falls through to disProgress.
     */
    public static void hideOpenDoortip(final Context context) {
        if (openingRedpFragment != null) {
            if (!(context instanceof ChatAct)) {
                if (!(context instanceof PicWallAct)) {
                    DialogUtils.disProgress("");
                } else {
                    if (enoughTmShow >= tipTm) {
                        cancelAndHide();
                    }
                }
            } else {
                if (enoughTmShow >= tipTm) {
                    cancelAndHide();
                }
            }
        } else {
            if (context instanceof PicWallAct) {
                if (enoughTmShow >= tipTm) {
                    cancelAndHide();
                }
            } else {
                DialogUtils.disProgress("");
            }
        }
    }

    /**
     * Null-checked, so it can be called when no tip or timer exists. The fragment is dismissed
     * only while it is showing as a dialog.
     */
    public static void cancelAndHide() {
        if (openingRedpFragment != null) {
            if (openingRedpFragment.getShowsDialog()) {
                openingRedpFragment.dismissFrament();
            }
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * Returns true only when an adapter exists and is enabled. Otherwise it clears openingDoor so
     * a later attempt can start; for a disabled adapter it also turns Bluetooth on.
     */
    public static boolean getBt(final Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            Log.e("DOpenUtils", "Unable  Bluetooth");
            openingDoor = false;
            return false;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Log.e("DOpenUtils", "Unable Bluetooth");
            openingDoor = false;
            enableBt(context);
            return false;
        }
        return true;
    }

    private static void enableBt(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothManager.getAdapter().enable();
    }

    public static void openAllDoor(final Context context, final SyLR groupRoom, final DoorModel sDoor) {
        if (openingDoor)
            return;
        openingDoor = true;
        // Stores the current time as the door's last-use time before any branch is taken.
        DoorDao.updateDoor(ViewHolderUtils.getDb(), sDoor.getlId(), new Date().getTime());
        OpenDoorUtils.showOpenDoorTip = false;
        // Counts attempts. openDoor resets the count on success, and on a failure at 3 or more it
        // resets it and broadcasts a contact prompt.
        OpenDoorUtils.openBlueToolCnt++;
        // When both are supported, the Bluetooth broadcast and the network request (isBt "N",
        // current time as lts) are started together.
        if ("Y".equals(sDoor.getIsBluetooth()) && "Y".equals(sDoor.getIsNetwork())) { //蓝牙和网络都支持
            showOpenDoorTip(context);
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_D_RELOGIN_WX");
            intent.putExtra("DoorModel", sDoor);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            openDoor(context, groupRoom, sDoor, "N", "" + System.currentTimeMillis());
        } else if ("Y".equals(sDoor.getIsBluetooth())) {    //单独蓝牙控制
            // A missing or disabled adapter ends the attempt before any tip is shown.
            if (!getBt(context)) { // 检查蓝牙是否打开
                return;
            }
            showOpenDoorTip(context);
            Intent intent = new Intent("com.dalvadex.sq.action.ACTION_D_RELOGIN_WX");
            intent.putExtra("DoorModel", sDoor);
            intent.putExtra("onlyBt", "Y");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {        //单独网络控制
            showOpenDoorTip(context);
            openDoor(context, groupRoom, sDoor, "N", "" + System.currentTimeMillis());
        }
        MobclickAgent.onEvent(context, "event_gp_open");
    }

    /**
     * Posts lId, isBt and lts to the openDoor endpoint. Without a network, an isBt "Y" call is
     * saved for later and any other call shows an error message.
     */
    public static void openDoor(final Context context, final SyLR groupRoom, final DoorModel doorModel, final String isBt, final String lts) {
        if (NetUtils.isNetworkConnected(context)) {
            String url = LoadChatDataUtils.getSSL(context) + "/god/intercom/openDoor";
            RequestParams requestParams=new RequestParams(url);
            requestParams.addBodyParameter("lId", doorModel.getlId());
            requestParams.addBodyParameter("isBt", isBt);
            requestParams.addBodyParameter("lts", lts);
            HttpUtil.getInstance().HttpPost(requestParams, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // This hides the tip only if the countdown has already elapsed.
                    hideOpenDoortip(context);
                    OpenDoorModel entityData = null;
                    boolean openOK = false;
                    // Success needs what == 0, a non-null body and an error field of "0"; anything
                    // else is treated as failure.
                    if (msg.obj != null && msg.what == 0) {
                        entityData = OpenDoorModel.fromJson(msg.obj.toString());
                        if (entityData != null && "0".equals(entityData.getError())) {
                            openOK = true;
                        }
                    }
                    if (!"Y".equals(isBt)) {
                        if (openOK) {
                            OpenDoorUtils.openBlueToolCnt = 0;
                            // From the picture screen, only a success toast is shown after the
                            // delay. Otherwise the content linked to the reply's msgId is loaded.
                            if (OpenDoorUtils.fromPicAct) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        cancelAndHide();
                                        ToastUtil.show(context, "开门成功");
                                    }
                                }, (enoughTmShow >= tipTm ? 0 : enoughTmShow) * 1000);
                            } else {
                                // A final copy is needed because the anonymous Runnable reads it
                                // later.
                                final OpenDoorModel finalEntityData = entityData;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getTwContent(context, groupRoom, finalEntityData.getMsgId(), doorModel);
                                    }
                                }, (enoughTmShow >= tipTm ? 0 : enoughTmShow) * 1000);
                            }
                        } else {
                            cancelAndHide();
                            // With three failed attempts in a row the counter reaches 3; it is
                            // reset and the contact prompt is broadcast.
                            if (OpenDoorUtils.openBlueToolCnt >= 3) {
                                OpenDoorUtils.openBlueToolCnt = 0;
                                Intent intent = new Intent("com.dalvadex.sq.action.ACTION_D_SHOW_MG_CONTACT");
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            }
                        }
                    } else {
                        // For an isBt "Y" report, the outcome is not checked. The pending record
                        // saved offline under this timestamp is deleted.
                        cancelAndHide();
                        OpenDTmDao.del(ViewHolderUtils.getDb(), lts);
                    }
                    // Runs for each reply, success or failure, so a new attempt can start.
                    OpenDoorUtils.showOpenDoorTip = true;
                    openingDoor = false;
                }
            },null,null);
        } else {
            cancelAndHide();
            DialogUtils.disProgress("");
            openingDoor = false;
            // A Bluetooth-originated report is queued in OpenDTmDao to be sent later. A network
            // open shows the no-network message instead.
            if ("Y".equals(isBt)) {
                OpenDTmModel dModel = new OpenDTmModel();
                dModel.setlId(doorModel.getlId());
                dModel.setLts(lts);
                OpenDTmDao.save(ViewHolderUtils.getDb(), dModel);
            } else {
                DialogUtils.showMessage(context, context.getString(R.string.msg_err_1000));
            }
        }
    }

    /**
     * On success, hides the tip and opens PicWallAct when there are images and no video, or
     * IjkplayerAct when there is a video. With neither, nothing is opened.
     */
    public static void getTwContent(final Context mContext, final SyLR groupRoom, String msgId, final DoorModel doorModel) {
        LoadChatDataUtils.getTwContent(mContext, msgId, new ActionCallbackListener<TwContentResp>() {
            @Override
            public void onSuccess(final TwContentResp data) {
                DialogUtils.disProgress("");
                cancelAndHide();
                final TwContentExtModel ext = data.getExt();
                // A response with both images and a video goes to the video branch.
                if (data.getImgs() != null && data.getImgs().size() > 0 && data.getVideo() == null) {
                    final List<PicWall> imgList = new ArrayList<>();
                    for (int i = 0; i < data.getImgs().size(); i++) {
                        PicWall mPicWall = new PicWall();
                        mPicWall.setUrl(data.getImgs().get(i));
                        mPicWall.setContent("");
                        // With 3 images, the titles are "1/3", "2/3" and "3/3".
                        mPicWall.setTitle((i + 1) + "/" + data.getImgs().size());
                        imgList.add(mPicWall);
                    }
                    final PicWallResp pwr = new PicWallResp();
                    pwr.setPics(imgList);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent picIntent = new Intent(mContext, PicWallAct.class);
                            picIntent.putExtra("pics", pwr);
                            picIntent.putExtra("TwContent", data);
                            if (doorModel != null) {
                                picIntent.putExtra("doorModel", doorModel);
                            }
                            // Optional extras are passed as strings, and only when positive or
                            // non-null.
                            if (data.getCountDonwSec() > 0) {
                                picIntent.putExtra("countDonwSec", "" + data.getCountDonwSec());
                            }
                            if (data.getChangeSpeed() > 0) {
                                picIntent.putExtra("changeSpeed", "" + data.getChangeSpeed());
                            }
                            if (data.getVc() != null) {
                                picIntent.putExtra("vc", data.getVc());
                                picIntent.putExtra("sec", data.getSec() + "");
                            }
                            if (groupRoom != null) {
                                picIntent.putExtra("gp", groupRoom);
                            }
                            mContext.startActivity(picIntent);
                        }
                    });
                } else if (data.getVideo() != null) {
                    Intent intent = new Intent(mContext, IjkplayerAct.class);
                    intent.putExtra("url", data.getVideo());
                    intent.putExtra("extModel", ext);
                    intent.putExtra("doorModel", doorModel);
                    intent.putExtra("looping", "Y");
                    intent.putExtra("looping", "Y");
                    intent.putExtra("TwContent", data);
                    if (data.getCountDonwSec() > 0) {
                        intent.putExtra("countDonwSec", "" + data.getCountDonwSec());
                    }
                    if (groupRoom != null) {
                        intent.putExtra("gp", groupRoom);
                    }
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onFailure(String errorEvent, String message) {
                // On failure, only the progress dialog is dismissed.
                DialogUtils.disProgress("");
            }
        });
    }
}
