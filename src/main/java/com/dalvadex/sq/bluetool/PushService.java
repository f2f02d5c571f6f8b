/*
 * Gathers integer codes and JSON message templates for a push connection, together with fields for
 * its key, host, port and timing.
 */
package com.dalvadex.sq.bluetool;

public class PushService {
	
	/**
	 * Codes from separate groups overlap; for example CONNECT_FAIL and OPEN_BY_CAED are both 1, so
	 * a code only has meaning together with where it came from.
	 */
	public final static int CONNECT_SUCCESE = 0;// 连接成功
	public final static int CONNECT_FAIL = 1;// 连接失败
	public final static int READ_FAIL = 2;// 数据读取失败
	public final static int CONNECT_NEED_CLOSE = 4;
	public final static int NO_NAME = 5;
	public final static int OPEN_LOCK_ERROR = 6;
	public final static int NOT_ONLINE = 103;
	public final static int OPEN_BY_CAED = 1;
	public final static int OPEN_NOTBY_PLAY = 2;
	public final static int OPEN_BY_PLAY = 3;
	private static final String TAG = "PushService";
	/**
	 * The templates are meant for String.format. %s slots take text such as the imei, and the %d
	 * slots in OPEN_LOCK take integers for opentype and callId.
	 */
	private String CONNECT_SIGN = "{\"imei\":\"%s\",\"type\":\"connect\", \"pw\":\"%s\"}";
	private String HEART_BEAT = "{\"imei\":\"%s\",\"type\":\"heartbeat\"}";
	private String CALL_AIM = "{\"imei\":\"%s\",\"type\":\"CALL\",\"aimId\":\"%s\",\"token\":\"0\"}";
	private String HEART_BEAT_ACTIVE = "{\"imei\":\"%s\",\"type\":\"heartbeat_active\"}";
	private String OPEN_LOCK = "{\"imei\":\"%s\",\"type\":\"OPEN_LOCK\",\"aimId\":\"%s\",\"opentype\":%d,\"callId\":%d}";
	private String CALL_AIM_M ="";
	private final int TIME_OUT = 100000;
	public boolean isClose = false;
	private String mkey;
	private String mHost;
	private int mPort;
	private long lastPant;
}
