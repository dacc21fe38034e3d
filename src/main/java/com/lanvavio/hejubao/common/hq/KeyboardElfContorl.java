package com.lanvavio.hejubao.common.hq;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.conn.ConnInfo;
import com.lanvavio.common.net.receiver.INetReceiveListener;
import com.lanvavio.common.net.sender.NetMsgSenderProxy;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.hejubao.protocol.hq.HQNewCodeListProtocol;
import com.lanvavio.hejubao.protocol.hq.HQNewCodeListProtocolCoder;

/**
 * 键盘精灵更新: applies the code list from the quote server to the KeyBoardElf database.
 */
public class KeyboardElfContorl {

	private static final String TAG = "KeyboardElfContorl";

	/** Preference file and key (with the market id) of the date the codes were last updated to. */
	public static final String P_NAME = "DATA_USER";
	public static final String KEY_UPDATE_TIME = "KEYBOARDELF_UPDATE_TIME_%s";

	private KeyboardElfContorl() {
	}

	/**
	 * 请求新代码表 of the market from the quote server (202): the codes added or deleted since the
	 * date stored for that market. The listener hears the answer, which parseProtocol applies.
	 */
	public static void req(int marketId, INetReceiveListener listener, String msgFlag) {
		HQNewCodeListProtocol protocol = new HQNewCodeListProtocol(2);
		protocol.req_nDate = SharedPreferenceUtils.getPreference(P_NAME, String.format(KEY_UPDATE_TIME, (short) marketId), 0);
		protocol.req_wMarketID = (short) marketId;
		ProtocolCoderMgr.getInstance().putCoder(HQNewCodeListProtocol.class, new HQNewCodeListProtocolCoder());
		ConnInfo conn = ConnInfo.newConnectionInfoSockePost(202);
		NetMsgSenderProxy.getInstance().send(new NetMsg(msgFlag, EMsgLevel.normal, protocol, conn, false, listener));
	}

	/**
	 * 解析新代码表: adds (or replaces) the added codes, deletes the deleted codes in every market,
	 * then stores the answer's date for the requested market, so the next request asks only for
	 * what came after it. Nothing is stored when the database could not be written.
	 */
	public static void parseProtocol(Context context, HQNewCodeListProtocol protocol) {
		SQLiteDatabase db = null;
		try {
			db = KeyboardElfDBUtil.openWritableDatabase(context);
			db.beginTransaction();
			try {
				for (int i = 0; i < protocol.resp_nAddCodeNum; i++) {
					db.execSQL("insert or replace into " + KeyboardElfDBUtil.TABLE + " (" + DBWords.STOCK_CODE + ", "
							+ DBWords.STOCK_NAME + ", " + KeyboardElfDBUtil.PY_CODE + ", "
							+ KeyboardElfDBUtil.STOCK_TYPE + ", " + DBWords.STOCK_MARKET + ") values (?, ?, ?, ?, ?)",
							new Object[] { protocol.resp_pszAddCode_s[i], protocol.resp_pszName_s[i],
									protocol.resp_pszPYCode_s[i], protocol.resp_wCodeType_s[i],
									protocol.resp_wMarketID_s[i] });
				}
				// The answer names deleted codes without their market.
				for (int i = 0; i < protocol.resp_nDelCodeNum; i++) {
					db.delete(KeyboardElfDBUtil.TABLE, DBWords.STOCK_CODE + " = ?",
							new String[] { protocol.resp_pszDelCode_s[i] });
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (SQLException e) {
			BaseLogger.getLogger().e(TAG, "update " + KeyboardElfDBUtil.DB_NAME + " failed: " + e);
			return;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		BaseLogger.getLogger().d(TAG, String.format("新增%s个代码,删除%s个代码,日期:%s", protocol.resp_nAddCodeNum,
				protocol.resp_nDelCodeNum, protocol.resp_nDate));
		SharedPreferenceUtils.setPreference(P_NAME, String.format(KEY_UPDATE_TIME, protocol.req_wMarketID),
				protocol.resp_nDate);
	}
}
