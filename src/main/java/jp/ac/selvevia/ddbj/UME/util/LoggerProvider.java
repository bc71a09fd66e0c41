package jp.ac.selvevia.ddbj.UME.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one shared logger, the root logger by default, that can be swapped at runtime.
 */
public class LoggerProvider {
	/**
	 * Default logger name
	 */
	public static final String DEFAULT_LOGGER_NAME = Logger.ROOT_LOGGER_NAME;
	
	/**
	 * Default logger
	 */
	protected static Logger logger = LoggerFactory.getLogger(DEFAULT_LOGGER_NAME);
	
	/**
	 * Gives the logger
	 * @return logger
	 */
	public synchronized static Logger getLogger() {
		// Setting null through setLogger makes the next call fall back to the root logger again.
		if(logger == null) {
			logger = LoggerFactory.getLogger(DEFAULT_LOGGER_NAME);
		}
		return logger;
	}
	
	/**
	 * Sets logger
	 * @param logger
	 */
	public synchronized static void setLogger(Logger logger) {
		LoggerProvider.logger = logger;
	}
}
