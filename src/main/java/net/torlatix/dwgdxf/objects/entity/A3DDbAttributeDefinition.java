/*
 * Wraps a native attribute definition and caches its default value, prompt, tag and associated
 * attribute after the first native read. Each lazy getter calls native code only while its field
 * is null and the object is connected. cleanReferences clears the strings and cleans the
 * associated attribute wrapper. It then hands the stored attribute pointer to
 * A3D_DwgDxfDataManager.cleanMemoryReferences and resets the pointer to 0.
 */
package net.torlatix.dwgdxf.objects.entity;

import java.util.Arrays;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttribute;
import net.torlatix.dwgdxf.interfaces.entity.IA3DDbAttributeDefinition;

public class A3DDbAttributeDefinition extends A3DDbEntity implements
														IA3DDbAttributeDefinition {
	private static final long serialVersionUID = 4962402533371786134L;
	private String defaultValue;
	private String prompt;
	private String tag;
	/**
	 * Transient, so it is null after deserialization; getAssociatedA3dAtt fetches it again if the
	 * object is still connected.
	 */
	private transient IA3DDbAttribute associatedAtt;
	/**
	 * Pointer returned for the associated attribute; 0 means none has been fetched or it was
	 * already cleaned.
	 */
	protected transient long memReference = 0;

	/**
	 * Constructor
	 * 
	 * @param pInstance
	 *            Instance pointer
	 */
	public A3DDbAttributeDefinition(final InstancePointer pInstance) {
		super(pInstance);
	}

	@Override
	public void cleanReferences() {
		super.cleanReferences();
		defaultValue = null;
		prompt = null;
		tag = null;
		if (associatedAtt != null) {
			associatedAtt.cleanReferences();
		}
		associatedAtt = null;
		// Called even when memReference is 0, and then passes a one-element list holding 0.
		A3D_DwgDxfDataManager.getInstance().cleanMemoryReferences(
				Arrays.asList(memReference));
		memReference = 0L;
	}

	@Override
	public IA3DDbAttribute getAssociatedA3dAtt() {
		if (associatedAtt == null && !isNativeDisconnected()) {
			final long ref = _getAssociatedA3dAtt(getInstancePointer()
					.getPointer());
			// Stored before the lookup so cleanReferences can later give this pointer back to the
			// data manager.
			memReference = ref;
			associatedAtt = A3D_DwgDxfDataManager.getInstance()
					.getA3D_DbAttribute(ref);
		}
		return associatedAtt;
	}

	@Override
	public String getDefaultValue() {
		if (defaultValue == null && !isNativeDisconnected()) {
			// A null native result leaves defaultValue null, so each later call asks native code
			// again; getPrompt and getTag behave the same way.
			defaultValue = _getDefaultValue(getInstancePointer().getPointer());
		}
		return defaultValue;
	}

	@Override
	public String getPrompt() {
		if (prompt == null && !isNativeDisconnected()) {
			prompt = _getPrompt(getInstancePointer().getPointer());
		}
		return prompt;
	}

	@Override
	public String getTag() {
		if (tag == null && !isNativeDisconnected()) {
			tag = _getTag(getInstancePointer().getPointer());
		}
		return tag;
	}

	private synchronized native long _getAssociatedA3dAtt(long pointer);

	private synchronized native String _getTag(long pointer);

	private synchronized native String _getPrompt(long pointer);

	private synchronized native String _getDefaultValue(long pointer);

}
