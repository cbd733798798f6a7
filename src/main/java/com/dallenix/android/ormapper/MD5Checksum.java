/*
 * Reads the file in 8 KB chunks through an MD5 digest and returns the 16-byte result as 32
 * lowercase hex characters; the stream is closed in finally even when a read fails.
 */
package com.dallenix.android.ormapper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Hex MD5 digest of a file.
 */
public class MD5Checksum {

	public static String getMD5Checksum(String filename) throws Exception {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(filename);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				md.update(buffer, 0, n);
		} finally {
			in.close();
		}
		StringBuilder sb = new StringBuilder();
		// The %02x format pads each byte to two digits, so a byte of 10 becomes "0a" and the
		// string keeps a fixed width.
		for (byte b : md.digest())
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
