/*
 * Builds a panel that pairs a checkbox tree of object types with an optional checkbox tree of the
 * CIC classification view, placed below it in a vertical split pane. Each check in the object-type
 * tree updates a map of selected types keyed by id, and observers are notified after each change.
 * When the matching toggle is on, checking a CIC object type runs a quick search and checks the
 * matching CIC nodes. Checking a CIC node checks its linked object type in the other tree. The
 * startSelect flag stops these two mirrors from calling each other back. The constructor must
 * create the adapters first, then the GUI, then load the data, because the tree editors need the
 * adapters and loading may fire them.
 */
package net.torlatix.gtp2.graphics.relationstype.dialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.a3dactionbuttonpanel.A3DActionsButtonsPanel;
import net.torlatix.component.a3dmultistatescheckbox.objects.A3DHalfSelectionCheckbox;
import net.torlatix.component.a3dxmltree.A3DXMLTree;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.CICViewTreePanelWithoutSpecWithFilter;
import net.torlatix.gtp2.graphics.configuration.subscription.interfaces.ILinkObjetTypeObjectToCICPanelObserver;
import net.torlatix.gtp2.graphics.objectstype.objecttypepanel.ObjectTypeTreeCheckBoxPanel;
import net.torlatix.gtp2.interfaces.nodes.IGTPCategoryNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.utils.GMAOUtils;

import org.w3c.dom.NodeList;

public class LinkObjetTypeObjectToCICPanel extends JPanel {

    protected static final long serialVersionUID = 6957413803026286584L;

    protected static final String SEARCH_CIC_TO_OBJET_TYPE = " Correspondance Objets types/CICs  ";
    protected static final String SELECT_CIC = " Cocher CIC   ";
    protected static final String SEARCH_CIC_TO_OBJET_TYPE_OVER = "Activation/Desactivation correspondance Objets types/CICs";
    protected static final String SELECT_CIC_OVER = " Bouton utilisé pour cocher tous les CIC";

    /**
     * Checked values stored on tree nodes. The handlers reduce an incoming state with state % 2,
     * so a click on a partially checked node (2) becomes an uncheck (0), while 1 stays a check.
     */
    protected static final int CHECKED = Integer.valueOf("1");
    protected static final int UNCHECKED = Integer.valueOf("0");
    protected static final int PARTIALY_CHECKED = 2;

    private AbstractButton checkAllCIC;
    protected ObjectTypeTreeCheckBoxPanel objectTypePanel;
    protected CICViewTreePanelWithoutSpecWithFilter cicViewPanel;
    protected JSplitPane separatorPanel;
    protected AbstractButton objTypeToCIC;
    protected A3DActionsButtonsPanel toolbar;

    /**
     * When true, selection is single: checking an object type unchecks the previously checked one,
     * and classification nodes of the CIC tree refuse to be checked.
     */
    protected boolean simpleCheck;
    /**
     * Filter map keyed by id. It is passed to the object-type loader and to the CIC view panel,
     * and its types are discounted when deciding whether a CIC tree is needed.
     */
    protected Map<String, IGTPObjectType> listObjectTypeFiltred;

    /**
     * Ids of the currently checked object types, mapped to their types. Observers and
     * getListObjectSelected receive this same instance, so holders see later changes until
     * setSelectedObjectType replaces it.
     */
    protected Map<String, IGTPObjectType> listObjectSelected;

    /**
     * These receive checkbox edits from each tree's cell editor. They must exist before initGUI
     * passes them to setTreePanelCheckable.
     */
    protected A3DXMLTreeEditorAdapter myObjectTypeTreeEditorAdapter;
    protected A3DXMLTreeEditorAdapter myCICViewTreeEditorAdapter;

    protected IGTPWorkspace workspace;

    /**
     * Re-entrancy guard. It is cleared while one tree is being mirrored into the other, so the
     * mirrored check does not start the reverse mirroring and bounce between the trees.
     */
    protected boolean startSelect = true;
    /**
     * Holds the last value applied by the check-all button. Each press flips it and applies the
     * new value to every CIC object type.
     */
    private boolean allCICChecked;
    /**
     * The most recently checked object-type node. In simple mode it is unchecked when another node
     * gets checked.
     */
    protected A3DXMLTreeNode lastObjectTypeSelected;
    protected A3DXMLTreeNode lastCICSelected;
    private List<ILinkObjetTypeObjectToCICPanelObserver> lstObservers;

    /**
     * When false, only the object-type tree is built, with no split pane, toolbar or CIC tree.
     */
    private final boolean showCICTree;

    /**
     * This constructor always shows the CIC tree when CICs exist.
     */
    public LinkObjetTypeObjectToCICPanel(String workspaceId, Map<String, IGTPObjectType> listObjectTypeFiltred, boolean simpleCheck) {
        this(workspaceId, listObjectTypeFiltred, simpleCheck, true);
    }

    public LinkObjetTypeObjectToCICPanel(String workspaceId, Map<String, IGTPObjectType> listObjectTypeFiltred, boolean simpleCheck, boolean showCICTree) {
        super();
        this.showCICTree = showCICTree;

        this.simpleCheck = simpleCheck;
        this.listObjectTypeFiltred = listObjectTypeFiltred;
        this.listObjectSelected = new HashMap<>();

        lastObjectTypeSelected = null;
        allCICChecked = false;

        // The workspace is resolved first because the CIC view panel built in initGUI and the
        // loaders in loadData both use it.
        workspace = GTPDataFactory.getGTPDataFactory().getDataManager().getWorkspace(workspaceId);

        // Adapters come first, since initGUI hands them to the tree editors. The GUI comes before
        // loadData, which fills the trees and may fire the object-type adapter.
        initAdapter();
        initGUI();
        loadData();
    }

    /**
     * The CIC adapter is created only when the CIC tree may be shown.
     */
    protected void initAdapter() {
        if (showCICTree) {
            initObjectGMAOTreeEditorAdapter();
        }
        initObjectTypeTreeEditorAdapter();
    }

    protected void loadData() {
        objectTypePanel.loadAllObjectType(workspace, listObjectTypeFiltred);
        // The view is loaded only if the panel was built, which initGUI does only when some
        // non-filtered object type is a CIC.
        if (showCICTree && cicViewPanel != null)
            cicViewPanel.loadView(GMAODataManager.getMIDataManager().getCICClassificationView(workspace));
        // If the tree holds exactly one category, it is expanded. If it holds exactly one object
        // type, that type is checked through the adapter with state 1 as if clicked, which fills
        // the selected map and notifies observers.
        Set<A3DXMLTreeNode> listeCategory = objectTypePanel.getMapOfNodeType().get("GTP_OBJ_TEMPLATE_CATEGORY");
        if (listeCategory != null && listeCategory.size() == 1) {
            objectTypePanel.expandWithoutLoadingFromNodeToLeaf(listeCategory.iterator().next());
        }

        Set<A3DXMLTreeNode> listeObjType = objectTypePanel.getMapOfNodeType().get("GTP_OBJ_TEMPLATE");
        if (listeObjType != null && listeObjType.size() == 1) {
            myObjectTypeTreeEditorAdapter.onCheckboxStateChanged(listeObjType.iterator().next(), 1);
        }
    }

    protected void initGUI() {

        setLayout(new BorderLayout());

        objectTypePanel = new ObjectTypeTreeCheckBoxPanel();
        setTreePanelCheckable(objectTypePanel, myObjectTypeTreeEditorAdapter);

        // The object-type tree sits on top and takes 55% of any extra height. The CIC tree and
        // toolbar are added only when isObjectTypePanelContainsCICs finds a CIC, so cicViewPanel,
        // objTypeToCIC and checkAllCIC can stay null.
        if (showCICTree) {
            separatorPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            separatorPanel.setOneTouchExpandable(true);
            separatorPanel.setDividerSize(5);
            separatorPanel.setResizeWeight(0.55);

            separatorPanel.setLeftComponent(objectTypePanel);

            if (isObjectTypePanelContainsCICs()) {

                cicViewPanel = new CICViewTreePanelWithoutSpecWithFilter(workspace);
                setTreePanelCheckable(cicViewPanel, myCICViewTreeEditorAdapter);
                separatorPanel.setRightComponent(cicViewPanel);
                addFiltreCICViewPanel();

                add(initToolbar(), BorderLayout.NORTH);
            }

            add(separatorPanel, BorderLayout.CENTER);
        } else {
            objectTypePanel.setRootVisible(false);
            add(objectTypePanel, BorderLayout.CENTER);
        }
    }

    /**
     * Only refreshes the toggle's icon and tooltip: validate when on, delete when off. The
     * matching itself is read from objTypeToCIC.isSelected() in checkObjectTypeNode.
     */
    protected void toggleCicMatching() {
        if (objTypeToCIC == null)
            return;

        if (objTypeToCIC.isSelected()) {
            objTypeToCIC.setIcon(ImgResources.getImageIcon(ImgResources.F_VALIDATE));
            objTypeToCIC.setToolTipText(
                    HtmlToolTipGenerator.getHtmlToolTip(SEARCH_CIC_TO_OBJET_TYPE_OVER, SEARCH_CIC_TO_OBJET_TYPE, getClass().getResource(ImgResources.F_VALIDATE).toString()));
        } else {
            objTypeToCIC.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
            objTypeToCIC.setToolTipText(
                    HtmlToolTipGenerator.getHtmlToolTip(SEARCH_CIC_TO_OBJET_TYPE_OVER, SEARCH_CIC_TO_OBJET_TYPE, getClass().getResource(ImgResources.F_DELETE).toString()));
        }
    }

    protected void manageCheckAllCic() {
        // The matching toggle is switched off first, so checking every CIC object type below does
        // not run a quick search and a CIC-tree update for each of them.
        if (objTypeToCIC != null) {
            if (objTypeToCIC.isSelected()) {
                objTypeToCIC.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE));
                objTypeToCIC.setToolTipText(
                        HtmlToolTipGenerator.getHtmlToolTip(SEARCH_CIC_TO_OBJET_TYPE_OVER, SEARCH_CIC_TO_OBJET_TYPE, getClass().getResource(ImgResources.F_DELETE).toString()));
                objTypeToCIC.setSelected(false);
            }
        }

        A3DXMLTreeNode root = objectTypePanel.getA3DXMLTreeModel().getA3DRootTreeNode();

        int state;

        // The flag flips on each press. The first press applies CHECKED and shows the ticked icon;
        // the next applies UNCHECKED and shows the empty icon.
        if (allCICChecked) {
            checkAllCIC.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_EMPTY));
            checkAllCIC.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(SELECT_CIC_OVER, SELECT_CIC, getClass().getResource(ImgResources.I_CHECKBOX_EMPTY).toString()));
            allCICChecked = false;
            state = UNCHECKED;
        } else {
            checkAllCIC.setIcon(ImgResources.getImageIcon(ImgResources.I_CHECKBOX_OK));
            checkAllCIC.setToolTipText(HtmlToolTipGenerator.getHtmlToolTip(SELECT_CIC_OVER, SELECT_CIC, getClass().getResource(ImgResources.I_CHECKBOX_OK).toString()));
            allCICChecked = true;
            state = CHECKED;
        }

        // After the bulk change, selections in both trees are cleared and both are repainted.
        selectAllCIC(root, state);
        objectTypePanel.getJXMLTree().clearA3dXmlTreeNodeSelection();
        objectTypePanel.repaintPanel();
        cicViewPanel.getJXMLTree().clearA3dXmlTreeNodeSelection();
        cicViewPanel.repaint();
    }

    /**
     * The toolbar is built once and cached. Later calls return the same instance, so listeners are
     * never added twice.
     */
    protected A3DActionsButtonsPanel initToolbar() {
        if (toolbar == null) {
            toolbar = new A3DActionsButtonsPanel();
            objTypeToCIC = toolbar.addNewToggleActionButton(SEARCH_CIC_TO_OBJET_TYPE, ImgResources.F_DELETE, ImgResources.F_DELETE, SEARCH_CIC_TO_OBJET_TYPE_OVER, "");
            checkAllCIC = toolbar.addNewActionButton(SELECT_CIC, ImgResources.I_CHECKBOX_EMPTY, ImgResources.I_CHECKBOX_EMPTY, SELECT_CIC_OVER, "");

            objTypeToCIC.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {

                    toggleCicMatching();
                }
            });

            checkAllCIC.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    manageCheckAllCic();
                }
            });
        }
        return toolbar;
    }

    /**
     * Makes a tree panel checkable: the tree becomes editable with discontiguous selection, and
     * the renderer draws three-state half-selection checkboxes. The editor routes each checkbox
     * change to adapter.onCheckboxStateChanged.
     */
    protected void setTreePanelCheckable(A3DXMLTreePanel treePane, A3DXMLTreeEditorAdapter adapter) {
        treePane.setTransversalFilter(true);

        A3DXMLTree xmlTree = treePane.getJXMLTree();
        xmlTree.setEditable(true);
        xmlTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(treePane.getUUID(), true, A3DXMLTreeGenericDataManager.getDataManager());

        chkRenderer.setTypeOfSwingObject(A3DHalfSelectionCheckbox.class);

        xmlTree.setCellEditor(new A3DXMLTreeGenericEditor(xmlTree, adapter));

        treePane.setJtreeRenderer(chkRenderer);
    }

    protected void addFiltreCICViewPanel() {
        // The CIC view panel receives the same map instance, not a copy.
        cicViewPanel.setListObjectTypeFiltred(listObjectTypeFiltred);
    }

    protected void addFiltreObjectTypePanel() {
        // Cette méthode sert à filtrer les objets types et leurs catégories
        // sur le panel d'objets types
        // Si la liste de 'objets types' fournis au panel et non nulle ou vide
        if (A3DUtils.mapNotNullOrEmpty(listObjectTypeFiltred)) {
            // Example: with types A and B in the filter map, both ids are blocked. A category
            // holding only A and B is hidden. A category holding A and C stays, since C is not
            // filtered. A category with no types is also hidden, because displayCat stays false.
            Collection<String> lstFilter = new HashSet<>();
            for (IGTPObjectType currentObjectType : listObjectTypeFiltred.values()) {
                lstFilter.add(currentObjectType.getId());
            }
            objectTypePanel.addBlockNodeNameAttributesCollection("GTP_OBJ_TEMPLATE#id", lstFilter);

            // Liste contenant les id de catégories à filtrer dans le panel
            // d'objet types
            Collection<String> lstFilter2 = new HashSet<>();
            // Récuperation de la liste de catégories d'objets types
            List<IGTPObjectTypeCategory> objTypeCatList = workspace.getLstObjectTypeCategory();
            // Si la liste de catégories d'objets types est non null our vide
            if (A3DUtils.listNotNullOrEmpty(objTypeCatList)) {
                // pour chaque catégories de la liste de catégories
                for (IGTPObjectTypeCategory currentCat : objTypeCatList) {
                    // Initialisation d'un boolean a faux (dans le cas ou la
                    // liste d'objet type pour la catégorie est vide)
                    boolean displayCat = false;
                    // Liste des objets types contenus dans la catégorie
                    List<IGTPObjectType> lstObjType = currentCat.getLstObjectType();
                    // Si la liste d'objets types de la catégories est non null
                    // ou vide
                    if (A3DUtils.listNotNullOrEmpty(lstObjType)) {
                        // Pour chaque objet type contenus dans cette liste
                        for (IGTPObjectType currentObj : lstObjType) {
                            // Si la liste d'objets types ne contient pas l'objet type
                            if (!listObjectTypeFiltred.containsValue(currentObj)) {
                                displayCat = true;
                                break;
                            }
                        }
                    }
                    // Si displayCat = false, la categorie doit être masqué
                    if (!displayCat)
                        lstFilter2.add(currentCat.getId());
                }
            }
            // On ajoute la liste de catégories à masquer comme filtre sur le
            // panel catégrie/objets types
            objectTypePanel.addBlockNodeNameAttributesCollection("GTP_OBJ_TEMPLATE_CATEGORY#id", lstFilter2);
        }
    }

    /**
     * Copies the object types of the desktop's current workspace, removes those in the filter map,
     * and returns true at the first remaining CIC. If CIC types X and Y are both filtered, it
     * returns false and no CIC tree or toolbar is built.
     */
    protected boolean isObjectTypePanelContainsCICs() {
        boolean res = false;

        List<IGTPObjectType> listObj = new ArrayList<>(DeskTopFrame.getCurrentWorkspace().getLstObjectType());
        listObj.removeAll(listObjectTypeFiltred.values());
        for (IGTPObjectType igtpObjectType : listObj) {
            if (igtpObjectType.isCIC()) {
                res = true;
                break;
            }
        }
        listObj.clear();

        return res;
    }

    /**
     * Handles a checkbox change in the CIC tree. fromEvent is true for user clicks and false when
     * mirrored from the object-type tree. The root is ignored, and the node's checked value after
     * the change is returned.
     */
    protected int manageGMAOChecked(A3DXMLTreeNode currentNode, int state, boolean fromEvent) {
        if (!currentNode.isRoot()) {
            GMAOObject gmaoObject = getGMAOObject(currentNode);
            if (gmaoObject != null) {
                if (simpleCheck) // si c'est du simple check
                {
                    // les classifications ne peuvent pas être cochées
                    if ((gmaoObject.isCICPrincipalClassification() || gmaoObject.isCICClassification())) {
                        // on annule l'action
                        return currentNode.getCheckedValue();
                    }
                }

                // In simple mode, a user click first unchecks every opened CIC node, so the click
                // ends up as the only check.
                if (simpleCheck && fromEvent)
                    cicViewPanel.uncheckOpenedTreeNodes();

                // selectAllNodeFromClassification always returns true, so ancestors are updated
                // every time. On a check, parents become checked or partial. On an uncheck, the
                // node is collapsed and its parents are recomputed.
                if (selectAllNodeFromClassification(currentNode, state % 2)) // si
                { // on
                    // a
                    // cocher
                    // un
                    // ensemble
                    // de
                    // noeud,
                    // on
                    // le
                    // cherche
                    // son
                    // pere
                    if (state % 2 == CHECKED)
                        selectMethodeUntilRoot(currentNode, state);
                    if (state % 2 == UNCHECKED) // si on décoche, on replie
                    // le noeud
                    {
                        cicViewPanel.getJXMLTree().collapsePath(new TreePath(currentNode.getPath()));
                        unselectUntilRoot(currentNode);// on va decocher tous
                        // les pere
                    }
                }
                // Both trees are repainted because mirroring may have changed the object-type tree
                // too.
                cicViewPanel.repaintPanel();
                objectTypePanel.repaintPanel();
            }
        }
        return currentNode.getCheckedValue();
    }

    protected void initObjectGMAOTreeEditorAdapter() {
        // User clicks in the CIC tree arrive here with fromEvent true.
        myCICViewTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

            @Override
            public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
                return manageGMAOChecked(currentNode, state, true);
            }
        };

    }

    /**
     * Looks up the node's id attribute in the GMAO data manager.
     */
    private GMAOObject getGMAOObject(A3DXMLTreeNode node) {
        String idObjectGMAO = node.getElement().getAttribute("id");
        return GMAODataManager.getDataManager().getGMAOObject(idObjectGMAO);
    }

    /**
     * Applies state to a node and, for classification nodes, recursively to every child. Non-CIC
     * nodes are expanded when checked. While startSelect is set, each node is mirrored to the
     * object-type tree. Example: checking classification K with CICs c1 and c2 expands K, sets c1
     * and c2 to 1, and checks each one's linked object type.
     */
    protected boolean selectAllNodeFromClassification(A3DXMLTreeNode currentNode, int state) {
        boolean checkable = true;
        GMAOObject gmaoObject = getGMAOObject(currentNode);

        if (gmaoObject != null) {
            if (!gmaoObject.isCIC()) {
                if (state != UNCHECKED) {
                    cicViewPanel.getJXMLTree().expandPath(new TreePath(currentNode.getPath()));
                }
                if ((gmaoObject.isCICPrincipalClassification() || gmaoObject.isCICClassification())) {
                    A3DXMLTreeNode sonNode = null;
                    for (int i = 0; i < currentNode.getChildCount(); i++) {

                        sonNode = (A3DXMLTreeNode) currentNode.getChildAt(i);

                        selectAllNodeFromClassification(sonNode, state);
                    }
                }
            }
            currentNode.setCheckedValue(state);
            if (startSelect) {
                selectCICtoObjectType(currentNode, state);
            }
        }
        return checkable;
    }

    /**
     * Handles a checkbox change in the object-type tree. fromEvent is false for calls from
     * mirroring, loadData-free paths such as selectAllCIC, and the check-all button, and true for
     * user clicks.
     */
    protected int manageCheckBoxStateChanged(A3DXMLTreeNode currentNode, int state, boolean fromEvent) {
        if (!currentNode.isRoot()) {
            ObjGenericItemObsCont objGeneric = currentNode.getUserData();
            // The category branch applies only in multi-check mode with matching off or absent.
            // Otherwise a category click matches neither branch and changes nothing, though
            // observers are still notified.
            if (objGeneric != null && objGeneric.getMatchedClass().equals(IGTPCategoryNode.class)// si
                    // cocher
                    // une
                    // category,
                    // on
                    // coche
                    // tous
                    // ses
                    // fils
                    && !simpleCheck && (objTypeToCIC == null || (objTypeToCIC != null && !objTypeToCIC.isSelected()))) {
                objectTypePanel.expandWithoutLoadingFromNodeToLeaf(currentNode, true);
                currentNode.setCheckedValue(state % 2);

                // Children are updated for states 1, 0 and 2. With state 2, the category is set to
                // 0 and its children are unchecked.
                if (state == CHECKED || state % 2 == UNCHECKED) {
                    selectAllNodeFromCategory(currentNode, state % 2);
                }
            } else if (objGeneric != null && objGeneric.getMatchedClass().equals(IGTPObjectTypeNode.class)) {

                if (state == CHECKED || state % 2 == UNCHECKED) {

                    if (simpleCheck) {
                        checkObjectTypeNode(lastObjectTypeSelected, UNCHECKED); // vu
                        // qu'on
                        // a
                        // le
                        // "current",
                        // on
                        // peut
                        // decocher
                        // le
                        // precedant
                        checkFatherFromNode(lastObjectTypeSelected);
                        // With matching off, a user click in simple mode also clears the CIC tree,
                        // whose checks no longer match the new object type.
                        if (objTypeToCIC != null && !objTypeToCIC.isSelected() && fromEvent) {
                            cicViewPanel.uncheckOpenedTreeNodes();
                            cicViewPanel.getJXMLTree().clearA3dXmlTreeNodeSelection();
                            cicViewPanel.repaintPanel();
                        }
                    }
                    checkObjectTypeNode(currentNode, state % 2);
                    lastObjectTypeSelected = currentNode;
                    // Mise a jour du state des root
                    checkFatherFromNode(currentNode);
                }
            }
        } else {
            // A click on the root only expands the tree.
            objectTypePanel.expandWithoutLoadingFromNodeToLeaf(currentNode, true);
        }

        // Notify observers
        for (ILinkObjetTypeObjectToCICPanelObserver obs : getLstObservers()) {
            // Observers get the live selected map after every change, including mirrored and bulk
            // ones.
            obs.onObjectTypeChecked(listObjectSelected);
        }
        objectTypePanel.repaintPanel();

        return currentNode.getCheckedValue();
    }

    protected void initObjectTypeTreeEditorAdapter() {
        // User clicks in the object-type tree arrive here with fromEvent true.
        myObjectTypeTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

            @Override
            public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
                return manageCheckBoxStateChanged(currentNode, state, true);
            }
        };
    }

    /**
     * Only children present in the quick filter's display model are changed, so types hidden by
     * the quick filter keep their state.
     */
    private void selectAllNodeFromCategory(A3DXMLTreeNode currentNode, int state) {
        A3DXMLTreeNode currentSon = null;

        for (int i = 0; i < currentNode.getChildCount(); i++) {
            currentSon = (A3DXMLTreeNode) currentNode.getChildAt(i);

            if (objectTypePanel.getQuickFilteredField().getDisplayTreeModel().getIndexOfChild(currentNode, currentSon) != -1) {
                checkObjectTypeNode(currentSon, state);
            }
        }
    }

    /**
     * Recomputes the father from its GTP_OBJ_TEMPLATE children whose checked attribute is "0". A
     * null lookup means checked, a count equal to the child count means unchecked, and anything
     * else means partial. Example: 3 children with 1 unchecked gives partial. A null node or a
     * node without a parent is skipped.
     */
    private void checkFatherFromNode(A3DXMLTreeNode node) {
        if (node != null && node.getParent() != null) {
            A3DXMLTreeNode father = (A3DXMLTreeNode) node.getParent();
            // Recherche d'éléments fils de father, contenant l'attribut checked
            // avec la valeur 0
            NodeList lstSelectedSons = A3DXMLUtils.getAllMatchingElementsByAttributeFromParentNode(father.getXMLNode(), "checked", "0", "GTP_OBJ_TEMPLATE");

            if (lstSelectedSons == null) {
                father.setCheckedValue(CHECKED);

            } else {
                if (lstSelectedSons.getLength() == father.getChildCount()) {
                    father.setCheckedValue(UNCHECKED);
                } else {
                    father.setCheckedValue(PARTIALY_CHECKED);

                }
            }
        }
    }

    /**
     * Counts how many of the given nodes sit under each parent. A fully covered parent becomes
     * checked, otherwise partial. Example: a parent with 4 children and 2 given becomes partial.
     * Parents with none of the given nodes are untouched.
     */
    private void checkFatherFromNodes(Collection<A3DXMLTreeNode> sonNodes) {
        Map<A3DXMLTreeNode, Integer> mapFoundSons = new HashMap<>();
        for (A3DXMLTreeNode cNode : sonNodes) {
            A3DXMLTreeNode pNode = ((A3DXMLTreeNode) cNode.getParent());
            if (pNode != null) {
                Integer nbSons = mapFoundSons.get(pNode);
                if (nbSons == null) {
                    mapFoundSons.put(pNode, 1);
                } else {
                    mapFoundSons.put(pNode, nbSons + 1);
                }
            }
        }

        A3DXMLTreeNode cFather = null;
        for (Map.Entry<A3DXMLTreeNode, Integer> cEntry : mapFoundSons.entrySet()) {
            cFather = cEntry.getKey();
            if (cEntry.getValue().compareTo(cFather.getChildCount()) == 0) {
                cFather.setCheckedValue(CHECKED);
            } else {
                cFather.setCheckedValue(PARTIALY_CHECKED);
            }
        }
        mapFoundSons.clear();
    }

    /**
     * Sets the node's state and keeps the selected map in step: 1 adds, 0 removes, 2 leaves it
     * unchanged. The CIC type is mirrored only when the CIC tree is shown, the toggle is on and no
     * mirror is already running. An uncheck is passed as 2, which manageGMAOChecked reduces with %
     * 2 back to 0.
     */
    private void checkObjectTypeNode(A3DXMLTreeNode node, int state) {
        if (node != null) {
            node.setCheckedValue(state);

            IGTPObjectType objType = getObjectTypeFromNode(node);

            if (objType != null) {
                if (state == CHECKED)
                    addObjectTypeInSelectedList(objType);
                if (state == UNCHECKED)
                    removeObjectTypeInSelectedList(objType);

                if (showCICTree) {
                    if (objType.isCIC() && startSelect && objTypeToCIC.isSelected()) {
                        // A
                        // chaque
                        // changement
                        // d'un
                        // double
                        // click
                        // dans
                        // la
                        // JXMLTree
                        // de
                        // gauche

                        selectObjectTypeToCIC(node, state == 0 ? 2 : state);
                    }
                }
            }
        }
    }

    private void addObjectTypeInSelectedList(IGTPObjectType objType) {
        // Keyed by id, so re-checking the same type replaces its entry instead of adding a second
        // one.
        listObjectSelected.put(objType.getId(), objType);
    }

    private void removeObjectTypeInSelectedList(IGTPObjectType objType) {
        listObjectSelected.remove(objType.getId());
    }

    /**
     * Returns the object type carried by an object-type node, and null for any other node or for
     * null.
     */
    public IGTPObjectType getObjectTypeFromNode(A3DXMLTreeNode node) {
        if (node != null) {
            ObjGenericItemObsCont objGeneric = node.getUserData();
            if (objGeneric != null && objGeneric.getMatchedClass().equals(IGTPObjectTypeNode.class)) {
                return (IGTPObjectType) objGeneric.getContentObject();
            }
        }
        return null;
    }

    /**
     * Hides and disables the check-all button together. It has no effect when the toolbar was not
     * built.
     */
    public void selectAllCICEnable(boolean enable) {
        if (checkAllCIC != null) {
            checkAllCIC.setEnabled(enable);
            checkAllCIC.setVisible(enable);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, IGTPObjectType> getListObjectSelected() {
        return listObjectSelected;
    }

    private List<ILinkObjetTypeObjectToCICPanelObserver> getLstObservers() {
        // The observer list is created lazily on first access.
        if (lstObservers == null) {
            lstObservers = new ArrayList<>();
        }

        return lstObservers;
    }

    public void addObserver(ILinkObjetTypeObjectToCICPanelObserver obs) {
        getLstObservers().add(obs);
    }

    public void removeObserver(ILinkObjetTypeObjectToCICPanelObserver obs) {
        getLstObservers().remove(obs);
    }

    public Map<String, IGTPObjectType> getListObjectTypeFiltred() {
        return listObjectTypeFiltred;
    }
    /************************************************************************************************/
    /********************************** GESTION DE L'ARBRE DES CIC **********************************/
    /************************************************************************************************/

    /**
     * Verifie si tous les fils de node sont cochés
     * 
     * @param node
     * @return boolean
     */
    protected boolean isAllSonSelected(A3DXMLTreeNode node) {
        // Uses isChecked on each child. A node without children counts as fully selected.
        for (int i = 0; i < node.getChildCount(); i++) {
            A3DXMLTreeNode son = (A3DXMLTreeNode) node.getChildAt(i);
            if (!son.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Permet de décocher le path de node jusqu'a la racine
     * 
     * @param node
     *            noeud à traiter
     */
    protected void unselectUntilRoot(A3DXMLTreeNode node) {
        // Walks up the parents, stopping before the root. Each parent becomes unchecked when no
        // child has value 1 or 2, and partial otherwise. The node must have a parent.
        A3DXMLTreeNode tmpNodeParent = (A3DXMLTreeNode) node.getParent();

        while (!tmpNodeParent.isRoot()) {
            if (isAllSonUnselected(tmpNodeParent)) {
                tmpNodeParent.setCheckedValue(UNCHECKED);
            } else {
                tmpNodeParent.setCheckedValue(PARTIALY_CHECKED);
            }
            tmpNodeParent = (A3DXMLTreeNode) tmpNodeParent.getParent();
        }
    }

    /**
     * Permet de sélectionner le path de node jusqu'a la racine
     * 
     * @param node
     *            noeud à traiter
     */
    protected void selectMethodeUntilRoot(A3DXMLTreeNode node, int state) {
        // Same walk for a check. A parent whose children are all checked receives state, and
        // otherwise becomes partial. A node without a parent returns at once.
        A3DXMLTreeNode tmpNodeParent = (A3DXMLTreeNode) node.getParent();
        if (tmpNodeParent == null) {
            return;
        }
        while (!tmpNodeParent.isRoot()) {
            if (isAllSonSelected(tmpNodeParent)) {
                tmpNodeParent.setCheckedValue(state);
            } else {
                tmpNodeParent.setCheckedValue(PARTIALY_CHECKED);
            }
            tmpNodeParent = (A3DXMLTreeNode) tmpNodeParent.getParent();
        }
    }

    /**
     * Vérifie que tous les fils de ce noeud sont decochés
     * 
     * @param node
     * @return boolean
     */
    protected boolean isAllSonUnselected(A3DXMLTreeNode node) {
        for (int i = 0; i < node.getChildCount(); i++) {
            A3DXMLTreeNode son = (A3DXMLTreeNode) node.getChildAt(i);
            // Reads the raw checked attribute. Values 1 (checked) and 2 (partial) count as
            // selected; a missing or empty value counts as unselected.
            String valueStg = son.getElement().getAttribute("checked");
            if (A3DStringUtils.stringNotNullOrEmpty(valueStg)) {
                if (Integer.valueOf(valueStg) >= 1) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Mirrors a CIC-tree check into the object-type tree. It takes the first object-type node
     * whose type equals the CIC's linked type, applies state with fromEvent false, and selects
     * that node. startSelect stays cleared meanwhile, so the resulting checkObjectTypeNode does
     * not mirror back.
     */
    protected void selectCICtoObjectType(A3DXMLTreeNode node, int state) {
        startSelect = false;
        String idObject = node.getElement().getAttribute("id");
        if (A3DStringUtils.stringNotNullOrEmpty(idObject)) { // si id non-null
            GMAOObject gmaoObject = GMAODataManager.getDataManager().getGMAOObject(idObject);
            if (gmaoObject.isCIC()) {
                // distinguer le type des class du cic
                Set<A3DXMLTreeNode> listObjType = objectTypePanel.getMapOfNodeType().get("GTP_OBJ_TEMPLATE");
                IGTPObjectType objectTypeCIC = ((CIC) gmaoObject).getLinkedObjectType();
                A3DXMLTreeNode a3dxmlTreeNodeFound = null;
                for (A3DXMLTreeNode a3dxmlTreeNode : listObjType) {
                    IGTPObjectType objectTypeObjectType = (IGTPObjectType) a3dxmlTreeNode.getUserData().getContentObject();
                    if (objectTypeObjectType.equals(objectTypeCIC)) {
                        manageCheckBoxStateChanged(a3dxmlTreeNode, state, false);
                        a3dxmlTreeNodeFound = a3dxmlTreeNode;
                        break;
                    }
                }
                if (a3dxmlTreeNodeFound != null) {
                    objectTypePanel.getJXMLTree().clearA3dXmlTreeNodeSelection();
                    objectTypePanel.selectTreeNodeFromXmlNode(a3dxmlTreeNodeFound.getXMLNode());
                }

            } else if (gmaoObject.isCICSpecialisation()) {
            }
        }

        startSelect = true;
    }

    /**
     * Mirrors an object-type check into the CIC tree. It runs a quick search on the type's CIC id
     * in the current view, keeps the view's valid paths, and walks each path from the root. Each
     * path end that is a CIC is updated with fromEvent false, so other CIC checks remain.
     */
    protected void selectObjectTypeToCIC(A3DXMLTreeNode node, int state) {
        startSelect = false;
        IGTPObjectType objType = (IGTPObjectType) node.getUserData().getContentObject();
        if (objType.isCIC()) {
            IGTPQuickSearchManager gtpm = GTPDataFactory.getGTPDataFactory().getDataManager().executeQuickSearch(workspace.getId(),
                    cicViewPanel.getView().getViewTypeId(), "", "", objType.getCICId(), "", "1", "1", false, false, -1);
            List<IGTPQuickSearchPath> listPath = cicViewPanel.getView().getValidPathList(gtpm.getPathList());
            A3DXMLTreeNode treeNodeRoot = cicViewPanel.getA3DXMLTreeModel().getA3DRootTreeNode();
            ArrayList<A3DXMLTreeNode> treepath = new ArrayList<>();
            treepath.add(treeNodeRoot);
            A3DXMLTreeNode a3dxmlTreeNodeFound = null;
            for (IGTPQuickSearchPath igtpQuickSearchPath : listPath) {
                A3DXMLTreeNode reachedNode = getQuickSearchTreePath(treeNodeRoot, treepath, igtpQuickSearchPath.getPathNodeList().iterator());
                GMAOObject reachedObject = getGMAOObject(reachedNode);
                if (reachedObject != null && reachedObject.isCIC()) {
                    a3dxmlTreeNodeFound = reachedNode;
                    manageGMAOChecked(a3dxmlTreeNodeFound, state, false);
                }
            }
            // Every path that reaches a CIC is checked, but only the CIC found for the last such
            // path gets highlighted.
            if (a3dxmlTreeNodeFound != null) {
                cicViewPanel.selectTreeNodeFromXmlNode(a3dxmlTreeNodeFound.getXMLNode());
            }
            treepath.clear();
        }
        startSelect = true;
    }

    private void selectAllCIC(A3DXMLTreeNode node, int state) {
        // Applies state through manageCheckBoxStateChanged with fromEvent false to each
        // object-type node that is a CIC. The simple-mode uncheck of the previous type still runs,
        // but the CIC tree is not cleared. When exactly one CIC is checked, it is also selected.
        Set<A3DXMLTreeNode> lstObjType = objectTypePanel.getMapOfNodeType().get("GTP_OBJ_TEMPLATE");
        if (lstObjType != null) {
            int cptCic = 0;
            A3DXMLTreeNode lastSelected = null;
            for (A3DXMLTreeNode cNode : lstObjType) {
                if (isCIC(cNode)) {
                    manageCheckBoxStateChanged(cNode, state, false);
                    lastSelected = cNode;
                    cptCic++;
                }
            }
            if (cptCic == 1 && state == Integer.valueOf("1")) {
                objectTypePanel.selectTreeNodeFromXmlNode(lastSelected.getXMLNode());
            }
        }
    }

    /**
     * Checks the given types in the tree and replaces the selected map with a new one built from
     * the list; types sharing an id collapse into one entry. Parents of the nodes the panel
     * reports become checked or partial. Observers are not notified.
     */
    public void setSelectedObjectType(List<IGTPObjectType> objTemplateList) {
        Set<A3DXMLTreeNode> sel = objectTypePanel.setSelectedObjectType(objTemplateList);
        listObjectSelected = new HashMap<>();
        for (IGTPObjectType objTemplate : objTemplateList) {
            listObjectSelected.put(objTemplate.getId(), objTemplate);
        }
        if (sel != null) {
            checkFatherFromNodes(sel);
        }

    }

    /**
     * True only for object-type nodes whose type is a CIC.
     */
    private boolean isCIC(A3DXMLTreeNode node) {
        ObjGenericItemObsCont object = node.getUserData();
        if (object != null && object.getMatchedClass().equals(IGTPObjectTypeNode.class)) {
            return ((IGTPObjectType) ((IGTPObjectTypeNode) object.getMatchedObject()).getContenu()).isCIC();
        }
        return false;
    }

    /**
     * Permet de sélectionner le quickSearchPath.
     * 
     * @param root
     * 
     * @param path
     * 
     */
    protected A3DXMLTreeNode getQuickSearchTreePath(A3DXMLTreeNode root, ArrayList<A3DXMLTreeNode> path, Iterator<IGTPQuickSearchPathNode> it) {
        // Descends recursively along a quick-search path. At the root one leading path node is
        // skipped; at deeper levels two are skipped. The next node gives the id to match among the
        // children. The iterator must hold these nodes, or Iterator.next throws
        // NoSuchElementException.
        if (it.hasNext()) {
            // Permet de traiter le début du path de la quickSearch
            // Si le noeud où on est est la racine
            if (root.isRoot()) {
                // on va récupérer le premier noeud de la liste et l'ignorer
                it.next();
            } else {
                // Sinon, on récupère les deux premiers noeuds et on les ignore
                it.next();
                it.next();
            }
            // puis on traite le noeud contenant l'id
            IGTPQuickSearchPathNode searchNode = it.next();
            // récupère son id
            String id = searchNode.getId();
            String tmp = null; // variable temporaire de stockage d'id
            // simule le chemin
            TreePath treePath = new TreePath(path.toArray());
            // définition de l'arbre de droite
            A3DXMLTree rightTree = cicViewPanel.getJXMLTree();

            // si l'arbre de droite contient des noeuds non dépliés
            if (!rightTree.isExpanded(treePath)) {
                // on les déplie
                rightTree.expandPath(treePath);
            }

            // The path is expanded before counting so the tree has this level's children
            // available.
            int nbSons = root.checkChildrenCreation();
            // on récupère l'id du fils et on le compare avec l'id contenu dans
            // le query path node
            A3DXMLTreeNode currentChild = null;
            for (int i = 0; i < nbSons; i++) {
                currentChild = (A3DXMLTreeNode) root.getChildAt(i);
                tmp = currentChild.getElement().getAttribute("id");
                // On a match, the child is appended to path and the descent continues. If no child
                // matches, the current node is returned, so callers check that the result is a
                // CIC.
                if (tmp.equals(id)) {
                    path.add(currentChild);
                    return getQuickSearchTreePath(currentChild, path, it);
                }
            }
        }
        return root;

    }

    /**
     * vide la liste de sélection et la liste des objets types filtrés
     */
    public void removeAllSelectedObjects() {
        // The filter map is the instance received by the constructor, so the caller's map is
        // emptied too.
        listObjectSelected.clear();
        listObjectTypeFiltred.clear();
    }

    /**
     * décoche les éléments de l'abre des CIC
     */
    public void uncheckAllSelectedObjects() {
        // Unchecks only the CIC tree; the selected map is left unchanged.
        if (cicViewPanel != null)
            cicViewPanel.uncheckOpenedTreeNodes();
    }

    /**
     * décoche les éléments de l'arbre des objets types
     */
    public void uncheckedObjectTypeObjects() {
        // Also forgets the last checked type, so simple mode does not later uncheck a stale node.
        // The selected map is emptied without notifying observers.
        if (objectTypePanel != null) {
            objectTypePanel.uncheckOpenedTreeNodes();
            objectTypePanel.getA3DXMLTree().collapseAllTree();
            // GERER LES LISTES CORRESPONDANTES
            lastObjectTypeSelected = null;
            listObjectSelected.clear();
        }
    }

    public void uncheckedObjectTypeObjectsWithoutCollapsing() {
        // Same reset as uncheckedObjectTypeObjects, but the tree stays expanded.
        if (objectTypePanel != null) {
            objectTypePanel.uncheckOpenedTreeNodes();
            // GERER LES LISTES CORRESPONDANTES
            lastObjectTypeSelected = null;
            listObjectSelected.clear();
        }
    }

    /**
     * modifie le type de check passée en paramètre (simple ou non)
     * 
     * @param simpleCheck
     */
    public void setSimpleCheck(boolean simpleCheck) {
        // Switching mode leaves existing checks as they are.
        this.simpleCheck = simpleCheck;
    }

    public void enableObjectTypePanel(boolean enabled) {
        objectTypePanel.setEnabled(enabled);
    }

    /**
     * Always clears the object-type tree's selection and checks first. For a non-empty filter
     * value, it checks the nodes whose id belongs to a type GMAOUtils maps from that value, then
     * marks their ancestors. Neither the selected map nor the observers are updated.
     */
    public void initFilter(String filterValue) {
        objectTypePanel.getJXMLTree().clearA3dXmlTreeNodeSelection();
        objectTypePanel.uncheckOpenedTreeNodes();
        if (A3DStringUtils.stringNotNullOrEmpty(filterValue)) {
            // The condition map links an attribute name, here "id", to the accepted values.
            Map<String, List<String>> conditions = new HashMap<>();
            conditions.put("id", new ArrayList<String>());
            Map<String, IGTPObjectType> otMap = GMAOUtils.getMapOfSelectedObjectType(filterValue);
            if (otMap != null) {
                for (String idObject : otMap.keySet()) {
                    conditions.get("id").add(idObject);
                }
            }
            Set<A3DXMLTreeNode> setNodes = objectTypePanel.setSelectedNodesEqualsN(conditions, true);
            for (A3DXMLTreeNode node : setNodes) {
                selectMethodeUntilRoot(node, CHECKED);
            }
            setNodes.clear();
            if (otMap != null)
                otMap.clear();
            conditions.clear();

        }
    }
}
