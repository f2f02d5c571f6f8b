/*
 * Holds one lock's details as seven mutable strings, with plain getters and setters to read or
 * replace each one. BluetoothMuch builds one of these from each saved JSON object.
 */
package com.dalvadex.sq.bluetool;

public class MyBlueToothObject {
	private String machineName;
	private String blueToothName;
	private String blueToothPassword;
	private String macCode;
	private String machineId;
	/**
	 * BluetoothMuch fills this with an empty string, unlike the other six fields, which come from
	 * the stored JSON.
	 */
	private String mac;
	private String macCodeBLE;
	/**
	 * Every parameter is a String, so argument order matters. mac comes sixth, between machineId
	 * and macCodeBLE, and swapping any two compiles but stores values in the wrong fields.
	 */
	public MyBlueToothObject(String machineName,String blueToothName,String blueToothPassword,String macCode,String machineId,String mac,String macCodeBLE){
		this.machineName = machineName;
		this.blueToothName = blueToothName;
		this.blueToothPassword = blueToothPassword;
		this.macCode = macCode;
		this.machineId = machineId;
		this.mac = mac;
		this.macCodeBLE = macCodeBLE;
	}
	public String getMachineName() {
		return machineName;
	}
	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}
	public String getBlueToothName() {
		return blueToothName;
	}
	public void setBlueToothName(String blueToothName) {
		this.blueToothName = blueToothName;
	}
	public String getBlueToothPassword() {
		return blueToothPassword;
	}
	public void setBlueToothPassword(String blueToothPassword) {
		this.blueToothPassword = blueToothPassword;
	}
	public String getMacCode() {
		return macCode;
	}
	public void setMacCode(String macCode) {
		this.macCode = macCode;
	}
	public String getMachineId() {
		return machineId;
	}
	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getMacCodeBLE() {
		return macCodeBLE;
	}
	public void setMacCodeBLE(String macCodeBLE) {
		this.macCodeBLE = macCodeBLE;
	}
	@Override
	public String toString() {
		// Lists every field by name, blueToothPassword included, in declaration order.
		return "MyBlueToothObject [machineName=" + machineName + ", blueToothName=" + blueToothName
				+ ", blueToothPassword=" + blueToothPassword + ", macCode=" + macCode + ", machineId=" + machineId
				+ ", mac=" + mac + ", macCodeBLE=" + macCodeBLE + "]";
	}
	
	
}
