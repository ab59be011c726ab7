/*
 * Turns a map of GMAOObject values into an HTML list of names for display. toString collects every
 * value's name, sorts them, and joins them as hyphen-prefixed lines split by line breaks. An empty
 * map shows the configured empty text. A null or non-Map object gives an empty <html></html>.
 * Parsing from text is unsupported.
 */
package net.torlatix.shared.graphics.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.torlatix.objects.GMAOObject;

public class GMAOMapConverter implements ObjectConverter {
	public static ConverterContext CONTEXT = new ConverterContext("CTX_GMAO_MAP");
	private static final String EMPTY = "Aucun objet sélectionné";
	/**
	 * Text shown for an empty map. The no-argument constructor sets it to EMPTY.
	 */
	private final String empty;
	
	public GMAOMapConverter(){
		empty = EMPTY;
	}
	
	/**
	 * nullDisplay replaces the text for an empty map only; a null object still renders as empty
	 * HTML.
	 */
	public GMAOMapConverter(String nullDisplay){
		this.empty = nullDisplay;
	}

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

	@SuppressWarnings({"unchecked","rawtypes"})
	@Override
	public String toString(Object object, ConverterContext context) {
		String res = "";
		if(object!=null && Map.class.isInstance(object)){
			Map map = (Map) object;
			if(map.keySet().size()>0){
				// Sized from the key count; the entry loop fills exactly one slot per entry, so no
				// slot stays null.
				String[] cover = new String[map.keySet().size()];
				GMAOObject value = null;
				int it = 0;
				Set<Map.Entry<?, ?>>set = map.entrySet();
				Iterator<Map.Entry<?, ?>> i = set.iterator();
				while(i.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry me = i.next();
					// Keys are ignored. Each value must be a GMAOObject, or the cast throws
					// ClassCastException.
					value = (GMAOObject) me.getValue();
					cover[it] = value.getName();
					it++;
				}
				// Sorts in natural String order, so upper-case names come before lower-case ones,
				// for example "Z" before "a".
				Arrays.sort(cover);
				boolean first = true;
				for (int i1 = 0; i1<cover.length; i1++) {
					// "&#45;" is the HTML entity for a hyphen. For names {"b","a"} the output is
					// <html>&#45; a<br/>&#45; b</html>.
					res += (first?"":"<br/>")+"&#45; "+cover[i1];
					first = false;
				}
			}else{
				res = empty;
			}
		}

		// The <html> wrapper makes Swing render the <br/> breaks, and it is added even when res is
		// empty.
		return "<html>"+res+"</html>";
	}

}
