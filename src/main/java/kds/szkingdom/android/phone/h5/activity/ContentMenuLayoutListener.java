package kds.szkingdom.android.phone.h5.activity;

import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView.OnCompleteMenuLayoutListener;
import com.fennovik.modemain.android.phone.R;
import com.trevorpage.tpsvg.SVGView;

/**
 * Takes the right-hand controls of the content page's action bar (edit text, calendar icon), both
 * hidden until the page needs them, and sends their clicks to the fragment.
 */
class ContentMenuLayoutListener implements OnCompleteMenuLayoutListener {

	private final KdsH5ContentSherlockFragment fragment;

	ContentMenuLayoutListener(KdsH5ContentSherlockFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted(View view) {
		fragment.editText = (TextView) view.findViewById(R.id.txt_right);
		fragment.calendarView = (SVGView) view.findViewById(R.id.svg_right);
		fragment.editText.setVisibility(View.GONE);
		fragment.calendarView.setVisibility(View.GONE);
		fragment.editText.setOnClickListener(fragment);
		fragment.calendarView.setOnClickListener(fragment);
	}
}
