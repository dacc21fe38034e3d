/*
 * Runs as a started service. onStartCommand reads the stored address on the calling thread. A
 * worker thread then downloads the file, starts the installer and calls stopSelf with the startId
 * of that command.
 */
package com.fennovik.android.phone.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.util.log.Logger;

import java.io.File;

import kds.szkingdom.commons.android.config.ConfigsDownloader;

/**
 * 升级下载: downloads the new client (extra KDS_UPGRADE_TYPE "release" or "beta"; its address is
 * user_data/KDS_DOWNLOAD_URL_RELEASE or _BETA, stored from the init config) and opens the
 * installer on it (through the FileProvider "<package>.kds.fileprovider").
 */
public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or any type other than "beta" selects the release address.
		String type = intent == null ? null : intent.getStringExtra("KDS_UPGRADE_TYPE");
		final String url = (String) SharedPreferenceUtils.getPreference("user_data",
				"beta".equals(type) ? "KDS_DOWNLOAD_URL_BETA" : "KDS_DOWNLOAD_URL_RELEASE", "");
		// With no stored address the service stops at once and no thread is started.
		if (url.length() == 0) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				File dir = new File(getCacheDir(), "apk");
				dir.mkdirs();
				File apk = new File(dir, "upgrade.apk");
				if (ConfigsDownloader.download(url, apk)) {
					// The authority must match the FileProvider declared in the manifest, and that
					// provider's paths must cover cache/apk, or getUriForFile throws.
					Uri uri = FileProvider.getUriForFile(DownloadService.this, getPackageName() + ".kds.fileprovider", apk);
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(uri, "application/vnd.android.package-archive");
					// NEW_TASK is needed to start an activity from a service context. The read
					// grant lets the installer open the content URI.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					startActivity(install);
				} else {
					Logger.warn("DownloadService", "upgrade not downloaded from " + url);
				}
				// stopSelf(startId) stops the service only if no later start command has arrived
				// since.
				stopSelf(startId);
			}
		}, "DownloadService").start();
		return START_NOT_STICKY;
	}
}
