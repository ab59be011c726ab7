/*
 * Multiline text entity that caches its contents string on first read. It adds that read to
 * fillEntity, so one fill loads both the base geometry box and the text.
 */
package net.torlatix.dwgdxf.objects.entity;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbMText;

public class A3DDbMText extends A3DDbEntity implements IA3DDbMText {
	private static final long serialVersionUID = -5171914872275252570L;
	private String textEntity;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DDbMText(final InstancePointer pInstance) {
		super(pInstance);
	}

	@Override
	public void cleanReferences() {
		super.cleanReferences();
		// Cleared after the parent cleanup; getContents then reads native code again only if the
		// object is still connected.
		textEntity = null;
	}

	@Override
	public String getContents() {
		if (textEntity == null && !isNativeDisconnected()) {
			// A null native result keeps the field null, so the next call tries native code again.
			textEntity = _getContents(getInstancePointer().getPointer());
		}
		return textEntity;
	}

	@Override
	public void fillEntity() {
		super.fillEntity();
		getContents();
	}

	private synchronized native String _getContents(long pointer);

}
