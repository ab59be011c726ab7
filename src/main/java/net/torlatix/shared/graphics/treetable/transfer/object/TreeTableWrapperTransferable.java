/*
 * Carries a list of ITreeTableObjectWrapper through Swing data transfer, mirroring
 * ObjectWrapperTransferable but under a flavor of its own.
 */
package net.torlatix.shared.graphics.treetable.transfer.object;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;

// Transferable représentant la liste des objets selectionnés dans la table
public class TreeTableWrapperTransferable implements Transferable {

    private static final String MIME = ";class=net.torlatix.shared.graphics.treetable.transfer.object.TreeTableWrapperTransferable";
    /**
     * The class parameter names this class, so its flavor differs from
     * ObjectWrapperTransferable.FLAVOR and a drop target can tell the two payloads apart; being
     * JVM-local, the list moves as a reference.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + MIME, "List of ITreeTableObjectWrapper");

    private final List<ITreeTableObjectWrapper> wrappers;

    public TreeTableWrapperTransferable(List<ITreeTableObjectWrapper> wrappers) {
        // The caller's list is kept without copying.
        this.wrappers = wrappers;
    }

    public List<ITreeTableObjectWrapper> getLstObjectWrapper() {
        return wrappers;
    }

    @Override
    public List<ITreeTableObjectWrapper> getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        // Returns the stored list only for FLAVOR; every other flavor leads to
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
        return FLAVOR.equals(flavor);
    }
}
