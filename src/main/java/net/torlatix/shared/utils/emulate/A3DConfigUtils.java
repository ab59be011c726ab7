package net.torlatix.shared.utils.emulate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlatix.shared.A3DStringUtils;

public class A3DConfigUtils {

	/** determine si le filtre indique que toutes les vues types sont selectionnees
	 * @param filterValue s'il est est non null non vide, regarde si la valeur [Toutes les vues types] est presente
	 * @return faux si filterValue et null ou vide
	 * 			faux si non contient [Toutes les vues types]
	 */
	public static boolean isAllViewTypeSelected(String filterValue) {
		// The match is a literal substring search and is case-sensitive.
		return A3DStringUtils.stringNotNullOrEmpty(filterValue) ?
				filterValue.indexOf("[Toutes les vues types]") != -1 :
					false;
	}

	public static Collection<String> getListOfSelectedViewType(String filterValue) {
		return extractPattern(filterValue, "\\[Vue Type (\\d*)\\]");
	}

	public static Collection<String> getListOfSelectedView(String filterValue) {
		return extractPattern(filterValue, "\\[Vue (\\d*)\\]");
	}

	private static Collection<String> extractPattern(String filterValue, String pattern) {
		// null is treated as an empty filter, which yields an empty collection.
		if (filterValue == null) {
			filterValue = "";
		}
		boolean isAllViewTypeSelected = A3DConfigUtils.isAllViewTypeSelected(filterValue);
		// When every view type is selected the result is null rather than a list of ids.
		if (!isAllViewTypeSelected) {
			Collection<String> res = new ArrayList<String>();
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(filterValue);
			String id;
			while (m.find()) {
				id = m.group(1);
				// Ids are distinct and in order of first appearance; (\d*) can match an empty id
				// "".
				if (id != null && !res.contains(id)) {
					res.add(id);
				}
			}
			return res;
		}
		return null;
	}
}
