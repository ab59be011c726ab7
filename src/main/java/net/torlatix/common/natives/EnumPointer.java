package net.torlatix.common.natives;

import net.torlatix.common.interfaces.natives.INativeEnum;

public class EnumPointer<T extends INativeEnum<T>> extends NativeObject {
    
	private static final long serialVersionUID = -556213557181638264L;
	private T val;
    
    public EnumPointer(InstancePointer pointerInstance, T val) {
        super(pointerInstance);
        this.val = val;
    }
    
    public EnumPointer(T val) {
    	// Allocates a native slot holding the initial value; this instance is responsible for
    	// disposing it.
    	super(new InstancePointer(__createEnumPointer(val.getValue())), false);
    	this.val = val;
    }
    
    private synchronized static native long __createEnumPointer(int val);
    
    // Have to explicitly overwrite finalize() (adding "throws Throwable" is optional).
    public void finalize() {
    	// Runs delete() only when this wrapper owns the memory and it is still live. This keeps
    	// the finalizer from disposing memory twice or touching memory it does not own.
    	if (!remote && !super.deleted)
    		delete();
    }
    
    /**
     * Stores the value of newVal into the intitially given T.
     * 
     * @param newVal
     *           The new T value.
     */
    public void set(T newVal) {
    	// Writes only the native slot; the field val keeps its first value and is used only for
    	// lookups in get().
    	_set(object.pointer, newVal.getValue());
    }
    
    private synchronized static native void _set(long pointer, int val);
    
    public T get() {
    	// The result comes from the native value, not the stored val. val serves only as the
    	// instance whose getEnum converts the int.
    	return val.getEnum(_get(object.pointer));
    }
    
    private synchronized static native int _get(long pointer);
}
