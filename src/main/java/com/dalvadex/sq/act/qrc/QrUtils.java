/*
 * Routes a scanned QR or barcode text to the right screen or server call by checking its content
 * in a fixed order. The three query markers oid, mid and gno come first, then a redemption link on
 * the app's own server, then any http text, then a digits-only barcode, and anything else is shown
 * as plain text. Three branches are asynchronous and report to the listener from their callbacks,
 * while the others start an activity and report at once. The access token is added only to links
 * whose text starts with the app's own server address.
 */
package com.dalvadex.sq.act.qrc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvadex.sq.R;
import com.dalvadex.sq.act.chat.mssagefunc.video.ijkplayer.IjkplayerAct;
import com.dalvadex.sq.act.chat.utils.LoadChatDataUtils;
import com.dalvadex.sq.act.chat.viewholder.MsgConViewAct;
import com.dalvadex.sq.act.chat.viewholder.ViewHolderUtils;
import com.dalvadex.sq.act.contact.friendinfo.FriendInfoAct;
import com.dalvadex.sq.act.publicfunc.listener.ActionCallbackListener;
import com.dalvadex.sq.act.qrc.model.ScanUsrQrModel;
import com.dalvadex.sq.act.web.TourNewsWebActivity;
import com.dalvadex.sq.db.LoginDao;
import com.dalvadex.sq.model.BarCode;
import com.dalvadex.sq.model.group.SyLR;
import com.dalvadex.sq.utils.LinkUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QrUtils {

    /**
     * Returns false on every path, so callers learn the outcome only through the listener.
     */
    public static boolean dealQrResult(final Context mContext, final String qrResult, final ActionCallbackListener<String> listener) {
        // Only links to the app's own server get the login token.
        boolean ownServer = qrResult.startsWith(mContext.getString(R.string.http_service_url) + "/");
        // Substring tests run before the http test, so a web link that contains "?oid=" is handled
        // here and never opened as a page.
        if (qrResult.contains("?oid=")) {

            final String code = LoadChatDataUtils.scanPersonCode(qrResult);
            LoadChatDataUtils.scanUsrQrCode(mContext, code, new ActionCallbackListener<ScanUsrQrModel>() {
                @Override
                public void onSuccess(ScanUsrQrModel data) {
                    // A present group number makes the listener get "toChat==" plus that number
                    // instead of the scanned text, and no activity is started here.
                    if (data.getvGno() != null) {
                        listener.onSuccess("toChat==" + data.getvGno());
                        Log.d("fromNoti", "======gno====" + data.getvGno());
                    } else {
                        Intent intent7 = new Intent(mContext, FriendInfoAct.class);
                        intent7.putExtra("oid", code);
                        mContext.startActivity(intent7);
                        listener.onSuccess(qrResult);
                    }
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    listener.onFailure(errorEvent, message);
                }
            });


        } else if (qrResult.contains("?mid=")) {
            // The remainder is split on "&no=": "abc&no=9" gives the video id "abc" and chat
            // number "9", while "abc&no=" leaves only "abc" because split drops trailing empty
            // parts.
            String leftData = LoadChatDataUtils.scanMidCode(qrResult);
            String xxcd = null;
            String partVcid = null;
            if (leftData.contains("&no=")) {
                String[] str = leftData.split("&no=");
                if (str != null && str.length > 1) {
                    xxcd = str[1];
                    partVcid = str[0];
                } else if (str != null) {
                    partVcid = str[0];
                }
            } else {
                partVcid = leftData;
            }
            if (partVcid != null) {
                Intent intent = new Intent(mContext, IjkplayerAct.class);
                intent.putExtra("twId", partVcid);
                intent.putExtra("looping", "Y");
                intent.putExtra("fromNoti", "Y");
                intent.putExtra("fromScan", "Y");
                intent.putExtra("toChatGno", xxcd);
                // NEW_TASK lets this start from a context that is not an activity; CLEAR_TOP
                // reuses an existing player activity on the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
            // Success is reported right after starting the player, without waiting for playback or
            // a server answer.
            listener.onSuccess(qrResult);
        } else if (qrResult.contains("?gno=")) {
            // "g1&openId=u2" yields the group "g1" and open id "u2"; without "&openId=" the whole
            // remainder is the group and openId stays null.
            String leftData = LoadChatDataUtils.scanLrCode(qrResult);
            String groupGno = null;
            String openId = null;
            if (leftData.indexOf("&openId=") > -1) {
                String[] str = leftData.split("&openId=");
                if (str != null && str.length > 1) {
                    groupGno = str[0];
                    openId = str[1];
                }
            } else {
                groupGno = leftData;
            }
            LoadChatDataUtils.addMemForScanCode(mContext, groupGno, openId, "scan", new ActionCallbackListener<SyLR>() {
                @Override
                public void onSuccess(SyLR data) {
                    listener.onSuccess(qrResult);
                }

                @Override
                public void onFailure(String errorEvent, String message) {
                    listener.onFailure(errorEvent, message);
                }
            });
        } else if (ownServer && qrResult.contains("god/promotion/redeem")) {
            LinkUtils.toWeb(mContext, qrResult + "?access_token=" + LoginDao.getToken(ViewHolderUtils.getDb()));
        } else if (qrResult.startsWith("http")) {
            Intent intent = new Intent(mContext, TourNewsWebActivity.class);
            // Links to other hosts open unchanged; own-server links take "&" or "?" before the
            // token depending on whether a query exists, so ".../page?a=1" becomes
            // ".../page?a=1&access_token=…".
            if (!ownServer) {
                intent.putExtra("url", qrResult);
            } else if (qrResult.contains("?")) {
                intent.putExtra("url", qrResult + "&access_token=" + LoginDao.getToken(ViewHolderUtils.getDb()));
            } else {
                intent.putExtra("url", qrResult + "?access_token=" + LoginDao.getToken(ViewHolderUtils.getDb()));
            }
            intent.putExtra("beShare", "N");
            mContext.startActivity(intent);
            listener.onSuccess(qrResult);
        } else {
            // Text made only of digits, such as a product barcode, is looked up on the server;
            // anything else, like "hello", opens as a text message view.
            if (isPureNum(qrResult)) {
                LoadChatDataUtils.getBarCode(mContext, qrResult, "scan", new ActionCallbackListener<BarCode>() {
                    @Override
                    public void onSuccess(BarCode data) {
                        listener.onSuccess(qrResult);
                    }

                    @Override
                    public void onFailure(String errorEvent, String message) {
                        listener.onFailure(errorEvent, message);
                    }
                });
            } else {
                Intent intent = new Intent(mContext, MsgConViewAct.class);
                intent.putExtra("txt", qrResult);
                mContext.startActivity(intent);
                listener.onSuccess(qrResult);
            }
        }
        return false;
    }

    private static boolean isPureNum(String str) {
        // matches tests the whole string against the pattern, so one non-digit character anywhere
        // makes the result false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }
}
