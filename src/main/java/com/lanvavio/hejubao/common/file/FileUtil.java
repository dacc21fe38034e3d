/*
 * Builds a directory and an empty file under external storage, but only when storage is mounted,
 * and leaves both File objects in static fields for later callers.
 */
package com.lanvavio.hejubao.common.file;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 文件工具
 */
public class FileUtil {

	public static File mDirName = null;
	public static File mFileName = null;

	public static void createFile(String dirName, String fileName) {
		// When storage is not mounted nothing is created, and the static fields keep their earlier
		// values, which are null before any successful call.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			mDirName = new File(Environment.getExternalStorageDirectory() + "/" + dirName);
			mFileName = new File(mDirName + "/" + fileName);
			// 判断请单目录是否存在 不存在则创建目录
			if (!mDirName.exists()) {
				mDirName.mkdirs();
			}
			if (!mFileName.exists()) {
				try {
					mFileName.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
