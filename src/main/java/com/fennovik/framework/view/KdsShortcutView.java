/*
 * Builds the shortcut entirely in code: a frame holding a 26 dp SVG icon with an 8 dp dot pinned
 * to its top right corner, above a 12 sp title. Icons and colours are stored and applied together
 * by refreshState, which runs when either is set and whenever the selection flips. Colours are
 * applied only once setColors has been called. setImageDrawable writes straight to the icon view,
 * so its icon lasts only until the next refreshState.
 */
package com.fennovik.framework.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

/**
 * One shortcut of the bottom bar: an icon over a title, with a red dot. Selected, it shows its
 * selected icon and colours.
 */
public class KdsShortcutView extends LinearLayout {

	private final SVGView iconView;
	private final View redPoint;
	private final TextView titleView;
	private SVGParserRenderer normalIcon;
	private SVGParserRenderer selectedIcon;
	private int textColor;
	private int selectedTextColor;
	private int selectedBgColor;
	private int bgColor;
	private boolean colorsSet;

	public KdsShortcutView(Context context) {
		this(context, null);
	}

	public KdsShortcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		float density = context.getResources().getDisplayMetrics().density;
		FrameLayout iconFrame = new FrameLayout(context);
		iconView = new SVGView(context);
		// Sizes are dp scaled by screen density; at density 2 the icon box is 52 px square and the
		// dot 16 px.
		iconFrame.addView(iconView, new FrameLayout.LayoutParams((int) (26 * density), (int) (26 * density)));
		redPoint = new View(context);
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(0xFFFF0000);
		redPoint.setBackgroundDrawable(dot);
		// The dot starts hidden and appears only through setRedPointVisibility.
		redPoint.setVisibility(GONE);
		iconFrame.addView(redPoint, new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density), Gravity.TOP | Gravity.RIGHT));
		addView(iconFrame);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		titleView.setGravity(Gravity.CENTER);
		addView(titleView);
	}

	public void setIcons(SVGParserRenderer normal, SVGParserRenderer selected) {
		normalIcon = normal;
		selectedIcon = selected;
		refreshState();
	}

	public void setColors(int textColor, int selectedTextColor, int selectedBgColor, int bgColor) {
		this.textColor = textColor;
		this.selectedTextColor = selectedTextColor;
		this.selectedBgColor = selectedBgColor;
		this.bgColor = bgColor;
		// Until this flag is set, refreshState leaves text and background alone; otherwise the
		// unset int fields (0, fully transparent) would be applied.
		colorsSet = true;
		refreshState();
	}

	/** Text and background colours, each normal then selected. */
	public void setTextAndBackgroundColors(int textColor, int selectedTextColor, int bgColor, int selectedBgColor) {
		// The last two arguments are swapped here because setColors takes the selected background
		// before the normal one.
		setColors(textColor, selectedTextColor, selectedBgColor, bgColor);
	}

	/** Title text size in pixels. */
	public void setTextSize(float px) {
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setRedPointVisibility(int visibility) {
		redPoint.setVisibility(visibility);
	}

	/** The icon shown in the normal state. */
	public SVGParserRenderer getNormalDrawable() {
		return normalIcon;
	}

	/** The icon shown in the selected (pressed) state. */
	public SVGParserRenderer getPressedDrawable() {
		return selectedIcon;
	}

	/** Shows that icon until the selection changes. */
	public void setImageDrawable(SVGParserRenderer icon) {
		iconView.setSVGRenderer(icon, null);
	}

	@Override
	public void setSelected(boolean selected) {
		// This has to be computed before super.setSelected, which changes what isSelected returns.
		boolean changed = selected != isSelected();
		super.setSelected(selected);
		// An unchanged selection keeps the icon of setImageDrawable.
		if (changed) {
			refreshState();
		}
	}

	private void refreshState() {
		boolean selected = isSelected();
		// A selected shortcut with no selected icon falls back to the normal icon.
		iconView.setSVGRenderer(selected && selectedIcon != null ? selectedIcon : normalIcon, null);
		if (colorsSet) {
			titleView.setTextColor(selected ? selectedTextColor : textColor);
			setBackgroundColor(selected ? selectedBgColor : bgColor);
		}
	}
}
