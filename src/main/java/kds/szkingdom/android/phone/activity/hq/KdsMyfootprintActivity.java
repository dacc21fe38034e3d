/*
 * Activity shell that shows the footprint list by putting a new KdsMyfootprintSherlockFragment on
 * its fragment stack when created.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * <p>说明： 我的足迹 </p>
 */
public class KdsMyfootprintActivity extends BaseSherlockFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		KdsMyfootprintSherlockFragment fragment = new KdsMyfootprintSherlockFragment();

		this.switchFragmentForStack(fragment);
	}
}
