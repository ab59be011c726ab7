/*
 * Manages a float array in native memory through the pointer held in the inherited object field,
 * bounds-checking each access in Java and freeing the block once.
 */
package net.torlatix.common.natives;

public class NativeFloatBuffer extends NativeObject {
    
	private static final long serialVersionUID = 438199324216100209L;
	/**
	 * Element count for the range checks; the wrapping constructors leave it at 0.
	 */
	private int size = 0;
    
    public NativeFloatBuffer(InstancePointer p) {
        super(p);
    }
    
    public NativeFloatBuffer(InstancePointer p, boolean d) {
        super(p, d);
    }

    /**
     * _create runs before the superclass constructor, and the address it returns becomes this
     * buffer's instance pointer.
     */
    public NativeFloatBuffer(int size) {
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
    		// The native block is released before the flag is set and the pointer zeroed, so if
    		// the release throws, the buffer stays undeleted.
    		_dispose(object.pointer);
    		deleted = true;
    		object.pointer = 0;
    	}
    }
    
    public float getIndex(int i) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        return _getIndex(object.pointer, i);
    }
    
    private synchronized native float _getIndex(long pointer, int i);
    
    /**
     * Writes to index 2 of a size-3 buffer are allowed; index 3 throws IllegalArgumentException.
     */
    public void setIndex(int i, float j) {
    	if (deleted) throw new IllegalStateException();
    	if (i < 0 || i >= size) throw new IllegalArgumentException();
        _setIndex(object.pointer, i, j);
    }
    
    private synchronized native void _setIndex(long pointer, int i, float value);
    public int getSize() { return size; }

    public VoidPointer getVoidPointer() {
        return new VoidPointer(new InstancePointer(object.pointer), true);
    }

    // Have to explicitly overwrite finalize() (adding "throws Throwable" is optional).
    public void finalize() {
    	if (!remote && !super.deleted)
    		delete();
    }
}
