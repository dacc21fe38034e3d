package com.actionbarsherlock.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.trevorpage.tpsvg.SVGParserRenderer;
import com.trevorpage.tpsvg.SVGView;

/**
 * Stand-in for the ActionBarSherlock library (customised build): the action bar of a
 * SherlockFragmentActivity, handing on to the appcompat-v7 ActionBar. Its custom view holds the
 * left icon and text (a click on either is the home item), the title and subtitle, the right-hand
 * menu layout and a progress spinner. The bottom bar is the activity's view with id
 * abs__bottom_action_bar; the stock keyboard is a KeyboardView over the bottom of the content.
 */
public class ActionBar {

	private final SherlockFragmentActivity activity;
	private final android.support.v7.app.ActionBar bar;
	private final LinearLayout customView;
	private final SVGView leftIcon;
	private final TextView leftText;
	private final FrameLayout titleArea;
	private final LinearLayout defaultTitle;
	private final TextView titleView;
	private final TextView subtitleView;
	private final FrameLayout menuArea;
	private final ProgressBar progress;
	private KeyboardView keyboardView;
	private EditText keyboardTarget;

	ActionBar(SherlockFragmentActivity activity, android.support.v7.app.ActionBar bar) {
		this.activity = activity;
		this.bar = bar;
		Context context = bar.getThemedContext();
		customView = new LinearLayout(context);
		customView.setOrientation(LinearLayout.HORIZONTAL);
		customView.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout left = new LinearLayout(context);
		left.setGravity(Gravity.CENTER_VERTICAL);
		leftIcon = new SVGView(context);
		leftIcon.setImageDrawable(backIndicator(context));
		leftText = new TextView(context);
		left.addView(leftIcon, new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32)));
		left.addView(leftText);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionBar.this.activity.dispatchSherlockOptionsItemSelected(new MenuItemWrapper(android.R.id.home));
			}
		});
		customView.addView(left, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		titleArea = new FrameLayout(context);
		defaultTitle = new LinearLayout(context);
		defaultTitle.setOrientation(LinearLayout.VERTICAL);
		defaultTitle.setGravity(Gravity.CENTER);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		subtitleView = new TextView(context);
		subtitleView.setVisibility(View.GONE);
		defaultTitle.addView(titleView);
		defaultTitle.addView(subtitleView);
		titleArea.addView(defaultTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		customView.addView(titleArea, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

		progress = new ProgressBar(context);
		progress.setVisibility(View.GONE);
		customView.addView(progress, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
		menuArea = new FrameLayout(context);
		customView.addView(menuArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		bar.setDisplayShowTitleEnabled(false);
		bar.setDisplayShowHomeEnabled(false);
		bar.setDisplayShowCustomEnabled(true);
		bar.setCustomView(customView, new android.support.v7.app.ActionBar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		titleView.setText(activity.getTitle());
	}

	private static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static Drawable backIndicator(Context context) {
		return context.getResources().getDrawable(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	public void setSubtitle(CharSequence subtitle) {
		subtitleView.setText(subtitle);
		subtitleView.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public void setSubtitleColor(int color) {
		subtitleView.setTextColor(color);
	}

	/** Puts the given layout in place of the title and subtitle. */
	public View resetTitle(int layoutRes) {
		titleArea.removeAllViews();
		return LayoutInflater.from(customView.getContext()).inflate(layoutRes, titleArea, true);
	}

	/**
	 * Back to the plain bar: the activity's title without subtitle, the back icon, no left text,
	 * no menu layout and no spinner.
	 */
	public void resetTitleToDefault() {
		titleArea.removeAllViews();
		titleArea.addView(defaultTitle);
		titleView.setText(activity.getTitle());
		setSubtitle(null);
		leftText.setText("");
		leftIcon.setImageDrawable(backIndicator(customView.getContext()));
		menuArea.removeAllViews();
		progress.setVisibility(View.GONE);
	}

	public void setLeftText(CharSequence text) {
		leftText.setText(text);
	}

	public void setLeftTextColor(int color) {
		leftText.setTextColor(color);
	}

	/** @param size in sp */
	public void setLeftTextSize(int size) {
		leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void setLeftSvgIcon(SVGParserRenderer renderer) {
		leftIcon.setSVGRenderer(renderer, null);
	}

	public void hideIcon() {
		leftIcon.setVisibility(View.GONE);
	}

	public void showIcon() {
		leftIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the layout into the right-hand side of the bar (in place of an earlier one) and
	 * hands it to the listener before returning.
	 */
	public void setMenuLayout(int layoutRes, ActionBarView.OnCompleteMenuLayoutListener listener) {
		menuArea.removeAllViews();
		View view = LayoutInflater.from(customView.getContext()).inflate(layoutRes, menuArea, false);
		menuArea.addView(view);
		if (listener != null) {
			listener.onCompleted(view);
		}
	}

	/** A view of the bar's custom view (title layout or menu layout). */
	public View findViewById(int id) {
		return customView.findViewById(id);
	}

	/** The stand-in bar has no refresh button, so none is ever shown. */
	public void hideRefreshButton() {
	}

	/** The stand-in bar has no search button, so none is ever shown. */
	public void hideSearchButton() {
	}

	public void showNetReqProgress() {
		progress.setVisibility(View.VISIBLE);
	}

	public void hideNetReqProgress() {
		progress.setVisibility(View.GONE);
	}

	public void setDisplayShowHomeEnabled(boolean show) {
		leftIcon.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void hide() {
		bar.hide();
	}

	public void show() {
		bar.show();
	}

	public void showBottomBar() {
		setBottomBarVisibility(View.VISIBLE);
	}

	public void hideBottomBar() {
		setBottomBarVisibility(View.GONE);
	}

	private void setBottomBarVisibility(int visibility) {
		int id = activity.getResources().getIdentifier("abs__bottom_action_bar", "id", activity.getPackageName());
		View bottom = id == 0 ? null : activity.findViewById(id);
		if (bottom != null) {
			bottom.setVisibility(visibility);
		}
	}

	/**
	 * The stock keyboard (keys from the xml keyboard resource) types into the field instead of the
	 * system keyboard whenever the field is touched.
	 *
	 * @param listener also told of every key, may be null
	 */
	public void bundingKdsKeyboard(final EditText editText, final int keyboardXml,
			final KeyboardView.OnKeyboardActionListener listener) {
		editText.setShowSoftInputOnFocus(false);
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showKeyboard(editText, keyboardXml, listener);
				}
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard(editText, keyboardXml, listener);
			}
		});
	}

	/** As bundingKdsKeyboard, and the keyboard opens on the field at once. */
	public void bundingKdsKeyboardAndLoad(EditText editText, int keyboardXml,
			KeyboardView.OnKeyboardActionListener listener) {
		bundingKdsKeyboard(editText, keyboardXml, listener);
		editText.requestFocus();
		showKeyboard(editText, keyboardXml, listener);
	}

	public void hideKeyboard() {
		if (keyboardView != null) {
			keyboardView.setVisibility(View.GONE);
		}
	}

	/** View.VISIBLE while the stock keyboard shows, otherwise View.GONE. */
	public int getKeyboardVisibility() {
		return keyboardView == null ? View.GONE : keyboardView.getVisibility();
	}

	private void showKeyboard(EditText editText, int keyboardXml,
			final KeyboardView.OnKeyboardActionListener listener) {
		if (keyboardView == null) {
			keyboardView = new KeyboardView(activity, null);
			FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
			content.addView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		}
		keyboardTarget = editText;
		keyboardView.setKeyboard(new Keyboard(activity, keyboardXml));
		keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
			@Override
			public void onKey(int primaryCode, int[] keyCodes) {
				Editable text = keyboardTarget.getText();
				int start = Math.max(0, keyboardTarget.getSelectionStart());
				int end = Math.max(start, keyboardTarget.getSelectionEnd());
				if (primaryCode == Keyboard.KEYCODE_DELETE) {
					if (end > start) {
						text.delete(start, end);
					} else if (start > 0) {
						text.delete(start - 1, start);
					}
				} else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_CANCEL) {
					hideKeyboard();
				} else if (primaryCode > 0) {
					text.replace(start, end, String.valueOf((char) primaryCode));
				}
				if (listener != null) {
					listener.onKey(primaryCode, keyCodes);
				}
			}

			@Override
			public void onPress(int primaryCode) {
			}

			@Override
			public void onRelease(int primaryCode) {
			}

			@Override
			public void onText(CharSequence text) {
				keyboardTarget.getText().insert(Math.max(0, keyboardTarget.getSelectionStart()), text);
			}

			@Override
			public void swipeLeft() {
			}

			@Override
			public void swipeRight() {
			}

			@Override
			public void swipeDown() {
				hideKeyboard();
			}

			@Override
			public void swipeUp() {
			}
		});
		keyboardView.setVisibility(View.VISIBLE);
	}
}
