/*
 * Initializes this module: at application start it logs, then loads the auth and KDS server
 * addresses and ports from configuration. It loads them again when the first activity starts, and
 * it reports debug mode as on.
 */
package com.lanvavio.hejubao.init;

import android.app.Application;

import com.lanvavio.common.android.base.init.AFormworkInit;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.hejubao.common.util.AuthServerInfoUtils;
import com.lanvavio.hejubao.common.util.KdsServerInfoUtils;

/**
 * 基础模块的框架初始化类 <p/>
 * 这里可以用来初始化本模块的相关内容
 *
 *
 */
public class BaseFormworkInit extends AFormworkInit {
	@Override
	public void initAtApplicationStart(Application application) {
		// The parent's start-up work runs before this module's own.
		super.initAtApplicationStart(application);

		BaseLogger.getLogger().i("BaseFormworkInit", "==>initAtApplicationStart");
		// The server addresses come from config at both start-up points, so the later call reloads
		// them.
		AuthServerInfoUtils.getServerInfoFromConfig(); //初始化服务器IP和端口
		KdsServerInfoUtils.getServerInfoFromConfig();
	}
	/**
	 * Returns true in every build.
	 */
	@Override
	public boolean isDebugMode() {
		// 如果是真实环境，应该结合BuildConfig.Debug 来进行开关设计
		return true;
	}

	@Override
	public void initAtFirstActivityStart() {
		//从配置读取服务器相关信息
		AuthServerInfoUtils.getServerInfoFromConfig();
		KdsServerInfoUtils.getServerInfoFromConfig();
	}

}
