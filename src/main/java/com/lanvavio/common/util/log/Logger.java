package com.lanvavio.common.util.log;

/**
 * Framework logger. getLogger() hands out the logger set by setLogger (BaseLogger on Android);
 * until then a logger that writes to System.out. A message is written when its level is at least
 * LogLevelProxy's level, and debug and info messages only in debug mode.
 */
public class Logger {
	private static volatile Logger logger = new Logger();
	private static volatile boolean debugMode = false;

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Null puts the System.out logger back.
	 */
	public static void setLogger(Logger newLogger) {
		logger = newLogger != null ? newLogger : new Logger();
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public void d(String tag, String msg) {
		log(LogLevelProxy.DEBUG, tag, msg);
	}

	public void i(String tag, String msg) {
		log(LogLevelProxy.INFO, tag, msg);
	}

	public void w(String tag, String msg) {
		log(LogLevelProxy.WARN, tag, msg);
	}

	public void e(String tag, String msg) {
		log(LogLevelProxy.ERROR, tag, msg);
	}

	private void log(int level, String tag, String msg) {
		if (level >= LogLevelProxy.getInstance().getLevel() && (isDebug() || level >= LogLevelProxy.WARN)) {
			write(level, tag == null ? "" : tag, msg == null ? "null" : msg);
		}
	}

	/**
	 * Whether debug and info messages are written.
	 */
	protected boolean isDebug() {
		return debugMode;
	}

	protected void write(int level, String tag, String msg) {
		String name;
		switch (level) {
		case LogLevelProxy.DEBUG:
			name = "D";
			break;
		case LogLevelProxy.INFO:
			name = "I";
			break;
		case LogLevelProxy.WARN:
			name = "W";
			break;
		case LogLevelProxy.ERROR:
			name = "E";
			break;
		default:
			name = "V";
		}
		System.out.println(String.format("%s/%s: %s", name, tag, msg));
	}
}
