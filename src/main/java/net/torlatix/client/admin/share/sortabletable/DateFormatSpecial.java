/*
 * A Date parsed from a string with a SimpleDateFormat, "dd/MM/yyyy HH:mm:ss" unless another one is
 * passed. Its toString formats the date back with the same pattern.
 */
package net.torlatix.client.admin.share.sortabletable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * Date lue depuis une chaîne et affichée selon un format donné.
 * 
 */
public class DateFormatSpecial extends Date{

	private static final long serialVersionUID = -8388115473777161197L;

	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

	/**
	 * On a ParseException the exception is swallowed, and the date keeps the time set by the
	 * implicit Date() call, which is the construction time.
	 */
	public DateFormatSpecial(String s){
		try {
			super.setTime(dateFormat.parse(s).getTime());
		} catch (ParseException ex) {

		}

	}
	public DateFormatSpecial(String s,SimpleDateFormat dateFormat_){
		dateFormat = dateFormat_;
		try {
			super.setTime(dateFormat.parse(s).getTime());
		} catch (ParseException ex) {

		}
	}

	@Override
	public String toString() {
		return dateFormat.format(this);
	}
}
