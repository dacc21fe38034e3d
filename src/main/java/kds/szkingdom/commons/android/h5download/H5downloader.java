package kds.szkingdom.commons.android.h5download;

import android.content.Context;
import android.os.Handler;

import com.lanvavio.common.util.log.Logger;

import kds.szkingdom.commons.android.config.ConfigsDownloader;

import java.io.File;

/**
 * H5包下载器: downloads the H5 package from its address to the local path in the background and
 * tells the handler (what MSG_DONE, arg1 1 when the package is in place).
 */
public class H5downloader {

	public static final int MSG_DONE = 1;

	private final String address;
	private final String localPath;
	private final Handler handler;

	/**
	 * @param threadCount parts downloaded at once; the package is fetched in one part
	 */
	public H5downloader(String address, String localPath, int threadCount, Context context, Handler handler) {
		this.address = address;
		this.localPath = localPath;
		this.handler = handler;
	}

	public void getDownloaderInfors_release() {
		start("release");
	}

	public void getDownloaderInfors_beta() {
		start("beta");
	}

	private void start(final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = address != null && ConfigsDownloader.download(address, new File(localPath));
				Logger.info("H5downloader", type + " H5 package " + address + (ok ? " saved to " + localPath : " not downloaded"));
				handler.sendMessage(handler.obtainMessage(MSG_DONE, ok ? 1 : 0, 0, type));
			}
		}, "H5downloader").start();
	}
}
