package net.torlatix.shared.graphics.table.transformers;

import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DSizeInBytesToSizeInKBytesTransformer implements Transformer {

	/**
	 * @param obj
	 *            the file size in bytes
	 * @return the file size in kilobytes as a string
	 */
	public Object format(Object obj) {
		// If parsing fails, -1000 stays and the result is "-1 Ko".
		Integer size = -1000;
		try {
			size = Integer.parseInt(obj.toString());
		} catch (Exception e) {
		}
		// Integer division truncates: 1999 bytes gives "1 Ko" and 999 gives "0 Ko".
		return (size / 1000) + " Ko";
	}

	public String getName() {
		return null;
	}

}
