/*
 * Renders a map of IGTPObject values as sorted, hyphen-prefixed names on separate HTML lines for
 * display. Each value's name goes into an array, is sorted and is joined with <br/>. An empty map
 * yields the configured empty text, and null or non-Map input yields <html></html>. Conversion
 * from text is unsupported.
 */
package net.torlatix.shared.graphics.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;

public class GTPMapConverter implements ObjectConverter {
	public static ConverterContext CONTEXT = new ConverterContext("CTX_GTP_MAP");
	private static final String EMPTY = "Aucun objet sélectionné";
	/**
	 * Shown in place of the list when the map has no entries. It defaults to EMPTY unless a
	 * nullDisplay is given.
	 */
	private final String empty;
	
	public GTPMapConverter(){
		empty = EMPTY;
	}
	
	public GTPMapConverter(String nullDisplay){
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
				// One slot per key; the iteration over entries fills them all in order.
				String[] cover = new String[map.keySet().size()];
				IGTPObject value = null;
				int it = 0;
				Set<Map.Entry<?, ?>> set = map.entrySet();
				Iterator<Map.Entry<?, ?>> i = set.iterator();
				while(i.hasNext()) {
					Map.Entry<?, ?> me = i.next();
					// Only values are read. Any value that is not an IGTPObject makes the cast
					// fail with ClassCastException.
					value = (IGTPObject) me.getValue();
					cover[it] = value.getName();
					it++;
				}
				// Sorting makes the output independent of the map's iteration order; "Zeta" sorts
				// before "alpha" because String comparison is case-sensitive.
				Arrays.sort(cover);
				boolean first = true;
				for (int i1 = 0; i1<cover.length; i1++) {
					// For names {"b","a"} the output is <html>&#45; a<br/>&#45; b</html>.
					res += (first?"":"<br/>")+"&#45; "+cover[i1];
					first = false;
				}
			}else{
				res = empty;
			}
		}

		// Without the <html> prefix Swing would display the tags literally instead of breaking
		// lines.
		return "<html>"+res+"</html>";
	}

}
