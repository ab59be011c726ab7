package net.torlatix.client.share.graphics.tree.profils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;

import net.torlatix.bdc.datautils.A3DDerivedObjectsCore;
import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.bdc.interfaces.IA3DBdcAdviser;
import net.torlatix.bdc.objects.ObjActionRealIdsCont;
import net.torlatix.bdc.objects.base.ObjAction;
import net.torlatix.bdc.objects.derived.BDCProfil;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.a3dxmltree.A3DXMLTreePanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Arbre XML des profils Base de donnees A3D CORE.
 *
 */
public class A3DXMLProfilTreePanel extends A3DXMLTreePanel {

    /**
     * long serialVersionUID.
     */
    private static final long serialVersionUID = 165913732301935362L;

    /** BdcAdviser pour connaitre les associations objects-groupe.
     */
    private IA3DBdcAdviser bdcAdviser = A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser();

    /** Profils. */
    private Document profilsInfos = null;

    /**
     * Images representatives.
     */
    private Map<String, Icon> mapIcons = null;

    /** set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe). */
    private Set<ObjActionRealIdsCont> mapOfcurrentRights = null;
    /** set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe). */
    private Set<ObjActionRealIdsCont> mapOfProfils = null;


    /** Liste de listeners le cas echeant. */
    private Set<Observer> setOfObservers = null;

    /**
     * Constructeur.
     */
    public A3DXMLProfilTreePanel() {
        super();
        initIcons();
        initGui();
        initData();
    }
    /**
     * Constructeur.
     * @param setObs Liste d'observers
     */
    public A3DXMLProfilTreePanel(final Set<Observer> setObs) {
        super();
        // Observers are stored before initData runs, so that the profiles built during loading
        // receive the observer copy; setting them after construction does not reach those
        // profiles.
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
        this.getJXMLTree().setExpandsSelectedPaths(true);
    }
    /**
     * Initialisation des donnees.
     */
    private void initData() {
        Document doc = this.buildDocument();
        this.setDocument(doc);
        this.loadProfils();
    }

    /**
     * Cree et charge les Profils.
     */
    public void loadProfils() {
        if (this.getProfilsInfos() != null) {
            // The profile nodes are read from the children of the first child of the returned
            // document; a document with no first child would fail here.
            NodeList results = this.getProfilsInfos().getFirstChild().getChildNodes();
            if (results != null) {
                Node currNode = results.item(0);
                while (currNode != null) {
                    if (currNode.getNodeType() == Node.ELEMENT_NODE) {
                        if (currNode.getNodeName().equals("A3D_PROFILE")) {
                            String id = ((Element) currNode).getAttribute("PROFILE_NUM_ID");
                            ObjAction baseAction = null;
                            // getMapOfProfils is called once per A3D_PROFILE element, but after
                            // the first call it returns the cached set, so only the first call
                            // goes to the adviser.
                            for (ObjActionRealIdsCont currCtn : getMapOfProfils(DeskTopFrame.getDeskTopManager().getA3DUserId())) {
                                // Profile nodes match their container through PROFILE_NUM_ID; a
                                // node with no container entry for its id is skipped and gets no
                                // BDCProfil.
                                if (currCtn.getActionRealId() != null && currCtn.getActionRealId().equals(id)) {
                                    baseAction = currCtn.getAction();
                                    break;
                                }
                            }
                            if (baseAction != null) {
                                BDCProfil nvProfil = A3DDerivedObjectsCore.getA3DDerivedObjectsCore().getProfile(baseAction);
                                nvProfil.initiateNodeParser(currNode);
                                // Each matched profile attaches its nodes under the first child of
                                // the panel document, which is the root built by buildDocument.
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
                // The document is rebuilt once, after all profiles are attached, so the tree shows
                // every profile together instead of one refresh per node.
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
     * Etiquettes des profils.
     * @return docXML
     */
    public Document getProfilsInfos() {
        // The profile document is fetched once and cached; only resetRightsData(true) clears it
        // and forces a new fetch.
        if (profilsInfos == null) {
            List<String> ensIds = new ArrayList<String>();
            for (ObjActionRealIdsCont currCtn : getMapOfProfils(DeskTopFrame.getDeskTopManager().getA3DUserId())) {
                // Containers with a null id or the CONT_NO_DATA marker are not sent to the profile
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
        // The current-rights set is cleared and then dropped, so the next getCurrentRights call
        // asks the adviser again.
        if (mapOfcurrentRights != null) {
            mapOfcurrentRights.clear();
        }
        mapOfcurrentRights = null;

        if (mapOfProfils != null) {
            // Only a deep reset removes each profile and its action from the panel document; a
            // shallow reset leaves their nodes in place and only forgets the sets.
            if (deep) {
                A3DDerivedObjectsCore derCore = A3DDerivedObjectsCore.getA3DDerivedObjectsCore();
                for (ObjActionRealIdsCont cCtn : mapOfProfils) {
                    derCore.getProfile(cCtn.getAction()).cleanDocument(this.getDocument());
                    cCtn.getAction().cleanDocument(this.getDocument());
                }
            }
            mapOfProfils.clear();
        }
        mapOfProfils = null;

        // profilsInfos is kept on a shallow reset, so the next loadProfils reuses the profile
        // document already fetched.
        if (deep) {
            profilsInfos = null;
        }
    }
    /**
     * Representations visuelles.
     * @return Images
     */
    private Map<String, Icon> getMapIcons() {
        if (mapIcons == null) {
            mapIcons = new HashMap<String, Icon>();
        }
        return mapIcons;
    }

    /**
     * Acces au set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe).
     *
     * @return le set d'objets connus par l'utilisateur (pour un droit donne gere par le groupe)
     */
    public Set<ObjActionRealIdsCont> getCurrentRights() {
        // The rights set is loaded lazily from the adviser and kept until resetRightsData.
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
        // The profile set is filtered from the current rights for A3D_PROFILE and the given user,
        // and is cached; a different userId on a later call still returns the first cached set.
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
