package com.dallenix.android.fsmMobileOffice;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Scans every entry of one directory through a single connection that is created on demand in
 * scan().
 */
public class MyMediaScannerConnectionClient implements MediaScannerConnection.MediaScannerConnectionClient {

	private File _scanDir;
	private Context _context;
	private MediaScannerConnection _scanner;
	private final AtomicInteger _pending = new AtomicInteger();

	public MyMediaScannerConnectionClient(Context context, String scanDir) {
		_scanDir = new File(scanDir);
		_context = context;
	}

	public void scan() {
		if (_scanner == null) {
			_scanner = new MediaScannerConnection(_context, this);
		}
		
		_scanner.connect();
	}

	public void onMediaScannerConnected() {
		File[] files = _scanDir.listFiles();
		// listFiles() returns null when the directory is missing or unreadable
		if (files == null)
			return;
		_pending.set(files.length);
		for (File f : files) {
			String path = f.getAbsolutePath();
			_scanner.scanFile(path, null);
		}
	}

	/**
	 * Called once per scanned file, so the connection is dropped after the last file completes; a
	 * new scan() builds a fresh connection.
	 */
	public void onScanCompleted(String path, Uri uri) {
		if (_pending.decrementAndGet() > 0)
			return;
		_scanner.disconnect();
		_scanner = null;
	}
}
