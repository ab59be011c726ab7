package net.torlatix.inout.common.logs.objects.importdata;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * One detail line of an integration log: where it happened (attribute tag or step), the message,
 * its type (1 error, 2 warning, 3 log), an optional number, exception and date.
 */
public class IntegrationLineLog {

	public static final int ERROR = 1;
	public static final int WARNING = 2;
	public static final int LOG = 3;

	protected String location;
	protected String message;
	protected int type;
	protected Integer num;
	protected Throwable exception;
	protected Date date;

	public IntegrationLineLog(String location, String message, int type, Throwable exception, Date date) {
		this.location = location;
		this.message = message;
		this.type = type;
		this.exception = exception;
		this.date = date;
	}

	public IntegrationLineLog(String location, String message, int type, int num, Throwable exception, Date date) {
		this(location, message, type, exception, date);
		// num is set only by this constructor. It is null otherwise and is never printed.
		this.num = num;
	}

	public String getLocation() {
		return location;
	}

	public String getMessage() {
		return message;
	}

	public int getType() {
		return type;
	}

	public boolean isError() {
		// Only an exact match on the constant counts; other type values are neither error, warning
		// nor log.
		return type == ERROR;
	}

	public boolean isWarning() {
		return type == WARNING;
	}

	public boolean isLog() {
		return type == LOG;
	}

	/**
	 * Les lignes d'action (IntegrationActionLog) portent des objets ; une ligne simple n'en porte
	 * pas.
	 */
	public boolean isActionLog() {
		return false;
	}

	public List<ObjectAction> getListObject() {
		// This returns null rather than an empty list, so callers check isActionLog() before
		// iterating.
		return null;
	}

	/**
	 * Ligne imprimée sous "-Précision" : le tag (s'il y en a un), le message, puis la date et la
	 * trace de l'exception éventuelles.
	 */
	public String getStringToPrint(String space) {
		String res = "\n" + space + "    ";
		if (location != null && !location.equals("")) {
			res += location + " : ";
		}
		res += message;
		if (date != null) {
			// A new formatter is built on each call because SimpleDateFormat instances are not
			// thread-safe. The output is day/month/year with a 24-hour time.
			res += " (" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(date) + ")";
		}
		if (exception != null) {
			StringWriter trace = new StringWriter();
			exception.printStackTrace(new PrintWriter(trace));
			// The trace is trimmed, then every line is re-indented so it sits under the message.
			res += "\n" + space + "    " + trace.toString().trim().replace("\n", "\n" + space + "    ");
		}
		return res;
	}

	public void clean() {
		location = null;
		message = null;
		num = null;
		exception = null;
		date = null;
	}
}
