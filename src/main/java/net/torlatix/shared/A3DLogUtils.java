package net.torlatix.shared;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Writes to a logger and keeps the lines written, so that a summary of a run (the lines from a
 * level up) can be shown to the user.
 */
public class A3DLogUtils {

	/**
	 * The order of the values is the order of severity that getLogFrom compares; reordering them
	 * changes what a summary holds.
	 */
	public enum A3DLogLevel {
		DEBUG, INFO, WARN, ERROR
	}

	private final Logger logger;

	/**
	 * levels and lines are parallel: index i of one belongs to index i of the other, so both are
	 * added together under the lock.
	 */
	private final List<A3DLogLevel> levels = new ArrayList<A3DLogLevel>();

	private final List<String> lines = new ArrayList<String>();

	public A3DLogUtils(Logger logger) {
		this.logger = logger;
	}

	private synchronized void keep(A3DLogLevel level, String msg) {
		levels.add(level);
		lines.add(msg);
	}

	public void debug(String msg) {
		// The logger is written outside the lock, so with several threads its order and the kept
		// order may differ.
		logger.debug(msg);
		keep(A3DLogLevel.DEBUG, msg);
	}

	public void info(String msg) {
		logger.info(msg);
		keep(A3DLogLevel.INFO, msg);
	}

	public void warn(String msg) {
		logger.warn(msg);
		keep(A3DLogLevel.WARN, msg);
	}

	public void error(String msg) {
		logger.error(msg);
		keep(A3DLogLevel.ERROR, msg);
	}

	/**
	 * The lines kept of the level given or above, one a line, in the order written.
	 */
	public synchronized String getLogFrom(A3DLogLevel level) {
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < lines.size(); i++) {
			// From WARN, for instance, the WARN and ERROR lines are kept.
			if (levels.get(i).compareTo(level) >= 0) {
				res.append(lines.get(i)).append("\n");
			}
		}
		return res.toString();
	}
}
