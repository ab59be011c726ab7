package net.torlatix.shared.graphics.table.transformers;

import net.torlatix.mi.graphics.shared.DoubleWrapper;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DNumberTransformer implements Transformer {

	protected boolean attributeTypeDisplayThousandsSeparator;

	protected int nbDecimal;

	public A3DNumberTransformer(boolean attributeTypeDisplayThousandsSeparator,
			int nbDecimal) {
		this.attributeTypeDisplayThousandsSeparator = attributeTypeDisplayThousandsSeparator;
		// A negative decimal count is clamped to 0, so -2 shows whole numbers.
		this.nbDecimal = nbDecimal >= 0 ? nbDecimal : 0;
	}

	/**
	 * @param obj
	 *            the value to format
	 * @return a double wrap formatting the value as a readable double (with thousands and decimal separators if necessary), or null if the value is empty or not a number
	 */
	public Object format(Object obj) {
		// Null and empty input give null before parsing is tried.
		if (obj != null && A3DStringUtils.stringNotNullOrEmpty(obj.toString())) {
			try {
				// Any parse failure, such as "12a", gives null rather than throwing.
				double value = Double.parseDouble(obj.toString());
				return new DoubleWrapper(value,
						attributeTypeDisplayThousandsSeparator, nbDecimal);
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}

	public String getName() {
		return null;
	}

}
