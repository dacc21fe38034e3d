/*
 * Binds the right-hand action bar views of a LocalSherlockFragment once its menu layout is
 * complete. It stores the text and SVG views on the fragment, gives the SVG a share icon, and
 * sends clicks from both to the fragment's onClick.
 */
package kds.szkingdom.android.phone.h5.javascript;

import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView.OnCompleteMenuLayoutListener;
import com.fennovik.modemain.android.phone.R;
import com.trevorpage.tpsvg.SVGView;
import com.trevorpage.tpsvg.SVGParserRenderer;

class MenuLayoutListener implements OnCompleteMenuLayoutListener {

	final LocalSherlockFragment localFragment;

	MenuLayoutListener(LocalSherlockFragment fragment) {
		this.localFragment = fragment;
	}

	@Override
	public void onCompleted(View view) {
		localFragment.txt_right = (TextView) view.findViewById(R.id.txt_right);
		localFragment.svg_right = (SVGView) view.findViewById(R.id.svg_right);
		// The share icon is the default. For the zjls page, onCreateOptionsMenu sets a calendar
		// icon instead.
		localFragment.svg_right.setSVGRenderer(new SVGParserRenderer(localFragment.mActivity, R.drawable.kds_share), "");

		localFragment.txt_right.setOnClickListener(localFragment);
		localFragment.svg_right.setOnClickListener(localFragment);
	}
}
