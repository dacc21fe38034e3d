/*
 * Tears the framework down in a fixed order: it clears stored servers while the context is still
 * set, nulls the context, destroys networking, runs the subclass hook, then exits the process.
 */
package com.lanvavio.common.android.base.destroy;

import com.lanvavio.common.net.NetDestroy;
import com.lanvavio.common.net.serverinfo.ServerInfoMgr;
import com.lanvavio.common.util.OriginalContext;

public abstract  class AFormworkDestroy {
	public final void destroy(){
		System.out.println("=====destory=====");
		ServerInfoMgr.getInstance().clearAllServers(OriginalContext.getContext());
		OriginalContext.setContext(null);
		NetDestroy.destroy();
		destroy_sub();
		System.gc();
		System.exit(0);
	}
	

	protected abstract void destroy_sub();
}
