/*
 * Formats time values for JIDE conversion. toString passes each non-null object through a new
 * A3DStringDureeTransformer and returns its result cast to String, while null gives null.
 * Conversion from text is declared unsupported, and fromString returns null.
 */
package net.torlatix.shared.graphics.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.rappelperimeter.dialog.coverchoice.rappel.table.transformer.A3DStringDureeTransformer;

public class A3DTimeConverter implements ObjectConverter {
	public static ConverterContext CONTEXT = new ConverterContext("TIME_CONVERTER");

	@Override
	public Object fromString(String string, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object object, ConverterContext context) {
		// A fresh transformer is built on every call, so no formatting state is kept between
		// cells.
		if(object!=null) {
			A3DStringDureeTransformer d = new A3DStringDureeTransformer();
			return (String) d.format(object );
		}
		return null;
	}

}
