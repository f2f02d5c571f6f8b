package com.dalvadex.sq.bluetool;

/**
 * 蓝牙返回接口
 *
 */
public interface BluetoothBack {

	 /** 错误返回 **/
	void onError(String Credcord);
	
	/** 开锁成功返回 **/
	void onOpenSU(String Credcord);

	
	/** 搜索一个设备 **/
	void onSearchOneDevice(String mac,int num);
	
	/** 开始搜索返回 **/
	void onStartSearch(String Credcord);
	
	/** 停止搜索返回 **/
	void onStopSearch(String Credcord);
}
