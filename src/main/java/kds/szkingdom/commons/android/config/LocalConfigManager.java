package kds.szkingdom.commons.android.config;

import android.content.Context;

import com.trevorpage.tpsvg.SVGParserRenderer;

/**
 * The page configuration as a screen reads it: the configuration JSON and the icons it names
 * (both kept by OtherPageConfigsManager).
 */
public class LocalConfigManager {

	private final Context context;

	public LocalConfigManager(Context context) {
		this.context = context;
	}

	/** The configuration JSON, or null when it can't be read. */
	public String getConfig() {
		return OtherPageConfigsManager.getInstance().getConfig();
	}

	/** The renderer of the icon of that name, or null when there is none. */
	public SVGParserRenderer getSVGParserRenderer(String name) {
		return OtherPageConfigsManager.getInstance().getSVGParserRenderer(context, name);
	}
}
