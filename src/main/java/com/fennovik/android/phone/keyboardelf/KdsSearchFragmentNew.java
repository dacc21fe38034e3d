package com.fennovik.android.phone.keyboardelf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.R;
import com.lanvavio.hejubao.common.hq.KeyboardElfDBUtil;
import com.lanvavio.hejubao.common.hq.StockCacheInfo;
import com.lanvavio.hejubao.common.hq.ViewParams;
import com.lanvavio.common.util.lang.NumberUtils;

/**
 * 股票查询: with an empty box the list shows the search history (newest first, at most
 * MAX_HISTORY stocks); typing a code or pinyin prefix lists the matches from the KeyBoardElf
 * database. Choosing a stock records it in the history and opens the quote detail at that row,
 * passing on the extras the screen was opened with (chart type, news and F10 tab).
 */
public class KdsSearchFragmentNew extends BaseSherlockFragment {

	/** Most stocks kept in the search history. */
	public static final int MAX_HISTORY = 10;

	/** The detail screen, started by name. */
	static final String DETAIL_ACTIVITY = "kds.szkingdom.android.phone.activity.hq.HQStockDataInfoFragmentActivity";

	private EditText searchEdit;
	private TextView titleText;
	private Button clearButton;
	private final RowAdapter adapter = new RowAdapter();
	private KeyboardElfDBUtil dbUtil;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.kds_search_fragment_new, container, false);
		dbUtil = new KeyboardElfDBUtil(inflater.getContext());
		searchEdit = (EditText) view.findViewById(R.id.kds_search_edit);
		titleText = (TextView) view.findViewById(R.id.kds_search_title);
		clearButton = (Button) view.findViewById(R.id.kds_search_clear);
		ListView listView = (ListView) view.findViewById(R.id.kds_search_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openStock(position);
			}
		});
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KdsSearchHistorySQLMgr.deleteAll(v.getContext());
				showList(v.getContext());
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showList(searchEdit.getContext());
			}
		});
		showList(inflater.getContext());
		return view;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		if (mActionBar != null) {
			mActionBar.setTitle(R.string.kdswatch_search_title);
		}
		// The history may have changed while the detail screen was on top.
		showList(mActivity);
	}

	/** The history for an empty box, else the matches of the typed text. */
	void showList(Context context) {
		String text = searchEdit.getText().toString().trim();
		if (text.length() == 0) {
			adapter.setRows(readHistory(context));
			titleText.setText(R.string.kdswatch_search_history);
			clearButton.setVisibility(adapter.rows.length > 0 ? View.VISIBLE : View.GONE);
		} else {
			adapter.setRows(dbUtil.search(text));
			titleText.setText(adapter.rows.length > 0 ? R.string.kdswatch_search_result
					: R.string.kdswatch_search_no_result);
			clearButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The history as search rows {code, name, pinyin, stockType, marketId}, newest first. It is
	 * stored as (code, name, stockType, marketId, pinyin), read back at indexes 0, 1, 3, 4, 5.
	 */
	static String[][] readHistory(Context context) {
		String[][] stored = KdsSearchHistorySQLMgr.queryAll(context);
		if (stored == null) {
			return new String[0][];
		}
		String[][] rows = new String[stored.length][];
		for (int i = 0; i < stored.length; i++) {
			rows[i] = new String[] { stored[i][0], stored[i][1], stored[i][5], stored[i][3], stored[i][4] };
		}
		return rows;
	}

	/** Puts the search row first in the history, dropping the oldest stock when it is full. */
	static void recordHistory(Context context, String[] row) {
		boolean known = false;
		for (String[] old : readHistory(context)) {
			if (old[0].equals(row[0])) {
				known = true;
				break;
			}
		}
		if (!known && KdsSearchHistorySQLMgr.getCount(context) >= MAX_HISTORY) {
			KdsSearchHistorySQLMgr.deleteFirst(context);
		}
		KdsSearchHistorySQLMgr.insertData(context, row[0], row[1], row[3], row[4], row[2]);
	}

	private void openStock(int position) {
		String[][] rows = adapter.rows;
		String[] row = rows[position];
		recordHistory(mActivity, row);
		Bundle bundle = new Bundle();
		Intent from = mActivity.getIntent();
		if (from != null && from.getExtras() != null) {
			bundle.putAll(from.getExtras());
		}
		bundle.putString("HQ_STOCKNAME", row[1]);
		bundle.putString("HQ_STOCKCODE", row[0]);
		bundle.putShort("HQ_MARKETID", (short) NumberUtils.toInt(row[4]));
		bundle.putShort("HQ_STOCKTYPE", (short) NumberUtils.toInt(row[3]));
		bundle.putInt("HQ_FROM", 0);
		bundle.putInt("HQ_POSITION", position);
		ViewParams.bundle.putAll(bundle);
		// The detail screen pages through the listed stocks from the chosen one.
		StockCacheInfo.clearCacheList();
		StockCacheInfo.saveListToCache(rows, new int[] { 1, 0, 4, 3 });
		Intent intent = new Intent();
		intent.setClassName(mActivity, DETAIL_ACTIVITY);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
		mActivity.finish();
	}

	/** Rows {code, name, pinyin, stockType, marketId}. */
	private static class RowAdapter extends BaseAdapter {
		String[][] rows = new String[0][];

		void setRows(String[][] rows) {
			this.rows = rows;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return rows.length;
		}

		@Override
		public Object getItem(int position) {
			return rows[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_item, parent,
						false);
				convertView.findViewById(R.id.iv_add_flag).setVisibility(View.GONE);
			}
			((TextView) convertView.findViewById(R.id.tv_stockcode)).setText(rows[position][0]);
			((TextView) convertView.findViewById(R.id.tv_stockname)).setText(rows[position][1]);
			((TextView) convertView.findViewById(R.id.tv_flag)).setText("");
			return convertView;
		}
	}
}
