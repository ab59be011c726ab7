package net.torlatix.enginecore.interfaces.objects.repressrc;

import net.torlatix.enginecore.interfaces.objects.IEngineGeneric;

/**
 * Common contract for every source kind; the source object is held untyped, so callers use the
 * source type to choose a cast.
 */
public interface IEngineRepresentationSource extends IEngineGeneric{

	/**
	 * @return Primitive's type.
	 */
	public Class<?> getSourceType();

	/**
	 * Sets source of the primitive.
	 * @param obj source primitive
	 */
	public void setSourceData(Object obj);
	
	/**
	 * @return Source of the primitive.
	 */
	public Object getSourceData();
	
}
