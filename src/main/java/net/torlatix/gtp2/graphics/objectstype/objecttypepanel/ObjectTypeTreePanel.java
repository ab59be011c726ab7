/*
 * Swing panel that shows a workspace's object-type categories and their object types as an
 * XML-backed tree, and tells registered observers what the user selects. The load methods clear
 * the document and wrap each category in a category node. They add the category's allowed object
 * types as sons, attach the category's element under the root element and sort its children by
 * name, then hand the document back to the tree. Selections reach onTreeNodeSelected through the
 * tree event registered in initGUI, and are passed to every observer in lstObservers. Categories
 * built by loadAllObjectType(workspace, map) or addNewCategory carry an observer that routes later
 * son additions to manageCategorySonAdded, which attaches the new element and restores the
 * selection.
 */
package net.torlatix.gtp2.graphics.objectstype.objecttypepanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEvent;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.adapters.observers.GTPCategoryNodeObserverAdapter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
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
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.domutils.A3DAttributeNodeComparator;
import net.torlatix.shared.domutils.A3DDOMUtil;
import net.torlatix.shared.lang.Resources;

public class ObjectTypeTreePanel extends A3DXMLTreePanel implements A3DXMLTreeEvent {
    private static final long serialVersionUID = 1L;
    /**
     * Icons keyed by node name, built lazily by getMapIcons and then kept for the life of the
     * panel.
     */
    private Map<String, Icon> mapIcons = null;
    /**
     * Observers told about selections; null until the first addObserver call, and the selection
     * handler does nothing while it is null.
     */
    protected List<IObjectTypeTreePanelObserver> lstObservers;

    /**
     * Personalisation de la xmltree du panel.
     */
    @Override
    protected void initGUI() {
        // The steps below configure the tree after the base set-up has run; registering this panel
        // as its own tree event listener is what routes selections to onTreeNodeSelected.
        super.initGUI();
        this.getJXMLTree().setRootVisible(true);
        this.getJXMLTree().setEditable(false);
        this.setRendererMap(getMapIcons());
        this.addMyA3DXMLTreeEvent(this);
    }

    @Override
    protected String getRootBaliseName() {
        return Resources.getString("net.torlatix.gtp2.graphics.objectstype.objecttypepanel.rootNode");
    }

    /**
     * Reinstalls the icon map from getMapIcons, for callers that had set another renderer map.
     */
    public void setDefaultRendererMap() {
        setRendererMap(getMapIcons());
    }

    /**
     * Built once on first use. The keys are the node names GTP_OBJ_TEMPLATE_CATEGORY,
     * GTP_OBJ_TEMPLATE and ROOT; GTP_OBJ_TEMPLATE is the same name this class uses when looking up
     * object-type nodes.
     */
    private Map<String, Icon> getMapIcons() {
        if (mapIcons == null) {
            mapIcons = new HashMap<String, Icon>();
            mapIcons.put("GTP_OBJ_TEMPLATE_CATEGORY", ImgResources
                    .getImageIcon(ImgResources.F_MY_DOCS));
            mapIcons.put("GTP_OBJ_TEMPLATE", ImgResources
                    .getImageIcon(ImgResources.I_OBJECT_TYPE));
            mapIcons.put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
        }
        return mapIcons;
    }

    public void onTreeNodeLoad(Object selectedItem, TreePath currentPath) {
    }

    /**
     * The node's user data decides which event is sent. None gives otherSelected. An object-type
     * node gives objectTypeSelected with its parent's category, or null when there is no parent. A
     * category node gives objectTypeCategorySelected. Any other matched class notifies nobody, and
     * nothing happens while no observer is registered.
     */
    public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {

        A3DXMLTreeNode selectedNode = (A3DXMLTreeNode) selectedItem;
        ObjGenericItemObsCont obj = selectedNode.getUserData();

        if (lstObservers != null) {
            if (obj != null) {
                IGTPObjGTPCoreNode selNode = (IGTPObjGTPCoreNode) obj.getMatchedObject();

                if (obj.getMatchedClass().equals(IGTPObjectTypeNode.class)) {

                    IGTPObjectType selObj = (IGTPObjectType) selNode.getContenu();

                    // Relies on an object-type node sitting directly under a node whose user data
                    // holds a category node.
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
     * Every category is added, even when no type survives the filter; unlike the three-argument
     * overload, a null or empty exclusion map is accepted and means nothing is filtered.
     */
    public void loadAllObjectType(IGTPWorkspace workspace,
            Map<String, IGTPObjectType> objectTypeNotAllowed) {
        if (workspace != null) {
            cleanDocument();
            List<IGTPObjectTypeCategory> objTypeCatList = workspace.getLstObjectTypeCategory();
            if (A3DUtils.listNotNullOrEmpty(objTypeCatList)) {
                IGTPCategoryNode catNode = null;
                for (IGTPObjectTypeCategory currentCat : objTypeCatList) {
                    catNode = GTPCategoryNode.createObjectTypeCategoryNode();
                    catNode.setCategory(currentCat);
                    if (currentCat.getLstObjectType() != null
                            && currentCat.getLstObjectType() != null) {
                        for (IGTPObjectType currentObj : currentCat.getLstObjectType()) {
                            // With an exclusion map {"12": t}, a type with id "12" is skipped and
                            // any other is added; with a null or empty map all types are added.
                            if (A3DUtils.mapNotNullOrEmpty(objectTypeNotAllowed)) {
                                if (!objectTypeNotAllowed.containsKey(currentObj.getId())) {
                                    catNode.addSon((ObjGTPCore) currentObj);
                                }

                            } else {
                                catNode.addSon((ObjGTPCore) currentObj);
                            }
                        }
                    }

                    // Attaches the category element under the document's root element; the
                    // one-argument getRootNode call below then fetches that element so its
                    // children can be sorted on the name attribute.
                    catNode.getRootNode(getDocument(), getDocument().getFirstChild());
                    A3DDOMUtil.sortChildNodes(catNode.getRootNode(getDocument()),
                            Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));

                    // Registered only after the initial sons are added, so those additions do not
                    // pass through manageCategorySonAdded; sons added to this category later do.
                    catNode.addObserver(new GTPCategoryNodeObserverAdapter() {
                        @Override
                        public void onNewSonAdded(ObjGTPCore cat) {
                            manageCategorySonAdded(cat);
                        }
                    });
                }
            }

            // Hands the rebuilt document to setDocument so the tree is refreshed from it.
            this.setDocument(getDocument());
        }
    }

    /**
     * Called through the category observers for each new son. It attaches the son's element under
     * the root element, reloads, then sets the selection. Any exception is logged and not
     * rethrown.
     */
    protected void manageCategorySonAdded(ObjGTPCore cat) {
        try {
            if (cat != null) {
                // On ajoute cet object dans le document
                cat.getRootNode(getDocument(), getDocument().getFirstChild());

                // On sauvegarde la selection
                A3DXMLTreeNode nNode = (A3DXMLTreeNode) this.getJXMLTree()
                        .getLastSelectedPathComponent();
                // If something is selected that is not a category node matching cat (e.g. an
                // object-type node), the whole tree is reloaded and the same path is selected
                // again. Otherwise, either nothing is selected and the whole tree is reloaded, or
                // the selected category matching cat is reloaded and its last child is selected.
                if (nNode != null
                        && (nNode == null
                                || nNode.getUserData() == null
                                || !nNode.getUserData().getMatchedClass()
                                        .equals(IGTPCategoryNode.class) || !nNode
                                .getUserData().getMatchedObject().equals(cat))) {
                    this.reloadFromNode(null);
                    this.getJXMLTree().setSelectionPath(new TreePath(nNode.getPath()));
                } else {
                    this.reloadFromNode(nNode);
                    if (nNode != null) {
                        nNode = (A3DXMLTreeNode) nNode.getLastChild();
                        this.getJXMLTree().setSelectionPath(new TreePath(nNode.getPath()));
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Erreur lors de l'ajout d'un objet type à une catégorie", e);
        }
    }

    /**
     * Filters like the two-argument overload, but with a String-valued map that must not be null,
     * since containsKey is called on it directly. When hideEmptyCat is true, a category left with
     * no sons gets no element; e.g. a category whose only type id is a key of the map disappears.
     * No son-added observer is attached here.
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
                        for (IGTPObjectType currentObj : currentCat.getLstObjectType()) {
                            if (!objectTypeNotAllowed.containsKey(currentObj.getId())) {
                                catNode.addSon((ObjGTPCore) currentObj);
                            }
                        }
                    }

                    if (!hideEmptyCat) {
                        catNode.getRootNode(getDocument(), getDocument().getFirstChild());
                        A3DDOMUtil.sortChildNodes(catNode.getRootNode(getDocument()),
                                Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));
                    } else {
                        if (A3DUtils.listNotNullOrEmpty(catNode.getLstObjSon())) {
                            catNode.getRootNode(getDocument(), getDocument().getFirstChild());
                            A3DDOMUtil.sortChildNodes(catNode.getRootNode(getDocument()),
                                    Node.ELEMENT_NODE, new A3DAttributeNodeComparator("name", true));
                        }
                    }
                }
            }

            this.setDocument(getDocument());
        }
    }

    /**
     * Adds a new unregistered object type named NOUVEL OBJET TYPE, tied to the workspace id, to
     * the selected category. Returns false when the selection is not a category node or the
     * category has no element in the document. Returns true once addSon has been called. workspace
     * must be non-null whenever a category is selected.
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
                nodeCat.addSon((ObjGTPCore) object);
                res = true;
            }
        }

        return res;
    }

    /**
     * Attaches a category node for cat under the root element, gives it the same son-added
     * observer as loadAllObjectType and reloads the whole tree; it always returns true.
     */
    public boolean addNewCategory(IGTPObjectTypeCategory cat) {
        IGTPCategoryNode catNode = GTPCategoryNode.createObjectTypeCategoryNode();
        catNode.setCategory(cat);
        catNode.getRootNode(getDocument(), getDocument().getFirstChild());
        catNode.addObserver(new GTPCategoryNodeObserverAdapter() {
            @Override
            public void onNewSonAdded(ObjGTPCore cat) {
                manageCategorySonAdded(cat);
            }
        });

        this.reloadFromNode(null);
        return true;
    }

    /**
     * Methode permettant d'ajouter un ecouteur d'objectType
     * 
     * @param obs
     */
    public void addObserver(IObjectTypeTreePanelObserver obs) {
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
        // Does nothing if no observer was ever added.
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
            // Clears the node, then reloads the whole tree so the view is rebuilt from the
            // document.
            node.clean();
            reloadFromNode(null);
        }
    }

    /**
     * Methode permettant de desactiver le panel
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the inner tree is enabled or disabled; the panel's own enabled flag stays unchanged
        // because super.setEnabled is not called.
        this.getJXMLTree().setEnabled(enabled);
    }

    public void updateSelectedObject(IGTPObjectType objectType) {
        // Looks up the opened GTP_OBJ_TEMPLATE node whose id attribute equals the type's id;
        // objectType must not be null.
        this.findOpenedTypeNodeWithoutCleaning("GTP_OBJ_TEMPLATE", "id",
                objectType.getId());
    }

    /**
     * The category argument is not used; the whole document is handed back to setDocument.
     */
    public void updateSelectedCategory(IGTPObjectTypeCategory cat) {
        this.setDocument(getDocument());
    }
}
