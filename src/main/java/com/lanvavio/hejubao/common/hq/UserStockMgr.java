/*
 * Keeps the current user's stocks for group code "1" in SQLite through UserstockDao, and caches
 * them in my_codes as two comma-joined strings: codes at index 0 and market ids at index 1. Each
 * write opens its own database handle, closes it in finally, and then reads the cache again
 * through selCodes. The user key is resolved on first need from the telephone number, then IMEI,
 * then CPID. When a newly created database has no rows, selCodes seeds the table from an older
 * preference-stored list or from string resources; it does so through addAll or setCodes, which in
 * turn call selCodes again.
 */
package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.util.OriginalContext;
import com.lanvavio.common.util.lang.DateUtils;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.R;

import java.util.Date;

public class UserStockMgr {
	public static String ServerDateVer;
	public static String LocalDateVer;
	/**
	 * Created on the first getInstance call.
	 */
	private static UserStockMgr instance;
	public static String[] myCodes = new String[0];
	/**
	 * Cached result of selCodes, with comma-joined codes at index 0 and market ids at index 1; it
	 * is refreshed after every write.
	 */
	private String[] my_codes = null;
	private String user_name = "";
	private Context context;
	private String groupcode;
	private String groupname;
	private String grouptype;

	public static final UserStockMgr getInstance() {
		if (instance == null)
			instance = new UserStockMgr();
		return instance;
	}

	public UserStockMgr() {
		initMyCodes();
	}

	private void initMyCodes() {
		// Runs the setup only once; the fixed group code, name and type set here scope every later
		// DAO call.
		if (my_codes == null) {
			context = OriginalContext.getContext();
			groupcode = "1";
			groupname = "我的自选";
			grouptype = "S";
			my_codes = selCodes();
		}
	}

	private void initUseName() {
		// Fallback chain of telephone, then IMEI, then CPID; once the name is non-empty it is kept
		// for the life of the instance.
		if(StringUtils.isEmpty(user_name)){
			user_name = SysConfigs.getTelphone();
			if(StringUtils.isEmpty(user_name)){
				user_name = SysConfigs.IMEI;
			}
			if(StringUtils.isEmpty(user_name)){
				user_name = SysConfigs.CPID;
			}
		}
	}

	public void addDefaultCodes() {
		String codes = Res.getString(R.string.hq_mystockes);
		String ids = Res.getString(R.string.hq_mystockes_marketid);
		BaseLogger.getLogger().d("Hangqing",
				String.format("添加默认自选股,%s", codes));
		// Nothing is added when either resource string is empty.
		if (StringUtils.isEmpty(codes) || StringUtils.isEmpty(ids))
			return;
		setCodes(codes.split(","), ids.split(","));
	}

	public void setCodes(String[] codes, String[] marketIds) {
		UserstockDao dao = new UserstockDao(context);
		SQLiteDatabase db = dao.getWdb();
		String date_version = DateUtils
				.format_YYYYMMDDHHMMSS(new Date());
		initUseName();
		try {
			// The delete and the re-add share one transaction, so the user's list is either fully
			// replaced or left as it was.
			db.beginTransaction();
			dao.delUserAll(db, user_name, groupcode);
			dao.add(db, user_name, codes, marketIds, date_version, groupcode,
					groupname, grouptype);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		my_codes = selCodes();
	}

	public void addAll(String stockcodes, String market_ids, String date_version) {
		UserstockDao dao = new UserstockDao(context);
		SQLiteDatabase db = dao.getWdb();
		initUseName();
		String[] codes = stockcodes.split(",");
		String[] ids = market_ids.split(",");
		if (ids == null || ids.length == 0) {
			ids = new String[codes.length];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = "";
			}
		}
		try {
			db.beginTransaction();
			dao.delUserAll(db, user_name, groupcode);
			dao.add(db, user_name, codes, ids, date_version, groupcode,
					groupname, grouptype);
			db.setTransactionSuccessful();

		} finally {
			db.endTransaction();
			db.close();
		}
		my_codes = selCodes();
	}

	public boolean addCode(String stockcode, String stockName, String market_id,
			String date_version) {
		initUseName();
		UserstockDao dao = null;
		// A code that is already stored counts as success, and nothing is written.
		if (isExistCode(stockcode, market_id))
			return true;

		dao = new UserstockDao(context);
		SQLiteDatabase db = dao.getWdb();
		try {
			dao.add(db, user_name, stockcode, market_id, date_version,
					groupcode, groupname, grouptype);
			my_codes = selCodes();
			// The local version stamp uses SysConfigs' fixed date, while setCodes stamps its rows
			// with the current clock.
			UserStockUtil.saveLocalDateVersion(DateUtils
					.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
			return true;
		} finally {
			db.close();
		}
	}

	public void delAll() {
		initUseName();
		UserstockDao dao = new UserstockDao(context);
		SQLiteDatabase db = dao.getWdb();
		try {
			dao.delUserAll(db, user_name, groupcode);
		} finally {
			db.close();
		}
		UserStockUtil.saveLocalDateVersion(DateUtils
				.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
		my_codes = selCodes();
	}

	/**
	 * 删除自选股
	 */
	public boolean delCode(String code, String marketId) {
		initUseName();
		// An empty or absent code returns false without writing anything.
		if (StringUtils.isEmpty(code) || !isExistCode(code, marketId))
			return false;

		UserstockDao dao = new UserstockDao(context);
		SQLiteDatabase db = dao.getWdb();
		try {
			dao.delCode(db, code, user_name, groupcode, marketId);
		} finally {
			db.close();
		}
		my_codes = selCodes();
		UserStockUtil.saveLocalDateVersion(DateUtils
				.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
		return true;
	}

	public String[] selCodes() {
		String[] codes = null;
		String[] oldCodes = null;
		boolean isFirstCreateDb = false;
		UserstockDao dao = null;
		SQLiteDatabase db = null;
		initUseName();
		dao = new UserstockDao(context);
		db = dao.getWdb();
		try {
			// Each returned row supplies the code at column 0 and the market id at column 2.
			String[][] codes_s = dao.sel(db, user_name, groupcode);
			if (codes_s == null) {
				isFirstCreateDb = dao.isFirstCreateDb();
				// With no rows, a newly created database takes the seeding path; otherwise an
				// empty pair is returned.
				if (isFirstCreateDb) {
					codes = oldCodes = getOldStockV1();
					if (codes == null)
						codes = new String[] {
								Res.getString(R.string.hq_mystockes),
								Res.getString(R.string.hq_mystockes_marketid) };
					UserStockUtil.saveLocalDateVersion(DateUtils
							.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
				} else {
					codes = new String[] { "", "" };
				}
				BaseLogger.getLogger().d("UserStock", "未查到自选股票");
			} else {
				codes = new String[] { "", "" };
				// Rows {a, _, 1} and {b, _, 0} join to codes[0] = "a,b" and codes[1] = "1,0"; the
				// first row fills the empty strings, so there is no leading comma.
				for (int i = 0; i < codes_s.length; i++) {
					if (codes[0].length() == 0) {
						codes[0] = codes_s[i][0];
						codes[1] = codes_s[i][2];
					} else {
						codes[0] += "," + codes_s[i][0];
						codes[1] += "," + codes_s[i][2];
					}
					BaseLogger.getLogger().d("UserStock",
							String.format("从数据库得到自选股，%s,%s", codes[0], codes[1]));
					BaseLogger.getLogger().d("gg",
							String.format("从数据库得到自选股，%s,%s", codes[0], codes[1]));
				}
			}
		} finally {
			db.close();
		}
		// Seeding runs after this handle is closed; addAll and setCodes each open their own
		// handle.
		if (isFirstCreateDb) {
			if (oldCodes != null)
				addAll(oldCodes[0], oldCodes[1], DateUtils
						.format_YYYYMMDDHHMMSS(new Date()));
			else
				addDefaultCodes();
		}
		return codes;
	}

	/**
	 * 兼容旧版本保存的自选股
	 */
	public String[] getOldStockV1() {
		String[] codes = null;
		String oldCodes = SharedPreferenceUtils.getPreference("DATA_USER",
				"USER_STOCKET_CODES", "");
		if (StringUtils.isEmpty(oldCodes))
			return codes;
		else {
			String[] cc = oldCodes.split(",");
			int count = cc.length;
			StringBuilder markets = new StringBuilder();
			// Builds one empty market id for each old code; for example, three codes give the
			// string ",,".
			for (int i = 0; i < count; i++) {
				markets.append("");
				if (i != count - 1) {
					markets.append(",");
				}
			}
			String marketIds = markets.toString();
			codes = new String[] { oldCodes, marketIds };
		}
		return codes;
	}

	public int getCount() {
		// Counts the entries in the cached code string; a null cache or an empty string gives 0.
		return my_codes != null && !StringUtils.isEmpty(my_codes[0]) ? my_codes[0].split(",").length : 0;
	}

	public boolean isExistCode(String code, String marketId) {
		UserstockDao dao = null;
		initUseName();
		dao = new UserstockDao(context);
		SQLiteDatabase db = dao.getRdb();
		try {
			return dao.isMyUserStock(db, user_name, groupcode, code, marketId);
		} finally {
			db.close();
		}
	}

	/**
	 * Static and independent of user_name: returns IMEI if set, else IMSI, else an empty string.
	 */
	public static String getUserName() {
		String tmpname = "";
		if (!StringUtils.isEmpty(SysConfigs.IMEI)) {
			tmpname = SysConfigs.IMEI;
		} else if (!StringUtils.isEmpty(SysConfigs.IMSI))
			tmpname = SysConfigs.IMSI;
		return tmpname;
	}
}
