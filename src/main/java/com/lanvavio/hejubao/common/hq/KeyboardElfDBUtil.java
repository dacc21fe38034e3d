package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.util.OriginalContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 键盘精灵数据库: the stock codes the search dialog looks up. It ships in assets as "KeyBoardElf"
 * and is copied to the app's database folder; the code list from the quote server
 * (KeyboardElfContorl) keeps it up to date. One table, TABLE, one row per code and market.
 */
public class KeyboardElfDBUtil {

	private static final String TAG = "KeyboardElfDBUtil";

	/** 数据库名, also the asset name */
	public static final String DB_NAME = "KeyBoardElf";
	public static final String TABLE = "keyboard_elf";
	/** 拼音简称, upper case (e.g. "PFYH") */
	public static final String PY_CODE = "py_code";
	/** 证券类型 (wType): 1 A股, 16 指数 */
	public static final String STOCK_TYPE = "stock_type";

	static final String CREATE_TABLE = "create table if not exists " + TABLE + " ("
			+ DBWords.STOCK_CODE + " text not null, "
			+ DBWords.STOCK_NAME + " text, "
			+ PY_CODE + " text, "
			+ STOCK_TYPE + " integer, "
			+ DBWords.STOCK_MARKET + " integer not null, "
			+ "primary key (" + DBWords.STOCK_CODE + ", " + DBWords.STOCK_MARKET + "))";

	/** Most rows one search returns. */
	private static final int SEARCH_LIMIT = 50;

	private final Context context;

	public KeyboardElfDBUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * 查询股票: codes starting with the text, or pinyin starting with it (any case), codes in order.
	 *
	 * @return rows {code, name, pinyin, stockType, marketId}; none when the database is missing
	 */
	public String[][] search(String text) {
		File file = context.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			return new String[0][];
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = null;
		try {
			String prefix = escapeLike(text) + "%";
			cursor = db.rawQuery("select " + DBWords.STOCK_CODE + ", " + DBWords.STOCK_NAME + ", " + PY_CODE
					+ ", " + STOCK_TYPE + ", " + DBWords.STOCK_MARKET + " from " + TABLE
					+ " where " + DBWords.STOCK_CODE + " like ? escape '\\' or " + PY_CODE + " like ? escape '\\'"
					+ " order by " + DBWords.STOCK_CODE + ", " + DBWords.STOCK_MARKET + " limit " + SEARCH_LIMIT,
					new String[] { prefix, prefix });
			String[][] rows = new String[cursor.getCount()][];
			int i = 0;
			while (cursor.moveToNext()) {
				rows[i++] = new String[] { cursor.getString(0), cursor.getString(1), cursor.getString(2),
						cursor.getString(3), cursor.getString(4) };
			}
			return rows;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	/**
	 * 查询市场: the markets in which the code is listed, in market order; none when the database
	 * is missing.
	 */
	public List<String> searchMarketId(String code) {
		List<String> markets = new ArrayList<String>();
		File file = context.getDatabasePath(DB_NAME);
		if (!file.exists()) {
			return markets;
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select " + DBWords.STOCK_MARKET + " from " + TABLE + " where " + DBWords.STOCK_CODE
					+ " = ? order by " + DBWords.STOCK_MARKET, new String[] { code });
			while (cursor.moveToNext()) {
				markets.add(cursor.getString(0));
			}
			return markets;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
	}

	private static String escapeLike(String text) {
		return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/**
	 * Opens the database for writing, making it (with its table) when it is missing.
	 */
	static SQLiteDatabase openWritableDatabase(Context context) {
		File file = context.getDatabasePath(DB_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL(CREATE_TABLE);
		return db;
	}

	/**
	 * 数据库是否存在 in the database folder of the package.
	 */
	public static boolean checkDbExist(String db, String pkg) {
		return getDbFile(OriginalContext.getContext(), db, pkg).exists();
	}

	/**
	 * 从assets复制数据库 to the database folder of the package. A half-written copy is removed.
	 *
	 * @return true when the copy is complete
	 */
	public static boolean copyDbFile(Context context, String db, String pkg) {
		File target = getDbFile(context, db, pkg);
		File temp = new File(target.getPath() + ".tmp");
		InputStream in = null;
		OutputStream out = null;
		try {
			target.getParentFile().mkdirs();
			in = context.getAssets().open(db);
			out = new FileOutputStream(temp);
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.close();
			out = null;
			return temp.renameTo(target);
		} catch (IOException e) {
			BaseLogger.getLogger().e(TAG, "copy " + db + " failed: " + e);
			return false;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			temp.delete();
		}
	}

	/**
	 * The app's own database folder when pkg is this app, else the standard data path of pkg.
	 */
	private static File getDbFile(Context context, String db, String pkg) {
		if (context != null && context.getPackageName().equals(pkg)) {
			return context.getDatabasePath(db);
		}
		return new File("/data/data/" + pkg + "/databases/" + db);
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing left to do with a stream that will not close
			}
		}
	}
}
