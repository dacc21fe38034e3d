package kds.szkingdom.commons.android.theme.svg;

import android.content.Context;

import com.trevorpage.tpsvg.SVGParserRenderer;

import kds.szkingdom.commons.android.config.OtherPageConfigsManager;

/**
 * Icons of the current skin by name (the drawable of that name), for SVGView.setSVGRenderer.
 */
public class SVGManager {

	/** The renderer of the icon of that name, or null when the app has none. */
	public static SVGParserRenderer getSVGParserRenderer(Context context, String name) {
		return OtherPageConfigsManager.getInstance().getSVGParserRenderer(context, name);
	}
}
