/*
 * Hosts the moving-average line editor: each onCreate makes a new AvgLineSherlockFragment and
 * passes it to the base class's switchFragmentForStack.
 */
package kds.szkingdom.android.phone.view;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

/**
 * K线指标均线地步编辑
 * 
 *
 */
public class AvgLineCusTomActivity extends BaseSherlockFragmentActivity {

	private AvgLineSherlockFragment avgLineFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (avgLineFragment == null) {
			avgLineFragment = new AvgLineSherlockFragment();
		}
		switchFragmentForStack(avgLineFragment);
	}
	
	
}
