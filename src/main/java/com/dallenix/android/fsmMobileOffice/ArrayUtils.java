/*
 * Byte-array helpers that each return a new array grown at the end, leaving the input array
 * unchanged.
 */
package com.dallenix.android.fsmMobileOffice;

public class ArrayUtils {

	public static byte[] add( byte[] array, byte value ) {
		byte[] result = new byte[ array.length + 1 ];
		int i;
		for( i = 0; i < array.length; i++) {
			result[i] = array[i];
		}
		result[i] = value;
		return result;
	}

	public static byte[] add( byte[] array, byte[] values ) {
		// Cloning first means a new array is returned even when values is empty, so the result
		// never aliases the input.
		byte[] result = array.clone();
		for( byte value : values ) {
			result =  add(result, value );
		}
		return result;
	}

	public static byte[] addEmpty( byte[] array, int amount ) {
		byte[] result = array.clone();
		for( int i = 0; i < amount; i++ ) {
			result = add(result, (byte)0 );
		}
		return result;
	}

}
