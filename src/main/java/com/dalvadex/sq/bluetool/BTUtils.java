package com.dalvadex.sq.bluetool;

/**
 * Byte helpers for the lock commands.
 */
public class BTUtils {

	/** Two hex digits a byte, high byte first: {0x12, 0x34} gives "1234". */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}
}
