package kds.szkingdom.android.phone.adapter;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.util.lang.StringUtils;

import custom.szkingdom2014.android.phone.R;

/**
 * The texts of one alert order in the list: what it waits for (by service id: 8201 price, 8202
 * daily change, 8207 limit up/down, 8222 index points, 8223 index change; side "2" is downward, any
 * other upward) and the channel it is told through.
 */
final class WarningTexts {

	private WarningTexts() {
	}

	static String condition(int serviceId, String value, String side) {
		boolean down = "2".equals(side);
		switch (serviceId) {
		case 8201:
			return String.format(Res.getString(down ? R.string.kdsalert_price_down : R.string.kdsalert_price_up), value);
		case 8222:
			return String.format(Res.getString(down ? R.string.kdsalert_index_down : R.string.kdsalert_index_up), value);
		case 8202:
		case 8223:
			// Stored as a fraction ("0.05"), shown as a percentage.
			String percent = String.valueOf(StringUtils.multiply(value, "100"));
			return String.format(Res.getString(down ? R.string.kdsalert_change_down : R.string.kdsalert_change_up), percent);
		case 8207:
			return Res.getString(R.string.kdsalert_limit);
		default:
			return value;
		}
	}

	static String channel(short channel) {
		String[] names = Res.getStringArray(R.array.kdsalert_channels);
		return channel >= 0 && channel < names.length ? names[channel] : names[0];
	}
}
