package com.dallenix.android.ormapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the mapper: SQL scripts and stream copies.
 */
public class FileHelper {

	/**
	 * Splits a script into its statements: each ends with ";" at the end of a line; lines that
	 * start with "--" are comments.
	 */
	public static String[] parseSqlFile(InputStream is) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copyStream(is, out);
		List<String> statements = new ArrayList<String>();
		StringBuilder current = new StringBuilder();
		for (String line : out.toString("UTF-8").split("\r?\n")) {
			String trimmed = line.trim();
			if (trimmed.length() == 0 || trimmed.startsWith("--"))
				continue;
			// The raw line is kept, so multi-line statements keep their layout.
			current.append(line).append('\n');
			// Only a ";" at the end of a line ends a statement; one inside a line does not.
			if (trimmed.endsWith(";")) {
				statements.add(current.toString().trim());
				current.setLength(0);
			}
		}
		// A last statement without ";" is still taken.
		if (current.toString().trim().length() > 0)
			statements.add(current.toString().trim());
		return statements.toArray(new String[statements.size()]);
	}

	public static void copyStream(InputStream in, OutputStream out) throws Exception {
		try {
			byte[] buffer = new byte[8192];
			int n;
			// Copying stops when read returns 0 or -1. Both streams are closed afterwards, also on
			// failure.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
		} finally {
			in.close();
			out.close();
		}
	}
}
