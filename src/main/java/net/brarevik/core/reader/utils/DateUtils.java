package net.brarevik.core.reader.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateUtils {
	
	public static Date convertStringToDate(String dateString) {
		
		// Each call creates its own formatter, so concurrent callers share no parser state.
		SimpleDateFormat FORMATTER = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		FORMATTER.setLenient(false);
				
		Date beginDate;
		try {
			beginDate = FORMATTER.parse(dateString);
		} catch (ParseException ex) {
			beginDate = null;
		}

		return beginDate;
	}
}
