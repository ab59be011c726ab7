/*
 * Extends JIDE's ObjectConverter with the horizontal alignment for converted text.
 */
package net.torlatix.shared.graphics.table.converters.interfaces;

import com.jidesoft.converter.ObjectConverter;

public interface A3DObjectConverter extends ObjectConverter {
	
	public int getAlignment();

}
