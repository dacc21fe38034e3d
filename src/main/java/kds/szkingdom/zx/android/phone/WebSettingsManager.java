package kds.szkingdom.zx.android.phone;

import android.webkit.WebSettings;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 资讯字号: the text size chosen for news pages (小/中/大, kept in user_data), applied to the
 * settings of every news WebView shown.
 */
public class WebSettingsManager {

	private static final String PREF_FILE = "user_data";
	private static final String KEY_TEXT_SIZE = "kds_zx_text_size";
	/** Text zoom (%) of each size level. */
	private static final int[] TEXT_ZOOM = { 85, 100, 125 };

	private static final WebSettingsManager instance = new WebSettingsManager();

	private final List<WeakReference<WebSettings>> settingsList = new ArrayList<WeakReference<WebSettings>>();

	private WebSettingsManager() {
	}

	public static WebSettingsManager getInstance() {
		return instance;
	}

	/** Takes the settings of a news WebView and gives them the chosen text size. */
	public void applySettings(WebSettings settings) {
		settingsList.add(new WeakReference<WebSettings>(settings));
		settings.setTextZoom(TEXT_ZOOM[getTextSizeLevel()]);
	}

	/** Gives the chosen text size again to the settings of the news WebViews still shown. */
	public void refreshSettings() {
		int zoom = TEXT_ZOOM[getTextSizeLevel()];
		for (Iterator<WeakReference<WebSettings>> it = settingsList.iterator(); it.hasNext();) {
			WebSettings settings = it.next().get();
			if (settings == null) {
				it.remove();
			} else {
				settings.setTextZoom(zoom);
			}
		}
	}

	/** 0 小, 1 中 (default), 2 大 */
	public int getTextSizeLevel() {
		int level = SharedPreferenceUtils.getPreference(PREF_FILE, KEY_TEXT_SIZE, 1);
		return Math.max(0, Math.min(TEXT_ZOOM.length - 1, level));
	}

	/** Keeps the size and applies it to the news pages shown. */
	public void setTextSizeLevel(int level) {
		SharedPreferenceUtils.setPreference(PREF_FILE, KEY_TEXT_SIZE, level);
		refreshSettings();
	}

	/** The size of the level against the normal size (1 for 中), for text shown natively. */
	public float getTextScale() {
		return TEXT_ZOOM[getTextSizeLevel()] / 100f;
	}
}
