/*
 * Wraps a native char array whose address lives in the inherited object field; the sized
 * constructor allocates it, getIndex and setIndex guard each access, and delete frees it at most
 * once.
 */
package net.torlatix.common.natives;

public class NativeCharBuffer extends NativeObject {

	private static final long serialVersionUID = -3085810114921136921L;
	private int size = 0;
    
    public NativeCharBuffer(InstancePointer p) {
        super(p);
    }
    
    public NativeCharBuffer(InstancePointer p, boolean d) {
        super(p, d);
    }

    public NativeCharBuffer(int size) {
        super(new InstancePointer(_create(size)), false);
        this.size = size;
    }
    
    private native static long _create(int size);
    private synchronized native void _dispose(long pointer);
    
    // Have to explicitly overwrite delete().
    public void delete() {
    	// Remote buffers refuse disposal by throwing; for local ones the deleted flag turns repeat
    	// calls into no-ops, and zeroing the pointer removes the freed address from this wrapper.
    	if (remote) {
    		// not allowed to delete, since __create method was called extern
    		throw new RuntimeException("Instance created by the library! It's not allowed to dispose it.");
    	} else if (!deleted) {
    		_dispose(object.pointer);
    		deleted = true;
    		object.pointer = 0;
    	}
    }
    
    public char getIndex(int i) {
    	// Checking deleted first makes any access after delete fail with IllegalStateException
    	// instead of reaching the native code with a zero pointer.
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        return _getIndex(object.pointer, i);
    }
    
    private synchronized native char _getIndex(long pointer, int i);
    
    public void setIndex(int i, char j) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        _setIndex(object.pointer, i, j);
    }
    
    private synchronized native void _setIndex(long pointer, int i, char value);
    public int getSize() { return size; }

    /**
     * The address is copied at call time, so the returned pointer keeps it even after delete
     * zeroes this one.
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
