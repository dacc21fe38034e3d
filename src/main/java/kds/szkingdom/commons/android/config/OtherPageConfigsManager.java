package kds.szkingdom.commons.android.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.lanvavio.common.util.OriginalContext;
import com.lanvavio.common.util.log.Logger;
import com.trevorpage.tpsvg.SVGParserRenderer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 其他页面配置: the page configuration JSON shipped in the assets (kds_other_page_configs.json:
 * its "version" and the entries the screens read, e.g. KDS_Common_Tabbar), and the pictures it
 * names, which are drawable resources of the same name (without extension).
 */
public class OtherPageConfigsManager {

	private static final String TAG = "OtherPageConfigsManager";
	private static final String CONFIG_ASSET = "kds_other_page_configs.json";
	private static OtherPageConfigsManager instance;
	private String config;

	public static synchronized OtherPageConfigsManager getInstance() {
		if (instance == null) {
			instance = new OtherPageConfigsManager();
		}
		return instance;
	}

	/** The configuration JSON, or null when it can't be read. */
	public synchronized String getConfig() {
		if (config == null) {
			try {
				InputStream in = OriginalContext.getContext().getAssets().open(CONFIG_ASSET);
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					config = out.toString("UTF-8");
				} finally {
					in.close();
				}
			} catch (IOException e) {
				Logger.error(TAG, "no page configuration", e);
			}
		}
		return config;
	}

	/** The "version" of the configuration, "" when it has none. */
	public String getCurrentConfigVersion() {
		try {
			String json = getConfig();
			return json == null ? "" : new JSONObject(json).optString("version");
		} catch (JSONException e) {
			return "";
		}
	}

	/**
	 * True when the server's configuration version is newer than the current one (versions are
	 * compared as text); the shipped configuration stays in use.
	 */
	public boolean checkConfigUpdate(String currentVersion, String onlineVersion) {
		boolean newer = onlineVersion != null && onlineVersion.compareTo(currentVersion == null ? "" : currentVersion) > 0;
		if (newer) {
			Logger.info(TAG, "page configuration " + onlineVersion + " is newer than " + currentVersion);
		}
		return newer;
	}

	/** The picture of that name, or null when there is none. */
	public Bitmap getBitmap(Context context, String name) {
		int id = drawableId(context, name);
		if (id == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(id);
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		return BitmapFactory.decodeResource(context.getResources(), id);
	}

	/** The renderer of the icon of that name, or null when there is none. */
	public SVGParserRenderer getSVGParserRenderer(Context context, String name) {
		int id = drawableId(context, name);
		return id == 0 ? null : new SVGParserRenderer(context, id);
	}

	private static int drawableId(Context context, String name) {
		if (name == null || name.length() == 0) {
			return 0;
		}
		int dot = name.lastIndexOf('.');
		String resName = dot > 0 ? name.substring(0, dot) : name;
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}
}
