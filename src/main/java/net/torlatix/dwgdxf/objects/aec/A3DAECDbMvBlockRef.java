/*
 * Reads view instances and their attributes from a native block reference, addressed by a view
 * index and an attribute index within that view. Counts come back as longs and the tag, value and
 * prompt as strings, each through its own synchronized native call. Every query first checks that
 * the native side is still connected, falling back to 0 for counts and null for strings.
 */
package net.torlatix.dwgdxf.objects.aec;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dwgdxf.interfaces.aec.IA3DAECDbMvBlockRef;

public class A3DAECDbMvBlockRef extends A3DAECDbEntity implements IA3DAECDbMvBlockRef {

    private static final long serialVersionUID = 5773284391902348241L;

	public A3DAECDbMvBlockRef(InstancePointer pInstance) {
		super(pInstance);
	}

	@Override
	public long getAttCountOfViewInstanceByIndex(long index) {
        // Gives 0 when disconnected, the same as a view with no attributes, so a caller cannot
        // tell these two cases apart.
        return (!isNativeDisconnected()) ? _getAttCountOfViewInstanceByIndex(getInstancePointer().getPointer(), index) : 0;
	}

	@Override
	public String getPromptOfAttributeByIndexOfViewInstanceByIndex(long idxV, long idxA) {
        // The prompt, tag and value getters share the same pair of indexes, view first and
        // attribute second.
        return (!isNativeDisconnected()) ? _getPromptOfAttributeByIndexOfViewInstanceByIndex(getInstancePointer().getPointer(), idxV, idxA) : null;
	}

	@Override
	public String getTagOfAttributeByIndexOfViewInstanceByIndex(long idxV, long idxA) {
        return (!isNativeDisconnected()) ? _getTagOfAttributeByIndexOfViewInstanceByIndex(getInstancePointer().getPointer(), idxV, idxA) : null;
	}

	@Override
	public String getValueOfAttributeByIndexOfViewInstanceByIndex(long idxV, long idxA) {
        return (!isNativeDisconnected()) ? _getValueOfAttributeByIndexOfViewInstanceByIndex(getInstancePointer().getPointer(), idxV, idxA) : null;
	}

	@Override
	public long getViewInstanceCount() {
        // Gives 0 when disconnected, so a loop from 0 to this count does nothing on a detached
        // entity.
        return  (!isNativeDisconnected()) ? _getViewInstanceCount(getInstancePointer().getPointer()) : 0;
	}

    /**
     * Synchronized on the instance, so native reads on one block reference never overlap.
     */
    private synchronized native long _getViewInstanceCount(long pointer);
    private synchronized native long _getAttCountOfViewInstanceByIndex(long pointer, long index);
    private synchronized native String _getTagOfAttributeByIndexOfViewInstanceByIndex(long pointer, long idxV, long idxA);
    private synchronized native String _getValueOfAttributeByIndexOfViewInstanceByIndex(long pointer, long idxV, long idxA);
    private synchronized native String _getPromptOfAttributeByIndexOfViewInstanceByIndex(long pointer, long idxV, long idxA);
}
