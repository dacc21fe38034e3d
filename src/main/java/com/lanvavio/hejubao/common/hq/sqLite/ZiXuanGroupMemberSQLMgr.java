/*
 * Stores and reads watch-list entries in the SQLite table hezhanggui_zixuan_group_member, where
 * each row holds a stock name, code and market, the name of the group it belongs to, that group's
 * position value, and an _id. Every method builds its own ZiXuanGroupMemberSQLController, takes
 * the database from getWdb and closes it before returning, so no connection or other state is
 * shared between calls. Order within a group comes only from group_position: readers sort the
 * positions and then fetch one row per position. Most methods swallow exceptions and fall back to
 * a default result.
 */
package com.lanvavio.hejubao.common.hq.sqLite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.hejubao.common.SortUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ZiXuanGroupMemberSQLMgr {

	/**
	 * The insert itself is done by the controller; any failure is swallowed, so the caller cannot
	 * tell whether a row was added.
	 */
	public static void insertUserStockMember(Context context,
			String stock_name, String stock_code, String stock_market,
			String group_name) {

		ZiXuanGroupMemberSQLController zxgmc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = zxgmc.getWdb();

		try {

			zxgmc.insert(db, stock_name, stock_code, stock_market, group_name);

		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * If the controller's query throws, the caller gets the single placeholder row of five empty
	 * strings rather than null, so callers can always index result[0].
	 */
	public static String[][] query(Context context) {

		ZiXuanGroupMemberSQLController zxgmc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = zxgmc.getWdb();

		String[][] result = { { "", "", "", "", "" } };
		try {

			result = zxgmc.query(db);

		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	/**
	 * Removes every row with this code, whichever groups it belongs to.
	 */
	public static void deleteUserStockData(Context context, String paramCode) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		try {
			db.execSQL(
					"delete from hezhanggui_zixuan_group_member where stock_code=?",
					new Object[] { paramCode });
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns false both when no row matches and when the query fails. The finally block still
	 * closes the cursor and database when the loop returns early with true.
	 */
	public static boolean isStockExistOnGroup(Context context,
			String paramCode, String paramGroup) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;

		try {
			cursor = db
					.rawQuery(
							"select group_name from hezhanggui_zixuan_group_member where stock_code=?",
							new String[] { paramCode });
			// Every row with this code is compared, so a code stored under several groups is found
			// in each of them.
			while (cursor.moveToNext()) {
				String group_name = cursor.getString(cursor
						.getColumnIndex("group_name"));
				// paramGroup is the receiver, so a row whose group_name is NULL simply does not
				// match.
				if (paramGroup.equals(group_name)) {
					return true;
				}

			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return false;

	}

	public static void updataMemberGroupNameAndPosition(Context context,
			String paramGroup, String newParamGroup, int group_position) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		try {
			// Every member of the group is renamed; each keeps its own position in the group.
			db.execSQL(
					"update hezhanggui_zixuan_group_member set group_name=? where group_name=?",
					new Object[] { newParamGroup, paramGroup });
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Moves every row with this code into paramGroup; group_position is left as it was, so it may
	 * collide with positions already used in the new group.
	 */
	public static void updataMemberGroupName(Context context,
			String paramCode, String paramGroup) {
		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		try {
			db.execSQL(
					"update hezhanggui_zixuan_group_member set group_name=? where stock_code=?",
					new Object[] { paramGroup, paramCode });
		} catch (Exception e) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Sets the same position on every row with this code, across all groups it appears in.
	 */
	public static void updateGroupPosition(Context context, String paramCode,
			int group_position) {
		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		try {
			db.execSQL(
					"update hezhanggui_zixuan_group_member set group_position=? where stock_code=?",
					new Object[] { group_position, paramCode });
		} catch (Exception e) {

		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Targets exactly one row through its _id, unlike the overload above that matches by stock
	 * code.
	 */
	public static void updateGroupPosition(Context context, int _id,
			int group_position) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		try {
			db.execSQL(
					"update hezhanggui_zixuan_group_member set group_position=? where _id=?",
					new Object[] { group_position, _id });

		} catch (Exception e) {

		} finally {
			if (db != null) {
				db.close();
			}
		}

	}

	/**
	 * Returns a 2 x n array with one column per table row: row 0 holds codes and row 1 holds
	 * markets, so codeMarket[0][i] and codeMarket[1][i] come from the same table row. An empty
	 * table gives String[2][0]. A failure part-way through keeps the rows read so far.
	 */
	public static String[][] getUserStockGroupCodeMarket(Context context) {

		List list = new ArrayList();
		List list_market = new ArrayList();

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"select stock_code,stock_market from hezhanggui_zixuan_group_member", null);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("stock_code")));
				list_market.add(cursor.getString(cursor.getColumnIndex("stock_market")));
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		int[] is = { 2, list.size() };

		// Array.newInstance with dimensions {2, size} is the same as new String[2][size].
		String[][] codeMarket = (String[][]) Array.newInstance(String.class, is);

		for (int i = 0; i < list.size(); i++) {
			codeMarket[0][i] = (String) list.get(i);
		}

		for (int i = 0; i < list_market.size(); i++) {
			codeMarket[1][i] = (String) list_market.get(i);
		}

		return codeMarket;
	}

	/**
	 * Builds two comma-joined strings for one group, each ending with a trailing comma. For
	 * example, rows (600000, sh) and (000001, sz) give "600000,000001," and "sh,sz,". Returns null
	 * when no row belongs to the group.
	 */
	public static String[] getUserStockListData(Context context,
			String groupName) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;
		String[] result = { "", "" };
		try {
			cursor = db
					.rawQuery(
							"select stock_code,stock_market,group_name from hezhanggui_zixuan_group_member",
							null);
			// The group filter is applied in Java over all rows, not in the SQL.
			while (cursor.moveToNext()) {
				String groupNameResult = cursor.getString(cursor
						.getColumnIndex("group_name"));

				if (groupName.equals(groupNameResult)) {
					result[0] = result[0]
							+ cursor.getString(cursor
									.getColumnIndex("stock_code")) + ",";
					result[1] = result[1]
							+ cursor.getString(cursor
									.getColumnIndex("stock_market")) + ",";
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		if (result[0].equals("") || result[1].equals("")) {
			return null;
		}

		return result;
	}

	/**
	 * The database is taken inside the try, so a failure in getWdb is also swallowed and an empty
	 * list is returned. A code stored in several groups appears once per row.
	 */
	public static List<String> getAllStockCode(Context context) {
		List list = new ArrayList();

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = null;

		Cursor cursor = null;

		try {

			db = szgc.getWdb();

			cursor = db.rawQuery(
					"select stock_code from hezhanggui_zixuan_group_member",
					null);

			while (cursor.moveToNext()) {
				list.add(cursor.getString(cursor.getColumnIndex("stock_code")));
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Reorders hqData so that its rows follow the table's row order, matching each stored code
	 * against column 1 of an hqData row. The returned arrays are sized to the inputs and only the
	 * first count slots are filled; the rest stay null.
	 */
	public static HqDataColor sortUserStockData(Context context,
			String[][] hqData, int[][] inputColor) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;

		int count = 0;

		HqDataColor dataTemp = new HqDataColor();

		try {

			cursor = db.rawQuery(
					"select stock_code from hezhanggui_zixuan_group_member",
					null);
			dataTemp.hqData = new String[hqData.length][];
			dataTemp.colors = new int[inputColor.length][];
			int num = Math.min(inputColor.length, hqData.length);
			while (cursor.moveToNext()) {

				String userStockCode = cursor.getString(cursor
						.getColumnIndex("stock_code"));
				// Only the first hqData row with a given code is taken. A code stored in several
				// groups is matched once per table row and so appears that many times.
				for (int i = 0; i < hqData.length; i++) {
					if (userStockCode.equals(hqData[i][1]) == true) {

						dataTemp.hqData[count] = hqData[i];

						dataTemp.colors[count] = inputColor[i];

						count++;
						break;

					}
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// With no match, both arrays are set to null rather than left as arrays of nulls.
		if (count == 0) {
			dataTemp.hqData = null;
			dataTemp.colors = null;
		}

		return dataTemp;

	}

	/**
	 * Returns the hqData and colour rows of one group, ordered by ascending group_position. The
	 * number of hqData rows searched is capped by the shorter of the two inputs. Unlike
	 * sortUserStockData, an empty result keeps its allocated arrays instead of setting them to
	 * null.
	 */
	public static HqDataColor getGroupUserStockData(Context context,
			String[][] hqData, int[][] inputColor, String selectGroupName) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		int count = 0;

		// With no colours given, num becomes 0, so no hqData row can match and the result stays
		// empty.
		if (inputColor == null) {
			inputColor = new int[0][];
		}
		HqDataColor dataTemp = new HqDataColor();
		dataTemp.hqData = new String[hqData.length][];
		dataTemp.colors = new int[inputColor.length][];

		int num = Math.min(inputColor.length, hqData.length);
		Cursor cursor = null;
		List<Integer> list = new ArrayList();
		// This first query has no catch, so a failure here reaches the caller after the finally
		// block closes the cursor.
		try {

			cursor = db.rawQuery(
					"select group_position from hezhanggui_zixuan_group_member where group_name=?",
					new String[] { selectGroupName });

			while (cursor.moveToNext()) {
				int group_position = cursor.getInt(cursor
						.getColumnIndex("group_position"));
				Integer groupPositon = Integer.valueOf(group_position);
				list.add(groupPositon);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		// The later loop fetches one row per position, visiting positions in the order this list
		// gives.
		List tempList = SortUtil.insertSortArray(list);

		try {

			for (Iterator localIterator = tempList.iterator(); localIterator
					.hasNext();) {
				Integer group_position = (Integer) localIterator.next();

				cursor = db
						.rawQuery(
								"select stock_code from hezhanggui_zixuan_group_member where group_position=? and group_name=?",
								new String[] { group_position + "",
										selectGroupName });
				// Only the first row with this position is read. If two members of the group share
				// a position, both passes of the loop read that same row.
				if (cursor.moveToNext()) {
					String userStockCode = cursor.getString(cursor
							.getColumnIndex("stock_code"));
					for (int i = 0; i < num; i++) {
						if (userStockCode.equals(hqData[i][1]) == true) {

							dataTemp.hqData[count] = hqData[i];

							dataTemp.colors[count] = inputColor[i];

							count++;
							break;

						}
					}
				}
				// Each pass opens a new cursor, so it is closed here before the next query reuses
				// the variable.
				cursor.close();
			}
		} catch (Exception e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}

		return dataTemp;
	}

	/**
	 * Fills the caller's lists with the members of one group, ordered by the sorted group_position
	 * values. Any list passed as null is skipped, and the lists that are given stay aligned by
	 * index. There is no try block, so a failed query throws straight to the caller.
	 */
	public static void queryUserStockDataToList(Context context,
			List<String> stockName, List<String> stockCode,
			List<String> stockMarket, List<String> groupName,
			List<Integer> groupPosition, String selectedGroupName) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;
		cursor = db
				.rawQuery(
						"select group_position from hezhanggui_zixuan_group_member where group_name=?",
						new String[] { selectedGroupName });

		List<Integer> list = new ArrayList();
		while (cursor.moveToNext()) {
			int group_position = cursor.getInt(cursor
					.getColumnIndex("group_position"));
			Integer groupPositon = Integer.valueOf(group_position);
			list.add(groupPositon);
		}
		cursor.close();
		List<Integer> tempList = SortUtil.insertSortArray(list);

		for (Iterator localIterator = tempList.iterator(); localIterator
				.hasNext();) {
			Integer group_position = (Integer) localIterator.next();
			cursor = db
					.rawQuery(
							"select stock_name,stock_code,stock_market,group_name,group_position from hezhanggui_zixuan_group_member where group_position=? and group_name=?",
							new String[] { group_position + "",
									selectedGroupName });
			// A position with no matching row adds nothing to any list, so the lists only ever
			// grow together.
			if (cursor.moveToNext()) {

				String str = "";

				if (stockName != null) {
					str = cursor.getString(cursor.getColumnIndex("stock_name"));
					stockName.add(str);

				}

				if (stockCode != null) {

					str = cursor.getString(cursor.getColumnIndex("stock_code"));
					stockCode.add(str);

				}

				if (stockMarket != null) {

					str = cursor.getString(cursor
							.getColumnIndex("stock_market"));
					stockMarket.add(str);
				}

				if (groupName != null) {

					str = cursor
							.getString(cursor.getColumnIndex("group_name"));

					groupName.add(str);
				}

				if (groupPosition != null) {

					int groupPos = cursor.getInt(cursor
							.getColumnIndex("group_position"));

					groupPosition.add(Integer.valueOf(groupPos));
				}
			}

			cursor.close();

		}
		db.close();
	}

	/**
	 * Same as the group version, but for all rows, in the order the unordered select returns them.
	 */
	public static void queryUserStockDataToList(Context context,
			List<String> stockName, List<String> stockCode,
			List<String> stockMarket, List<String> groupName,
			List<Integer> groupPosition) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;
		cursor = db
				.rawQuery(
						"select stock_name,stock_code,stock_market,group_name,group_position from hezhanggui_zixuan_group_member",
						null);

		while (cursor.moveToNext()) {

			String str = "";

			if (stockName != null) {
				str = cursor.getString(cursor.getColumnIndex("stock_name"));
				stockName.add(str);

			}

			if (stockCode != null) {

				str = cursor.getString(cursor.getColumnIndex("stock_code"));
				stockCode.add(str);

			}

			if (stockMarket != null) {

				str = cursor.getString(cursor.getColumnIndex("stock_market"));
				stockMarket.add(str);
			}

			if (groupName != null) {

				str = cursor.getString(cursor.getColumnIndex("group_name"));

				groupName.add(str);
			}

			if (groupPosition != null) {

				int groupPos = cursor.getInt(cursor
						.getColumnIndex("group_position"));

				groupPosition.add(Integer.valueOf(groupPos));
			}

		}

		cursor.close();

		db.close();
	}

	/**
	 * Overwrites table rows with list entries by index: the k-th row returned by the select gets
	 * element k of every list. The lists must therefore be in the order this same select returns,
	 * as queryUserStockDataToList without a group gives them, and must hold at least as many
	 * entries as there are rows. A list that is too short throws inside the loop; that is
	 * swallowed, and the rows already rewritten stay changed.
	 */
	public static void updateUserStockDb(Context context,
			List<String> stockName, List<String> stockCode,
			List<String> stockMarket, List<String> groupName,
			List<Integer> groupPosition) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;

		try {

			cursor = db.rawQuery(
					"select _id from hezhanggui_zixuan_group_member", null);

			int count = 0;
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				db.execSQL(
						"update hezhanggui_zixuan_group_member set stock_name=?,stock_code=?,stock_market=?,group_name=?,group_position=? where _id=?",
						new Object[] { stockName.get(count),
								stockCode.get(count), stockMarket.get(count),
								groupName.get(count), groupPosition.get(count), _id });

				count++;
			}

		} catch (Exception e) {

		} finally {
			cursor.close();
			db.close();
		}
	}

	/**
	 * Assigns groupPosition.get(k) to the k-th row of the group in select order. With rows a, b, c
	 * and positions [3, 1, 2], a gets 3, b gets 1 and c gets 2.
	 */
	public static void updateUserStockDb(Context context,
			String selectGroupName, List<Integer> groupPosition) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;

		try {

			cursor = db
					.rawQuery(
							"select _id from hezhanggui_zixuan_group_member where group_name=?",
							new String[] { selectGroupName });

			int count = 0;
			while (cursor.moveToNext()) {

				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				db.execSQL(
						"update hezhanggui_zixuan_group_member set group_position=? where _id=?",
						new Object[] { groupPosition.get(count), _id });
				count++;

			}

		} catch (Exception e) {
		} finally {
			cursor.close();
			db.close();
		}

	}

	/**
	 * Returns -1 when no row has this _id.
	 */
	public static int getGroupPosition(Context context, int _id) {
		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();
		Cursor cursor = db.rawQuery(
				"select * from hezhanggui_zixuan_group_member where _id=?",
				new String[] { _id + "" });

		int group_position = -1;
		if (cursor != null && cursor.moveToNext()) {

			group_position = cursor.getInt(cursor
					.getColumnIndex("group_position"));
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();

		return group_position;

	}

	/**
	 * If the code is in several groups, the position comes from whichever matching row the query
	 * returns first; -1 means the code is not stored.
	 */
	public static int getGroupPosition(Context context, String code) {
		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();
		Cursor cursor = db.rawQuery(
				"select * from hezhanggui_zixuan_group_member where stock_code=?",
				new String[] { code });

		int group_position = -1;
		if (cursor != null && cursor.moveToNext()) {

			group_position = cursor.getInt(cursor
					.getColumnIndex("group_position"));
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();

		return group_position;

	}

	/**
	 * Returns the _id of the first row holding this code, or -1 if there is none.
	 */
	public static int getMemberStockCodeFormID(Context context, String paramCode) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();
		Cursor cursor = db.rawQuery(
				"select * from hezhanggui_zixuan_group_member where stock_code=?",
				new String[] { paramCode });

		int _id = -1;
		if (cursor != null && cursor.moveToNext()) {

			_id = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return _id;

	}

	/**
	 * Reads only group_position, so it gives the same result as getGroupPosition(Context, String)
	 * without selecting every column.
	 */
	public static int getMemberStockCodeFormPosition(Context context,
			String paramCode) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();
		Cursor cursor = db
				.rawQuery(
						"select group_position from hezhanggui_zixuan_group_member where stock_code=?",
						new String[] { paramCode });

		int position = -1;
		if (cursor != null && cursor.moveToNext()) {

			position = cursor.getInt(cursor.getColumnIndex("group_position"));
		}
		if (cursor != null) {
			cursor.close();
		}
		db.close();
		return position;

	}

	/**
	 * Collects the rows of one group whose position is strictly below paramPostion, each as a
	 * Hashtable with keys "_id" and "group_position". For example, positions 1, 2 and 3 with
	 * paramPostion 3 give entries for positions 1 and 2. Both the filtering and the order are done
	 * in Java, in table row order.
	 */
	public static List<Hashtable<String, Integer>> getGroupDownID(
			Context context, int paramPostion, String paramGroupName) {

		List<Hashtable<String, Integer>> list = new ArrayList();

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();
		Cursor cursor = db
				.rawQuery(
						"select _id,group_name,group_position from hezhanggui_zixuan_group_member",
						null);

		while (cursor.moveToNext()) {

			String groupName = cursor.getString(cursor
					.getColumnIndex("group_name"));

			int groupPosition = cursor.getInt(cursor
					.getColumnIndex("group_position"));

			if (groupName.equals(paramGroupName) && groupPosition < paramPostion) {
				Hashtable<String, Integer> id = new Hashtable();
				id.put("_id",
						Integer.valueOf(cursor.getInt(cursor
								.getColumnIndex("_id"))));

				id.put(
						"group_position",
						Integer.valueOf(cursor.getInt(cursor
								.getColumnIndex("group_position"))));
				list.add(id);

			}

		}
		cursor.close();
		db.close();

		return list;
	}

	/**
	 * Picks the position a new member of the group should take, reading the sorted list as
	 * ascending. [1, 2, 4] starts at 4, and the gap between 2 and 4 gives 3. [3, 4] gives 1
	 * because the first value is above 1. [1, 3, 5] gives 4, because a later gap overwrites an
	 * earlier one. An empty group gives 1 and a single member gives 2, since the loop needs at
	 * least two values.
	 */
	public static int getGroupStockPositon(Context context, String paramGroup) {

		ZiXuanGroupMemberSQLController szgc = new ZiXuanGroupMemberSQLController(
				context);
		SQLiteDatabase db = szgc.getWdb();

		Cursor cursor = null;
		List<Integer> list = new ArrayList();
		int maxPosition;
		try {
			cursor = db
					.rawQuery(
							"select group_position from hezhanggui_zixuan_group_member where group_name=?",
							new String[] { paramGroup });
			while (cursor.moveToNext()) {
				int group_position = cursor.getInt(cursor
						.getColumnIndex("group_position"));
				Integer groupPositon = Integer.valueOf(group_position);
				list.add(groupPositon);

			}
			List tempList = SortUtil.insertSortArray(list);

			// defaults to one past the member count; a free slot at 1 or inside a gap overrides it
			maxPosition = tempList.size();

			maxPosition++;
			for (int i = 0; i < tempList.size() - 1; i++) {

				// This first-slot test sits inside the loop, so it only takes effect for two or
				// more members. When it applies it wins on every pass, because the else branch is
				// not checked.
				if (((Integer) tempList.get(0)).intValue() > 1) {
					maxPosition = 1;

				} else if (((Integer) tempList.get(i + 1)).intValue()
						- ((Integer) tempList.get(i)).intValue() > 1) {

					maxPosition = ((Integer) tempList.get(i)).intValue() + 1;
				}
			}

		} finally {

			cursor.close();
			db.close();
		}
		return maxPosition;
	}

	/**
	 * Pairs quote rows with their colour rows: colors[k] belongs to hqData[k].
	 */
	public static class HqDataColor {
		public String[][] hqData;
		public int[][] colors;
	}

}
