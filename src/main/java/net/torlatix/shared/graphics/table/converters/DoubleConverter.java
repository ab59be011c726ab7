/*
 * Renders DoubleWrapper values as right-aligned text for JIDE converters. toString reads the
 * wrapped value, its number of decimals and its thousands-separator flag, and passes them with the
 * current workspace id to GTPDataTransformer.formatNumber. Null or any other type gives null.
 * Parsing from text is declared unsupported.
 */
package net.torlatix.shared.graphics.table.converters;

import com.jidesoft.converter.ConverterContext;

import javax.swing.SwingConstants;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataTransformer;
import net.torlatix.mi.graphics.shared.DoubleWrapper;
import net.torlatix.shared.graphics.table.converters.interfaces.A3DObjectConverter;

public class DoubleConverter implements A3DObjectConverter {

	public Object fromString(String string, ConverterContext context) {
		return null;
	}

	public boolean supportFromString(String string, ConverterContext context) {
		return false;
	}

	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	public String toString(Object object, ConverterContext context) {
		if(object!=null && object instanceof DoubleWrapper){
			DoubleWrapper dw = (DoubleWrapper) object;
			// The workspace id is read from DeskTopFrame on each call, so output follows whichever
			// workspace is current at that moment.
			return GTPDataTransformer.formatNumber(DeskTopFrame.getCurrentWorkspace().getId(),
					dw.getValue().doubleValue(), dw.getNbDecimal(), dw.isDisplayThousandsSeparator());
		}
		return null;
	}
	
	public int getAlignment() {
		return SwingConstants.RIGHT;
	}

}
