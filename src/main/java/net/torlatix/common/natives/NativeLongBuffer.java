/*
 * Stores long values in native memory behind the pointer in the inherited object field, with
 * Java-side guards for deletion and range on every access and a single release through delete.
 */
package net.torlatix.common.natives;

public class NativeLongBuffer extends NativeObject {
    
	private static final long serialVersionUID = 884553607351190746L;
	/**
	 * Set only by the size constructor; elsewhere 0, which makes every index out of range.
	 */
	private int size = 0;
    
    public NativeLongBuffer(InstancePointer p) {
        super(p);
    }
    
    public NativeLongBuffer(InstancePointer p, boolean d) {
        super(p, d);
    }

    public NativeLongBuffer(int size) {
        super(new InstancePointer(_create(size)), false);
        this.size = size;
    }

    private native static long _create(int size);
    private synchronized native void _dispose(long pointer);
    
    // Have to explicitly overwrite delete().
    public void delete() {
    	if (remote) {
    		// not allowed to delete, since __create method was called extern
    		throw new RuntimeException("Instance created by the library! It's not allowed to dispose it.");
    	} else if (!deleted) {
    		// Zeroing the pointer after the release means this wrapper no longer holds the freed
    		// address.
    		_dispose(object.pointer);
    		deleted = true;
    		object.pointer = 0;
    	}
    }
    
    public long getIndex(int i) {
    	if (deleted) throw new IllegalStateException();
    	// Rejects negative indices and those at or past size, so a size-2 buffer allows only 0 and
    	// 1.
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        return _getIndex(object.pointer, i);
    }
    
    private synchronized native long _getIndex(long pointer, int i);
    
    public void setIndex(int i, long j) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        _setIndex(object.pointer, i, j);
    }
    
    private synchronized native void _setIndex(long pointer, int i, long value);

    public int getSize() { return size; }

    /**
     * Builds a fresh InstancePointer holding the current address; it does not follow later changes
     * to this buffer's pointer.
     */
    public VoidPointer getVoidPointer() {
        return new VoidPointer(new InstancePointer(object.pointer), true);
    }

    // Have to explicitly overwrite finalize() (adding "throws Throwable" is optional).
    public void finalize() {
    	if (!remote && !super.deleted)
    		delete();
    }
}
