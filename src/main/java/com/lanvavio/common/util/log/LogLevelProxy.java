package com.lanvavio.common.util.log;

/**
 * Lowest level that Logger writes. The values are those of android.util.Log, so setLevel(3)
 * writes debug and above.
 */
public class LogLevelProxy {
	public static final int VERBOSE = 2;
	public static final int DEBUG = 3;
	public static final int INFO = 4;
	public static final int WARN = 5;
	public static final int ERROR = 6;

	private static final LogLevelProxy instance = new LogLevelProxy();

	private volatile int level = VERBOSE;

	public static LogLevelProxy getInstance() {
		return instance;
	}

	private LogLevelProxy() {
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}
}
