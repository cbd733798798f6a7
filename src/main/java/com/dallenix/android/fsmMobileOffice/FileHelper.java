package com.dallenix.android.fsmMobileOffice;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers of the sync: the empty database template, unzip, rename, listing.
 */
public class FileHelper {

	public interface OnProgressChangedListener {
		void progressChanged(int progress);
	}

	/**
	 * One static listener for all callers; the last one set gets every unzip's progress.
	 */
	private static OnProgressChangedListener _onProgressChangedListener;

	public static void setOnProgressChangedListener(OnProgressChangedListener listener) {
		_onProgressChangedListener = listener;
	}

	/**
	 * Builds the empty database template from the schema asset and returns its file.
	 */
	public static File getEmptyDatabaseData() throws Exception {
		File file = new File(Global.getApplicationDirectory() + Global.EMPTY_DATABASE_FILE);
		// Deleted first so the schema runs on a new, empty file and not on tables left from
		// before.
		file.delete();
		String[] statements = com.dallenix.android.ormapper.FileHelper.parseSqlFile(FsmAndroid.getContext().getAssets().open("schema.sql"));
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		try {
			for (String statement : statements)
				db.execSQL(statement);
		} finally {
			db.close();
		}
		return file;
	}

	/**
	 * Unpacks every entry of the zip into the target folder, reporting progress in percent.
	 */
	public static void unzip(String zipFile, String targetDir) throws Exception {
		ZipFile zip = new ZipFile(zipFile);
		try {
			int count = zip.size();
			int done = 0;
			String baseDir = new File(targetDir).getCanonicalPath();
			for (ZipEntry entry : java.util.Collections.list(zip.entries())) {
				File target = new File(targetDir, entry.getName());
				String targetPath = target.getCanonicalPath();
				// Canonical paths resolve "..", so an entry that would land outside the target is
				// refused before anything is written. The separator suffix keeps a sibling like
				// "/data/app2" from passing for the base "/data/app".
				if (!targetPath.equals(baseDir) && !targetPath.startsWith(baseDir + File.separator))
					throw new Exception("Zip entry outside target folder: " + entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					// Entries can come without their folder entries, so the parent folders are
					// made here.
					target.getParentFile().mkdirs();
					com.dallenix.android.ormapper.FileHelper.copyStream(zip.getInputStream(entry), new FileOutputStream(target));
				}
				done++;
				if (_onProgressChangedListener != null)
					_onProgressChangedListener.progressChanged(done * 100 / count);
			}
		} finally {
			zip.close();
		}
	}

	public static boolean renameFile(String from, String to) {
		return new File(from).renameTo(new File(to));
	}

	/**
	 * The files of a folder whose names start and end as given; empty when there are none.
	 */
	public static File[] getFileList(String dir, final String prefix, final String suffix) {
		File[] files = new File(dir).listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File d, String name) {
				return name.startsWith(prefix) && name.endsWith(suffix);
			}
		});
		// listFiles returns null when the folder is missing or can't be read.
		return files == null ? new File[0] : files;
	}

	public static byte[] readFile(File f) throws Exception {
		// If the file is shorter when read, the rest of the array stays zero.
		byte[] data = new byte[(int) f.length()];
		FileInputStream in = new FileInputStream(f);
		try {
			readFully(in, data);
		} finally {
			in.close();
		}
		return data;
	}

	/** Fills data from the stream until it is full or the stream ends. */
	public static void readFully(InputStream in, byte[] data) throws IOException {
		int read = 0;
		while (read < data.length) {
			// A read may return fewer bytes than asked, hence the loop.
			int n = in.read(data, read, data.length - read);
			if (n < 0)
				break;
			read += n;
		}
	}
}
