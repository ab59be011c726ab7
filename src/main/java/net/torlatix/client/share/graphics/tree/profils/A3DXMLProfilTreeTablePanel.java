package net.torlatix.client.share.graphics.tree.profils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.a3dxmltree.A3DXMLTreeTablePanel;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLTreeTableRenderingConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * TreeTable des profils.
 *
 */
public class A3DXMLProfilTreeTablePanel extends A3DXMLTreeTablePanel {

    /**
     * long serialVersionUID.
     */
    private static final long serialVersionUID = 4460771515288291738L;

    /** BdcAdviser pour connaitre les associations objects-groupe.
     */
    private IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

    /** Profils. */
    private Document profilsInfos = null;

    /** set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe). */
    private Set<ObjActionRealIdsCont> mapOfcurrentRights = null;
    /** set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe). */
    private Set<ObjActionRealIdsCont> mapOfProfils = null;


    /** Liste de listeners le cas echeant. */
    private Set<Observer> setOfObservers = null;

    /**
     * Constructeur.
     *
     * @param renderingConfig renderingConfig
     */
    public A3DXMLProfilTreeTablePanel(final A3DXMLTreeTableRenderingConfiguration renderingConfig) {
        super(renderingConfig);
        initIcons();
        initGui();
        initData();
    }
    /**
     * Constructeur.
     * @param renderingConfig renderingConfig
     * @param setObs Liste d'observers
     */
    public A3DXMLProfilTreeTablePanel(final A3DXMLTreeTableRenderingConfiguration renderingConfig, final Set<Observer> setObs) {
        super(renderingConfig);
        // Observers are stored before initData runs, so that the profiles built during loading
        // receive the observer copy.
        setSetOfObservers(setObs);
        initIcons();
        initGui();
        initData();
    }
    /**
     * Initialisation des icones.
     */
    protected void initIcons() {
        getMapIcons().put("ROOT", ImgResources.getImageIcon(ImgResources.I_ROOT_USER_COMPANY));
        getMapIcons().put("A3D_PROFILE", ImgResources.getImageIcon(ImgResources.I_PROFILE_16x16));
    }
    /**
     * Initialisation de l'UI.
     */
    private void initGui() {
        this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.setRendererMap(getMapIcons());
        this.getTreeTable().setSortingEnabled(true);
        this.getTreeTable().setAutoResort(true);
    }
    /**
     * Initialisation des donnees.
     */
    private void initData() {
        Document doc = this.buildDocument();
        this.setDocument(doc);

        this.loadProfils();
        // Column 0 is sorted after loading, so the first display is ordered even though sorting is
        // only enabled in initGui.
        this.getTreeTable().sortColumn(0);
    }
    /**
     * Reload des donnees.
     */
    public void reloadData() {
        // The selection is cleared first, so no selected node points into the document that is
        // about to be cleaned.
        this.getA3DXMLTree().clearA3dXmlTreeNodeSelection();
        // A deep reset removes the profile nodes while mapOfProfils still lists them, and drops
        // profilsInfos, so loadProfils fetches fresh data.
        this.resetRightsData(true);
        // The document is cleaned after the reset, because the reset still needs the document to
        // remove each profile's nodes.
        this.cleanDocument();
        this.loadProfils();
        this.getTreeTable().sortColumn(0);
    }

    /**
     * Cree et charge les Profils.
     */
    private void loadProfils() {
        if (this.getProfilsInfos() != null) {
            NodeList results = this.getProfilsInfos().getFirstChild().getChildNodes();
            if (results != null) {
                Node currNode = results.item(0);
                while (currNode != null) {
                    if (currNode.getNodeType() == Node.ELEMENT_NODE) {
                        if (currNode.getNodeName().equals("A3D_PROFILE")) {
                            String id = ((Element) currNode).getAttribute("PROFILE_NUM_ID");
                            ObjAction baseAction = null;
                            // After the first call getMapOfProfils returns the cached set, so the
                            // adviser is not queried again for each node.
                            for (ObjActionRealIdsCont currCtn : getMapOfProfils(DeskTopFrame.getDeskTopManager().getA3DUserId())) {
                                // Profile nodes match their container through PROFILE_NUM_ID; a
                                // node whose id has no container gets no BDCProfil.
                                if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id)) {
                                    baseAction = currCtn.getAction();
                                    break;
                                }
                            }
                            if (baseAction != null) {
                                BDCProfil nvProfil = A3DDerivedObjectsCore.getA3DDerivedObjectsCore().getProfile(baseAction);
                                nvProfil.initiateNodeParser(currNode);
                                nvProfil.setRootNode(this.getDocument(), this.getDocument().getFirstChild(), "A3D_PROFILE");

                                // Listener proxy
                                if (getSetOfObservers() != null) {
                                    nvProfil.copyListOfObservers(getSetOfObservers());
                                }
                            }
                        }
                    }
                    currNode = currNode.getNextSibling();
                }
                // The document is rebuilt once, after all profiles are attached to its root.
                this.setDocument(buildDocument());
            }
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected String getRootBaliseName() {
        return Resources.getString("net.torlatix.client.sadminv2.gestionprofils.BDCProfilManagementPanel.rootNode");
    }
    /**
     * Copie le contenu du panel passe en reference.
     *
     * @param sourceData panel source
     */
    public void copyRightsData(final A3DXMLProfilTreeTablePanel sourceData) {
        // The two sets are copied from the source panel, not shared, so a reset on either panel
        // leaves the sets the other one holds intact.
        this.mapOfcurrentRights = sourceData.mapOfcurrentRights == null ? null
            : new LinkedHashSet<ObjActionRealIdsCont>(sourceData.mapOfcurrentRights);
        this.mapOfProfils = sourceData.mapOfProfils == null ? null
            : new LinkedHashSet<ObjActionRealIdsCont>(sourceData.mapOfProfils);
        // profilsInfos is not copied; if this panel has none yet, it fetches one using the copied
        // profile set.
        this.loadProfils();
    }
    /**
     * Etiquettes des profils.
     * @return docXML
     */
    public Document getProfilsInfos() {
        // The profile document is fetched once and cached until resetRightsData(true).
        if (profilsInfos == null) {
            List<String> ensIds = new ArrayList<String>();
            for (ObjActionRealIdsCont currCtn : getMapOfProfils(DeskTopFrame.getDeskTopManager().getA3DUserId())) {
                // Containers with a null id or the CONT_NO_DATA marker are left out of the profile
                // request.
                if (currCtn.getActionRealId() != null && !currCtn.getActionRealId().equals("CONT_NO_DATA")) {
                    ensIds.add(currCtn.getActionRealId());
                }
            }
            profilsInfos = AuthDataManager.getBdcProfiles(ensIds);
        }
        return profilsInfos;
    }
    /**
     * Panel nettoye des connaissances propres aux droits.
     */
    public void resetRightsData() {
        this.resetRightsData(false);
    }
    /**
     * Panel nettoye des connaissances propres aux droits.
     * @param deep demande de nettoyage en profondeur
     */
    @SuppressWarnings("boxing")
    public void resetRightsData(final boolean deep) {
        if (mapOfcurrentRights != null) {
            mapOfcurrentRights.clear();
        }
        mapOfcurrentRights = null;

        // Unlike the tree panel, profile and action nodes are removed from the document on every
        // reset, deep or not; deep only adds clearing profilsInfos.
        if (mapOfProfils != null) {
            A3DDerivedObjectsCore derCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();
            for (ObjActionRealIdsCont cCtn : mapOfProfils) {
                derCore.getProfile(cCtn.getAction()).cleanDocument(this.getDocument());
                cCtn.getAction().cleanDocument(this.getDocument());
            }
            mapOfProfils.clear();
        }
        mapOfProfils = null;

        // A shallow reset keeps profilsInfos, so the next load reuses the profile document already
        // fetched.
        if (deep) {
            profilsInfos = null;
        }
    }


    /**
     * Acces au set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe).
     *
     * @return le set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe)
     */
    public Set<ObjActionRealIdsCont> getCurrentRights() {
        if (mapOfcurrentRights == null) {
            mapOfcurrentRights = bdcAdviser.getObjectsInfosWithAuthorizedActions();
        }
        return mapOfcurrentRights;
    }
    /**
     * Acces au set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe).
     *
     * @param userId utilisateur
     * @return le set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe)
     */
    @SuppressWarnings("unused")
    private Set<ObjActionRealIdsCont> getMapOfProfils(final int userId) {
        // The filtered set is cached, so the userId only takes effect on the first call after a
        // reset.
        if (mapOfProfils == null) {
            mapOfProfils = bdcAdviser.getObjectsInfosWithFilteredActions(this.getCurrentRights(), "A3D_PROFILE", userId);
        }
        return mapOfProfils;
    }


    public Set<Observer> getSetOfObservers() {
        return setOfObservers;
    }


    public void setSetOfObservers(final Set<Observer> setOfObservers) {
        this.setOfObservers = setOfObservers;
    }
}
