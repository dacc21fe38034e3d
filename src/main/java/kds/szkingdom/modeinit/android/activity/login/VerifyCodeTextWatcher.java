/*
 * Recomputes the sign-in button after each edit of the code field, through the same static check
 * the phone watcher uses, so clearing the code disables the button again.
 */
package kds.szkingdom.modeinit.android.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * As PhoneTextWatcher, for the code field.
 */
class VerifyCodeTextWatcher implements TextWatcher {

	private final KdsUserLoginAndRegFragment fragment;

	VerifyCodeTextWatcher(KdsUserLoginAndRegFragment fragment) {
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
		PhoneTextWatcher.updateButton(fragment);
	}
}
