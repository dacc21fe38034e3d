package com.trevorpage.tpsvg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the tpsvg SVG view: shows the placeholder drawable of the renderer it is given.
 */
public class SVGView extends ImageView {

	public SVGView(Context context) {
		super(context);
	}

	public SVGView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SVGView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param subtree id of the SVG group to draw; the placeholder is drawn whole, so it is not
	 *            used
	 */
	public void setSVGRenderer(SVGParserRenderer renderer, String subtree) {
		setImageDrawable(renderer == null ? null : renderer.getPlaceholder());
	}
}
