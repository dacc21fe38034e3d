package com.lanvavio.common.android.base.log;

import android.util.Log;

import com.lanvavio.common.util.log.Logger;

/**
 * Logger that writes to android.util.Log. Debug and info messages are written only when it is
 * built with debug true; warnings and errors always.
 */
public class BaseLogger extends Logger {
	private final boolean debug;

	public BaseLogger(boolean debug) {
		this.debug = debug;
	}

	@Override
	protected boolean isDebug() {
		return debug;
	}

	@Override
	protected void write(int level, String tag, String msg) {
		Log.println(level, tag, msg);
	}
}
