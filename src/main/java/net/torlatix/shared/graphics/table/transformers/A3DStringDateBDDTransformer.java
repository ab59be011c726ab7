/*
 * Parses a date string as stored in the database into a Date for table cells, first reshaping it
 * with the shared database date helper, then parsing it with the shared date format.
 */
package net.torlatix.shared.graphics.table.transformers;

import java.text.ParseException;
import java.util.Date;

import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DStringDateBDDTransformer implements Transformer {

	/**
	 * @param obj
	 *            the date string as stored in the database
	 * @return the parsed date, or null
	 */
	public Object format(Object obj) {
		try {
			if (obj == null || !A3DStringUtils.stringNotNullOrEmpty(obj.toString()))
				return null;
			String d = A3DDateUtils.formatDateFromBDD(obj.toString());
			// If the helper gives null or an empty string, the raw input is parsed as it is
			// instead.
			d = (A3DStringUtils.stringNotNullOrEmpty(d)) ? d : obj.toString();
			return A3DDateUtils.getDateFormat().parse(d);
		} catch (ParseException e) {
			// A parse failure prints its stack trace and returns null, just like empty input.
			e.printStackTrace();
			return null;
		}
	}

	public String getName() {
		return null;
	}

}
