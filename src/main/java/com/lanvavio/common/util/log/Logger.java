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

	public static void debug(String tag, String msg) {
		logger.d(tag, msg);
	}

	public static void log(String tag, String msg) {
		logger.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		logger.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		logger.w(tag, msg);
	}

	public static void error(String tag, String msg, Throwable t) {
		java.io.StringWriter trace = new java.io.StringWriter();
		if (t != null) {
			t.printStackTrace(new java.io.PrintWriter(trace));
		}
		logger.e(tag, msg + (t == null ? "" : "\n" + trace));
	}

	/** Whether debug messages are written. */
	public static boolean isDebugEnabled() {
		return logger.isDebug();
	}

	public static boolean isEnabled() {
		return logger.isDebug();
	}

	public static boolean isLoggable() {
		return logger.isDebug();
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
