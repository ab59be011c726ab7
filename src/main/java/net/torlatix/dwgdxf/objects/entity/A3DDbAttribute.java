/*
 * Wraps a native attribute entity and keeps its tag, text string and associated definition in
 * fields after the first native read. Each lazy getter reads native code only while its field is
 * null and the object is connected. fillEntity runs the base fill, then the tag and text getters,
 * so both strings end up cached. cleanReferences drops these fields and hands the stored
 * definition pointer to A3D_DwgDxfDataManager.cleanMemoryReferences.
 */
package net.torlatix.dwgdxf.objects.entity;

import java.util.Arrays;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttribute;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttributeDefinition;

public class A3DDbAttribute extends A3DDbEntity implements IA3DDbAttribute {
	private static final long serialVersionUID = 2081136145919299655L;
	private String defaultValue;
	private String tag;
	/**
	 * Transient, so it is null after deserialization; getAssociatedA3dAttDef looks it up again if
	 * the object is still connected.
	 */
	private transient IA3DDbAttributeDefinition associatedDef;
	/**
	 * Pointer last returned for the associated definition; 0 means none has been fetched or it was
	 * already cleaned.
	 */
	protected transient long memReference = 0;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DDbAttribute(final InstancePointer pInstance) {
		super(pInstance);
	}

	@Override
	public void cleanReferences() {
		super.cleanReferences();
		defaultValue = null;
		tag = null;
		if (associatedDef != null) {
			associatedDef.cleanReferences();
		}
		associatedDef = null;
		// This runs even when memReference is 0, and then passes a one-element list holding 0.
		A3D_DwgDxfDataManager.getInstance().cleanMemoryReferences(
				Arrays.asList(memReference));
		memReference = 0L;
	}

	@Override
	public IA3DDbAttributeDefinition getAssociatedA3dAttDef() {
		if (associatedDef == null && !isNativeDisconnected()) {
			final long ref = _getAssociatedA3dAttDef(getInstancePointer()
					.getPointer());
			// The pointer is kept so cleanReferences can pass it to the data manager later.
			memReference = ref;
			associatedDef = A3D_DwgDxfDataManager.getInstance()
					.getA3D_DbAttributeDefinition(ref);
		}
		return associatedDef;
	}

	@Override
	public String getTag() {
		if (tag == null && !isNativeDisconnected()) {
			// If native code returns null, tag stays null and the next call asks native code
			// again.
			tag = _getTag(getInstancePointer().getPointer());
		}
		return tag;
	}

	@Override
	public String getTextString() {
		if (defaultValue == null && !isNativeDisconnected()) {
			defaultValue = _getTextString(getInstancePointer().getPointer());
		}
		return defaultValue;
	}

	@Override
	public void fillEntity() {
		super.fillEntity();
		getTag();
		getTextString();
	}

	private synchronized native long _getAssociatedA3dAttDef(long pointer);

	private synchronized native String _getTag(long pointer);

	private synchronized native String _getTextString(long pointer);

}
