/*
 * Reads the title, type and stock code from the launching intent and hands them to a new news list
 * fragment, which it puts on the fragment stack.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;

public class KdsZXListSherlockFragmentActivity extends BaseSherlockFragmentActivity {
	private String title;
	private String type = "KDS_STOCK_NEWS";
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// Without extras, the fragment gets a null title and code and the default news type.
		if(bundle != null) {
			title = bundle.getString("KDS_STOCK_ZX_TITLE");
			// A missing or null type key keeps the default type.
			type = bundle.getString("KDS_STOCK_ZX_TYPE", type);
			code = bundle.getString("HQ_STOCKCODE");
		}

		KdsZXListSherlockFragment zxListFragment = new KdsZXListSherlockFragment();
		zxListFragment.setTitle(title);
		zxListFragment.setType(type);
		zxListFragment.setCode(code);

		this.switchFragmentForStack(zxListFragment);
	}
}
