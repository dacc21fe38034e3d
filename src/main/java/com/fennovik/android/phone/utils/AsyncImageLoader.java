package com.fennovik.android.phone.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.lanvavio.common.util.OriginalContext;

import java.io.File;

import kds.szkingdom.commons.android.config.ConfigsDownloader;

/**
 * 图片异步加载: fetches an image in the background, keeping it as a file in the cache directory so
 * the next request for the same URL reads the file; the callback runs on the main thread, and
 * only when the image could be read.
 */
public class AsyncImageLoader {

	public interface ImageCallBack {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public interface BitmapCallBack {
		void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void loadDrawableAsFileCache(final String url, final ImageCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(new BitmapDrawable(OriginalContext.getContext().getResources(), bitmap), url);
						}
					});
				}
			}
		}, "AsyncImageLoader").start();
	}

	public void loadBitmapAsFileCache(final String url, final BitmapCallBack callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				if (bitmap != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(bitmap, url);
						}
					});
				}
			}
		}, "AsyncImageLoader").start();
	}

	private static Bitmap load(String url) {
		File file = new File(OriginalContext.getContext().getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
		if (!file.exists() && !ConfigsDownloader.download(url, file)) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
