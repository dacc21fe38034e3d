/*
 * Does the shared startup work. It sets the log level and the application context used by
 * networking and resources, then picks debug or release logging from the subclass's isDebugMode.
 * Finally it wires the protocol service with the base sender, receiver, connection manager and
 * proxy-info factory. initAtFirstActivityStart is left to subclasses.
 */
package com.lanvavio.common.android.base.init;

import android.app.Application;

import com.lanvavio.common.android.base.Res;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.httpclient.HttpClientConnectionMgr;
import com.lanvavio.common.android.net.impl.BaseNetMsgReceiver;
import com.lanvavio.common.android.net.impl.BaseNetMsgSender;
import com.lanvavio.common.android.net.impl.BaseNetProxyInfoFactory;
import com.lanvavio.common.android.service.ProtocolServiceInit;
import com.lanvavio.common.util.OriginalContext;
import com.lanvavio.common.util.log.LogLevelProxy;
import com.lanvavio.common.util.log.Logger;

public abstract class AFormworkInit implements IFormworkInit {

	@Override
	public void initAtApplicationStart(Application application) {
		LogLevelProxy.getInstance().setLevel(3); // 设置Log等级
		OriginalContext.setContext(application.getApplicationContext()); // 设置网络通讯的上下文
		Res.setContext(application.getApplicationContext());//系统资源
		if (isDebugMode()) {
			Logger.setDebugMode(true);
			System.out.println("测试版本");
		} else {
			System.out.println("发布版本");
			Logger.setDebugMode(false);
		}
		// isDebugMode is called a second time here, so it must return the same value both times to
		// keep Logger's debug flag and BaseLogger in step.
		Logger.setLogger(new BaseLogger(isDebugMode()));
		ProtocolServiceInit.init(new BaseNetMsgSender(), new BaseNetMsgReceiver(), new HttpClientConnectionMgr(),
				new BaseNetProxyInfoFactory());

	}

	/**
	 * 
	 * 得到是否是调试模式
	 */
	public abstract boolean isDebugMode();
	
}
