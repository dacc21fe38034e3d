/*
 * Starts the application. The subclass registers its init object in setFormwrokInit, which runs
 * first so FormworkInitProxy can return it. Logging, a network-status read and a connectivity
 * receiver are then set up.
 */
package com.lanvavio.common.android.base;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.lanvavio.common.android.base.init.FormworkInitProxy;
import com.lanvavio.common.android.base.log.BaseLogger;
import com.lanvavio.common.android.netstatus.NetStatus;
import com.lanvavio.common.android.netstatus.content.NetStatusBroadcastReceiver;

public abstract class ApplicationInit  extends Application  {
		private BroadcastReceiver connectionBroadcastReceiver = new NetStatusBroadcastReceiver();
	   	@Override
		public void onCreate() {
		// Must store an IFormworkInit in FormworkInitProxy, or the next line calls a method on
		// null and throws NullPointerException.
		setFormwrokInit();;
		FormworkInitProxy.getInstance().getFormworkInit().initAtApplicationStart(this);
		BaseLogger.getLogger().i(ApplicationInit.class.getSimpleName(), "==>onCreate");
		 super.onCreate();
		 NetStatus.getInstance().readNetStatus(this);
	        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
	         registerReceiver(connectionBroadcastReceiver, intentFilter);
	    }    
	    

		public abstract void setFormwrokInit();

	   }
