/*
 * Splash screen that authenticates with the server, configures server addresses and prepares the
 * stock code database, then checks for a new app version before moving on. A runnable advances the
 * progress bar every 30 ms. On reaching 100 it calls checkUpdate if isAuth and isUpdateNewCoder
 * both hold; otherwise it wraps to 0 and keeps looping. Server replies drive these flags: auth
 * success stores the entity and starts the database step, and a code list reply or a failed send
 * after auth releases the loop. checkUpdate runs once, guarded by isChecked, and ends in
 * intentActivity, which picks the gesture login or the main screen.
 */
package com.lanvavio.hejubao.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.lanvavio.common.android.base.data.SharedPreferenceUtils;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.service.NetMsg;
import com.lanvavio.common.net.EMsgLevel;
import com.lanvavio.common.net.serverinfo.ServerInfo;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.protocol.AProtocol;
import com.lanvavio.common.protocol.ProtocolCoderMgr;
import com.lanvavio.common.util.lang.StringUtils;
import com.lanvavio.hejubao.BaseActionBarActivity;
import com.lanvavio.hejubao.R;
import com.lanvavio.hejubao.common.AuthConstant;
import com.lanvavio.hejubao.common.hq.KeyboardElfContorl;
import com.lanvavio.hejubao.common.hq.KeyboardElfDBUtil;
import com.lanvavio.hejubao.common.hq.SysConfigs;
import com.lanvavio.hejubao.common.util.DisplayUtil;
import com.lanvavio.hejubao.common.util.GesturePwdUtil;
import com.lanvavio.hejubao.common.util.LoginAndRegisterConstants;
import com.lanvavio.hejubao.dialog.DialogMgr;
import com.lanvavio.hejubao.entity.AuthEntity;
import com.lanvavio.hejubao.protocol.hq.HQNewCodeListProtocol;
import com.lanvavio.hejubao.protocol.hq.HQNewCodeListProtocolCoder;
import com.lanvavio.hejubao.protocol.init.AuthProtocol;
import com.lanvavio.hejubao.protocol.init.AuthProtocolCoder;
import com.lanvavio.hejubao.service.UpdateService;

public class InitActivity extends BaseActionBarActivity {

	/**
	 * Preference key under which the auth entity is kept as Gson JSON.
	 */
	public static final String AUTH_ENTITY = "auth_entity";//析出到preference中

	/**
	 * isForced value from the server that makes cancelling the update close the app.
	 */
	private static final int IS_FORCED = 1;
	/**
	 * Milliseconds between progress ticks; 100 ticks take about 3000 ms, the same minimum splash
	 * time checked against lastTime.
	 */
	private static final long DELAYED_TIME = 30;

	private ProgressBar mProgressBar;
	private View pointsView;
	private int progress;
	private boolean isStartAnimation = false;
	private boolean isAuth = false;
	/**
	 * True unless a code list request is pending; the progress loop may only finish while it
	 * holds.
	 */
	private boolean isUpdateNewCoder = true;
	/** Set by the first checkUpdate: several callbacks reach it, only the first goes on. */
	private boolean isChecked = false;
	/**
	 * 页面启动时间
	 */
	private long lastTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_init);

		this.mProgressBar = (ProgressBar) findViewById(R.id.init_pbr);
		this.pointsView = findViewById(R.id.init_points);
		// The request goes out before the progress loop starts; its reply arrives through
		// onServerSuccess or onServerStatus.
		this.requestAuth();
		this.mProgressBar.postDelayed(runnable, DELAYED_TIME);
		this.progress = mProgressBar.getProgress();
		this.lastTime = System.currentTimeMillis();
		getDisplay_2();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * One tick per DELAYED_TIME. It reposts itself until it reaches checkUpdate, and
	 * intentActivity or the error dialog removes it.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			progress++;
			if (progress >= 100) {
				if (isAuth && isUpdateNewCoder) {
					checkUpdate();
					return;
				} else {
					// Auth or the code list is still pending, so the bar restarts from empty
					// rather than stopping at full.
					progress = 0;
				}
			}
			mProgressBar.setProgress(progress);
			mProgressBar.postDelayed(this, DELAYED_TIME);
		}
	};

	/**
	 * 向服务器请求鉴权信息
	 */
	private void requestAuth() {
		String versionName = SysConfigs.getClientDisplayVersion();
		AuthProtocol protocol = new AuthProtocol(1);
		AuthEntity authEntity = new AuthEntity();
		protocol.setAuthEntity(authEntity);
		// Only the client version is set on the request entity.
		authEntity.setVersion(versionName);

		ProtocolCoderMgr.getInstance()
				.putCoder(AuthProtocol.class, new AuthProtocolCoder());
		this.sendServer(protocol, EMsgLevel.high, 1);
	}

	@Override
	protected void onServerStatus(boolean sendResult, String msg) {
		if (this == null || isFinishing()) {
			return;
		}
		// A failed send before auth stops the loop and offers a retry, which resends and restarts
		// the bar from 0, or a close, which ends the screen.
		if (sendResult && !isAuth) {
			mProgressBar.removeCallbacks(runnable);
			DialogMgr.showDialog(this, getString(R.string.hint), msg,
					getString(R.string.retry),
					getString(R.string.close),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestAuth();
							progress = 0;
							mProgressBar.setProgress(progress);
							mProgressBar.postDelayed(runnable, DELAYED_TIME);
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
		}
		// A failed code list request (auth done) lets the progress loop finish the splash as well.
		if (sendResult && isAuth) {
			isUpdateNewCoder = true;
		}
		// Past the minimum splash time with auth done, a status callback moves on directly;
		// checkUpdate ignores any repeat call.
		if (System.currentTimeMillis() >= lastTime + 3000 && isAuth) {
			checkUpdate();
		}
	}

	@Override
	protected void onServerSuccess(NetMsg msg, AProtocol ptl) {
		if (ptl instanceof AuthProtocol) {
			AuthProtocol authProtocol = (AuthProtocol) ptl;
			AuthEntity authEntity = authProtocol.getAuthEntity();
			for (int i = 0; i < authEntity.getServerIp().length; i++) {
				System.out.println("server type==>" + authEntity.getServerTypes()[i]);
				StringBuffer sb = new StringBuffer();
				sb.append("http://").append(authEntity.getServerIp()[i])
						.append(":").append(authEntity.getServerPort()[i]);
				ServerInfo serverInfo = new ServerInfo(i + 1, 8,
						authEntity.getServerTypes()[i],
						authEntity.getServerTypes()[i],
						sb.toString(), false);
				if (authEntity.getServerTypes()[i].matches("1")) {
					serverInfo.setServerType(4);
				} else if (authEntity.getServerTypes()[i].matches("16")) {
					serverInfo.setServerType(16);
				}
				ServerInfoMgr.getInstance().addServerInfo(serverInfo);
			}
			ServerInfoMgr.getInstance().clearAllServers(this.getApplicationContext());
			ServerInfoMgr.getInstance().insertServerInfo();

			Gson gson = new Gson();
			String authJson = gson.toJson(authEntity);
			System.out.println("auth protocol ==>" + authJson);
			SharedPreferenceUtils.setPreference("preference_name", AUTH_ENTITY, authJson);
			// The entity must be set before checkStockDb, because a successful DB copy calls
			// checkUpdate at once and checkUpdate reads AuthConstant.getEntity().
			AuthConstant.setEntity(authEntity);
			checkStockDb();
			// Set only after checkStockDb, so a checkUpdate reached through a DB copy runs before
			// this flag is true.
			isAuth = true;
		} else if (ptl instanceof HQNewCodeListProtocol) {
			HQNewCodeListProtocol listProtocol = (HQNewCodeListProtocol) ptl;
			KeyboardElfContorl.parseProtocol(this, listProtocol);
			// Before the 3 s mark the flag is set instead, and the progress loop calls checkUpdate
			// when the bar next reaches 100.
			if (System.currentTimeMillis() >= lastTime + 3000 && isAuth) {
				checkUpdate();
			} else {
				isUpdateNewCoder = true;
			}
		}
	}

	private void checkStockDb() {
		String dbName = "KeyBoardElf";
		boolean copyResult;
		// An existing DB, or a failed copy, holds the splash (isUpdateNewCoder false) until the
		// code list answers (or fails). A successful copy goes straight to checkUpdate.
		if (KeyboardElfDBUtil.checkDbExist(dbName, getPackageName())) {
			BaseLogger.getLogger().d("Login.First",
					"已存在键盘精灵DB,请求新数据");
			isUpdateNewCoder = false;
			requestNewCodeList();
		} else {
			BaseLogger.getLogger().d("Login.First",
					"不存在键盘精灵DB,copy");
			copyResult = KeyboardElfDBUtil.copyDbFile(this, dbName,
					getPackageName());
			if (copyResult) {
				checkUpdate();
			} else {
				BaseLogger.getLogger().d("Login.First",
						"copy键盘精灵DB失败");
				isUpdateNewCoder = false;
				requestNewCodeList();
			}
		}
	}

	private void requestNewCodeList() {
		// Last update date for market 3, read under the key KEYBOARDELF_UPDATE_TIME_3, or 0 when
		// none is stored; it is sent as req_nDate.
		int nDate = SharedPreferenceUtils.getPreference(
				"DATA_USER",
				String.format("KEYBOARDELF_UPDATE_TIME_%s",
						Short.valueOf((short) 3)), 0);

		HQNewCodeListProtocol listProtocol = new HQNewCodeListProtocol(2);
		listProtocol.req_nDate = nDate;
		listProtocol.req_wMarketID = 3;
		ProtocolCoderMgr.getInstance().putCoder(HQNewCodeListProtocol.class,
				new HQNewCodeListProtocolCoder());
		sendServer(listProtocol, EMsgLevel.high,
				4);
	}

	/**
	 * Runs once. It compares versions as integers with the dots removed: a new "2.1.0" gives 210
	 * against a current "2.0.5" giving 205, so the update dialog appears. An empty new version, or
	 * one not higher, goes straight to intentActivity.
	 */
	private void checkUpdate() {
		if (isChecked) {
			return;
		}
		isChecked = true;
		final AuthEntity entity = AuthConstant.getEntity();
		if (!StringUtils.isEmpty(entity.getNewVersionCode())) {
			int newVersion = Integer.valueOf(entity.getNewVersionCode().replace(".", ""));
			int version = Integer.valueOf(SysConfigs.getClientDisplayVersion().replace(".", ""));
			if (newVersion > version) {
				StringBuffer sb = new StringBuffer();
				sb.append(getString(R.string.version_update_hint));
				sb.append(entity.getNewVersionCode());
				sb.append(getString(R.string.version_update_hint2));
				DialogMgr.showDialog(this, sb.toString(),
						entity.getUpdateExplain(),
						getString(R.string.update), getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Starting the update service does not hold the user here; the
								// next screen opens at once.
								Intent updateIntent = new Intent(InitActivity.this, UpdateService.class);
								startService(updateIntent);
								intentActivity();
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancelling continues unless isForced parses to IS_FORCED, in
								// which case the splash closes without opening another screen.
								if (!StringUtils.isEmpty(entity.getIsForced())) {
									int isForced = Integer.parseInt(entity.getIsForced());
									if (IS_FORCED == isForced) {
										InitActivity.this.finish();
										return;
									}
								}
								intentActivity();
							}
						});
			} else {
				intentActivity();
			}
		} else {
			intentActivity();
		}
	}

	private void intentActivity() {
		// Stops the progress loop so it cannot call checkUpdate or post again after this screen is
		// gone.
		mProgressBar.removeCallbacks(runnable);
		Intent intent = new Intent();
		// A user with a saved gesture unlocks with it before the main screen.
		String mobilePhone = SharedPreferenceUtils.getPreference(LoginAndRegisterConstants.TAG, "mobilePhone", "");
		intent.setClass(this, GesturePwdUtil.isSavedMobilePhone(mobilePhone) ? GesturePwdLoginActivity.class : MainActivity.class);
		startActivity(intent);
		// Started after MainActivity, so the intro screen appears on top of it.
		if (FirstOpenActivity.needDisplay()) {
			startActivity(new Intent(this, FirstOpenActivity.class));
		}

		finish();
	}

	@SuppressWarnings("deprecation")
	public void getDisplay_2() {
		// The screen size in pixels is stored in DisplayUtil once, from onCreate.
		Display currDisplay = getWindowManager().getDefaultDisplay();
		DisplayUtil.setDisplayWidth(currDisplay.getWidth());
		DisplayUtil.setDisplayHeight(currDisplay.getHeight());
	}

	@Override
	protected int getLayoutId() {
		// onCreate sets activity_init itself with setContentView instead of using this value.
		return 0;
	}

	@Override
	protected boolean isLoaderExitPrompt() {
		return false;
	}
}
