/*
 * Gives a native element a lazily filled view of its child elements, keyed by index. The child
 * count, each child's type and each child's pointer come from a native call on first request and
 * are then cached, so repeat calls, and calls made after the native side disconnects, are answered
 * from the caches. Positive child pointers are recorded so that cleanReferences can pass them to
 * the data manager after children and parent state are cleared. fillElement walks every index to
 * load and fill each child eagerly.
 */
package net.torlatix.dgn.objects.element;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.torlatix.common.natives.InstancePointer;
import net.torlatix.dgn.datautils.A3D_DgnDataManager;
import net.torlatix.dgn.interfaces.element.IA3DDgContainerGeneric;
import net.torlatix.dgn.interfaces.element.IA3DDgElement;

public class A3DDgContainerGeneric extends A3DDgElement implements
		IA3DDgContainerGeneric {

	private static final long serialVersionUID = -2052995580323347482L;

	/**
	 * -1 means the count has not been read yet; if the native side disconnects before the first
	 * read, the getter keeps returning -1 and fillElement's loop runs zero times.
	 */
	private int lstElementsSize = -1;

	private Map<Integer, IA3DDgElement> lstElements;
	private Map<Integer, Integer> lstElementTypes;
	/**
	 * Holds positive native child pointers handed out by getA3dElementByIndex, in a synchronized
	 * set so duplicates collapse into one entry.
	 */
	protected Collection<Long> allMemReferences;

	public A3DDgContainerGeneric(InstancePointer pInstance) {
		super(pInstance);
	}

	protected Collection<Long> getAllMemReferences() {
		if (allMemReferences == null) {
			allMemReferences = Collections.synchronizedSet(new HashSet<Long>());
		}
		return allMemReferences;
	}

	@Override
	public void cleanReferences() {
		if (lstElements != null) {
			for (IA3DDgElement cElement : lstElements.values()) {
				if (cElement != null) {
					cElement.cleanReferences();
				}
			}
			lstElements.clear();
		}
		lstElements = null;

		if (lstElementTypes != null) {
			lstElementTypes.clear();
		}
		lstElementTypes = null;
		super.cleanReferences();
		// This runs after the children and superclass state are cleaned; the recorded pointers go
		// to the data manager, then the set is emptied and dropped.
		A3D_DgnDataManager.getInstance().cleanMemoryReferences(
				getAllMemReferences());
		getAllMemReferences().clear();
		allMemReferences = null;

	}

	@Override
	public IA3DDgElement getA3dElementByIndex(int idx) {
		IA3DDgElement res = getLstElements().get(idx);
		// A stored null looks the same as a missing entry, so while connected a null child is
		// fetched again on each call.
		if (res == null && !isNativeDisconnected()) {
			long ref = _getA3dElementByIndex(getInstancePointer().getPointer(),
					idx);
			// Only positive pointers are recorded for release; a zero or negative ref is still
			// passed to the data manager together with the child's type.
			if (ref > 0) {
				getAllMemReferences().add(ref);
			}

			res = A3D_DgnDataManager.getInstance().getA3D_DgElement(ref,
					getA3dElementTypeByIndex(idx));
			getLstElements().put(idx, res);
		}
		return res;
	}

	@Override
	public int getA3dElementVectorSize() {
		if (!isNativeDisconnected() && lstElementsSize == -1) {
			lstElementsSize = _getA3dElementVectorSize(getInstancePointer()
					.getPointer());
		}
		return lstElementsSize;
	}

	@Override
	public int getA3dElementTypeByIndex(int idx) {
		Integer res = getLstElementTypes().get(idx);
		// The type is cached after the first native read; a later disconnection does not affect
		// cached indexes.
		if (res == null && !isNativeDisconnected()) {
			res = _getA3dElementTypeByIndex(getInstancePointer().getPointer(),
					idx);
			getLstElementTypes().put(idx, res);
		}
		// When nothing is cached and the native side is disconnected, -1 is returned.
		return res == null ? -1 : res.intValue();
	}

	@Override
	public void fillElement() {
		// The bound is checked on each pass but is read natively only once. Reading the type first
		// fills the type cache, which getA3dElementByIndex then uses to build the child.
		for (int index = 0; index < getA3dElementVectorSize(); index++) {
			getA3dElementTypeByIndex(index);
			IA3DDgElement cElement = getA3dElementByIndex(index);
			if (cElement != null) {
				cElement.fillElement();
			}
		}
	}

	private Map<Integer, IA3DDgElement> getLstElements() {
		if (lstElements == null) {
			lstElements = new HashMap<Integer, IA3DDgElement>();
		}
		return lstElements;
	}

	public Map<Integer, Integer> getLstElementTypes() {
		if (lstElementTypes == null) {
			lstElementTypes = new HashMap<Integer, Integer>();
		}
		return lstElementTypes;
	}

	// NATIVE CALL
	private native synchronized int _getA3dElementVectorSize(long pointer);

	// NATIVE CALL
	private native synchronized long _getA3dElementByIndex(long pointer, int idx);

	// NATIVE CALL
	public native synchronized int _getA3dElementTypeByIndex(long pointer,
			int idx);

}
