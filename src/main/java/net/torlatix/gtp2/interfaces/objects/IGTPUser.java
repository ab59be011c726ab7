/*
 * Declares a user as a core GTP object that also exposes toString.
 */
package net.torlatix.gtp2.interfaces.objects;

public interface IGTPUser extends IObjGTPCore {

    /**
     * Object's toString already satisfies this, so implementers need not override it.
     */
    public String toString();
}
