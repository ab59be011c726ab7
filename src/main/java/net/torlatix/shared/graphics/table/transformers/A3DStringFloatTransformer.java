package net.torlatix.shared.graphics.table.transformers;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DStringFloatTransformer implements Transformer {

	/**
	 * @param obj
	 *            the value to transform into a double
	 * @return the double value, or null
	 */
	public Object format(Object obj) {
		try {
			// Null or empty input gives null, not an exception.
			if (obj == null || !A3DStringUtils.stringNotNullOrEmpty(obj.toString()))
				return null;
			// Double.valueOf accepts forms such as "1e3" and "NaN" but not comma decimals like
			// "1,5".
			return (Double.valueOf(obj.toString()));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getName() {
		return null;
	}

}
