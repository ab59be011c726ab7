/*
 * Keeps one shared map from a transferred object to the Swing component it was dragged from, so a
 * later step can ask where the data came from. Callers link with insert, look up with getSource
 * and unlink with removeLink. All three reach the map through getMapTransfSrc, which creates it on
 * first use. Keys match by the transferred object's equals and hashCode.
 */
package net.torlatix.component.a3dxmltree.transfer;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/** Singleton linking transferred objects to the component they were dragged from. */
public class A3DXMLTransferSourceMapper {

    private static A3DXMLTransferSourceMapper pInst;
    private Map<Object, JComponent> mapTransfSrc;

    private A3DXMLTransferSourceMapper() {
        super();
    }

    public static A3DXMLTransferSourceMapper getInstance() {
        // The single instance is built on the first call.
        if (pInst == null) {
            pInst = new A3DXMLTransferSourceMapper();
        }
        return pInst;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException(); // cloning not supported
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        if (this.mapTransfSrc != null) {
            this.mapTransfSrc.clear();
        }
        this.mapTransfSrc = null;
        super.finalize();
    }

    public boolean insert(final Object trsf, final JComponent cmpt) {
        // True only when the key already had a non-null component, which this call replaces; a
        // first link gives false.
        return this.getMapTransfSrc().put(trsf, cmpt) != null;
    };

    public JComponent getSource(final Object trsf) {
        // Null when the object was never linked or has been removed.
        return this.getMapTransfSrc().get(trsf);
    }

    public boolean removeLink(final Object trsf) {
        // True only if a non-null component was linked to the object.
        return this.getMapTransfSrc().remove(trsf) != null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return this.getClass().getCanonicalName() + " " + this.getMapTransfSrc().toString();
    }

    private Map<Object, JComponent> getMapTransfSrc() {
        if (this.mapTransfSrc == null) {
            this.mapTransfSrc = new HashMap<Object, JComponent>();
        }
        return this.mapTransfSrc;
    }
}
