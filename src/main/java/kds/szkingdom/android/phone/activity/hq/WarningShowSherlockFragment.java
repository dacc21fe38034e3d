/*
 * Lists the user's own price warnings. onViewCreated stores the activity, finds the list view and
 * creates a WarningDataHelper. onResume then attaches a new MyWarningAdapter and the item click
 * listener, and asks the helper to load warnings for the current account id and the configured
 * CPID, so onViewCreated must have run before the first onResume. onResumeInit sets the action bar
 * title to the "my warnings" string.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fennovik.android.phone.UserAccount;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.common.android.base.Res;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.MyWarningAdapter;

/**
 * @描述：预警中心-我的预警FragmentSherlock
 */
public class WarningShowSherlockFragment extends BaseHangQingFragment {
	ListView listView;
	MyWarningAdapter adapter;
	private Activity activity;
	private boolean initialized = false;
	private WarningDataHelper dataHelper;

	public void initSortFlags( // 初始化排序标志
			final int columnCount, // 排序列数
			final int comparesIndex[], // 排序列对应的"价格比较子"数组索引
			final short[] data_type, final int[] stock_attr, // 股票属性
			final String[] tabIds, // 表格标识
			final String[] tabKeyNames, // 表格关键字
			final String[] sortColumnNames, // 排序字段名
			final short[] sortTypes // 排序类型
	) {

		final String kdsId = UserAccount.getKdsId();
		final String cpid = SysConfigs.CPID ;

		short[] sortFlags = new short[5];
		for (int j = 0; j < 5; j++) {
			sortFlags[j] = 1;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.kds_my_warning_view_layout, null, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter is built on every resume, and the load below then refills the list.
		// activity and listView come from onViewCreated, so both are null if this runs first.
		adapter = new MyWarningAdapter(activity, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		this.loadWarnings();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// The title is reset and set only while initialized is false.
		if (!initialized){
			this.mActionBar.resetTitleToDefault();
			this.mActionBar.setTitle(Res.getString(R.string.kds_hq_zixuan_yujing_wo));
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
		listView = (ListView) view.findViewById(R.id.lv_my_warning_info);
		// The helper gets this fragment and the activity, and loadWarnings goes through it, so it
		// must exist before onResume calls loadWarnings.
		dataHelper = new WarningDataHelper(this, activity);
	}
	
	private void loadWarnings(){
		// The account id and CPID are read on every call, so a change of account between resumes
		// is used by the next load.
		final String kdsId = UserAccount.getKdsId();
		final String cpid = SysConfigs.CPID ;
		dataHelper.loadWarnings(kdsId, cpid);
	}

	/**
	 * A field initializer runs when the fragment is constructed, so the listener already exists
	 * when onResume attaches it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new WarningItemClickListener(this);
}
