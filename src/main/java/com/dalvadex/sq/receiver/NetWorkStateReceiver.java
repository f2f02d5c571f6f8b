/*
 * Picks the check by API level. From API 21 it scans every network known to ConnectivityManager
 * and reports connected if any one is connected; below that it reports connected if either the
 * Wi-Fi or the mobile NetworkInfo is connected. Each change produces exactly one of the two
 * broadcasts, with no extras.
 */
package com.dalvadex.sq.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Turns connectivity-change broadcasts into the local ACTION_DALVADEX_NET or
 * ACTION_DALVADEX_NO_NET broadcast. Only receivers in this process see the result.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        //智能机的网络状态发生变化
        System.out.println("网络状态发生变化");
        //API 21及以上用getAllNetworks逐个检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            System.out.println("API level 大于23");
            //获得ConnectivityManager对象
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取所有网络连接的信息
            Network[] networks = connMgr.getAllNetworks();
            //用于记录网络连接状态
            Boolean isConnected = false;
            //通过循环将网络信息逐个取出来
            for (int i = 0; i < networks.length; i++) {
                //获取ConnectivityManager对象对应的NetworkInfo对象
                NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                // A null NetworkInfo is skipped rather than counted, and the scan stops at the
                // first connected network.
                if (networkInfo != null && networkInfo.isConnected()) {
                    isConnected = true;
                    break;
                }

            }
            // An empty networks array leaves isConnected false, so NO_NET is sent.
            if (isConnected) {
                Intent iRecommentNoti = new Intent("com.dalvadex.sq.action.ACTION_DALVADEX_NET");
                LocalBroadcastManager.getInstance(context).sendBroadcast(iRecommentNoti);
            } else {
                Intent iRecommentNoti = new Intent("com.dalvadex.sq.action.ACTION_DALVADEX_NO_NET");
                LocalBroadcastManager.getInstance(context).sendBroadcast(iRecommentNoti);
            }
        } else {

        //API level 小于21
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // The first three branches all send NET: Wi-Fi and mobile, Wi-Fi only, or mobile only.
        // Only the case where neither is connected reaches NO_NET.
        if (wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()) {
            Intent iRecommentNoti = new Intent("com.dalvadex.sq.action.ACTION_DALVADEX_NET");
            LocalBroadcastManager.getInstance(context).sendBroadcast(iRecommentNoti);
        } else if (wifiNetworkInfo.isConnected() && !mobileNetworkInfo.isConnected()) {
            Intent iRecommentNoti = new Intent("com.dalvadex.sq.action.ACTION_DALVADEX_NET");
            LocalBroadcastManager.getInstance(context).sendBroadcast(iRecommentNoti);
        } else if (!wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()) {
            Intent iRecommentNoti = new Intent("com.dalvadex.sq.action.ACTION_DALVADEX_NET");
            LocalBroadcastManager.getInstance(context).sendBroadcast(iRecommentNoti);
        } else {
            Intent iRecommentNoti = new Intent("com.dalvadex.sq.action.ACTION_DALVADEX_NO_NET");
            LocalBroadcastManager.getInstance(context).sendBroadcast(iRecommentNoti);
            }
        }

    }
}
