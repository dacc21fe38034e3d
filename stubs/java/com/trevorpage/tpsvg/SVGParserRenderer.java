package com.trevorpage.tpsvg;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the tpsvg SVG renderer: instead of parsing the SVG resource it holds the drawable
 * of the same resource id, which SVGView shows as a placeholder.
 */
public class SVGParserRenderer {

	private final Context context;
	private final int resourceId;

	public SVGParserRenderer(Context context, int resourceId) {
		this.context = context;
		this.resourceId = resourceId;
	}

	/** The placeholder drawable, or null when the resource is not a drawable. */
	Drawable getPlaceholder() {
		try {
			return context.getResources().getDrawable(resourceId);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
