/*
 * Adds a lazily fetched, cached text string to the base element. fillElement loads the geometry
 * first and then the text; cleanReferences drops the cached text after the base cleanup.
 */
package net.torlatix.dgn.objects.element;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.interfaces.element.IA3DDgText2D;

public class A3DDgText2D extends A3DDgElement implements IA3DDgText2D {

	private static final long serialVersionUID = -6074047351877105327L;

	private String textElement;

	public A3DDgText2D(InstancePointer pInstance) {
		super(pInstance);
	}

	@Override
	public void cleanReferences() {
		super.cleanReferences();
		textElement = null;
	}

	@Override
	public String getText() {
		// A null text from native code is not cached, so it is requested again on each call.
		if (textElement == null && !isNativeDisconnected()) {
			textElement = _getText(getInstancePointer().getPointer());
		}
		return textElement;
	}

	@Override
	public void fillElement() {
		super.fillElement();
		getText();
	}

	// jni call
	protected synchronized native String _getText(long pointer);

}
