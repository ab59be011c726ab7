/*
 * Declares a named conversion: format maps one object to another, and getName labels it.
 */
package net.torlatix.shared.graphics.table.bean;

public interface Transformer {
	public Object format(Object obj);
	public String getName();
}
