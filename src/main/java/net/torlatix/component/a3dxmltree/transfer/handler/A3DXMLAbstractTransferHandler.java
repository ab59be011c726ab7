package net.torlatix.component.a3dxmltree.transfer.handler;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DragSourceMotionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.component.GhostedDragImage;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.transfer.A3DXMLTransferSourceMapper;
import net.torlatix.component.a3dxmltree.transfer.A3DXMLTreeNodeTransferable;
import net.torlatix.component.a3dxmltree.transfer.helper.A3DXMLAbstractTransferHelper;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.shared.A3DXMLUtils;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Cette classe implemente le comportement natif Java de Drag & Drop (interface
 * TransferHandler) et l'interface d'import semi-automatique des bdc en XML via
 * l'interface A3DDragAnDropEvent.
 * 
 */
public abstract class A3DXMLAbstractTransferHandler extends TransferHandler {

    /** Flag indiquant un flit de travail XML semi-automatise */
    public static final int AUTOMATIC_XML_CREATION = 0;
    /** Flag indiquant un flit de travail XML automatique */
    public static final int MANUAL_XML_CREATION = 1;

    /** Flag indiquant un flit de travail copy/cut */
    public static final int COPY_CUT_PASTE_MODE = 0;
    /** Flag indiquant un flit de travail copy/paste */
    public static final int COPY_PASTE_MODE = 1;

    /** long serialVersionUID */
    private static final long serialVersionUID = 6914331381922150774L;

    /** le composant contenant le composant d'affichage XML */
    protected IA3DTreePanel treePanel;
    /**
     * flort indiquant si le drag and drop est utilisé en mode semi-automatique
     * ou automatique
     */
    protected int xmlMode = AUTOMATIC_XML_CREATION;
    /**
     * flag indiquant si le drag and drop est utilisé en mode copy/paste ou
     * copy/cut
     */
    protected int ccpMode = COPY_CUT_PASTE_MODE;

    /** Collection des localisation autorisees pour la source */
    private Collection<JComponent> allowedSrcLocation;

    /** Map des objets autorises au drag and drop */
    private Map<Class<?>, Collection<Class<?>>> mapAllowedDropObjects;

    /** handler de drag & drop */
    private A3DDragAnDropEvent a3DDragAnDropEvent;
    /**
     * Helper chargé d'importer les composants glissés dans une borne (eviter
     * d'instancier les composants a chaque drag'n drop)
     */
    protected A3DXMLAbstractTransferHelper transferHelper;
    /**
     * Object which recognizes that a drag gesture starts a drag n drop action
     * and does the necessary stuff including creation of a drag image which
     * follows the mouse pointer.
     */
    protected final DragGestureRecognizerWithVisualRepresentation dragGestureRecognizerWithVisualRepresentation = new DragGestureRecognizerWithVisualRepresentation();

    /**
     * Instantiates a new a3d xml abstract transfer handler.
     * 
     * @param treePanel
     *            the tree panel
     */
    public A3DXMLAbstractTransferHandler(final IA3DTreePanel treePanel) {
        super();
        this.treePanel = treePanel;
        this.xmlMode = AUTOMATIC_XML_CREATION;
    }

    /**
     * Instantiates a new a3d xml abstract transfer handler.
     * 
     * @param treePanel
     *            the tree panel
     * @param xmlMode
     *            the xml mode
     * @param ccpMode
     *            the ccp mode
     */
    public A3DXMLAbstractTransferHandler(final IA3DTreePanel treePanel, final int xmlMode,
            final int ccpMode) {
        this(treePanel);
        this.xmlMode = xmlMode;
        this.ccpMode = ccpMode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#createTransferable(javax.swing.JComponent)
     */
    @Override
    protected Transferable createTransferable(final JComponent c) {
        // earn the getSelecetedNod
        final A3DXMLTreeNode tNode = this.treePanel.getSelectedNode();
        // creation le transferable
        final Transferable tsfBl = new A3DXMLTreeNodeTransferable(tNode);
        // register de la mapping entre le transfered et la source
        A3DXMLTransferSourceMapper.getInstance().insert(tNode, c);

        return tsfBl;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#exportDone(javax.swing.JComponent,
     * java.awt.datatransfer.Transferable, int)
     */
    @Override
    protected void exportDone(final JComponent source, final Transferable data, final int action) {
        try {

            // get the transfered Data
            final A3DXMLTreeNode transferData = (A3DXMLTreeNode) data
                    .getTransferData(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor);
            // remove data
            final boolean cpMode = this.getCcpMode() == COPY_CUT_PASTE_MODE;
            final boolean actionPaste = action == MOVE;
            this.cleanup(transferData, cpMode && actionPaste);
            // clean the tranfered data
            if ((this.getTransferHelper() != null)
                    && (this.getTransferHelper().getTransferedData() != null)) {
                A3DXMLTransferSourceMapper.getInstance()
                        .removeLink(this.getTransferHelper().getTransferedData());
            }

        } catch (final Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * @return the allowedSrcLocation
     */
    public Collection<JComponent> getAllowedSrcLocation() {
        if (this.allowedSrcLocation == null) {
            this.allowedSrcLocation = new HashSet<JComponent>();
        }
        return this.allowedSrcLocation;
    }

    /**
     * @return the treePanel
     */
    protected IA3DTreePanel getTreePanel() {
        return this.treePanel;
    }

    /**
     * @return the transferHelper
     */
    protected A3DXMLAbstractTransferHelper getTransferHelper() {
        return this.transferHelper;
    }

    /**
     * @return the mapAllowedDropObjects
     */
    private Map<Class<?>, Collection<Class<?>>> getMapAllowedDropObjects() {
        if (this.mapAllowedDropObjects == null) {
            this.mapAllowedDropObjects = new HashMap<Class<?>, Collection<Class<?>>>();
        }
        return this.mapAllowedDropObjects;
    }

    /**
     * @param dragClass
     * @param dropClass
     */
    public void addAllowedDropObject(final Class<?> dragClass, final Class<?> dropClass) {
        // Drop classes accumulate in a set for each drag class, so repeated registration of one
        // pair has no further effect.
        Collection<Class<?>> lstClss = this.getMapAllowedDropObjects().get(dragClass);
        if (lstClss == null) {
            lstClss = new HashSet<Class<?>>();
            this.getMapAllowedDropObjects().put(dragClass, lstClss);
        }
        lstClss.add(dropClass);
    }

    /**
     * @return the xmlMode
     */
    protected int getXmlMode() {
        return this.xmlMode;
    }

    /**
     * @return the ccpMode
     */
    protected int getCcpMode() {
        return this.ccpMode;
    }

    /**
     * @return the a3DDragAnDropEvent
     */
    protected A3DDragAnDropEvent getA3DDragAnDropEvent() {
        return this.a3DDragAnDropEvent;
    }

    /**
     * @param a3dDragAnDropEvent
     *            the a3DDragAnDropEvent to set
     */
    public void setA3DDragAnDropEvent(final A3DDragAnDropEvent a3dDragAnDropEvent) {
        this.a3DDragAnDropEvent = a3dDragAnDropEvent;
    }

    /**
     * @param xmlMode
     *            the xmlMode to set
     */
    public void setXmlMode(final int xmlMode) {
        this.xmlMode = xmlMode;
    }

    /**
     * @param ccpMode
     *            the ccpMode to set
     */
    public void setCcpMode(final int ccpMode) {
        this.ccpMode = ccpMode;
    }

    /**
     * @param transferHelper
     *            the transferHelper to set
     */
    public void setTransferHelper(final A3DXMLAbstractTransferHelper transferHelper) {
        this.transferHelper = transferHelper;
    }

    /**
     * @param path
     * @param impClass
     * @return
     */
    protected boolean isPathAndDropNodeOk(final TreePath path, final Class<?> impClass) {
        if (path == null) {
            return false;
        }

        if (impClass == null) {
            return false;
        }

        if (!this.isDropClassTargetAllowed(impClass, (A3DXMLTreeNode) path.getLastPathComponent())) {
            return false;
        }
        return true;
    }

    /**
     * @param support
     * @return
     */
    protected boolean isSrcLocationAllowed(final TransferSupport support) {

        boolean trouve = false;
        // With no allowed locations configured, every source is rejected. A registered source is
        // accepted only while its component is enabled.
        if (!this.getAllowedSrcLocation().isEmpty()) {
            final JComponent cmpt = A3DXMLTransferSourceMapper.getInstance()
                    .getSource(this.getTransferHelper().getTransferedData());
            trouve = this.getAllowedSrcLocation().contains(cmpt);
            trouve = trouve ? cmpt.isEnabled() : trouve;
        }
        return trouve;
    }

    /**
     * @param impClass
     * @param dropNode
     * @return
     */
    protected boolean isDropClassTargetAllowed(final Class<?> impClass, final A3DXMLTreeNode dropNode) {

        final Collection<Class<?>> dropClss = this.getMapAllowedDropObjects().get(impClass);
        // A drag class with no registered drop classes may be dropped anywhere. Once a class is
        // registered, the drop node must exist, carry user data, and match one of the registered
        // classes.
        if (dropClss != null) {
            final ObjGenericItemObsCont ctn = (dropNode != null) ? dropNode.getUserData() : null;
            if ((dropNode == null) || (ctn == null)) {
                return false;
            }
            if (!dropClss.contains(ctn.getMatchedClass())) {
                return false;
            }

        }
        return true;
    }

    /**
     * @param transferData
     * @param remove
     */
    protected void cleanup(final A3DXMLTreeNode transferData, final boolean remove) {
        if (transferData == null) {
            return;
        }

        if (remove) {
            final A3DXMLTreeNode parentNode = (A3DXMLTreeNode) transferData.getParent();
            if (parentNode != null) {
                final Element sonMoved = transferData.getElement();

                // Removes every child of the parent that has the same uuid and element name as the
                // moved node, not just the moved element, then reloads the parent so the tree
                // matches the XML.
                final NodeList sons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(parentNode.getXMLNode(), "uuid",
                        sonMoved.getAttribute("uuid"), sonMoved.getNodeName());
                if (sons != null) {
                    for (int i = 0; i < sons.getLength(); i++) {
                        parentNode.getElement().removeChild(sons.item(i));
                    }
                }

                this.treePanel.reloadFromNode(parentNode);
            }
        }
    }

    /**
     * The Class DragGestureRecognizerWithVisualRepresentation.
     */
    protected static class DragGestureRecognizerWithVisualRepresentation extends DragGestureRecognizer {

        /** long serialVersionUID */
        private static final long serialVersionUID = 8873111627244851489L;

        /**
         * Instantiates a new recognizer with visual representation.
         */
        public DragGestureRecognizerWithVisualRepresentation() {
            // The recognizer listens to no component itself, since both register methods are
            // empty. A drag starts only when exportAsDrag calls gestured with a mouse event.
            super(DragSource.getDefaultDragSource(), null, NONE, new DragListenerWithVisualRepresentation());
        }

        /**
         * @param c
         * @param e
         * @param srcActions
         * @param action
         */
        void gestured(final JComponent c, final MouseEvent e, final int srcActions, final int action) {
            // Binds the recognizer to the given component and fires the gesture at once, replaying
            // the mouse event as the drag's trigger.
            this.setComponent(c);
            this.setSourceActions(srcActions);
            this.appendEvent(e);
            this.fireDragGestureRecognized(action, e.getPoint());
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.dnd.DragGestureRecognizer#registerListeners()
         */
        @Override
        protected void registerListeners() {
        }

        /*
         * (non-Javadoc)
         * 
         * @see java.awt.dnd.DragGestureRecognizer#unregisterListeners()
         */
        @Override
        protected void unregisterListeners() {
        }
    }

    /**
     * Starts the drag with an image of the dragged node and keeps that image
     * following the mouse pointer until the drop ends.
     */
    private static class DragListenerWithVisualRepresentation
            implements DragGestureListener, DragSourceListener, DragSourceMotionListener {

        /** The ghost. */
        private GhostedDragImage ghost;

        /** Whether the ghost image takes the cursor of the drag source context. */
        private final boolean fixCursor = true;

        /** The scrolls. */

        private boolean scrolls;

        /**
         * @param ev
         */
        protected void updateCursor(final DragSourceEvent ev) {
            if (this.fixCursor && this.ghost != null) {
                this.ghost.setCursor(ev.getDragSourceContext().getCursor());
            }
        }

        /**
         * @param c
         * @param icon
         * @return
         */
        private Image createDragImage(final Component c, final Icon icon) {
            final int w = icon.getIconWidth();
            final int h = icon.getIconHeight();
            // A premultiplied ARGB image, sized to the icon, keeps the icon's transparency in the
            // drag image.
            final BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB_PRE);
            final Graphics g = image.getGraphics();
            icon.paintIcon(c, g, 0, 0);
            g.dispose();
            return image;
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.dnd.DragGestureListener#dragGestureRecognized(java.awt.dnd
         * .DragGestureEvent)
         */
        @Override
        public void dragGestureRecognized(final DragGestureEvent dge) {
            final JComponent c = (JComponent) dge.getComponent();
            final A3DXMLTreeTransferHandler th = (A3DXMLTreeTransferHandler) c.getTransferHandler();
            final Transferable t = th.createTransferable(c);

            if (t != null) {
                // Autoscroll is turned off during the drag and restored in dragDropEnd, or in the
                // catch block when startDrag throws.
                this.scrolls = c.getAutoscrolls();
                c.setAutoscrolls(false);
                try {
                    final Point origin = dge.getDragOrigin();
                    // The drag image is drawn 10 pixels right of and 10 pixels below the pointer.
                    final Point imageOffset = new Point(10, 10);
                    final Icon icon = th.getVisualRepresentation(t);
                    if ((icon != null) && DragSource.isDragImageSupported()) {
                        dge.startDrag(null, this.createDragImage(c, icon), imageOffset, t, this);
                    } else {
                        // Where the platform cannot show a drag image, the icon is painted on the
                        // window's layered pane and moved by dragMouseMoved.
                        if (icon != null) {
                            final Window w = SwingUtilities.getWindowAncestor(c);
                            if ((c instanceof JComponent) && (w instanceof RootPaneContainer)) {
                                final JLayeredPane p = ((RootPaneContainer) w).getLayeredPane();
                                final Point loc = c.getLocationOnScreen();
                                loc.translate(origin.x, origin.y);
                                this.ghost = new GhostedDragImage(p, icon, loc, imageOffset);
                            }
                        }
                        dge.startDrag(null, t, this);
                    }
                    dge.getDragSource().addDragSourceMotionListener(this);
                    // On success, cleanup is left to dragDropEnd. Reaching the next line means no
                    // transferable or a failed start, so the export is closed with NONE.
                    return;
                } catch (final RuntimeException re) {
                    c.setAutoscrolls(this.scrolls);
                }
            }
            th.exportDone(c, t, NONE);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.dnd.DragSourceListener#dragEnter(java.awt.dnd.DragSourceDragEvent
         * )
         */
        @Override
        public void dragEnter(final DragSourceDragEvent dsde) {
            this.updateCursor(dsde);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.dnd.DragSourceListener#dragOver(java.awt.dnd.DragSourceDragEvent
         * )
         */
        @Override
        public void dragOver(final DragSourceDragEvent dsde) {
            this.updateCursor(dsde);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.dnd.DragSourceListener#dragExit(java.awt.dnd.DragSourceEvent
         * )
         */
        @Override
        public void dragExit(final DragSourceEvent dsde) {
            this.updateCursor(dsde);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.dnd.DragSourceListener#dragDropEnd(java.awt.dnd.DragSourceDropEvent
         * )
         */
        @Override
        public void dragDropEnd(final DragSourceDropEvent dsde) {
            final DragSourceContext dsc = dsde.getDragSourceContext();
            final JComponent c = (JComponent) dsc.getComponent();
            // A failed drop is reported as NONE, so exportDone never removes the source node.
            if (dsde.getDropSuccess()) {
                ((A3DXMLTreeTransferHandler) c.getTransferHandler()).exportDone(c, dsc.getTransferable(),
                        dsde.getDropAction());
            } else {
                ((A3DXMLTreeTransferHandler) c.getTransferHandler()).exportDone(c, dsc.getTransferable(), NONE);
            }
            if (this.ghost != null) {
                this.ghost.dispose();
                this.ghost = null;
            }

            final DragSource src = dsde.getDragSourceContext().getDragSource();
            src.removeDragSourceMotionListener(this);
            c.setAutoscrolls(this.scrolls);
        }

        /**
         * Drop action changed.
         * 
         * @param dsde
         *            the dsde
         */
        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.dnd.DragSourceListener#dropActionChanged(java.awt.dnd.DragSourceDragEvent
         * )
         */
        @Override
        public void dropActionChanged(final DragSourceDragEvent dsde) {
            this.updateCursor(dsde);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * java.awt.dnd.DragSourceMotionListener#dragMouseMoved(java.awt.dnd.DragSourceDragEvent
         * )
         */
        @Override
        public void dragMouseMoved(final DragSourceDragEvent dsde) {
            if (this.ghost != null) {
                this.ghost.move(dsde.getLocation());
            }
            this.updateCursor(dsde);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * javax.swing.TransferHandler#exportAsDrag(javax.swing.JComponent,
     * java.awt.event.InputEvent, int)
     */
    @Override
    public void exportAsDrag(final JComponent comp, final InputEvent e, final int action) {

        // Extract the source actions
        final int sourceActions = this.getSourceActions(comp);
        // Apply to the argument
        final int dragAction = sourceActions & action;

        // Default gesture test
        if (dragAction != NONE && e instanceof MouseEvent) {
            this.dragGestureRecognizerWithVisualRepresentation.gestured(comp, (MouseEvent) e, sourceActions,
                    dragAction);
        } else {
            super.exportAsDrag(comp, e, action);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.TransferHandler#getVisualRepresentation(java.awt.datatransfer.Transferable)
     */
    @Override
    public Icon getVisualRepresentation(final Transferable t) {
        // Any other transferable, or a failed data lookup, falls back to the default icon of
        // TransferHandler.
        if ((t != null) && (t instanceof A3DXMLTreeNodeTransferable)) {
            try {
                final A3DXMLTreeNode tNode = (A3DXMLTreeNode) ((A3DXMLTreeNodeTransferable) t)
                        .getTransferData(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor);
                return this.treePanel.getRendererIcon(tNode);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return super.getVisualRepresentation(t);
    }

}
