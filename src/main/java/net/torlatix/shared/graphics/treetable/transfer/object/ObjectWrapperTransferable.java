/*
 * Carries a list of IObjectWrapper through Swing data transfer under a single private flavor,
 * handing back the same list it was built with.
 */
package net.torlatix.shared.graphics.treetable.transfer.object;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;

// Transferable représentant la liste des objets selectionnés dans la table
public class ObjectWrapperTransferable implements Transferable {

    private static final String MIME = ";class=net.torlatix.shared.graphics.treetable.transfer.object.ObjectWrapperTransferable";
    /**
     * The JVM-local MIME type means the list is passed as a live object reference within this JVM
     * and is not serialized.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + MIME, "List of ObjectWrapper");

    private final List<IObjectWrapper> wrappers;

    public ObjectWrapperTransferable(List<IObjectWrapper> wrappers) {
        // The list is stored as given and never copied, so later changes made by the caller show
        // up in the transfer.
        this.wrappers = wrappers;
    }

    public List<IObjectWrapper> getLstObjectWrapper() {
        return wrappers;
    }

    @Override
    public List<IObjectWrapper> getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Returns the stored list reference for FLAVOR only; any other flavor throws
        // UnsupportedFlavorException.
        if (isDataFlavorSupported(flavor)) return getLstObjectWrapper();
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {FLAVOR};
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Since FLAVOR names this class, the flavor of TreeTableWrapperTransferable does not match
        // here.
        return FLAVOR.equals(flavor);
    }
}
