/*
 * Holds a natively allocated byte array reached through the pointer in the inherited object field.
 * Reads and writes check state and bounds in Java before calling the synchronized natives, and the
 * block is freed once by delete or finalize.
 */
package net.torlatix.common.natives;

public class NativeByteBuffer extends NativeObject {
    
	private static final long serialVersionUID = -7331583898603257779L;
	/**
	 * Only the size constructor sets this, so a buffer wrapped from an existing pointer keeps 0
	 * and rejects every index.
	 */
	private int size = 0;
    
    public NativeByteBuffer(InstancePointer p) {
        super(p);
    }
    
    public NativeByteBuffer(InstancePointer p, boolean d) {
        super(p, d);
    }

    public NativeByteBuffer(int size) {
        super(new InstancePointer(_create(size)), false);
        this.size = size;
    }
    
    private native static long _create(int size);
    private synchronized native void _dispose(long pointer);
    
    // Have to explicitly overwrite delete().
    public void delete() {
    	if (remote) {
    		// not allowed to delete, since __create method was called externally
    		throw new RuntimeException("Instance created by the library! It's not allowed to dispose it.");
    	} else if (!deleted) {
    		_dispose(object.pointer);
    		deleted = true;
    		object.pointer = 0;
    	}
    }
    
    public byte getIndex(int i) {
    	if (deleted) throw new IllegalStateException();
		// With size 4, indices 0 to 3 reach the native read, while -1 or 4 throw before it.
		if (i < 0 || i >= size) throw new IllegalArgumentException();
        return _getIndex(object.pointer, i);
    }
    
    private synchronized native byte _getIndex(long pointer, int i);
    
    public void setIndex(int i, byte j) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        _setIndex(object.pointer, i, j);
    }
    
    private synchronized native void _setIndex(long pointer, int i, byte value);
    public int getSize() { return size; }

    public VoidPointer getVoidPointer() {
        return new VoidPointer(new InstancePointer(object.pointer), true);
    }
    
    // Have to explicitly overwrite finalize() (adding "throws Throwable" is optional).
    public void finalize() {
    	// Skipping remote buffers keeps finalize out of the throwing branch of delete.
    	if (!remote && !super.deleted)
    		delete();
    }
}
