package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennovik.common.protocol.hq.HQGgQqProtocol;

import custom.szkingdom2014.android.phone.R;

/**
 * The T quote: for each underlying a header row (name, code, price, nearest expiry and the days
 * left) followed by one row per strike, calls on the left, the strike in the middle, puts on the
 * right. A rise is red, a fall green. Tapping a header hands the underlying to the callback.
 */
class GgQqTAdapter extends BaseAdapter {

	/** Told which underlying's header was tapped. */
	interface Callback {
		void onClickUnderlying(HQGgQqProtocol data, int underlying);
	}

	static final int RISE_COLOR = 0xFFE5403A, FALL_COLOR = 0xFF2BA84A, FLAT_COLOR = 0xFF333333;

	private final GgQqTSherlockFragment fragment;
	private final Activity activity;
	private HQGgQqProtocol data;
	/** Per list position: {underlying, row}, row -1 for the header. */
	private int[][] positions = new int[0][];
	private Callback callback;

	GgQqTAdapter(GgQqTSherlockFragment fragment, Activity activity) {
		this.fragment = fragment;
		this.activity = activity;
	}

	void setCallback(Callback callback) {
		this.callback = callback;
	}

	void setData(HQGgQqProtocol data) {
		this.data = data;
		int n = 0;
		for (int i = 0; i < data.resp_count; i++) {
			n += 1 + data.resp_strike[i].length;
		}
		positions = new int[n][];
		int k = 0;
		for (int i = 0; i < data.resp_count; i++) {
			positions[k++] = new int[] { i, -1 };
			for (int r = 0; r < data.resp_strike[i].length; r++) {
				positions[k++] = new int[] { i, r };
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return positions.length;
	}

	@Override
	public Object getItem(int position) {
		return positions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return positions[position][1] < 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int u = positions[position][0];
		int r = positions[position][1];
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (r < 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_ggqq_t_header_item, parent, false);
			}
			text(convertView, R.id.txt_ggqq_underlying, data.resp_name[u] + " " + data.resp_code[u] + " " + data.resp_price[u]);
			String expiry = data.resp_expireDates[u].length > 0
					? data.resp_expireDates[u][0] + " 剩" + data.resp_surplusDays[u][0] + "天" : "";
			text(convertView, R.id.txt_ggqq_expiry, expiry);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onClickUnderlying(data, u);
					}
				}
			});
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.kds_ggqq_t_row_item, parent, false);
		}
		priced(convertView, R.id.txt_ggqq_call_price, data.resp_callPrice[u][r], data.resp_callZdf[u][r]);
		priced(convertView, R.id.txt_ggqq_call_zdf, data.resp_callZdf[u][r] + "%", data.resp_callZdf[u][r]);
		text(convertView, R.id.txt_ggqq_strike, data.resp_strike[u][r]);
		priced(convertView, R.id.txt_ggqq_put_price, data.resp_putPrice[u][r], data.resp_putZdf[u][r]);
		priced(convertView, R.id.txt_ggqq_put_zdf, data.resp_putZdf[u][r] + "%", data.resp_putZdf[u][r]);
		return convertView;
	}

	/** The colour of a change: red up, green down, plain when flat or unreadable. */
	static int changeColor(String zdf) {
		try {
			double v = Double.parseDouble(zdf);
			return v > 0 ? RISE_COLOR : (v < 0 ? FALL_COLOR : FLAT_COLOR);
		} catch (NumberFormatException e) {
			return FLAT_COLOR;
		}
	}

	private static void text(View row, int id, String value) {
		((TextView) row.findViewById(id)).setText(value);
	}

	private static void priced(View row, int id, String value, String zdf) {
		TextView view = (TextView) row.findViewById(id);
		view.setText(value);
		view.setTextColor(changeColor(zdf));
	}
}
