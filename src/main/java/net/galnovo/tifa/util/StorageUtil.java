/*
 * File helpers for recursive deletion, reading a whole stream into a string in a chosen charset,
 * and saving a Bitmap as a JPEG. saveBitmap writes into the folder tree that getSaveDir builds:
 * acme/epay/media under external storage, or under the download cache directory when external
 * storage is not mounted. Results are returned as null or as a message rather than as exceptions.
 */
package net.galnovo.tifa.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class StorageUtil {
	private static final String tag = StorageUtil.class.getSimpleName();

	public static void deleteRecursive(File dir) {
		if (dir == null || !dir.exists()) {
			return;
		}
		// A file is deleted directly. A directory is emptied depth-first, because File.delete
		// fails on a non-empty directory, and the final delete below then removes it.
		if (dir.isFile()) {
			dir.delete();
		} else {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++)
				deleteRecursive(files[i]);
		}
		dir.delete();
	}

	public static String readString(InputStream in) {
		return readString(in, "utf-8");
	}

	public static String readString(InputStream in, String charset) {
		if (in == null) {
			return null;
		}

		Charset cs = null;
		try {
			// An unknown or malformed charset name is logged and gives null before any bytes are
			// read, and the stream is not closed.
			cs = Charset.forName(charset);
		} catch (Exception e) {
			LOG.e(tag, "无效的编码名：" + charset);
			return null;
		}

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		final int bufferSize = 2048;
		byte[] buffer = new byte[bufferSize];
		int n = 0;

		try {
			// Reads 2 KB at a time until the end of the stream and decodes only after all bytes
			// are collected. This way, multibyte characters split across chunks still decode
			// correctly.
			while (true) {
				n = in.read(buffer);
				if (n == -1) {
					break;
				}
				bos.write(buffer, 0, n);
			}
			bos.flush();
			byte[] data = bos.toByteArray();
			String str = new String(data, cs);
			bos.close();
			// On success the input stream is closed here, so callers cannot read from it
			// afterwards.
			in.close();
			return str;
		} catch (IOException e) {
			LOG.e(tag, "convertInputStreamToString error:" + e.getMessage());
		}
		return null;
	}

	/**
	 * Writes JPEG at quality 80 into getSaveDir(). Returns a user-facing message, not a bare path,
	 * or null when the file could not be written.
	 */
	public static String saveBitmap(Bitmap bitmap, String filename) {
		String path = null;
		if (bitmap == null || TextUtils.isEmpty(filename) || bitmap.isRecycled()) {
			return null;
		}

		FileOutputStream fos = null;
		try {
			File dir = getSaveDir();
			File file = new File(dir, filename);
			// An existing file with the same name is treated as already saved. Nothing is written,
			// the same message is returned, and the bitmap is not recycled in that case.
			if (file.exists()) {
				return "文件已保存至" + file.getAbsolutePath();
			}

			fos = new FileOutputStream(file);
			BufferedOutputStream bos = new BufferedOutputStream(fos);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
			bos.close();
			// The bitmap is recycled only after a successful write, so callers must not draw it
			// afterwards.
			bitmap.recycle();
			path = file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path == null ? null : "文件已保存至" + path;
	}
    static String appDirName = "acme";
    static String moduleDirName = "epay";
    static String mediaDirName = "media";
	public static File getSaveDir() {
		File dir = null;

		String storagePath = "";

		// When external storage is not mounted, the folder tree is placed under the download cache
		// directory instead.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			storagePath = Environment.getDownloadCacheDirectory().toString() + File.separator + appDirName;
		} else {
			storagePath = Environment.getExternalStorageDirectory().toString() + File.separator + appDirName;
		}

		try {
			File mainDir = new File(storagePath);
			// mkdir creates only one level, so each of the three levels is checked and created in
			// order, parent first.
			if (!mainDir.exists())
				mainDir.mkdir();

			File moduleDir = new File(mainDir, moduleDirName);
			if (!moduleDir.exists()) {
				moduleDir.mkdir();
			}

			dir = new File(moduleDir, mediaDirName);
			if (!dir.exists()) {
				dir.mkdir();
			}
		} catch (Exception e) {
			e.printStackTrace();
			dir = null;
		}

		return dir;
	}
}
