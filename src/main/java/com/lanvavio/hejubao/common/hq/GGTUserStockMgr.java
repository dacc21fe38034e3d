/*
 * Keeps one user's list of stock codes and market ids for a single fixed group in a SQLite table
 * through UserstockDao, and caches the joined result in my_codes. Each write opens a fresh
 * database, changes the rows, closes the database and then re-reads through selCodes, so the cache
 * follows the table. addCode, delCode and delAll also stamp the local date version through
 * GGTUserStockUtil. Before any query, the user name is resolved lazily from the phone number, then
 * the IMEI, then the CPID.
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

public class GGTUserStockMgr {
	//用户名，gourpcode组成的唯一行
	private static GGTUserStockMgr instance = null; // 单实例
	public static String[] myCodes = {};
	private Context context;
	/**
	 * Two-element array: index 0 holds the comma-joined codes and index 1 the market ids at the
	 * same positions. It is null only until the first read.
	 */
	private String[] my_codes = null; //自定义股票代码
	private String user_name = ""; //用户名
	private String groupcode; //分组代码
	private String groupname; //分组名称
	private String grouptype; //分组类型
	
	public static String ServerDateVer;
	public static String LocalDateVer;
	
	
	/**
	 * Creates the shared instance on the first call. Construction reads the database at once
	 * through initMyCodes.
	 */
	public static final GGTUserStockMgr getInstance() {
		if (null == instance) {
			instance = new GGTUserStockMgr();			
		}
		return instance;

	}
	public GGTUserStockMgr() {
		initMyCodes();
	}

	/**
	 * Fixes the group identity. Every query and write in this class filters on these values, so
	 * they must be set before the first selCodes call.
	 */
	private void initMyCodes() {
		if (my_codes == null) {
			context = OriginalContext.getContext();
			groupcode = "999";	groupname = "港股通";	grouptype = "S";
			my_codes = selCodes();
		}
	}

	/**
	 * Tries the telephone number, then the IMEI, then the CPID. Once the name is non-empty it is
	 * kept for the life of the object.
	 */
	private void initUseName() {
		if (StringUtils.isEmpty(user_name)) {
			user_name =SysConfigs.getTelphone();
			if (StringUtils.isEmpty(user_name)){
				user_name =SysConfigs.IMEI;
			}
			if (StringUtils.isEmpty(user_name)){
				user_name =SysConfigs.CPID;
			}
		}
	}

	/**
	 * Codes and market ids come from two resource strings split on commas, and they are paired by
	 * position.
	 */
	public  void addDefaultCodes() {
		String codes = Res.getString(R.string.hq_ggt_mystockes);
		String ids = Res.getString(R.string.hq_ggt_mystockes_marketid);
		BaseLogger.getLogger().d("Hangqing",String.format("添加默认自选股,%s", codes));
		if (!StringUtils.isEmpty(codes) && !StringUtils.isEmpty(ids)){
			this.setCodes(codes.split(","), ids.split(","));
		}
	}

	/**
	 * The delete and the insert share one transaction. If add throws, setTransactionSuccessful is
	 * skipped and endTransaction rolls back, so the previous rows stay. Unlike addCode, this
	 * method does not stamp the local date version.
	 */
	public void setCodes(String[] codes,String[] marketIds) {
		//这个函数只有在每次全部添加股票的时候使用到，比如初始化股票
		UserstockDao dao = new UserstockDao(this.context);
		SQLiteDatabase db = dao.getWdb();
		// Every row of this batch is stored with the same timestamp.
		String date_version = DateUtils.format_YYYYMMDDHHMMSS(new Date());

		initUseName();
		try {
			db.beginTransaction();
			// 1.先删除所有 2.再添加
			dao.delUserAll(db, user_name, groupcode);
			dao.add(db, user_name, codes,marketIds, 
					date_version, groupcode, groupname, grouptype);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		my_codes = selCodes();
	}

	/**
	 * Works like setCodes but takes comma-joined strings and a version from the caller. For
	 * example, "a,b" with "1,1" stores a and b, each with market id "1".
	 */
	public void addAll(String stockcodes, String market_ids, String date_version) {
		//这个函数只有在每次全部添加股票的时候使用到，比如初始化股票
		UserstockDao dao = new UserstockDao(this.context);
		SQLiteDatabase db = dao.getWdb();
		initUseName();
		String[] codes = stockcodes.split(",");
		//如果不存在市场id，则设置为空
		String[] marketIds = market_ids.split(",");
		// When no ids are present, an array of empty strings as long as codes is built, so that
		// dao.add gets two arrays of equal length.
		if ((marketIds == null) || (marketIds.length == 0)) {
			marketIds = new String[codes.length];
			for (int i=0 ; i < marketIds.length; i++){
				marketIds[i] = "";
			}
		}
		
		try {
			db.beginTransaction();
			// 1.先删除所有 2.再添加
			dao.delUserAll(db, user_name, groupcode);
			dao.add(db, user_name, codes,marketIds,
					date_version, groupcode, groupname, grouptype);

			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
		my_codes = selCodes();
	}

	/**
	 * Returns true both when the code already exists and after it is inserted, so a duplicate is
	 * never reported. The existence check and the insert run in separate database sessions.
	 */
	public boolean addCode(String stockcode,String stockName, String market_id, String date_version) {
		initUseName();
		if (isExistCode(stockcode,market_id)) {
			return true;
		} else {
			UserstockDao dao = new UserstockDao(this.context);
			SQLiteDatabase db = dao.getWdb();
			try {
				dao.add(db, user_name, stockcode,market_id,date_version, groupcode, groupname, grouptype);
				my_codes = selCodes();
				// Stamps the local version with SysConfigs.getFixedDate(), not with the
				// date_version argument.
				GGTUserStockUtil.saveLocalDateVersion(DateUtils.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
			} finally {
				db.close();
			}
			return true;
		}
	}

	public void delAll() {	//删除某个分组下的所有自选股
		initUseName();
		UserstockDao dao = new UserstockDao(this.context);
		SQLiteDatabase db = dao.getWdb();
		try {
			dao.delUserAll(db, user_name, groupcode);
		} finally {
			db.close();
		}

		GGTUserStockUtil.saveLocalDateVersion(DateUtils.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
		my_codes = selCodes();
	}

	/**
	 * Returns false for an empty code or a code that is not in the group. Only a real deletion
	 * returns true and refreshes both the cache and the local version.
	 */
	public boolean delCode(String code,String marketId) {
		initUseName();
		if (StringUtils.isEmpty(code)) {
			return false;
		} else {
			// 如果code存在分组，则删除
			if (isExistCode(code,marketId)) {
				UserstockDao dao = new UserstockDao(this.context);
				SQLiteDatabase db = dao.getWdb();
				try {
					db.beginTransaction();
					dao.delCode(db, code, user_name, groupcode,marketId);

					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
					db.close();
				}
				my_codes = selCodes();
				GGTUserStockUtil.saveLocalDateVersion(DateUtils.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
				return true;
			}
		}
		return false;
	}

	
	//读取数据库中对应分组的自选股代码
	public String[] selCodes() {  
		// Joins column 0 (code) and column 2 (market id) of each row. For example, rows (a,…,1)
		// and (b,…,2) give {"a,b","1,2"}. When there are no rows and the DAO reports a freshly
		// created database, the default resource lists are returned and then written; otherwise
		// the result is {"",""}.
		UserstockDao dao;
		SQLiteDatabase db;
		initUseName();
		dao = new UserstockDao(this.context);
		db = dao.getWdb();
		boolean isFirstCreateDb = false;
		String[] codes;
		try {
			String[][] codes_s = dao.sel(db, user_name, groupcode);
			if (codes_s == null) {//查询不到数据
				isFirstCreateDb = dao.isFirstCreateDb();
				if (isFirstCreateDb){
					codes = new String[]{Res.getString(R.string.hq_ggt_mystockes),Res.getString(R.string.hq_ggt_mystockes_marketid)};
					GGTUserStockUtil.saveLocalDateVersion(DateUtils.format_YYYYMMDDHHMMSS(SysConfigs.getFixedDate()));
				}else{
					codes = new String[]{"",""};
				}
				BaseLogger.getLogger().d("UserStock","未查到自选股票");
			} else {//获得所有自选股的总代码
				codes = new String[]{"",""};
				for (int i = 0; i < codes_s.length; i++) {
					//1代码 ; 2市场 ; 其他字段不关心
					if (codes[0].length() == 0) {
						codes[0] = codes_s[i][0];
						codes[1] = codes_s[i][2];
					} else {
						codes[0] += ("," + codes_s[i][0]);
						codes[1] += ("," + codes_s[i][2]);
					}
					BaseLogger.getLogger().d("UserStock",String.format("从数据库得到港股通自选股，%s,%s",codes[0],codes[1]));
					BaseLogger.getLogger().d("gg",String.format("从数据库得到港股通自选股，%s,%s",codes[0],codes[1]));
				}
			}
		} finally {
			db.close();
		}

		// This runs only after the database above is closed, because addDefaultCodes writes
		// through setCodes, which opens its own database and then calls selCodes again.
		if (isFirstCreateDb) addDefaultCodes();
		return codes;
	}

	/**
	 * 兼容旧版本使用SharedPreference保存的自选股
	 */
	public String[] getOldStockV1() {
		// Reads the old comma-joined code list from preferences and pairs it with a string of the
		// same number of empty market ids. For example, "a,b,c" gives ",,". Returns null when
		// nothing was stored.
		String oldCodes = SharedPreferenceUtils.getPreference(
				"DATA_USER",
				"GGT_USER_STOCKET_CODES", "");
		String[] codes = null;
		if (!StringUtils.isEmpty(oldCodes)) {
			int count = oldCodes.split(",").length;
			StringBuilder sb  = new StringBuilder();
			for (int i=0;i < count; i++){
				sb.append("");
				if ( i != count -1){
					sb.append(",");
				}
			}
			String marketIds = sb.toString();
			codes = new String[] {oldCodes,marketIds};
		}
		return codes;
	}

	public int getCount() {
		if (my_codes != null) {
			// Counts from the cached string, not the database, so the result reflects the last
			// selCodes call. An empty string counts as 0.
			return StringUtils.isEmpty(my_codes[0]) ? 0 : my_codes[0].split(",").length;
		}
		return 0;
	}

	public boolean isExistCode(String code,String marketId) {
		initUseName();
		UserstockDao dao = new UserstockDao(this.context);
		SQLiteDatabase db = dao.getRdb();
		try {
			// The read handle is closed in finally, even when the lookup throws.
			return dao.isMyUserStock(db, user_name, groupcode, code,marketId);
		} finally {
			db.close();
		}
	}
		
    //获取当前用户名
    public static String getUserName() {
		// Maps the account-type resource to an identifier: empty or "2" gives the IMEI, "0" the
		// telephone number, "3" the IMSI, and "1" or "4" an empty string. The result is forced to
		// empty when KConfigs.hasAutoSyncUserStock is false. It does not use the instance's
		// user_name.
		String accountType = Res.getString(R.string.mystock_sync_accounttype);
		String tmpname = "";
		if (StringUtils.isEmpty(accountType) ||  accountType.equals("2")){ //表获取不到帐号类型
			tmpname =  SysConfigs.IMEI;
		}else if (accountType.equals("0")){
			tmpname =  SysConfigs.TELNUMBER;
		}else if (accountType.equals("1")){
			tmpname =  "";
		}else if (accountType.equals("3")){
			tmpname =  SysConfigs.IMSI;
		}else if (accountType.equals("4")){
			tmpname =  "";
		}
		
		if (StringUtils.isEmpty(accountType)) {
		}
		
		if (!KConfigs.hasAutoSyncUserStock || StringUtils.isEmpty(tmpname) ) tmpname = "";
		return tmpname;
	}
}
