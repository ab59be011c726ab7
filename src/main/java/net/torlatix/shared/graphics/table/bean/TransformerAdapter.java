/*
 * Implements Transformer, plus an extra parse method, with format, parse and getName each
 * returning null.
 */
package net.torlatix.shared.graphics.table.bean;

public class TransformerAdapter implements Transformer {

	@Override
	public String format(Object obj) {
		return null;
	}

	public Object parse(String str) {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

}
