/*
 * A ListView's positions include its header rows, so they are shifted down by getHeaderViewsCount
 * before the fragment sees them. A header click (a shifted position below zero) is ignored. With
 * one header, position 3 becomes data row 2.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.widget.AdapterView;
import android.widget.ListView;
import android.view.View;

/** 下拉列表的行点击：去掉列表头的行数后打开个股详情。 */
class PullItemClickListener implements AdapterView.OnItemClickListener {
    private final KdsUserStockSherlockFragment fragment;

    PullItemClickListener(KdsUserStockSherlockFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	int headers = parent instanceof ListView ? ((ListView) parent).getHeaderViewsCount() : 0;
	if (position - headers >= 0)
	    fragment.onItemClick(parent, view, position - headers, id);
    }
}
