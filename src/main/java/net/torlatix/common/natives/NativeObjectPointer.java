/*
 * Reads a native object address from the pointed-to location and rebinds a Java wrapper to it.
 */
package net.torlatix.common.natives;

import net.torlatix.common.interfaces.natives.INativeObject;

public class NativeObjectPointer<T extends INativeObject> extends NativeObject {
    
	private static final long serialVersionUID = -2180770884375770113L;
	
	public NativeObjectPointer(InstancePointer p) {
        super(p);
    }
    
    private synchronized native long _getObject(long pointer);
    
    @Override
    public void delete() {
        //-- memory is deleted by native object
    }
    
    /**
     * The instance is deleted before the read, so a zero address leaves it emptied when
     * NullPointerException is thrown.
     */
    public void getObject(T instance) {
        instance.delete();
        long ptr = _getObject(object.pointer);
        if (ptr == 0) throw new NullPointerException();
        instance.setInstancePointer(ptr);
    }
}
