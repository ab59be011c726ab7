/*
 * Wraps a native short array; the sized constructor allocates it, every access passes the deleted
 * and range checks before the synchronized native call, and finalize releases what delete has not.
 */
package net.torlatix.common.natives;

public class NativeShortBuffer extends NativeObject {
    
	private static final long serialVersionUID = 3587138822106886650L;
	/**
	 * Element count; wrapped pointers leave it 0, so index access then always fails.
	 */
	private int size = 0;
    
    public NativeShortBuffer(InstancePointer p) {
        super(p);
    }
    
    public NativeShortBuffer(InstancePointer p, boolean d) {
        super(p, d);
    }

    public NativeShortBuffer(int size) {
        super(new InstancePointer(_create(size)), false);
        this.size = size;
    }
    
    private native static long _create(int size);
    private synchronized native void _dispose(long pointer);
    
    // Have to explicitly overwrite delete().
    public void delete() {
    	// Throwing for remote buffers keeps memory the library created from being freed here;
    	// local buffers are freed once, guarded by deleted.
    	if (remote) {
    		// not allowed to delete, since __create method was called extern
    		throw new RuntimeException("Instance created by the library! It's not allowed to dispose it.");
    	} else if (!deleted) {
    		_dispose(object.pointer);
    		deleted = true;
    		object.pointer = 0;
    	}
    }
    
    public short getIndex(int i) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        return _getIndex(object.pointer, i);
    }
    
    private synchronized native short _getIndex(long pointer, int i);
    
    /**
     * After delete the state check throws first; otherwise a size-3 buffer takes writes at 0, 1
     * and 2 only.
     */
    public void setIndex(int i, short j) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        _setIndex(object.pointer, i, j);
    }
    
    private synchronized native void _setIndex(long pointer, int i, short value);
    
    public int getSize() { return size; }

    public VoidPointer getVoidPointer() {
        return new VoidPointer(new InstancePointer(object.pointer), true);
    }
    
    // Have to explicitly overwrite finalize() (adding "throws Throwable" is optional).
    public void finalize() {
    	// Remote buffers are skipped so finalize does not hit the throwing branch of delete.
    	if (!remote && !super.deleted)
    		delete();
    }
}
