/*
 * Sends every message to log4j, and passes it to the observer only when one is present and
 * visibleError is true. Errors are wrapped in <br> on both sides, while warnings get a trailing
 * <br>.
 */
package net.torlatix.utils.ExcelInOut.excelparser.logger;

import net.torlatix.utils.ExcelInOut.interfaces.IExcelInOutObserver;

import org.apache.log4j.Logger;

public class ExcelInOutLogger {

	protected IExcelInOutObserver observer;
	public static final Logger logger = Logger.getLogger(ExcelInOutLogger.class);
	
	public ExcelInOutLogger(IExcelInOutObserver observer) {
		super();
		
		this.observer = observer;
	}

	/**
	 * Logs only and never notifies the observer.
	 */
	public void addErrorLog(Object message, Throwable t) {
		addErrorLog(message, t, false);
	}

	public void addErrorLog(Object message, Throwable t, boolean visibleError) {
		logger.error(message, t);
		if (observer != null)
			if (visibleError) observer.onErrorMsg("<br>" + message.toString() + "<br>");
	}

	public void addWarningLog(Object message, boolean visibleError) {
		logger.warn(message);
		if (observer != null)
			if (visibleError) observer.onWarningMsg(message.toString() + "<br>");
	}

	/**
	 * Progress is only forwarded, never logged.
	 */
	public void setProgression(int percent) {
		if (observer != null)
			observer.onProgressBarCurrentValue(percent);
	}

}
