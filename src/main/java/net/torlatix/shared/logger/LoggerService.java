/*
 * Attaches and detaches file handlers on java.util.logging loggers found by name.
 * addHandlerForLogger turns a level name into a minimum level and writes only each record's
 * message plus a newline. It also stops the logger from forwarding to parent handlers. It returns
 * the handler so the caller can later pass it to removeHandlerForLogger, which detaches and closes
 * it.
 */
package net.torlatix.shared.logger;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public class LoggerService {

	public static Handler addHandlerForLogger(String logger, String file, String level, boolean append){
		Logger log = Logger.getLogger(logger);
		FileHandler handler;
		
		Level minLevel = null;
		
		// The match ignores case and covers SEVERE, WARNING, INFO and ALL; any other text,
		// including null or "FINE", falls back to INFO.
		if (Level.SEVERE.toString().equalsIgnoreCase(level)){
			minLevel = Level.SEVERE;
		}
		else if (Level.WARNING.toString().equalsIgnoreCase(level)){
			minLevel = Level.WARNING;
		}
		else if (Level.INFO.toString().equalsIgnoreCase(level)){
			minLevel = Level.INFO;
		}
		else if (Level.ALL.toString().equalsIgnoreCase(level)){
			minLevel = Level.ALL;
		}
		else{
			minLevel = Level.INFO;
		}
		
		try {
			handler = new FileHandler(file, append);
			handler.setLevel(minLevel);
			handler.setFormatter(new Formatter() {
				@Override
				public String format(LogRecord record) {
					return record.getMessage() + "\n";
				}
			});
			log.addHandler(handler);
			// From here on, records from this logger reach only its own handlers, not the console
			// or root handlers.
			log.setUseParentHandlers(false);
			return handler;
		} catch (IOException e) {
			e.printStackTrace();
			// If the file cannot be opened, nothing is attached and null is returned, which the
			// remove method ignores.
			return null;
		}		
	}
	
	public static void removeHandlerForLogger(String logger, Handler handler){
		Logger log = Logger.getLogger(logger);
		if (log != null && handler != null){
			log.removeHandler(handler);
			handler.close();
			handler = null;
		}
	}
}
