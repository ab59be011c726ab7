/*
 * Shows, as a Swing tree over an XML DOM document, the companies (user groups) the desktop user
 * has rights on and, under each, the users of that company. The constructor fills the icon map,
 * hands it to the renderer, builds the document and attaches the company nodes. User nodes for a
 * company are attached later, when loadDataFromObject is called for it with firstLoad set. Rights
 * are cached in fields in a chain: all authorized containers, then those filtered to companies,
 * then per-company user containers; resetRightsData drops that chain so the next getter queries
 * the adviser again. A quick search path is resolved by walking the tree node by node, expanding
 * each level, then selecting and scrolling to the last matched node.
 */
package net.torlatix.client.share.graphics.tree.usergrouptree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.datautils.A3DBDCCollectionsUtils;
import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.bdc.objects.derived.BDCCompany;
import net.torlatix.bdc.objects.derived.BDCUser;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.a3dquicksearch.dialog.interfaces.IA3DMultipleQuickSearchTreeDialogObserver;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.objects.user.UserGroup;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>
 * Title:A3DXMLBDCUserGroupTreePanel
 * </p>
 * <p>
 * Description: Arbre des groupes et utilisateurs. Les groupes et les utilisateurs sont extraits de la
 * base de donnees
 * </p>
 */

public class A3DXMLBDCUserGroupTreePanel
        extends A3DXMLTreePanel implements IA3DMultipleQuickSearchTreeDialogObserver {

    /** Propriété d'identification "serialVersionUID". */
    private static final long serialVersionUID = -8790366363110366354L;

    /**
     * Every rights, filtering and children lookup in this panel goes through this adviser.
     */
    private IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();
    /**
     * Turns an ObjAction into its BDCCompany or BDCUser; resetRightsData calls it again with the
     * same action to reach the objects whose document nodes it cleans.
     */
    private A3DDerivedObjectsCore derObjCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();

    /** Information des groupes utilisateurs. */
    private NodeList cpgInfos;
    /** Information des utilisateurs. */
    private Map<BDCCompany, NodeList> usrInfos;

    /**
     * Icons keyed by node tag name, filled by initIcons and given to the renderer in initGui.
     */
    private Map<String, Icon> mapIcons;

    /**
     * Cache of all authorized action containers, filled by getCurrentRights; the two caches below
     * are derived from it, so all three are dropped together in resetRightsData.
     */
    protected Set<ObjActionRealIdsCont> mapOfcurrentRights;
    protected Set<ObjActionRealIdsCont> mapOfCompagnies;
    protected Map<ObjAction, Set<ObjActionRealIdsCont>> mapOfUsers;

    /**
     * Computed once by their getters; resetRightsData does not null them, so they keep their first
     * computed lists.
     */
    protected List<String> allowedGroupIds;
    protected List<String> allowedUserIds;

    /** To register observers. */
    private Set<Observer> setOfObservers;

    /**
     * Order matters: the icons must be in the map before initGui passes it to the renderer, and
     * initGui runs before initData builds and fills the tree. The observer set is still null at
     * this point, so companies loaded here get no observers.
     */
    public A3DXMLBDCUserGroupTreePanel() {
        super();
        initIcons();
        initGui();
        initData();
    }

    /**
     * Chargement des icones.
     */
    protected void initIcons() {
        getMapIcons().put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
        getMapIcons().put("properties", ImgResources.getImageIcon(ImgResources.I_INFORMATION_16x16));

        getMapIcons().put("A3D_COMPANY", ImgResources.getImageIcon(ImgResources.I_COMPANY));
        getMapIcons().put("A3D_USER", ImgResources.getImageIcon(ImgResources.I_USER_16x16));
    }

    /**
     * Initialisation de l'interface graphique. Definition de la bordure et du rendu.
     */
    private void initGui() {
        // Zero-width border on all four sides, so the tree fills the panel edge to edge.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Mise en place du mapping de rendu.
        setRendererMap(getMapIcons());
    }

    /**
     * Initialisation des données de base pour la construction de l'arbre.
     */
    private void initData() {
        // The document is set before loadAllCompany because the company nodes are attached under
        // its first child.
        Document doc = buildDocument();
        setDocument(doc);
        loadAllCompany();
    }

    /**
     * Chargement des donnees des groupes utilisateurs.
     */
    public void loadAllCompany() {
        // getCpgInfos fetches the company data on first use; if that returns null, no company is
        // attached and the document is not rebuilt.
        if (this.getCpgInfos() != null) {
            // Walks the siblings of the first returned node, not the list by index; text and other
            // non-element siblings are skipped by the type check below.
            for (Node currNode = this.getCpgInfos().item(0); currNode != null; currNode = currNode
                    .getNextSibling()) {
                if (currNode.getNodeType() == Node.ELEMENT_NODE) {
                    // The COMPANY_NUM_ID value is matched against the real ids of the cached
                    // company containers; a company with no matching container gets no tree node.
                    String id = A3DXMLUtils.tryToGetValue(currNode, "COMPANY_NUM_ID");
                    ObjAction baseAction = null;
                    Set<ObjActionRealIdsCont> lstAct = this.getMapOfCompagnies(
                            DeskTopFrame.getDeskTopManager().getA3DUserId());
                    // Linear scan over the company containers; the first container with an equal
                    // real id wins.
                    for (ObjActionRealIdsCont currCtn : lstAct) {
                        if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id)) {
                            baseAction = currCtn.getAction();
                            break;
                        }
                    }
                    if (baseAction != null) {
                        // The company object is filled from the info node, then attached under the
                        // document's first child with the A3D_COMPANY tag, which also selects its
                        // icon.
                        BDCCompany nvCompagny = this.derObjCore.getGroup(baseAction);
                        nvCompagny.initiateNodeParser(currNode);
                        nvCompagny.setRootNode(this.getDocument(), this.getDocument().getFirstChild(),
                                "A3D_COMPANY");
                        // ajout des observer.
                        if (this.getSetOfObservers() != null) {
                            // Observers only reach companies loaded after setSetOfObservers has
                            // been called.
                            nvCompagny.copyListOfObservers(this.getSetOfObservers());
                        }
                    }
                }
            }
            // The document is rebuilt and set again after all companies are attached.
            this.setDocument(buildDocument());
        }
    }

    /**
     * Determination si le groupe utilisateur peut etre supprime.
     *
     * @param ctn GenericItem Data. The matched object must be a Generic compagny object.
     * @return true or false
     */
    public boolean isGroupDeletionAllowed(ObjGenericItemObsCont ctn) {
        // Stays false for a null container, a non-company object or a null server reply.
        boolean res = false;
        if (ctn != null && ctn.getMatchedClass().equals(BDCCompany.class)) {
            BDCCompany currCpg = (BDCCompany) ctn.getMatchedObject();
            // Ids of the company's A3D_USER children the current user can act on; entries with the
            // CONT_NO_DATA real id are left out so they are not sent as ids.
            Set<ObjActionRealIdsCont> ensSonsCtn = this.bdcAdviser.getObjectsInfosWithChildrenFilteredActions(currCpg,
                    "A3D_USER", DeskTopFrame.getDeskTopManager().getA3DUserId());
            List<String> ensIds = new ArrayList<String>();
            for (ObjActionRealIdsCont currCtn : ensSonsCtn) {
                if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA")) {
                    ensIds.add(currCtn.getActionRealId());
                }
            }
            // ce groupe contiens t'il des utilisateurs.
            NodeList infos = AuthDataManager.isGroupDeletionAllowed(currCpg.getCompanyId(),
                    A3DBDCCollectionsUtils.collectionToString(ensIds));
            if (infos != null) {
                // Only the RES value of the first returned node is read: "1" gives true, any other
                // value, such as "0", gives false.
                String delflag = A3DXMLUtils.tryToGetValue(infos.item(0), "RES");
                res = delflag.equals("1") ? true : false;
            }
            if (ensSonsCtn != null) {
                // The fetched set is emptied once the ids have been sent.
                ensSonsCtn.clear();
            }
        }
        return res;
    }

    /**
     * Method to override to load our data from the BDC.
     *
     * @param ctn GenericItem Data
     */
    public void loadDataFromObject(ObjGenericItemObsCont ctn, boolean firstLoad) {
        // Only the first load of a company node does anything; later calls return at once.
        if (firstLoad && ctn != null && ctn.getMatchedClass().equals(BDCCompany.class)) {
            BDCCompany currCpg = (BDCCompany) ctn.getMatchedObject();
            // User containers are fetched once per company and reused by the matching loop below
            // and by a deep reset.
            if (!this.getMapOfUsers().containsKey(currCpg)) {
                this.getMapOfUsers().put(currCpg,
                        this.bdcAdviser.getObjectsInfosWithChildrenFilteredActions(currCpg, "A3D_USER",
                                DeskTopFrame.getDeskTopManager().getA3DUserId()));
            }
            // User information is fetched once per company; a null reply is not stored, so the
            // next first load of that company asks again.
            if (!this.getUsrInfos().containsKey(currCpg)) {
                List<String> ensIds = new ArrayList<String>();
                for (ObjActionRealIdsCont currCtn : this.getMapOfUsers().get(currCpg)) {
                    if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA")) {
                        ensIds.add(currCtn.getActionRealId());
                    }
                }
                NodeList infos = AuthDataManager.getUsersInformations(ensIds, currCpg.getCompanyId());
                if (infos != null) {
                    this.getUsrInfos().put(currCpg, infos);
                }
            }
            // Same matching as for companies, but the id comes from the USER_NUM_ID attribute, and
            // each matched user is attached under its company's node with the A3D_USER tag.
            if (this.getUsrInfos().containsKey(currCpg)) {
                NodeList infos = this.getUsrInfos().get(currCpg);
                for (Node currNode = infos.item(0); currNode != null; currNode = currNode.getNextSibling()) {
                    if (currNode.getNodeType() == Node.ELEMENT_NODE) {
                        String id = ((Element) currNode).getAttribute("USER_NUM_ID");
                        ObjAction baseAction = null;
                        for (ObjActionRealIdsCont currCtn : this.getMapOfUsers().get(currCpg)) {
                            if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id)) {
                                baseAction = currCtn.getAction();
                                break;
                            }
                        }
                        if (baseAction != null) {
                            BDCUser nvUser = this.derObjCore.getUser(baseAction);
                            nvUser.initiateNodeParser(currNode);
                            nvUser.setRootNode(this.getDocument(), currCpg.getRootNode(this.getDocument()),
                                    "A3D_USER");
                            // ajout des observers.
                            if (this.getSetOfObservers() != null) {
                                nvUser.copyListOfObservers(this.getSetOfObservers());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Permet de specifier une marque particuliere pour le noeud TOP.
     *
     * @return the mark to mark the top node
     */
    @Override
    protected String getRootBaliseName() {
        // The root node label is read from the resource bundle.
        return Resources.getString(
                "net.torlatix.client.sadminv2.gestiongroupesusers.BDCUserGroupManagementPanel.rootNode");
    }

    // ---------------------------------------------------------------------------------------------------
    // Les "Getters" et les "Setters".
    // ---------------------------------------------------------------------------------------------------
    public Map<BDCCompany, NodeList> getUsrInfos() {
        // Created on first use; resetRightsData does not clear it, so user information already
        // fetched for a company is kept.
        if (this.usrInfos == null) {
            // Creation.
            this.usrInfos = new HashMap<BDCCompany, NodeList>();
        }
        return this.usrInfos;
    }

    /**
     * Obtention des données des groupes.
     *
     * @return Les informations stockees dans le NodeList.
     */
    public NodeList getCpgInfos() {
        // Fetched once: the real ids of the company containers, without CONT_NO_DATA entries, are
        // joined into one string and sent to AuthDataManager. Cleared by resetRightsData.
        if (this.cpgInfos == null) {
            List<String> ensIds = new ArrayList<String>();
            Set<ObjActionRealIdsCont> lstAct = this.getMapOfCompagnies(
                    DeskTopFrame.getDeskTopManager().getA3DUserId());
            for (ObjActionRealIdsCont currCtn : lstAct) {
                if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA")) {
                    ensIds.add(currCtn.getActionRealId());
                }
            }
            this.cpgInfos = AuthDataManager
                    .getCompaniesInformations(A3DUtils.collectionToString(ensIds));
        }
        return this.cpgInfos;
    }

    /**
     * Shallow reset: caches are dropped but tree nodes stay in the document.
     */
    public void resetRightsData() {
        this.resetRightsData(false);
    }

    /**
     * The sets are cleared in place before being nulled, so any caller still holding a set
     * returned by a getter sees it emptied.
     */
    public void resetRightsData(boolean deep) {
        if (this.mapOfcurrentRights != null) {
            this.mapOfcurrentRights.clear();
        }
        this.mapOfcurrentRights = null;

        if (this.mapOfCompagnies != null) {
            // A deep reset also removes from the document the nodes of each company and of each of
            // its loaded users, before the caches are dropped.
            if (deep) {
                Set<ObjActionRealIdsCont> lstUsrs;
                BDCCompany cGrp = null;
                for (ObjActionRealIdsCont ctn : this.mapOfCompagnies) {
                    cGrp = this.derObjCore.getGroup(ctn.getAction());
                    // The user containers are found by the company object that getGroup returns
                    // for the company action.
                    lstUsrs = this.getMapOfUsers().get(cGrp);
                    if (lstUsrs != null) {
                        for (ObjActionRealIdsCont ctnUsr : lstUsrs) {
                            // Both the action and the user derived from it are cleaned from the
                            // document.
                            ctnUsr.getAction().cleanDocument(this.getDocument());
                            this.derObjCore.getUser(ctnUsr.getAction()).cleanDocument(this.getDocument());
                        }
                        lstUsrs.clear();
                    }
                    ctn.getAction().cleanDocument(this.getDocument());
                    cGrp.cleanDocument(this.getDocument());
                }
            }
            this.mapOfCompagnies.clear();
        }
        this.mapOfCompagnies = null;

        if (this.mapOfUsers != null) {
            this.mapOfUsers.clear();
        }
        this.mapOfUsers = null;
        // With this cleared, the next getCpgInfos call fetches the company data again from the
        // rebuilt rights chain.
        this.cpgInfos = null;
    }

    /**
     * Obtention des icones stockees dans une table.
     *
     * @return Mapping table. Cette table peut etre vide si les icones ne sont pas charges.
     */
    private Map<String, Icon> getMapIcons() {
        if (this.mapIcons == null) {
            // Creation.
            this.mapIcons = new HashMap<String, Icon>();
        }
        return this.mapIcons;
    }

    public Set<ObjActionRealIdsCont> getCurrentRights() {
        if (this.mapOfcurrentRights == null) {
            // Queried once, then shared by the company and user filtering below.
            this.mapOfcurrentRights = this.bdcAdviser.getObjectsInfosWithAuthorizedActions();
        }
        return this.mapOfcurrentRights;
    }

    private Set<ObjActionRealIdsCont> getMapOfCompagnies(final int userId) {
        if (this.mapOfCompagnies == null) {
            // The userId argument only counts on the first call; later calls return the cached set
            // whatever id is passed.
            this.mapOfCompagnies = this.bdcAdviser.getObjectsInfosWithFilteredActions(getCurrentRights(),
                    "A3D_COMPANY", userId);
        }
        return this.mapOfCompagnies;
    }

    public List<String> getAllowedCompaniesIds() {
        if (this.allowedGroupIds == null) {
            // Real ids of the cached company containers.
            this.allowedGroupIds = this.bdcAdviser
                    .getObjectsIdsFromContainersSet(getMapOfCompagnies(
                            DeskTopFrame.getDeskTopManager().getA3DUserId()));
        }
        return this.allowedGroupIds;
    }

    public List<String> getAllowedUsersIds() {
        if (this.allowedUserIds == null) {
            // Users are filtered directly from the current rights, without a cache of their own.
            final int userId = DeskTopFrame.getDeskTopManager().getA3DUserId();
            this.allowedUserIds = this.bdcAdviser.getObjectsIdsFromContainersSet(this.bdcAdviser
                    .getObjectsInfosWithFilteredActions(getCurrentRights(), "A3D_USER", userId));
            // par defaut on a les droits sur nous meme.
            if (this.allowedUserIds.contains(String.valueOf(userId))) {
                // The current user's own id is taken out of the list; with userId 42, the entry
                // "42" is removed, and remove drops only its first occurrence.
                this.allowedUserIds.remove(String.valueOf(userId));
            }
        }
        return this.allowedUserIds;
    }

    private Map<ObjAction, Set<ObjActionRealIdsCont>> getMapOfUsers() {
        if (this.mapOfUsers == null) {
            this.mapOfUsers = new HashMap<ObjAction, Set<ObjActionRealIdsCont>>();
        }
        return this.mapOfUsers;
    }

    public Set<Observer> getSetOfObservers() {
        return this.setOfObservers;
    }

    public void setSetOfObservers(Set<Observer> setOfObservers) {
        this.setOfObservers = setOfObservers;
    }

    /**
     * Recursive walk that consumes the search path one object node at a time, appending each
     * matched tree node to path and returning the DOM element of the last node reached.
     */
    protected Node getQuickSearchTreePath(A3DXMLTreeNode root, List<A3DXMLTreeNode> path,
            Iterator<IGTPQuickSearchPathNode> it) {
        if (it.hasNext()) {
            IGTPQuickSearchPathNode searchNode = it.next();
            // Entries that are not object nodes are skipped.
            while (!searchNode.isObjectNode()) {
                searchNode = it.next();
            }
            String id = searchNode.getId();
            String objTypeA3DId = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(id)
                    .getTheObjectType().getA3DId();
            GMAOObject gmaoObj = GMAODataManager.getDataManager().getGMAOObject(id);
            String userId = null;
            // Type id "4" is read as a UserAccount and matched on user id, "5" as a UserGroup and
            // matched on group id; any other type stops the walk at the current node.
            if (objTypeA3DId.equals("4")) {
                userId = ((UserAccount) gmaoObj).getUserId();
            } else if (objTypeA3DId.equals("5")) {
                userId = ((UserGroup) gmaoObj).getGroupId();
            } else {
                return root.getElement();
            }
            String tmp = null;
            // we have loaded the children, have to read the childrens of the root
            try {
                // The node is expanded through fireTreeWillExpand so its children are loaded
                // before they are scanned; any failure is printed and the scan still runs.
                TreePath treePath = new TreePath(path.toArray());
                // Before we want to use the tree path we must "click" on it open the node.
                if (!getJXMLTree().isExpanded(treePath)) {
                    getJXMLTree().fireTreeWillExpand(treePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            A3DXMLTreeNode currentChild = null;
            // Children are compared on their userid attribute for a user and on compid otherwise;
            // a match extends the path and recurses with the rest of the iterator.
            for (int i = 0; i < root.getChildCount(); i++) {
                currentChild = (A3DXMLTreeNode) root.getChildAt(i);
                if (objTypeA3DId.equals("4")) {
                    tmp = currentChild.getElement().getAttribute("userid");
                } else {
                    tmp = currentChild.getElement().getAttribute("compid");
                }
                if (tmp.equals(userId)) {
                    path.add(currentChild);
                    return getQuickSearchTreePath(currentChild, path, it);
                } else {
                    ObjGenericItemObsCont ctn = currentChild.getUserData();
                    if (ctn == null) {
                        // The scan stops at the first non-matching child that carries no user
                        // data.
                        break;
                    } else {
                        ctn.toString();
                    }
                }

            }
        }
        // the root is now this node
        return root.getElement();

    }

    @Override
    public void onQuickSearchPathSelected(IGTPView view, IGTPQuickSearchPath path) {
        try {
            // The path starts at the root; the walker appends the matched nodes to it.
            A3DXMLTreeNode rootNode = getA3DXMLTreeModel().getA3DRootTreeNode();
            List<A3DXMLTreeNode> treepath = new ArrayList<A3DXMLTreeNode>();
            treepath.add(rootNode);

            Node lastNode = getQuickSearchTreePath(rootNode, treepath,
                    path.getPathNodeList().iterator());

            getJXMLTree().clearSelection();
            // gets the generated java tree node

            A3DXMLTreeNode treeNode = A3DXMLTreeNode.getUniqueCreatedTreeNode(this.getUUID(), lastNode);
            if (treeNode != null) {

                TreePath treePath = new TreePath(treeNode.getPath());
                getJXMLTree().expandPath(treePath);
                getJXMLTree().setSelectionPath(treePath);

            }
            // The view scrolls to the first selected row.
            int[] row = getJXMLTree().getSelectionRows();

            if (row.length > 0) {
                getJXMLTree().scrollPathToVisible(getJXMLTree().getPathForRow(row[0]));
            }

        } catch (Exception e) {
            // On any failure, a non-empty quick filter is cleared and reapplied, since it may hide
            // the target, and the search runs once more; with the filter now empty, a second
            // failure shows the error dialog instead of retrying again.
            if (this.getQuickFilteredField().getText().length() > 0) {
                this.getQuickFilteredField().setText("");
                this.getQuickFilteredField().applyFilter();

                onQuickSearchPathSelected(view, path);

            } else {
                JOptionPane.showMessageDialog(this, "L'\u00e9l\u00e9ment recherch\u00e9 est introuvable",
                        "Element introuvable", JOptionPane.ERROR_MESSAGE);

            }
        }
    }

    @Override
    public void onToggleArchivedButton(final boolean hide) {
    }

}
