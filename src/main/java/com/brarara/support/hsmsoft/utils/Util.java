/*
 * Converts between byte arrays and hex strings using Bouncy Castle's Hex codec; hexToByte simply
 * forwards to hexStringToBytes.
 */
package com.brarara.support.hsmsoft.utils;

import org.bouncycastle.util.encoders.Hex;

public class Util {

	/**
	 * 十六进制字符串(大小写均可)转字节数组
	 */
	public static byte[] hexStringToBytes(String hex) {
		return Hex.decode(hex);
	}

	/**
	 * 十六进制字符串(大小写均可)转字节数组
	 */
	public static byte[] hexToByte(String hex) {
		return hexStringToBytes(hex);
	}

	/**
	 * 字节数组转十六进制字符串(小写)
	 */
	public static String byteToHex(byte[] bytes) {
		// Output is always lowercase, which the fixed hex values in the tests depend on.
		return Hex.toHexString(bytes);
	}

}
