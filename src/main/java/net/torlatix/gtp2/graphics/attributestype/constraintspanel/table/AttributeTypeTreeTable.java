/*
 * Shows the workspace's attribute types in a tree grouped by category and passes the ones the user
 * picks to registered observers. loadAllAttributeType rebuilds the DOM document behind the tree,
 * adding only categories that hold attribute types whose type matches a known domain, and sorts
 * each category's children by name. A right click on a category or an attribute type opens a
 * one-item menu, and a double click on an attribute type does the same as its menu item. Both
 * paths end in calls to every registered IAttributeTypeTreeTableObserver, and the tree allows
 * dragging its nodes.
 */
package net.torlatix.gtp2.graphics.attributestype.constraintspanel.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeDoubleClick;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.table.interfaces.IAttributeTypeTreeTableObserver;
import net.torlatix.gtp2.graphics.objectstype.attributetypepanel.AttributeTypePanel;
import net.torlatix.gtp2.graphics.views.popupfactory.popupitems.A3DGtpMenuItem;
import net.torlatix.gtp2.interfaces.nodes.IGTPAttributeTypeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPDomain;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPAttributeTypeCategoryNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;

import org.w3c.dom.Node;

/**
 * Arbre d'affichage des attributs types.
 */
public class AttributeTypeTreeTable extends AttributeTypePanel implements A3DXMLTreeDoubleClick {
    /** serial ID. */
    private static final long serialVersionUID = 1L;

    private final String ADD_CAT = "Ajouter les attributs types de cette catégorie au tableau";
    private final String ADD_ATT_TYPE = "Ajouter cet attribut type au tableau";


    /**
     * Stays null until the first non-null addObserver, so actions before that notify nobody.
     */
    protected List<IAttributeTypeTreeTableObserver> lstObserver;

    /**
     * Constructeur.
     */
    public AttributeTypeTreeTable(final IGTPWorkspace workspace) {
        super(workspace);
    }

    @Override
    protected void initGUI() {
        // Registers this panel as its own double-click handler and enables dragging nodes out of
        // the tree.
        super.initGUI();
        addMyA3DXMLTreeDoubleClick(this);
        getJXMLTree().setDragEnabled(true);
    }

    @Override
    protected void defineBorder() {
    }

    /**
     * Permet de charger tous les attributs types possible.
     * @param workspace
     */
    @Override
    public void loadAllAttributeType(final IGTPWorkspace workspace) {
        // A null workspace leaves the current tree untouched.
        if (workspace != null) {
            // The previous content is cleared before rebuilding.
            cleanDocument();

            // Allowed types come from the domain map; createTypeListAllowed returns null when that
            // map is empty.
            List<String> typeAllowed = createTypeListAllowed();

            List<IGTPAttributeTypeCategory> lstAttCat = workspace.getLstAttributeTypeCategory();
            if (lstAttCat != null) {
                IGTPCategoryNode cat = null;
                for (IGTPAttributeTypeCategory currentCat : lstAttCat) {
                    // A category is shown only when at least one of its attribute types has an
                    // allowed type; categories without one get no node.
                    if (A3DUtils.listNotNullOrEmpty(currentCat.getAttributeTypeListForType(typeAllowed))) {
                        cat = GTPAttributeTypeCategoryNode.createAttributeTypeCategoryNode();
                        cat.setCategory(currentCat);
                        for (IGTPAttributeType att : currentCat.getAttributeTypeListForType(typeAllowed)) {
                            cat.addSon((ObjGTPCore) att);
                        }
                        // Attaches the category element under the document's first child, then
                        // sorts that element's child elements by their name attribute.
                        cat.getRootNode(getDocument(), getDocument().getFirstChild());
                        A3DDOMUtil.sortChildNodes(cat.getRootNode(getDocument()),
                                Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));
                    }
                }
            }

            // Setting the same document again hands the rebuilt content to the tree.
            setDocument(getDocument());
        }
    }

    @Override
    protected void showPopup(final Component parentComp, final int posx, final int posy, final A3DXMLTreeNode node) {

        // No menu appears for a null node, a node without a matched object, or one that is neither
        // a category nor an attribute type.
        if (node != null) {
            ObjGenericItemObsCont object = node.getUserData();

            if (object != null && object.getMatchedObject() != null) {
                Object obj = object.getMatchedObject();

                JPopupMenu popup = new JPopupMenu();
                A3DGtpMenuItem item = null;

                // Category nodes get the add-category action, which passes the whole category node
                // to observers.
                if (obj instanceof IGTPCategoryNode) {
                    item = new A3DGtpMenuItem(this.ADD_CAT);
                    item.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD_16x16));
                    item.addActionListener(new ActionListener() {
                        /** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            manageAddAttributeTypeCategory((IGTPCategoryNode) obj);
                        }
                    });
                } else if (obj instanceof IGTPAttributeTypeNode) {
                    item = new A3DGtpMenuItem(this.ADD_ATT_TYPE);
                    item.setIcon(ImgResources.getImageIcon(ImgResources.F_ADD_16x16));

                    item.addActionListener(new ActionListener() {
                        /** @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent) */
                        @Override
                        public void actionPerformed(final ActionEvent e) {
                            manageAddAttributeType((IGTPAttributeTypeNode) obj);
                        }
                    });
                }

                // The menu is shown only when one of the two node kinds produced an item.
                if (item != null) {
                    popup.insert(item, 0);
                    popup.show(parentComp, posx, posy);
                }
            }
        }
    } /* showPopup() */

    /**
     * @param attTypeNode
     */
    protected void manageAddAttributeType(final IGTPAttributeTypeNode attTypeNode) {
        // Each registered observer receives the node in registration order; without observers the
        // action does nothing.
        if (lstObserver != null) {
            for (IAttributeTypeTreeTableObserver obs : lstObserver) {
                obs.addAttributeTypeNode(attTypeNode);
            }
        }
    }

    /**
     * @param catNode
     */
    protected void manageAddAttributeTypeCategory(final IGTPCategoryNode catNode) {
        if (lstObserver != null) {
            for (IAttributeTypeTreeTableObserver obs : lstObserver) {
                obs.addAttributeTypeCategoryNode(catNode);
            }
        }
    }

    /**
     * Collects the type of every domain in the data manager's domain map, keeping duplicates. With
     * an empty map the result is null rather than an empty list, since the list is created only
     * when at least one domain exists.
     */
    protected List<String> createTypeListAllowed() {
        List<String> res = null;
        Collection<IGTPDomain> domains = GTPDataFactory.getGTPDataFactory().
        getDataManager().getArrayDomainMap().values();

        if (domains.size() > 0) {
            res = new ArrayList<String>();
        }

        for (IGTPDomain igtpDomain : domains) {
            res.add(igtpDomain.getType());
        }

        return res;
    }

    public void addObserver(final IAttributeTypeTreeTableObserver obs){
        if(obs != null){	
            if(lstObserver == null){
                lstObserver = new ArrayList<IAttributeTypeTreeTableObserver>();
            }
            // An observer already registered is not added twice, so it gets each notification
            // once.
            if(!lstObserver.contains(obs)){
                lstObserver.add(obs);
            }
        }
    }

    public void removeObserver(final IAttributeTypeTreeTableObserver obs){
        // Removing an unknown or null observer does nothing.
        if(lstObserver != null && lstObserver.contains(obs)){
            lstObserver.remove(obs);	
        }
    }

    /**
     * @param selectedItem
     * @param currentPath
     */
    @Override
    public void onTreeNodeDoubleClicked(final Object selectedItem, final TreePath currentPath) {
        // Only attribute type nodes react to a double click; categories are ignored here, unlike
        // in the popup.
        if (selectedItem != null && selectedItem instanceof A3DXMLTreeNode) {
            ObjGenericItemObsCont object = ((A3DXMLTreeNode) selectedItem).getUserData();

            if (object != null && object.getMatchedObject() != null) {
                Object obj = object.getMatchedObject();

                if (obj instanceof IGTPAttributeTypeNode) {
                    manageAddAttributeType((IGTPAttributeTypeNode) obj);
                }
            }
        }
    }
}
