/*
 * Shows a multiple-choice value, held as a string of enum ids, as the names of those enums.
 * toString splits on '$', looks each id up in the GTP data manager, skips ids with no match, and
 * joins the names with " ; " for left-aligned display. Null, non-String input, or input rejected
 * by stringNotNullOrEmpty gives null. Parsing is unsupported.
 */
package net.torlatix.shared.graphics.table.converters;

import com.jidesoft.converter.ConverterContext;

import java.util.Arrays;
import java.util.List;

import javax.swing.SwingConstants;

import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.converters.interfaces.A3DObjectConverter;

public class MultipleChoiceConverter implements A3DObjectConverter {
	public static final ConverterContext CONTEXT = new ConverterContext("MultipleChoiceConverter");


	public MultipleChoiceConverter() {

	}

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
		if(object!=null && String.class.isInstance(object)){
			String s = (String) object;
			if(A3DStringUtils.stringNotNullOrEmpty(s)){
				StringBuilder sb = new StringBuilder();
				// values are enum ids separated by '$'
				List<String> idEnuLst = Arrays.asList(s.split("\\$"));
				
				IGTPEnumValue curEnu = null;
				for(String idEnu : idEnuLst){
					// Unknown ids are skipped, so "a$x$b" with x unknown gives "A ; B". If no id
					// matches, the result is the empty string, not null.
					if((curEnu = GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(idEnu))!=null){
						// The separator goes only before the second and later names, so there is
						// never a leading " ; ".
						if(sb.length()>0){
							sb.append(" ; ");
						}
						sb.append(curEnu.getName());
					}
				}
				return sb.toString();
			}

		}
		return null;
	}
	
	public int getAlignment() {
		return SwingConstants.LEFT;
	}

}
