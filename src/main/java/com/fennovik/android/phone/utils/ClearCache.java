package com.fennovik.android.phone.utils;

import android.content.Context;

import java.io.File;

/**
 * Frees the app's disposable files: everything in its cache directory (images, downloads, web
 * caches), which the app fetches again when it needs them.
 */
public class ClearCache {

	private ClearCache() {
	}

	public static void clearCache(Context context) {
		File dir = context.getApplicationContext().getCacheDir();
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
			}
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
