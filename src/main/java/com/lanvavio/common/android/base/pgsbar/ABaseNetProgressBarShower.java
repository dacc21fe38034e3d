/*
 * Tracks outstanding network messages and drives a progress bar that subclasses implement.
 * addNetMsg calls showProgressBar(true) only when the bar was hidden. While the bar is visible,
 * removeNetMsg calls showProgressBar after every removal, passing false once the list is empty.
 * Both methods are synchronized, so visibly and the list change together.
 */
package com.lanvavio.common.android.base.pgsbar;

import com.lanvavio.common.net.ANetMsg;
import com.lanvavio.common.util.log.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ABaseNetProgressBarShower {

	private volatile List<ANetMsg> lstMsg = new CopyOnWriteArrayList<ANetMsg>();
	private boolean visibly = false;

	public synchronized void addNetMsg(ANetMsg netMsg) {
		lstMsg.add(netMsg);
		Logger.getLogger().d("ABaseNetProgressBarShower",
				String.format("Progress:Add:%s:%s", netMsg.getMsgFlag(), Integer.toHexString(netMsg.hashCode())));
		System.out.println();
		// Example: adding A and then B shows the bar once. Removing B calls showProgressBar(true),
		// and removing A then calls showProgressBar(false).
		if (!visibly) {
			if (lstMsg.size() > 0) {
				visibly = true;
			}
			showProgressBar(visibly);
		}
	}

	public synchronized void removeNetMsg(ANetMsg netMsg) {
		boolean res = lstMsg.remove(netMsg);
		Logger.getLogger().w("Shower", String.format("%s:%s[%s]-%s", "BarShower:Remove", netMsg.getMsgFlag(),
				Integer.toHexString(netMsg.hashCode()), res));
		if (visibly) {
			if (lstMsg.size() <= 0) {
				visibly = false;
			}
			Logger.getLogger().w("Shower", String.format("%s:%s", "BarShower", lstMsg.size()));
			try {
				for (ANetMsg msg : lstMsg) {
					Logger.getLogger().w("Shower", String.format("%s:%s[%s][ss:%s]", "BarShower", msg.getMsgFlag(),
							Integer.toHexString(msg.hashCode()), msg.getSendStatus()));
				}
			} catch (Exception ex) {

			}
			showProgressBar(visibly);
		}
	}

	protected void setVisibly(boolean visibly) {
		this.visibly = visibly;
	}

	public abstract void showProgressBar(boolean visible);

	/**
	 * Empties every tracked message but leaves visibly and the bar as they are.
	 */
	public void clearNetMsg(ANetMsg netMsg) {
		lstMsg.clear();
	}

}
