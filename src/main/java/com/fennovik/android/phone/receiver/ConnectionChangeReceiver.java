/*
 * Reacts to connectivity-change broadcasts by asking the ConnectivityManager for the active
 * network. It then shows a long toast saying whether a connection is available, but only when
 * ActivityUtils.isTopActivity reports true for the context.
 */
package com.fennovik.android.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.fennovik.common.android.base.ActivityUtils;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	
	private final static String netACTION= ConnectivityManager.CONNECTIVITY_ACTION; //监听网络状态
	
	private NetworkInfo info;
	private ConnectivityManager connectivityManager;
	
	private void showMessage(String msg,Context context){
		if (ActivityUtils.isTopActivity(context)) {
			Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(netACTION)){
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();
			// A null active network counts as unavailable, the same as one that is present but not
			// connected.
			if(info!=null&&info.isConnected()){
				showMessage("网络连接成功", context);
			}else{
				showMessage("您的当前网络不可用", context);
			}
		}
		
	}

}
