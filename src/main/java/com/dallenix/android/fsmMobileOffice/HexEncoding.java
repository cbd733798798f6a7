/*
 * Turns each byte into two hex digits, high half first; null input gives null.
 */
package com.dallenix.android.fsmMobileOffice;

/**
 * Bytes as upper-case hex text, two digits a byte.
 */
public class HexEncoding {

	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static String toString(byte[] data) {
		if (data == null)
			return null;
		char[] result = new char[data.length * 2];
		for (int i = 0; i < data.length; i++) {
			// The mask drops the sign bits the shift keeps: byte 0xAB gives 'A' then 'B'.
			result[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
			result[2 * i + 1] = DIGITS[data[i] & 0x0F];
		}
		return new String(result);
	}
}
