package kds.szkingdom.commons.android.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvavio.common.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a configuration file (an icon the configuration names but the app lacks) into the
 * files directory under its name; the listener hears the outcome on the main thread.
 */
public class ConfigsDownloader {

	public interface OnDownloadListener {
		void onDownloaded(String name, File file);

		void onDownloadFailed(String name);
	}

	public void startDownloadForSvgIcon(final Context context, OtherPageConfigsManager configsManager,
			final String url, final String name, final OnDownloadListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(context.getFilesDir(), name);
				final boolean ok = download(url, file);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							listener.onDownloaded(name, file);
						} else {
							listener.onDownloadFailed(name);
						}
					}
				});
			}
		}, "ConfigsDownloader").start();
	}

	/** Fetches the URL into the file (through a .part file); false when it could not. */
	public static boolean download(String url, File file) {
		File part = new File(file.getPath() + ".part");
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return part.renameTo(file);
		} catch (IOException e) {
			Logger.warn("ConfigsDownloader", url + ": " + e);
			part.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
