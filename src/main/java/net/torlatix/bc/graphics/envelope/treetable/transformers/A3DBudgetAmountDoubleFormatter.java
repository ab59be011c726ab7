/*
 * Converts a cell value to a Double by parsing its toString text; null, empty or unparseable input
 * yields the Float 0, and a parse failure also prints its stack trace.
 */
package net.torlatix.bc.graphics.envelope.treetable.transformers;

import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.graphics.table.bean.Transformer;

public class A3DBudgetAmountDoubleFormatter implements Transformer {

	@Override
	public String getName() {
		return null;
	}


	@Override
	public Object format(Object obj)  {
		try {
			if (obj != null && A3DStringUtils.stringNotNullOrEmpty(obj.toString()))
				return Double.valueOf(obj.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0F;
	}

}
