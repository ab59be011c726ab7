/*
 * Tree-table form of the object-type panel. It builds the same category and object-type XML
 * document from a workspace and shows it in a tree table set up by the rendering configuration
 * given to the constructor. Selections are forwarded to registered observers. Loads and edits
 * change the document and then call reloadFromNode(null) to redisplay the whole tree, instead of
 * handing the document back to setDocument. No category observers are registered here, so
 * addNewObject attaches the new object's element itself.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypepanel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreePath;

import org.w3c.dom.Node;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objectstype.A3DXMLTreeTableObjectType;
import net.torlatix.gtp2.graphics.objectstype.interfaces.IObjectTypeTreePanelObserver;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjGTPCoreNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPCategoryNode;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpcategory.GTPObjectTypeCategoryNode;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

public class ObjectTypeTreeTablePanel extends A3DXMLTreeTableObjectType implements A3DXMLTreeEvent {
    private static final long serialVersionUID = 3008051043365139735L;

    /**
     * Observers told about selections; null until the first addObserver call.
     */
    protected List<IObjectTypeTreePanelObserver> lstObservers;

    public ObjectTypeTreeTablePanel(A3DXMLTreeTableRenderingConfiguration renderingConfig) {
        super(renderingConfig);
    }

    /**
     * Personalisation de la xmltree du panel.
     */
    @Override
    protected void initGUI() {
        // getMapIcons is inherited. Registering this panel as its own tree event listener routes
        // selections to onTreeNodeSelected.
        super.initGUI();
        this.setRendererMap(getMapIcons());
        this.addMyA3DXMLTreeEvent(this);
        this.setRootVisible(true);
    }

    @Override
    protected String getRootBaliseName() {
        return Resources.getString("net.torlatix.gtp2.graphics.objectstype.objecttypepanel.rootNode");
    }

    public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
    }

    /**
     * Same dispatch as the tree panel. No user data gives otherSelected. An object-type node gives
     * objectTypeSelected with its parent category, or null. A category node gives
     * objectTypeCategorySelected. Other node kinds notify nobody.
     */
    public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {

        A3DXMLTreeNode selectedNode = (A3DXMLTreeNode) selectedItem;
        ObjGenericItemObsCont obj = selectedNode.getUserData();

        if (lstObservers != null) {
            if (obj != null) {
                IGTPObjGTPCoreNode selNode = (IGTPObjGTPCoreNode) obj.getMatchedObject();

                if (obj.getMatchedClass().equals(IGTPObjectTypeNode.class)) {

                    IGTPObjectType selObj = (IGTPObjectType) selNode.getContenu();

                    A3DXMLTreeNode parent = (A3DXMLTreeNode) selectedNode.getParent();
                    IGTPObjectTypeCategory selCat = null;
                    if (parent != null) {
                        ObjGenericItemObsCont objParent = parent.getUserData();

                        IGTPCategoryNode catNode = (IGTPCategoryNode) objParent.getMatchedObject();
                        selCat = (IGTPObjectTypeCategory) catNode.getContenu();
                    }

                    for (IObjectTypeTreePanelObserver current : lstObservers) {
                        current.objectTypeSelected(selObj, selCat);
                    }

                } else if (obj.getMatchedClass().equals(IGTPCategoryNode.class)) {
                    IGTPObjectTypeCategory selObj = (IGTPObjectTypeCategory) selNode.getContenu();

                    for (IObjectTypeTreePanelObserver current : lstObservers) {
                        current.objectTypeCategorySelected(selObj);
                    }
                }
            } else {
                for (IObjectTypeTreePanelObserver current : lstObservers) {
                    current.otherSelected();
                }
            }
        }
    }

    public void onTreeNodeWillCollapse(Object selectedItem, TreePath currentPath) {
    }

    public void onTreeNodeWillExpand(Object selectedItem, TreePath currentPath) {
    }

    /**
     * Loads every category and every object type without filtering, keeps empty categories, then
     * reloads the whole tree.
     */
    public void loadAllObjectType(IGTPWorkspace workspace) {
        if (workspace != null) {
            cleanDocument();
            List<IGTPObjectTypeCategory> objTypeCatList = workspace.getLstObjectTypeCategory();
            if (A3DUtils.listNotNullOrEmpty(objTypeCatList)) {
                IGTPCategoryNode catNode = null;
                for (IGTPObjectTypeCategory currentCat : objTypeCatList) {
                    catNode = GTPCategoryNode.createObjectTypeCategoryNode();
                    catNode.setCategory(currentCat);
                    if (currentCat.getLstObjectType() != null) {
                        // Adding from an array snapshot keeps the loop unaffected by any change
                        // addSon makes to the category's list.
                        Object[] listObjectTypeToAdd = currentCat.getLstObjectType().toArray();
                        for (int i = 0; i < listObjectTypeToAdd.length; i++) {
                            catNode.addSon((ObjGTPCore) listObjectTypeToAdd[i]);
                        }
                    }

                    catNode.getRootNode(getDocument(), getDocument().getFirstChild());
                    // Sorts, by the name attribute, the children of the last child of the
                    // document's last child; when the root element is the document's only child,
                    // that is the category element just attached.
                    A3DDOMUtil.sortChildNodes(getDocument().getLastChild().getLastChild(),
                            Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));
                }
            }

            this.reloadFromNode(null);
        }
    }

    /**
     * The exclusion map must be non-null, as containsKey is called on it directly. When
     * hideEmptyCat is true, a category with no kept type gets no element. Unlike the tree panel's
     * overload, children are not sorted here.
     */
    public void loadAllObjectType(IGTPWorkspace workspace,
            Map<String, String> objectTypeNotAllowed, boolean hideEmptyCat) {
        if (workspace != null) {
            cleanDocument();
            List<IGTPObjectTypeCategory> objTypeCatList = workspace.getLstObjectTypeCategory();
            if (A3DUtils.listNotNullOrEmpty(objTypeCatList)) {
                IGTPCategoryNode catNode = null;
                for (IGTPObjectTypeCategory currentCat : objTypeCatList) {
                    catNode = GTPCategoryNode.createObjectTypeCategoryNode();
                    catNode.setCategory(currentCat);
                    if (currentCat.getLstObjectType() != null) {
                        // Iterates a copy of the category's list so that addSon cannot disturb the
                        // iteration.
                        for (IGTPObjectType currentObj : new ArrayList<IGTPObjectType>(currentCat.getLstObjectType())) {
                            if (!objectTypeNotAllowed.containsKey(currentObj.getId())) {
                                catNode.addSon((ObjGTPCore) currentObj);
                            }
                        }
                    }

                    if (!hideEmptyCat) {
                        catNode.getRootNode(getDocument(), getDocument().getFirstChild());
                    } else {
                        if (A3DUtils.listNotNullOrEmpty(catNode.getLstObjSon())) {
                            catNode.getRootNode(getDocument(), getDocument().getFirstChild());
                        }
                    }
                }
            }

            this.reloadFromNode(null);
        }
    }

    /**
     * Creates an unregistered object type named NOUVEL OBJET TYPE for the workspace and adds it to
     * the selected category. Returns false unless the selection is a category node that has an
     * element in the document.
     */
    public boolean addNewObject(IGTPWorkspace workspace) {
        boolean res = false;
        Object o = getSelectedObject();
        if (o instanceof GTPObjectTypeCategoryNode) {
            IGTPObjectType object = GTPDataFactory.getGTPDataFactory().createUnregisteredObjectType();
            object.setWorkspaceId(workspace.getId());
            object.setName("NOUVEL OBJET TYPE");

            IGTPCategoryNode nodeCat = (IGTPCategoryNode) o;

            if (nodeCat.getRootNode(getDocument()) != null) {
                // The node returned by addSon is attached under the category element right away,
                // since no category observer exists here to do it; this method does not reload the
                // tree.
                IGTPObjectTypeNode nodeObject = (IGTPObjectTypeNode) nodeCat.addSon((ObjGTPCore) object);
                nodeObject.getRootNode(getDocument(), nodeCat.getRootNode(getDocument()));
                res = true;
            }
        }

        return res;
    }

    /**
     * Attaches the category under the root element and reloads the whole tree; it always returns
     * true and registers no son-added observer.
     */
    public boolean addNewCategory(IGTPObjectTypeCategory cat) {
        IGTPCategoryNode catNode = GTPCategoryNode.createObjectTypeCategoryNode();
        catNode.setCategory(cat);
        catNode.getRootNode(getDocument(), getDocument().getFirstChild());
        this.reloadFromNode(null);
        return true;
    }

    /**
     * Methode permettant d'ajouter un ecouteur d'objectType
     * 
     * @param obs
     */
    public void addObserver(IObjectTypeTreePanelObserver obs) {
        // Creates the list on first use and ignores an observer that is already present.
        if (lstObservers == null) {
            lstObservers = new ArrayList<IObjectTypeTreePanelObserver>();
        }
        if (!lstObservers.contains(obs)) {
            lstObservers.add(obs);
        }
    }

    /**
     * Methode permettant de supprimer un ecouteur d'objectType
     * 
     * @param obs
     */
    public void removeObserver(IObjectTypeTreePanelObserver obs) {
        // Does nothing when no observer was ever added.
        if (lstObservers != null) {
            lstObservers.remove(obs);
        }
    }

    /**
     * Methode permettant la "suppression" d'un type d'objet
     */
    public void removeObjectType() {
        Object selected = getSelectedObject();
        if (selected instanceof IGTPObjectTypeNode) {
            // Only an object type node is removed; other selections are ignored.
            IGTPObjectTypeNode node = (IGTPObjectTypeNode) selected;
            // Clears the node, then reloads the whole tree.
            node.clean();
            reloadFromNode(null);
        }
    }

    /**
     * Methode permettant de desactiver le panel
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the tree table is switched; super.setEnabled is not called, so the panel's own flag
        // stays as it was.
        this.getTreeTable().setEnabled(enabled);
    }

    public void updateSelectedObject(IGTPObjectType objectType) {
        // Finds the opened GTP_OBJ_TEMPLATE node whose id attribute equals the type's id;
        // objectType must be non-null.
        this.findOpenedTypeNodeWithoutCleaning("GTP_OBJ_TEMPLATE", "id",
                objectType.getId());
    }

    public void updateSelectedCategory(IGTPObjectTypeCategory cat) {
        // The category argument is ignored; the whole tree is reloaded.
        this.reloadFromNode(null);
    }
}
