/*
 * Adds a stock to the user's list when this receiver gets the add-user-stock broadcast. The stock
 * is added under the default group, and only when the broadcast names this app's own package and
 * carries a code, a name and a market id.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kds.szkingdom.android.phone.utils.StockGroupRelation;

public class AddUserStockBroadcastReceive extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("kds.intent.action.ADD_USER_STOCK")){//判断广播意图是否为添加用户股票
			CharSequence loader=intent.getCharSequenceExtra("AppPackageName");
			// A broadcast naming another package, or missing any of the three stock extras, is
			// dropped silently; toString is called only after every null check has passed.
			if(loader!=null && loader.equals(context.getPackageName())
					&& intent.getCharSequenceExtra("StockCode")!=null
					&& intent.getCharSequenceExtra("StockName")!=null
					&& intent.getCharSequenceExtra("MarketId")!=null){//判断loader包名与当前应用包名是否一致
				String StockCode=intent.getCharSequenceExtra("StockCode").toString();
				String StockName=intent.getCharSequenceExtra("StockName").toString();
				String Market=intent.getCharSequenceExtra("MarketId").toString();
				String DefaultGroup="全部";
				StockGroupRelation.addUserStock(context, StockName, StockCode, Market,DefaultGroup);
			}
		}
	}
}
