/*
 * Single-line text entity that caches its text string on first read. It adds that read to
 * fillEntity, so one fill loads both the base geometry box and the text.
 */
package net.torlatix.dwgdxf.objects.entity;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbText;

public class A3DDbText extends A3DDbEntity implements IA3DDbText {
	private static final long serialVersionUID = 871907393659026318L;
	private String textEntity;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DDbText(final InstancePointer pInstance) {
		super(pInstance);
	}

	@Override
	public void cleanReferences() {
		super.cleanReferences();
		// Cleared after the parent cleanup; getTextString then reads native code again only if the
		// object is still connected.
		textEntity = null;
	}

	@Override
	public String getTextString() {
		if (textEntity == null && !isNativeDisconnected()) {
			// A null native result keeps the field null, so the next call tries native code again.
			textEntity = _getTextString(getInstancePointer().getPointer());
		}
		return textEntity;
	}

	@Override
	public void fillEntity() {
		super.fillEntity();
		getTextString();
	}

	private synchronized native String _getTextString(long pointer);

}
