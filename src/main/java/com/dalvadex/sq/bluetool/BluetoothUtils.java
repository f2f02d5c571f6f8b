/*
 * Starts AutoOpenServices with an Intent whose extras describe one job, and receives the outcome
 * through a broadcast receiver. Every start method fills the same keys (mPas, mMacCodeBLE,
 * SearchTime, OpenOutTime, UseType, plus mID, RSSI and MAC where given). UseType is 1 from
 * unlocking, 3 from onlySearch and 4 from onlyUnlocking. Results arrive as
 * cn.longteng.blutooth.back broadcasts, so init has to run before a job starts for its results to
 * be caught, and releaseBlueTooBr undoes that registration.
 */
package com.dalvadex.sq.bluetool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class BluetoothUtils {
	 /** 广播接收 **/
	 private BroadcastReceiver mBroadcastReceiver;

	/**
	 * 封装的解锁方法
	 * @param context 上下文环境
	 * @param mId 设备MAC码
	 * @param mPassword 门锁密码
	 * @param mMacCodeBLE 门锁通讯曼彻斯特码
	 * @param mSearchTime 搜索设备时长,用于尝试连接该设备的时间
	 * @param mOpenOutTime 开锁时候用于开锁时长（靠近蓝牙锁时等待开锁时间）
	 */
	public void unlocking(Context context,String mId,long mPassword,String mMacCodeBLE,int mSearchTime,int mOpenOutTime){

		Intent intent = new Intent(context, AutoOpenServices.class);
		intent.putExtra("mID", mId);
		// Splits the password into four big-endian bytes by division and remainder with 16777216,
		// 65536 and 256; for example 66051 gives 0, 1, 2, 3. byteValue keeps only the low 8 bits
		// of each part, so for values of 2^32 or more the high bits in the first part are lost.
		byte[] b1 = new byte[]{ Long.valueOf((mPassword / (256*256*256))).byteValue(),
				Long.valueOf((mPassword % (256*256*256)/(256*256))).byteValue(),
				Long.valueOf((mPassword % (256*256*256)%(256*256)/256)).byteValue(),
				Long.valueOf((mPassword % (256*256*256)%(256*256))%256%256%256).byteValue() };
		// The four bytes travel as the text from BTUtils.bytesToHexString under mPas, the same key
		// the String overloads fill directly.
		intent.putExtra("mPas", BTUtils.bytesToHexString(b1));
		intent.putExtra("mMacCodeBLE",mMacCodeBLE);
		intent.putExtra("SearchTime",mSearchTime);
		intent.putExtra("OpenOutTime",mOpenOutTime);
		intent.putExtra("UseType",1);
		context.startService(intent);
	}
	
	/**
	 * 封装的只搜索
	 * @param context 上下文环境
	 * @param mSearchTime 搜索设备时长
	 */
	public void onlySearch(Context context,int mSearchTime){

		Intent intent = new Intent(context, AutoOpenServices.class);
		// A search-only job sends empty password and code strings and a fixed OpenOutTime of 6,
		// and puts no mID at all.
		intent.putExtra("mPas", "");
		intent.putExtra("mMacCodeBLE","");
		intent.putExtra("SearchTime",mSearchTime);
		intent.putExtra("OpenOutTime",6);
		intent.putExtra("UseType",3);
		context.startService(intent);
	}
	
	/**
	 * 封装的只解锁,不搜索
	 * @param context 上下文环境
	 * @param mId 设备MAC码,若没有，可为空string
	 * @param mPassword 门锁密码
	 * @param mMacCodeBLE 门锁通讯曼彻斯特码
	 * @param mOpenOutTime 开锁时候用于开锁时长（靠近蓝牙锁时等待开锁时间）
	 * @param mRSSI 设备信号强度
	 * @param mMAC 设备MAC
	 */
	public void onlyUnlocking(Context context,String mId,long mPassword,String mMacCodeBLE,int mOpenOutTime,int mRSSI,String mMAC){

		Intent intent = new Intent(context, AutoOpenServices.class);
		intent.putExtra("mID", mId);
		// Same four-byte split of the password as in the long unlocking overload above.
		byte[] b1 = new byte[]{ Long.valueOf((mPassword / (256*256*256))).byteValue(),
				Long.valueOf((mPassword % (256*256*256)/(256*256))).byteValue(),
				Long.valueOf((mPassword % (256*256*256)%(256*256)/256)).byteValue(),
				Long.valueOf((mPassword % (256*256*256)%(256*256))%256%256%256).byteValue() };
		intent.putExtra("mPas", BTUtils.bytesToHexString(b1));
		intent.putExtra("mMacCodeBLE",mMacCodeBLE);
		// This long-password overload sends a SearchTime of 10000, while the String overload below
		// sends 4. RSSI and MAC carry a device already found, for example one reported through
		// onSearchOneDevice.
		intent.putExtra("SearchTime",10000);
		intent.putExtra("OpenOutTime",mOpenOutTime);
		intent.putExtra("UseType",4);
		intent.putExtra("RSSI",mRSSI);
		intent.putExtra("MAC",mMAC);
		context.startService(intent);
	}
	
	/**
	 * 封装的只解锁,不搜索
	 * @param context 上下文环境
	 * @param mId 设备MAC码,若没有，可为空string
	 * @param mPassword 门锁密码
	 * @param mMacCodeBLE 门锁通讯曼彻斯特码
	 * @param mRSSI 设备信号强度
	 * @param mMAC 设备MAC
	 * @param mOpenOutTime 开锁时候用于开锁时长（靠近蓝牙锁时等待开锁时间）
	 */
	public void onlyUnlocking(Context context,String mId,String mPassword,String mMacCodeBLE,int mOpenOutTime,int mRSSI,String mMAC){

		Intent intent = new Intent(context, AutoOpenServices.class);
		intent.putExtra("mID", mId);
		// The password string goes to the service as given, with no byte conversion, so it has to
		// be in the form the long overloads produce.
		intent.putExtra("mPas", mPassword);
		intent.putExtra("mMacCodeBLE",mMacCodeBLE);
		intent.putExtra("SearchTime",4);
		intent.putExtra("OpenOutTime",mOpenOutTime);
		intent.putExtra("UseType",4);
		intent.putExtra("RSSI",mRSSI);
		intent.putExtra("MAC",mMAC);
		context.startService(intent);
	}
	
	/**
	 * 封装的解锁方法
	 * @param context 上下文环境
	 * @param mId 设备MAC码
	 * @param mPassword 门锁密码
	 * @param mMacCodeBLE 门锁通讯曼彻斯特码
	 * @param mSearchTime 搜索设备时长,用于尝试连接该设备的时间
	 * @param mOpenOutTime 开锁时候用于开锁时长（靠近蓝牙锁时等待开锁时间）
	 */
	public void unlocking(Context context,String mId,String mPassword,String mMacCodeBLE,int mSearchTime,int mOpenOutTime){

		Intent intent = new Intent(context, AutoOpenServices.class);
		intent.putExtra("mID", mId);
		intent.putExtra("mPas", mPassword);
		intent.putExtra("mMacCodeBLE",mMacCodeBLE);
		intent.putExtra("SearchTime",mSearchTime);
		intent.putExtra("OpenOutTime",mOpenOutTime);
		intent.putExtra("UseType",1);
		context.startService(intent);
	}
	
	/**
	 * 初始化广播，注册广播
	 * @param context
	 * @param bluetoothBack 广播返回接口
	 */
	public void init(Context context,final BluetoothBack bluetoothBack){
		// The anonymous BluetoothBack only passes each of the five calls, unchanged, on to the
		// caller's callback.
		mBroadcastReceiver=new BluetoothBroadcastReceiver(new BluetoothBack() {
			
			@Override
			public void onStopSearch(String Credcord) {
				bluetoothBack.onStopSearch(Credcord);
			}
			
			@Override
			public void onStartSearch(String Credcord) {
				bluetoothBack.onStartSearch(Credcord);
			}
			
			@Override
			public void onSearchOneDevice(String mac,int num) {
				bluetoothBack.onSearchOneDevice(mac,num);
			}
			
			@Override
			public void onError(String Credcord) {
				bluetoothBack.onError(Credcord);
			}
			
			@Override
			public void onOpenSU(String Credcord) {
				bluetoothBack.onOpenSU(Credcord);
			}
		});
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("cn.longteng.blutooth.back");
		// From API 33 the export flag is available. RECEIVER_NOT_EXPORTED limits the receiver to
		// broadcasts from this app, and older versions use the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(mBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(mBroadcastReceiver, intentFilter);
		}
	}

	
	/**
	 * 释放蓝牙广播
	 * @param context
	 */
	public void releaseBlueTooBr(Context context){
		// Without a prior init there is no receiver to unregister, so the call is skipped.
		if (mBroadcastReceiver!=null) {
			context.unregisterReceiver(mBroadcastReceiver);
		}
	}
	
}
