package kds.szkingdom.android.phone.activity.hq;

import android.webkit.WebSettings;

import kds.szkingdom.zx.android.phone.WebSettingsManager;

/**
 * The text size of the stock news pages: the size chosen for all news pages (WebSettingsManager).
 */
public class WebSettingsHelper {

	private static final WebSettingsHelper instance = new WebSettingsHelper();

	public static WebSettingsHelper getInstance() {
		return instance;
	}

	public void setWebSettings(WebSettings settings) {
		WebSettingsManager.getInstance().applySettings(settings);
	}

	public void applyTextSize() {
		WebSettingsManager.getInstance().refreshSettings();
	}
}
