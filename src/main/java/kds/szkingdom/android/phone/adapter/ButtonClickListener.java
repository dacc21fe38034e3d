package kds.szkingdom.android.phone.adapter;

import android.view.View;

import com.fennovik.android.phone.UserAccount;
import com.lanvavio.hejubao.common.hq.SysConfigs;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.activity.hq.WarningDataHelper;

/**
 * The buttons of the open edit row: OK changes the order to the typed value, Delete removes it,
 * Cancel slides the row out. A change or delete is sent for the order of that row (YJDZ) and the
 * list is asked again.
 */
class ButtonClickListener implements View.OnClickListener {
	static final short ORDER_CHANGE = 1, ORDER_DELETE = 2;

	private final MyWarningAdapter adapter;

	ButtonClickListener(MyWarningAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_sw_dycx_item_edit_ok) {
			adapter.prepareOrder(ORDER_CHANGE);
			// prepareOrder leaves param3 unset when it rejected the input.
			if (adapter.param3s[0] != null) {
				send();
			}
		} else if (id == R.id.btn_sw_dycx_item_edit_delete) {
			adapter.prepareOrder(ORDER_DELETE);
			send();
		} else if (adapter.editRow != null) {
			adapter.editRow.startAnimation(adapter.editOutAnimation);
		}
	}

	private void send() {
		new WarningDataHelper(adapter.fragment, adapter.activity).sendOrders(UserAccount.getKdsId(), SysConfigs.CPID,
				adapter.count, adapter.orderIds, adapter.actionTypes, adapter.serviceIds, adapter.param1s,
				adapter.param2s, adapter.param3s, adapter.marketIds);
	}
}
