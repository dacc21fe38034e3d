/*
 * Recomputes the sign-in button after each phone edit; the static updateButton is shared with the
 * code field's watcher, so both fields apply one readiness rule.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Enables the sign-in button (and gives it its colour) while the phone has 11 digits and a code is
 * typed.
 */
class PhoneTextWatcher implements TextWatcher {

	private final KdsUserLoginAndRegFragment fragment;

	PhoneTextWatcher(KdsUserLoginAndRegFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateButton(fragment);
	}

	static void updateButton(KdsUserLoginAndRegFragment fragment) {
		// With any of the three views null, the button keeps its state.
		if (fragment.registerButton == null || fragment.phoneEdit == null || fragment.verifyCodeEdit == null) {
			return;
		}
		// Only lengths count: a trimmed phone of 11 characters such as 12345678901 plus any
		// non-blank code gives true; 10 characters, or a code of only spaces, gives false.
		boolean ready = fragment.phoneEdit.getText().toString().trim().length() == 11
				&& fragment.verifyCodeEdit.getText().toString().trim().length() > 0;
		fragment.buttonBackground.getPaint().setColor(SkinManager.getColor(ready ? "BtnRegisterBgColor" : "BtnRegisterUnBgColor"));
		fragment.registerButton.setBackgroundDrawable(fragment.buttonBackground);
		fragment.registerButton.setEnabled(ready);
	}
}
