package kds.szkingdom.commons.android.webkit;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.utils.KdsCache;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pulled list of news items {time, title, id}: pulling down asks for the first page again,
 * pulling up for the next one (req() of the subclass, with startIndex..endIndex). The first page
 * is kept in the cache under cacheKey and shown on the next visit before the answer. A row opens
 * the news detail screen.
 */
public abstract class KdsZXListBaseSherlockFragment extends BaseSherlockFragment {

	public static final int PAGE_SIZE = 20;
	/** The news detail screen (kds zx), named so this list does not depend on it. */
	public static final String DETAIL_ACTIVITY = "kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity";

	/** The news page of an item, where the detail screen's H5 branch loads it (as its share link). */
	public static String newsPageUrl(String newsId) {
		ServerInfo index = ServerInfoMgr.getInstance().getDefaultServerInfo(203);
		return index == null ? null : index.getAddress() + "/api/news/html/?id=" + newsId;
	}

	protected int startIndex = 0;
	protected int endIndex = PAGE_SIZE - 1;
	protected String cacheKey;
	protected PullToRefreshListView listView;

	private final List<String[]> rows = new ArrayList<String[]>();
	private final RowAdapter adapter = new RowAdapter();

	/** Asks for items startIndex..endIndex; the answer goes to setListData. */
	public abstract void req();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new PullToRefreshListView(getActivity());
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				startIndex = 0;
				endIndex = PAGE_SIZE - 1;
				req();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				startIndex = rows.size();
				endIndex = startIndex + PAGE_SIZE - 1;
				req();
			}
		});
		listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String[] row = rows.get(position);
				Intent intent = new Intent();
				intent.setClassName(getActivity(), DETAIL_ACTIVITY);
				intent.putExtra("title", row[1]);
				intent.putExtra("KDS_ZX_TITLE_ID", row[2]);
				intent.putExtra("url", newsPageUrl(row[2]));
				startActivity(intent);
			}
		});
		return listView;
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		if (rows.isEmpty()) {
			showCached();
			startIndex = 0;
			endIndex = PAGE_SIZE - 1;
			req();
		}
	}

	@Override
	public void refresh() {
		startIndex = 0;
		endIndex = PAGE_SIZE - 1;
		req();
	}

	/** The answer to req(): the first page replaces the rows (and the cache), later pages add. */
	public void setListData(String[][] list) {
		if (startIndex == 0) {
			rows.clear();
			if (cacheKey != null && getActivity() != null) {
				KdsCache.get(getActivity()).put(cacheKey, toJson(list));
			}
		}
		for (String[] row : list) {
			rows.add(row);
		}
		adapter.notifyDataSetChanged();
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	/** Ends the pull when an answer failed. */
	public void onReqFinished() {
		if (listView != null) {
			listView.onRefreshComplete();
		}
	}

	public int getRowCount() {
		return rows.size();
	}

	private void showCached() {
		if (cacheKey == null || getActivity() == null) {
			return;
		}
		JSONObject cached = KdsCache.get(getActivity()).getAsJSONObject(cacheKey);
		JSONArray news = cached == null ? null : cached.optJSONArray("news");
		if (news == null) {
			return;
		}
		rows.clear();
		for (int i = 0; i < news.length(); i++) {
			JSONArray row = news.optJSONArray(i);
			if (row != null && row.length() >= 3) {
				rows.add(new String[] { row.optString(0), row.optString(1), row.optString(2) });
			}
		}
		adapter.notifyDataSetChanged();
	}

	private static JSONObject toJson(String[][] list) {
		JSONArray news = new JSONArray();
		for (String[] row : list) {
			JSONArray r = new JSONArray();
			for (String v : row) {
				r.put(v);
			}
			news.put(r);
		}
		try {
			return new JSONObject().put("news", news);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kds_zx_item_with_divider_layout,
						parent, false);
			}
			String[] row = rows.get(position);
			((TextView) convertView.findViewById(R.id.txt_zx_title)).setText(row[1]);
			((TextView) convertView.findViewById(R.id.txt_zx_time)).setText(row[0]);
			return convertView;
		}
	}
}
