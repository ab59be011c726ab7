/*
 * Wraps a native int array: the sized constructor allocates it, getIndex and setIndex check the
 * deleted flag and the range before each native call, and delete or finalize releases it.
 */
package net.torlatix.common.natives;

public class NativeIntBuffer extends NativeObject {
    
	private static final long serialVersionUID = 4221653420214175539L;
	/**
	 * Stays 0 unless the size constructor ran, so wrapped buffers accept no index.
	 */
	private int size = 0;
    
    public NativeIntBuffer(InstancePointer p) {
        super(p);
    }
    
    public NativeIntBuffer(InstancePointer p, boolean d) {
        super(p, d);
    }

    public NativeIntBuffer(int size) {
        super(new InstancePointer(_create(size)), false);
        this.size = size;
    }

    private native static long _create(int size);
    private synchronized native void _dispose(long pointer);
    
    // Have to explicitly overwrite delete().
    public void delete() {
    	// A remote buffer throws here; a local one is freed only on the first call because deleted
    	// is set afterwards.
    	if (remote) {
    		// not allowed to delete, since __create method was called extern
    		throw new RuntimeException("Instance created by the library! It's not allowed to dispose it.");
    	} else if (!deleted) {
    		_dispose(object.pointer);
    		deleted = true;
    		object.pointer = 0;
    	}
    }
    
    /**
     * For size 5, indices 0 through 4 are read natively; anything outside throws
     * IllegalArgumentException.
     */
    public int getIndex(int i) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        return _getIndex(object.pointer, i);
    }
    
    private synchronized native int _getIndex(long pointer, int i);
    
    public void setIndex(int i, int j) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        _setIndex(object.pointer, i, j);
    }
    
    private synchronized native void _setIndex(long pointer, int i, int value);
    public int getSize() { return size; }

    public VoidPointer getVoidPointer() {
        return new VoidPointer(new InstancePointer(object.pointer), true);
    }

    // Have to explicitly overwrite finalize() (adding "throws Throwable" is optional).
    public void finalize() {
    	// Remote and already deleted buffers are skipped, so finalize never reaches the branch of
    	// delete that throws.
    	if (!remote && !super.deleted)
    		delete();
    }
}
