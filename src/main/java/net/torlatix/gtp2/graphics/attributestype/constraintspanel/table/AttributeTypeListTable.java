/*
 * Shows a list of attribute types as rows built from DOM elements, lets the user remove a row
 * through a right-click menu, and takes part in drag and drop through a ListTransferHandler. Rows
 * are added by wrapping each attribute type in a GTPAttributeTypeNode whose element is created in
 * a private DOM document and inserted into a list model; both the document and the model are built
 * on first use. A right click selects the row under the pointer and opens the menu, but choosing
 * delete only notifies the registered observers. containsColumn walks the model and unwraps each
 * row back to its attribute type to compare it.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.xml.parsers.DocumentBuilderFactory;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmllist.A3DXMLAttribListModel;
import net.torlatix.component.a3dxmllist.renderer.A3DXMLAttribListRenderer;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DDragAnDropEvent;
import net.torlatix.gtp2.graphics.attributestype.AttributeTypeList;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.table.interfaces.IAttributeTypeListTableObserver;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPAttributeTypeNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttributeTypeListTable extends AttributeTypeList {

    /** serial ID. */
    private static final long serialVersionUID = 354725977408879947L;

    private final String DELETE_ATT_TYPE = "Supprimer cette colonne";

    /**
     * DOM document that owns the row elements; getDocument creates it on first use with a single
     * ROOT element.
     */
    protected Document document;

    /**
     * Created on first use by getDefaultListModel, which also installs it as this list's model.
     */
    protected A3DXMLAttribListModel defaultListModel;

    /** Objet dédié à la gestion du drag and drop (instance de ListTransferHandler). */
    protected ListTransferHandler listTransferHandler;

    /**
     * Replaced by a new menu on every getPopup call.
     */
    protected JPopupMenu popup = null;

    protected MouseAdapter mouseAdapter;


    /**
     * Stays null until the first non-null addObserver, so notifications before that are skipped.
     */
    protected List<IAttributeTypeListTableObserver> lstObserver;

    /**
     * Constructeur.
     */
    public AttributeTypeListTable(final String emptyText) {
        super(emptyText, 0);
        setCellRenderer(new A3DXMLAttribListRenderer());
        // A fixed height lets the list size its rows without asking the renderer for each one.
        setFixedCellHeight(20);

        initEvent();
    }

    protected void initEvent() {
        // Only clicks are handled; press and release are empty, so the menu appears on the click
        // event of a right button.
        mouseAdapter = new MouseAdapter() {
            /** @see MouseAdapter#mouseClicked(java.awt.event.MouseEvent) */
            @Override
            public void mouseClicked(final MouseEvent e) {
                manageMouseEvent(e, true);
            }

            /** @see MouseAdapter#mousePressed(java.awt.event.MouseEvent) */
            @Override
            public void mousePressed(final MouseEvent e) {
            }

            /** @see MouseAdapter#mouseReleased(java.awt.event.MouseEvent) */
            @Override
            public void mouseReleased(final MouseEvent e) {
            }
        };

        // The listener is attached at construction; setEnabled later detaches or re-attaches it.
        setEnabledMouseListener(true);
    }

    /** @see javax.swing.JComponent#setEnabled(boolean) */
    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        // Disabling the list also detaches the mouse listener, so a disabled list shows no menu
        // and keeps its selection when clicked.
        setEnabledMouseListener(enabled);
    }

    protected void manageMouseEvent(final MouseEvent e, final boolean click) {
        int index = this.locationToIndex(e.getPoint());
        // locationToIndex returns the nearest row even when the point lies below the last row, so
        // the cell bounds check is what separates a hit on a row from a click in empty space.
        if ((index != -1) && (getCellBounds(index, index).contains(e.getPoint()))) {
            // Only a single right click opens the menu, and the clicked row is selected before the
            // menu is shown.
            if (SwingUtilities.isRightMouseButton(e) && (e.getClickCount() == 1) && (e.getID() == MouseEvent.MOUSE_CLICKED)) {
                setSelectedIndex(locationToIndex(e.getPoint()));
                getPopup().show(e.getComponent(), e.getX(), e.getY());
            } 
        } else {
            // A click in empty space, or on an empty list where the index is -1, drops the
            // selection.
            clearSelection();
        }
    }

    /**
     * Permet de générer le modèle gérant la liste des valeurs de la liste.
     * @return instance de A3DXMLAttribListModel.
     */
    protected A3DXMLAttribListModel getDefaultListModel() {
        if (defaultListModel == null) {
            defaultListModel = new A3DXMLAttribListModel();
            setModel(defaultListModel);
        }
        return defaultListModel;
    }

    protected ListTransferHandler getListTransferHandler() {
        // Created with MOVE on first use; within this class that happens only through
        // addMyA3DDragAnDropEvent.
        if (listTransferHandler == null) {
            setListTransferHandler(new ListTransferHandler(TransferHandler.MOVE));
        }
        return listTransferHandler;
    }

    /**
     * Keeps the field and the component's installed TransferHandler pointing to the same object.
     */
    protected void setListTransferHandler(final ListTransferHandler listTransferHandler) {
        this.listTransferHandler = listTransferHandler;
        setTransferHandler(this.listTransferHandler);
    }

    protected void setEnabledMouseListener(final boolean enabled) {
        if (enabled) {
            addMouseListener(mouseAdapter);
        } else {
            removeMouseListener(mouseAdapter);
        }
    }

    protected JPopupMenu getPopup() {
        // Builds a new menu on each call, holding one delete item at position 0.
        popup = new JPopupMenu();
        A3DGtpMenuItem item = createItemForPopup(DELETE_ATT_TYPE, null,ImgResources.F_DELETE_16x16);
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                deleteAttributeType();
            }
        });
        popup.insert(item, 0);
        return popup;
    }

    protected A3DGtpMenuItem createItemForPopup(final String text, final String toolTipText, final String img) {
        A3DGtpMenuItem item = new A3DGtpMenuItem(text);

        // The tooltip and the icon are set only for non-empty strings, so null skips them.
        if (A3DStringUtils.stringNotNullOrEmpty(toolTipText)) {
            item.setToolTipText(toolTipText);
        }

        if (A3DStringUtils.stringNotNullOrEmpty(img)) {
            item.setIcon(ImgResources.getImageIcon(img));
        }

        return item;
    }

    /**
     * Forwards the drop callback to the transfer handler, creating and installing the handler if
     * needed.
     */
    public void addMyA3DDragAnDropEvent(final A3DDragAnDropEvent a3dDragAnDropEvent) {
        getListTransferHandler().setA3DDragAnDropEvent(a3dDragAnDropEvent);
    }

    /**
     * Calls removeAttributeType on each registered observer in registration order; the call
     * carries no row, and nothing happens when no observer is registered.
     */
    protected void deleteAttributeType() {
        if(lstObserver != null) {
            for(IAttributeTypeListTableObserver obj : lstObserver) {
                obj.removeAttributeType();
            }
        }
    }

    public Document getDocument() {
        if (document == null) {
            // If building the document fails, the error is printed and null is returned, and the
            // next call tries again.
            try {
                document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                Element elem = document.createElement("ROOT");
                document.appendChild(elem);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return document;
    }

    /**
     * Each item is cast to ObjGTPCore before being wrapped, so every item must be one; a null or
     * empty list adds nothing.
     */
    protected void addAttributeTypeList(final List<IGTPAttributeType> attributeTypeList) {
        if (A3DUtils.listNotNullOrEmpty(attributeTypeList)) {
            // Rows are appended after the existing ones: with 3 rows present and 2 new items, they
            // go to indexes 3 and 4 in input order.
            int index = getDefaultListModel().size();
            for (IGTPAttributeType igtpAttributeType : attributeTypeList) {
                GTPAttributeTypeNode node = new GTPAttributeTypeNode();
                node.setContenu((ObjGTPCore) igtpAttributeType);
                // The first getRootNode call is given the ROOT element as parent; the element
                // returned by the second call is what the model stores.
                node.getRootNode(this.getDocument(), this.getDocument().getFirstChild());
                Element elem = node.getRootNode(getDocument());
                getDefaultListModel().insertElementAt(elem, index);
                index++;
            }
        }
    }

    public void addObserver(final IAttributeTypeListTableObserver obs){
        if(obs != null){	
            if(lstObserver == null){
                lstObserver = new ArrayList<IAttributeTypeListTableObserver>();
            }
            // Duplicates are ignored, so each observer is notified once per event.
            if(!lstObserver.contains(obs)){
                lstObserver.add(obs);
            }
        }
    }

    public void removeObserver(final IAttributeTypeListTableObserver obs){
        // Removing an unknown or null observer does nothing.
        if(lstObserver != null && lstObserver.contains(obs)){
            lstObserver.remove(obs);	
        }
    }

    /**
     * Returns null unless the row's user data holds an IGTPAttributeTypeNode with non-null
     * content.
     */
    protected IGTPAttributeType getAttributeType(final A3DXMLTreeNode node) {
        IGTPAttributeType attributType = null;

        if (node != null && node.getUserData() != null) {
            ObjGenericItemObsCont object = node.getUserData();

            if (object.getMatchedObject() != null) {
                Object obj = object.getMatchedObject();

                if (obj instanceof IGTPAttributeTypeNode &&
                        ((IGTPAttributeTypeNode) obj).getContenu() != null) {
                    attributType = (IGTPAttributeType) ((IGTPAttributeTypeNode) obj).getContenu();
                }
            }
        }

        return attributType;
    }

    /**
     * column must be non-null since equals is called on it; each row is cast to A3DXMLTreeNode,
     * unwrapped with getAttributeType, and the loop stops at the first equal one.
     */
    public boolean containsColumn(final IGTPAttributeType column) {
        boolean res = false;

        int i = 0;
        for (i = 0 ; i < getDefaultListModel().getSize() ; i++) {
            IGTPAttributeType att = getAttributeType((A3DXMLTreeNode) getDefaultListModel().get(i)); 
            if (column.equals(att)) {
                return true;
            }
        }

        return res;
    }
}
