/*
 * Rebuilds the saved lock list once, at construction, from the JSON array text stored under
 * BLUETOOTH_MSG in the itcast preferences. Each array element becomes a MyBlueToothObject in
 * listAll. The getters hand out the live lists, so changes made through them are seen by anyone
 * else holding this instance.
 */
package com.dalvadex.sq.bluetool;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 保存到本地的蓝牙列表
 *
 */
public class BluetoothMuch {
	List<MyBlueToothObject> listAll = null;
	/**
	 * Starts empty, and nothing in this class adds to it.
	 */
	List<MyBlueToothObject> listHaveNow = null;
	public BluetoothMuch(Context context) {
		if (listAll == null) {
			listAll = new ArrayList<MyBlueToothObject>();
		}
		if (listHaveNow == null) {
			listHaveNow = new ArrayList<MyBlueToothObject>();
		}
		// When the key is absent the stored default is not a JSON array, so the JSONArray
		// constructor throws and the outer catch leaves listAll empty.
		try {
			String result = BackstageProperty.Creat().getValueStrPreferences(context, "BLUETOOTH_MSG");
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				// A bad element is skipped on its own so later ones still load. Missing fields
				// come back as empty strings from optString, and mac is always given an empty
				// string here.
				try {
					JSONObject object = jsonArray.getJSONObject(i);
					String machineName = object.optString("machineName");
					String blueToothName = object.optString("blueToothName");
					String blueToothPassword = object.optString("blueToothPassword");
					String macCode = object.optString("macCode");
					String machineId = object.optString("machineId");
					String macCodeBLE = object.optString("macCodeBLE");
					listAll.add(new MyBlueToothObject(machineName, blueToothName, blueToothPassword, macCode, machineId,"",macCodeBLE));
					
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public List<MyBlueToothObject> getListAll() {
		return listAll;
	}
	public List<MyBlueToothObject> getListHaveNow() {
		return listHaveNow;
	}
	
}
