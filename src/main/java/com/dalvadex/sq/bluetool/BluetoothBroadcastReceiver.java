/*
 * Turns broadcasts with the action cn.longteng.blutooth.back into calls on a BluetoothBack. The
 * method is picked by comparing the TYPE extra with the AutoOpenServices constants, and
 * BluetoothUtils.init is where this receiver is registered.
 */
package com.dalvadex.sq.bluetool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {

	public static final String TAG = "MyBroadcastReceiver";
	BluetoothBack bluetoothBack;
	public BluetoothBroadcastReceiver(BluetoothBack bluetoothBack){
		this.bluetoothBack = bluetoothBack;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		//按TYPE把服务返回的结果分发给回调接口
			if ("cn.longteng.blutooth.back".equals(intent.getAction())) {
				String type = intent.getStringExtra("TYPE");
				// A broadcast without TYPE is dropped, and a TYPE that matches none of the five
				// constants also ends with no callback.
				if (type == null) {
					return;
				}
				if (type.equals(AutoOpenServices.ER)) {
					bluetoothBack.onError(intent.getStringExtra("str"));
				}else if (type.equals(AutoOpenServices.SU)) {
					bluetoothBack.onOpenSU(intent.getStringExtra("str"));
				}else if (type.equals(AutoOpenServices.START_SEARCH)) {
					bluetoothBack.onStartSearch(intent.getStringExtra("str"));
				}else if (type.equals(AutoOpenServices.STOP_SEARCH)) {
					bluetoothBack.onStopSearch(intent.getStringExtra("str"));
				}else if (type.equals(AutoOpenServices.SC)) {
					// Only the device-found path is guarded: a missing RSSI reads as 0, and an
					// exception thrown by the callback is printed here instead of leaving
					// onReceive.
					try {
						bluetoothBack.onSearchOneDevice(intent.getStringExtra("MAC"),intent.getIntExtra("RSSI", 0));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
	}
}
