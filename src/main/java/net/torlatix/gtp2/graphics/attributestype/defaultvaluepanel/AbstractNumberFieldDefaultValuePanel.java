/*
 * Common base for numeric text-field panels; it adds no behavior of its own.
 */
package net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel;

public abstract class AbstractNumberFieldDefaultValuePanel extends AbstractFieldDefaultValuePanel {

	private static final long serialVersionUID = 1L;


	public AbstractNumberFieldDefaultValuePanel() {
		super();
	}
}
