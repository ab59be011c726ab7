/*
 * A read-only HTML pane that registers itself as its own drop target. setHTMLText rebuilds the
 * whole page each time: a header naming typeOfObj with an optional image, the link items
 * accumulated in bodyText by addAnItem until resetBody, and a footer. While something is dragged
 * over the pane, the image loaded by setDraggedPicName follows the cursor, and rect2D records the
 * last drawn area so it can be repainted away. Drops are passed to an A3DDragAnDropEvent listener,
 * while link activation and hover go to an A3DHTMLLinkEvent listener.
 */
package net.torlatix.component;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.torlatix.component.a3dxmltree.transfer.A3DXMLTreeNodeTransferable;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.component.event.A3DHTMLLinkEvent;

import org.apache.log4j.Logger;

public class A3DHTMLEditorPaneDropContent extends JEditorPane implements DropTargetListener {
    private static final long serialVersionUID = 7063874715529232998L;

    private static final Logger logger = Logger.getLogger(A3DHTMLEditorPaneDropContent.class);

    /**
     * Bounds of the last drag image drawn by paintImage; repainting this area erases that image.
     */
    private Rectangle rect2D = new Rectangle();

    /**
     * Drag feedback image; while it is null, dragOver draws nothing.
     */
    private BufferedImage image;

    /**
     * HTML list items only, without header or footer; it grows with each addAnItem and is emptied
     * by resetBody.
     */
    private String bodyText;

    private String typeOfObj;

    private String draggedPicName;

    private String nodeType;

    private A3DDragAnDropEvent myA3DDragAnDropEvent = null;

    private A3DHTMLLinkEvent myA3DHTMLLinkEvent = null;

    /**
     * Kept until the next setHTMLText, which installs it before building the document.
     */
    private StyleSheet cssSheet = null;

    public A3DHTMLEditorPaneDropContent() {
        super();
        initiate();
        // The DropTarget constructor attaches itself to this component with the component as its
        // listener, which is what routes the drag callbacks below to this object.
        new DropTarget(this, this);
        bodyText = "";
        this.setTypeOfObj("objets");
    }

    public A3DHTMLEditorPaneDropContent(String typeOfObj, String iconOfObj) {
        super();
        initiate();
        new DropTarget(this, this);
        bodyText = "";
        this.setTypeOfObj(typeOfObj);
    }

    private void initiate() {
        this.setContentType("text/html");
        HTMLEditorKit kit = new HTMLEditorKit();

        this.setEditorKit(kit);

        this.setDoubleBuffered(true);
        this.setEditable(false);

        // On activation the listener is notified with the URL, then the page is loaded. If
        // getURL() is null or setPage fails, the catch notifies the listener with the raw href
        // description instead.
        this.addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    try {
                        if (getMyA3DHTMLLinkEvent() != null) getMyA3DHTMLLinkEvent().onLinkActivated(e.getURL()
                            .toString());

                        A3DHTMLEditorPaneDropContent.this.setPage(e.getURL());
                    } catch (Exception ex) {
                        if (getMyA3DHTMLLinkEvent() != null) getMyA3DHTMLLinkEvent().onLinkActivated(e.getDescription());
                    }
                } else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                    try {
                        if (getMyA3DHTMLLinkEvent() != null) getMyA3DHTMLLinkEvent().onLinkSelected(e.getDescription());
                    } catch (Exception ex) {
                        logger.error(ex);
                    }
                } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
                    // Leaving a link clears any tooltip on the pane.
                    A3DHTMLEditorPaneDropContent.this.setToolTipText(null);
                }
            }
        });

    }

    /**
     * Each call replaces the previous sheet instead of merging into it, and nothing is re-rendered
     * until setHTMLText runs.
     */
    public void addCSSStyleSheet(URL cssFile) {
        cssSheet = new StyleSheet();
        cssSheet.importStyleSheet(cssFile);
    }

    public String getTypeOfObj() {
        return typeOfObj;
    }

    public void setTypeOfObj(String typeOfObj) {
        this.typeOfObj = typeOfObj;
    }

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    /**
     * A null picture name makes getResource throw NullPointerException and selects the fallback
     * header; a name that is not found yields the text null as the image source without an
     * exception.
     */
    private String generateTextHeader() {
        try {
            return "<html><body><center>" + "<div class=\"#descClass\"><div class=\"#descClassContent\">"
                + "<p class=\"#actionTitle\">D&eacute;posez des "
                + this.getTypeOfObj()
                + "</p></div></div>"
                + "<table width=\"100%\"><tr>"
                + "<td><img src=\""
                + getClass().getResource(this.getDraggedPicName())
                + "\">"
                + "</td>"
                + "<td><ul class=\"associatedActions\">";
        } catch (Exception e) {
            // no usable dragged picture: header without image
            return "<html><body><center>" + "<p class=\"#actionTitle\">D&eacute;posez des "
                + this.getTypeOfObj()
                + "</p>"
                + "<table width=\"100%\"><tr>"
                + "<td></td>"
                + "<td><ul>";
        }
    }

    public void resetBody() {
        bodyText = "";
    }

    /**
     * The name is inserted unchanged as both href and link text; for example, "a" appends an li
     * holding a link with href a and text a.
     */
    public void addAnItem(String itemName) {
        bodyText += "<li class=\"associatedActions\">" + "<a href=\"" + itemName + "\">" + itemName + "</a></li>";
    }

    private String generateTextFooter() {
        return "</ul></td></tr></table></center></body></html>";
    }

    /**
     * With null, the page is only re-rendered; otherwise the item is appended first, and the whole
     * document is rebuilt either way.
     */
    public void setHTMLText(String newItemName) {
        if (newItemName != null) this.addAnItem(newItemName);
        try {

            StringBuilder stBld = new StringBuilder();
            stBld.append(this.generateTextHeader());
            stBld.append(bodyText);
            stBld.append(this.generateTextFooter());

            // Encoded as UTF-8 and read back as UTF-8, whatever the platform default charset.
            ByteArrayInputStream bais = new ByteArrayInputStream(stBld.toString().getBytes("UTF-8"));

            InputStreamReader reader = new InputStreamReader(bais, "UTF-8");
            // The style sheet is set on the kit before createDefaultDocument, because the new
            // HTMLDocument takes its styles from the kit at creation.
            if (cssSheet != null) ((HTMLEditorKit) this.getEditorKit()).setStyleSheet(cssSheet);

            HTMLDocument htmlDoc = (HTMLDocument) this.getEditorKit().createDefaultDocument();
            // Stops a charset meta tag in the content from making the parser throw
            // ChangedCharSetException, since the reader already decodes UTF-8.
            htmlDoc.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
            ((HTMLEditorKit) this.getEditorKit()).read(reader, htmlDoc, 0);
            // The freshly parsed document replaces the displayed one; if any step throws, the
            // error is logged and the previous document stays on screen.
            this.setDocument(htmlDoc);
            reader.close();
            bais.close();
        } catch (Exception e) {
            logger.error(e);
        }
    }

    public String getDraggedPicName() {
        return draggedPicName;
    }

    /**
     * A null name keeps whatever image was loaded before, so drag feedback continues with the old
     * image.
     */
    public void setDraggedPicName(String draggedPicName) {
        this.draggedPicName = draggedPicName;
        if (draggedPicName != null) {
            image = OCUtils.loadAnImageIntoBufferedImage(getClass().getResource(getDraggedPicName()));
        }
    }

    private A3DDragAnDropEvent getMyA3DDragAnDropEvent() {
        return myA3DDragAnDropEvent;
    }

    public void addMyA3DDragAnDropEvent(A3DDragAnDropEvent myA3DDragAnDropEvent) {
        this.myA3DDragAnDropEvent = myA3DDragAnDropEvent;
    }

    private A3DHTMLLinkEvent getMyA3DHTMLLinkEvent() {
        return myA3DHTMLLinkEvent;
    }

    public void addMyA3DHTMLLinkEvent(A3DHTMLLinkEvent myA3DHTMLLinkEvent) {
        this.myA3DHTMLLinkEvent = myA3DHTMLLinkEvent;
    }

    public void dragEnter(DropTargetDragEvent dtde) {
    }

    /**
     * Repaints the last drawn area so the drag image does not stay behind when the cursor leaves.
     */
    public void dragExit(DropTargetEvent dtde) {
        ((JComponent) dtde.getDropTargetContext().getComponent()).paintImmediately(rect2D.getBounds());
    }

    /**
     * Runs on every cursor move during a drag, moving the feedback image with the cursor.
     */
    public void dragOver(DropTargetDragEvent dtde) {
        Component component = dtde.getDropTargetContext().getComponent();
        Point loc = dtde.getLocation();

        paintImage((JComponent) component, loc);
    }

    public void drop(DropTargetDropEvent dtde) {
        try {
            Transferable transferable = dtde.getTransferable();
            // The check is for stringFlavor but the data fetched is the tree-node flavor, so a
            // string-only transfer ends in UnsupportedFlavorException and the drop is completed as failed.
            if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

                Object xferedObj = transferable
                    .getTransferData(A3DXMLTreeNodeTransferable.a3dxmltreenodeFlavor);

                // The listener's return value decides between completing and rejecting the drop;
                // with no listener registered, neither dropComplete nor rejectDrop is called.
                if (getMyA3DDragAnDropEvent() != null) {
                    if (getMyA3DDragAnDropEvent().onObjectDropped(this, getNodeType(), xferedObj, null)) {
                        dtde.getDropTargetContext().dropComplete(true);
                    } else {
                        dtde.rejectDrop();
                    }
                }
            }
        } catch (IOException e) {
            logger.error(e.getMessage());
            dtde.dropComplete(false);
        } catch (UnsupportedFlavorException e) {
            logger.error(e.getMessage());
            dtde.dropComplete(false);
        } catch (InvalidDnDOperationException e) {
            // Logged only at debug level; the drag image area is repainted so no feedback image
            // stays on screen.
            logger.debug(e.getMessage());
            ((JComponent) dtde.getDropTargetContext().getComponent()).paintImmediately(rect2D.getBounds());
        }

    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * Erases the previous image area, draws the image 15 pixels up and left of the cursor, then
     * records the new area. For example, with the cursor at (100,80) and a 32x32 image, it draws
     * at (85,65) and rect2D becomes (85,65,32,32), which the next call repaints first.
     */
    private final void paintImage(JComponent dropCompo, Point location) {
        int hRect2D;
        int wRect2D;
        Point pt = new Point(location);

        if (image != null) {
            wRect2D = 0;
            hRect2D = 0;

            dropCompo.paintImmediately(rect2D.getBounds());
            rect2D.setLocation(pt.x - 15, pt.y - 15);
            // Drawn straight onto the component's Graphics rather than through paint, so any later
            // repaint of that area removes it.
            dropCompo.getGraphics().drawImage(image, pt.x - 15, pt.y - 15, dropCompo);
            pt.y += image.getHeight();

            if (wRect2D < image.getWidth()) {
                wRect2D = image.getWidth();
            }
            hRect2D += image.getHeight();
            rect2D.setSize(wRect2D, hRect2D);
        }
    }

}
