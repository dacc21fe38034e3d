package kds.szkingdom.android.phone.activity.hq;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanvavio.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * The K-line control of the landscape screen: the 复权 button (tv_fuquan_landscape), shown only
 * with the K-line and only where R.bool.hq_stockinfo_is_support_fuquan allows it. A tap opens a
 * drop-down of 不复权 / 复权; a choice sets the screen's fuquanEnabled and requests again.
 */
class TabVisibilityController implements View.OnClickListener {

	static final String[] NAMES = { "不复权", "复权" };

	private final HQStockDataInfoActivityLandscape screen;
	private final TextView toggle;
	private PopupWindow popup;

	TabVisibilityController(HQStockDataInfoActivityLandscape screen) {
		this.screen = screen;
		toggle = (TextView) screen.findViewById(R.id.tv_fuquan_landscape);
		toggle.setTextColor(SkinManager.getColor("UnSelectedLandTextColor"));
		toggle.setOnClickListener(this);
		reset();
		setVisibility(View.GONE);
	}

	/** Shows (with the K-line) or hides the control; never shown where 复权 is not supported. */
	void setVisibility(int visibility) {
		toggle.setVisibility(Res.getBoolean(R.bool.hq_stockinfo_is_support_fuquan) ? visibility : View.GONE);
	}

	/** A disabled control does not open. */
	void setToggleEnabled(boolean enabled) {
		toggle.setEnabled(enabled);
		toggle.setAlpha(enabled ? 1f : 0.4f);
	}

	/** Back to 不复权. */
	void reset() {
		screen.fuquanEnabled = false;
		toggle.setText(NAMES[0]);
	}

	/** Closes the drop-down if open. */
	void dismiss() {
		if (popup != null && popup.isShowing()) {
			popup.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == toggle) {
			if (toggle.isEnabled()) {
				showChoices();
			}
			return;
		}
		dismiss();
		boolean enabled = ((Integer) v.getTag()) == 1;
		if (enabled != screen.fuquanEnabled) {
			screen.fuquanEnabled = enabled;
			toggle.setText(NAMES[enabled ? 1 : 0]);
			screen.refresh();
		}
	}

	private void showChoices() {
		LinearLayout list = new LinearLayout(screen);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setBackgroundColor(SkinManager.getColor("UnSelectedLandBgColor"));
		for (int i = 0; i < NAMES.length; i++) {
			TextView item = new TextView(screen);
			item.setText(NAMES[i]);
			item.setTag(i);
			item.setGravity(Gravity.CENTER);
			item.setPadding(24, 16, 24, 16);
			item.setTextColor(SkinManager.getColor((i == 1) == screen.fuquanEnabled ? "SelectedLandTextColor"
					: "UnSelectedLandTextColor"));
			item.setOnClickListener(this);
			list.addView(item);
		}
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(0));
		popup.showAsDropDown(toggle);
	}
}
