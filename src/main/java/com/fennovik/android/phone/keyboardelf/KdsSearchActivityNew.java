/*
 * Shows the search screen by pushing a new KdsSearchFragmentNew onto the base activity's fragment
 * stack when the activity is created.
 */
package com.fennovik.android.phone.keyboardelf;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class KdsSearchActivityNew extends BaseSherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initFragmentForStack(new KdsSearchFragmentNew());
	}
	

}
