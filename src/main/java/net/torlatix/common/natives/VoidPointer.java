/*
 * Wraps a native pointer of unknown type that Java code may hold and compare. Both branches of
 * delete throw, and the message says whether the library created the instance.
 */
package net.torlatix.common.natives;

public class VoidPointer extends NativeObject {
    private static final long serialVersionUID = 1651951437264979784L;

    public VoidPointer(final InstancePointer pInstance) {
        super(pInstance);
    }

    public VoidPointer(final InstancePointer pointer, boolean remote) {
        super(pointer, remote);
    }

    @Override
    public void delete() { // called by finalizer
        if (remote) {
            throw new RuntimeException("Instance created by the library! It's not allowed to dispose it.");
        } else {
            throw new RuntimeException("deleting â€˜void*â€™ is undefined");
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VoidPointer) {
            // Compares raw native addresses, so two separate wrappers of the same pointer are
            // equal.
            return this.object.pointer == ((VoidPointer) obj).object.pointer;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public void finalize() {
        if (!remote && !deleted) {
            delete();
        }
    }

}
