/*
 * Wraps a native AEC entity behind its interface and forwards each query to a synchronized native
 * method through the stored instance pointer, after first checking that the native side is still
 * connected. Attached and anchored entity lookups return native references that are recorded in a
 * shared set and turned into Java objects by the data manager. Property lookups make two native
 * calls: one for the value pointer and one for its type code, which the variant factory uses to
 * build the right object. cleanReferences frees the recorded references and drops the set.
 */
package net.torlatix.dwgdxf.objects.aec;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.datautils.A3D_AECVariantFactory;
import net.torlatix.dwgdxf.datautils.A3D_DwgDxfDataManager;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbEntity;
import net.torlatix.dwgdxf.interfaces.aec.variant.IA3DAECVariant;
import net.torlatix.dwgdxf.objects.entity.A3DDbEntity;

public class A3DAECDbEntity extends A3DDbEntity implements IA3DAECDbEntity { 

    private static final long serialVersionUID = -6090186992212342849L;
    
    // used to save the references (it is memory to free in cleanReferences method)
    protected Collection<Long> allMemReferences;

	/**
	 * Lazily creates a synchronized set so lookups from several threads can record references;
	 * being a set, a reference returned twice is stored once.
	 */
	protected Collection<Long> getAllMemReferences() {
        if(allMemReferences == null) {
            allMemReferences = Collections.synchronizedSet(new HashSet<>());
        }
        return allMemReferences;
    }
	
    @Override
    public void cleanReferences() {
    	// The base class is cleaned first, then the references this class recorded.
    	super.cleanReferences();

        A3D_DwgDxfDataManager.getInstance().cleanMemoryReferences(getAllMemReferences());
        // clear & reset data
        getAllMemReferences().clear();
        // Reset to null so a later lookup builds a fresh set through the getter.
        allMemReferences = null;
    }

    public A3DAECDbEntity(InstancePointer pInstance) {
		super(pInstance);
	}

    // WARNING : the user doesn't have to manage this entity to avoid instance and memory leak
	@Override
	public IA3DAECDbEntity getA3dAECDbEntityAttachedByIndex(final int idx) {

		IA3DAECDbEntity res = null;
    	
        // Stays 0 when the native side is disconnected, and that 0 is still passed to the data
        // manager below.
        long ref = 0;
    	if (!isNativeDisconnected())  {
    		ref = _getA3dAECDbEntityAttachedByIndex(getInstancePointer().getPointer(), idx);
    		// Only positive references are recorded, so 0 is never handed to cleanReferences.
    		if (ref > 0) {
				getAllMemReferences().add(ref);
			}
    	}
        res = A3D_DwgDxfDataManager.getInstance().getA3D_AECDbEntity(ref);

    	return res;
	}
	@Override
	public int getA3dAECDbEntityAttachedVectorSize() {
	    // Returns -1 rather than 0 when disconnected, so callers can tell an empty list from a
	    // detached entity.
	    return (!isNativeDisconnected()) ? _getA3dAECDbEntityAttachedVectorSize(getInstancePointer().getPointer()) : -1;
	}

	// WARNING : the user doesn't have to manage this entity to avoid instance and memory leak
	@Override
	public IA3DAECDbEntity getA3dAnchoredAECEntity() {

		IA3DAECDbEntity res = null;
    	
        long ref = 0;
    	if (!isNativeDisconnected())  {
    		ref = _getA3dAnchoredAECEntity(getInstancePointer().getPointer());
    		if (ref > 0) {
				getAllMemReferences().add(ref);
			}
    	}
        res = A3D_DwgDxfDataManager.getInstance().getA3D_AECDbEntity(ref);

    	return res;
	}

	@Override
	public IA3DAECVariant getA3dAutomaticPropertyByIndex(int idx) {

        IA3DAECVariant res = null;
    	
        // Unlike the entity lookups, property references are not added to the set freed by
        // cleanReferences.
        long ref = 0;
    	if (!isNativeDisconnected())  {
    		ref = _getA3dAutomaticPropertyByIndex(getInstancePointer().getPointer(), idx);
    	}
    	
    	// create the entity (use the factory to create the property, the type is needed)
        res = A3D_AECVariantFactory.createEntity(getA3dAutomaticPropertyTypeByIndex(idx), new InstancePointer(ref));
    	
    	return res;
	}

	@Override
	public int getA3dAutomaticPropertyTypeByIndex(int idx) {
        int i = (!isNativeDisconnected()) ? _getA3dAutomaticPropertyTypeByIndex(getInstancePointer().getPointer(), idx) : -1;
		return i;
	}

	@Override
	public IA3DAECVariant getA3dManualPropertyByIndex(int idx) {
		
		IA3DAECVariant res = null;
    	
        long ref = 0;
    	if (!isNativeDisconnected())  {
    		ref = _getA3dManualPropertyByIndex(getInstancePointer().getPointer(), idx);
    	}
    	
    	// create the entity (use the factory to create the property, the type is needed)
        res = A3D_AECVariantFactory.createEntity(getA3dManualPropertyTypeByIndex(idx), new InstancePointer(ref));
    	
    	return res;
	}

	@Override
	public int getA3dManualPropertyTypeByIndex(int idx) {
        // As with the automatic properties, -1 marks a disconnected entity.
        int i = (!isNativeDisconnected()) ? _getA3dManualPropertyTypeByIndex(getInstancePointer().getPointer(), idx) : -1;
		return i;
	}

	@Override
	public int getAutomaticPropertyNamesCount() {
        // Returns -1 when disconnected, the same marker the other count and type queries use.
        int i = (!isNativeDisconnected()) ? _getAutomaticPropertyNamesCount(getInstancePointer().getPointer()) : -1;
		return i;
	}

	@Override
	public int getManualPropertyNamesCount() {
        int i = (!isNativeDisconnected()) ? _getManualPropertyNamesCount(getInstancePointer().getPointer()) : -1;
		return i;
	}

	// WARNING : never attempt to call directly, use interface instead
	private synchronized native long _getA3dAnchoredAECEntity(long pointer);
	/**
	 * Each native takes the raw pointer read from getInstancePointer; being synchronized on the
	 * instance, native calls on one object run one at a time.
	 */
	private synchronized native int _getA3dAECDbEntityAttachedVectorSize(long pointer);
    private synchronized native long _getA3dAECDbEntityAttachedByIndex(long pointer, int idx);
    private synchronized native int _getA3dAutomaticPropertyTypeByIndex(long pointer, int idx);
	private synchronized native int _getA3dManualPropertyTypeByIndex(long pointer, int idx);
	private synchronized native long _getA3dAutomaticPropertyByIndex(long pointer, int idx);
	private synchronized native long _getA3dManualPropertyByIndex(long pointer, int idx);
	private synchronized native int _getAutomaticPropertyNamesCount(long pointer);
	private synchronized native int _getManualPropertyNamesCount(long pointer);
}
