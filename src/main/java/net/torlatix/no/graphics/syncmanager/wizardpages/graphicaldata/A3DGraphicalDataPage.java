package net.torlatix.no.graphics.syncmanager.wizardpages.graphicaldata;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAORPDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.objects.gtpquicksearch.gtpquicksearchnode.GTPQuickSearchObjectNode;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.A3DIGTPViewNodeHierarchTable;
import net.torlatix.mn.graphics.configuration.hierarchicaltable.interfaces.IMappingSourceEvent;
import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.graphicaldata.fileschoices.A3DGraphicalFileChoices;
import net.torlatix.no.graphics.syncmanager.wizardpages.shared.perimeters.A3DGtpPerimetersTree;
import net.torlatix.rp.objects.setting.ReferentielPatrimoineConfiguration;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** 
 * <p>Description : Page de choix des sources graphiques par périmètre spatial</p>
 *
 */
public class A3DGraphicalDataPage extends A3DNomadeAbstractPage implements IMappingSourceEvent {

    private static final long serialVersionUID = -8007820206516460788L;

    private JideSplitPane contentSplitPane;
    private JideSplitPane sumarySplitPane;
    private A3DGtpPerimetersTree gtpFilesTreeView;
    private A3DGraphicalFileChoices gtpFilesChoices;
    private A3DIGTPViewNodeHierarchTable mappingHierarchicalTable;

    private A3DXMLTreeEventAdapter filesTreeEventAdapter;
    private A3DXMLTreeEditorAdapter filesTreeEditorAdapter;
    private A3DXMLTreeEventAdapter sumaryTreeEventAdapter;
  
    private IGTPObject currentSelectedObj;              // Affichage en cours
    private A3DXMLTreeNode currentNode;                 // Noeud sélectionné dans l'arborescence des périmètres

    private ReferentielPatrimoineConfiguration rpDataConf; // Configuration des fichiers de mapping per User

    private Map<IGTPObject, Collection<String>> checkedGtpFiles; // Liste finale des IDs choisis par objet GTP
    

    public A3DGraphicalDataPage() {
        super(NomadeSyncPageType.GRAPHICAL_DATA, Resources.getString("net.torlatix.no.graphics.syncmanager.pages.graphicaldata.title"), ImgResources.I_MAQUETTE_NUMERIQUE);
    }

    public JComponent createWizardContent() {
        return getContentSplitPane();
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        // Enables the NEXT button once the page buttons are set up.
        fireButtonEvent(3301, "NEXT");
    }

    @Override
    public void fireSourceSelected(IGTPObjectType cObjectType, Collection<String> sourceNames) {
        // Rien à faire dans ce cas
    }

   @Override
    public void fireSourceChecked(IGTPObjectType cObjectType, Collection<String> sourceNames) {
        manageFileValuesChecked(sourceNames);
   }

    @Override
    public void fireSourcesSelectionCleared() {
        manageFileValuesChecked(null);
    }

    /**
     * Affichage de la racine de l'arborescence Périmètres spatiaux + Places Emplacement GTP
     * @param nPlaces
     * @param mandatoryIds
     */
    public void initFilesData(Map<String, IGTPObject> nPlaces, Collection<String> mandatoryIds) {
        // Everything is reset only when the place map actually changed; calling again with the
        // same places keeps the user's choices.
        boolean reinit = setPlaceMap(nPlaces); 
        if (reinit) {
            currentSelectedObj = null;
            currentNode = null;
            getCheckedGtpFiles().clear();
            getMappingHierarchicalTable().cleanSelection();
            getGtpFilesChoices().clean();
            getGtpFilesTreeView().initPerimeters(nPlaces, null);  // MAJ Flat
            if (!nPlaces.isEmpty()) {
                // la méthode suivante appelle en cascade sur le selected du TREE  "manageTreeSelected" qui mémorise le currentNode                
                getGtpFilesTreeView().getJXMLTree().setSelectionRow(0);
                // Passing null removes any entry for the first place and updates the summary.
                manageFileValuesChecked(null);            
            }             
        }
    }
    
    /**
     * Met à jour l'état coché du noeud ; un noeud décoché perd ses fichiers choisis
     */
    private void manageTreeCheckBoxChecked(A3DXMLTreeNode cNode, int state) {       
        // Any checkbox change re-enables the table, even if the selected place has no mapping
        // type.
        getMappingHierarchicalTable().setEnabled(true);
        cNode.setCheckedValue(state);
        // Unchecking drops the place's saved file IDs; checking adds none, the IDs are only stored
        // through the table events.
        if (!cNode.isChecked()) {
            Object cContent = cNode.getUserData().getContentObject();
            if (cContent instanceof IGTPQuickSearchPathNode) {
                getCheckedGtpFiles().remove(GTPDataFactory.getGTPDataFactory().getDataManager().getObject(((IGTPQuickSearchPathNode)cContent).getId()));
            }
        }
    }
    
    /** 
     * Sélection TREE PLACES => Chargement des sources graphiques disponibles pour la place
     * @param cNode noeud sélectionné dans l'arborescence des périmètres
     */
    private void manageTreeSelected(A3DXMLTreeNode cNode) {
        
        // Nodes without an element are ignored before the table is disabled, so the previous
        // display stays active.
        if (cNode.getElement() == null) {
            return;
        }

        // The table stays disabled unless the selected place has a type listed in the user's
        // mapping setup.
        getMappingHierarchicalTable().setEnabled(false);    // initialisations
        ObjGenericItemObsCont nodeCtn = cNode.getUserData();
        
        // Returns with the table disabled and currentNode unchanged when the node carries no
        // content.
        if ((nodeCtn == null) || (nodeCtn.getContentObject() == null))  {
            return;
        }
        
        currentNode = cNode;
        currentSelectedObj = null;

        A3DIGTPViewNodeHierarchTable filesPanel = getMappingHierarchicalTable();
        filesPanel.cleanSelection();
        filesPanel.cleanAll();

        if (nodeCtn.getMatchedClass().equals(GTPQuickSearchObjectNode.class)) {
            IGTPQuickSearchPathNode quickPathNode = (IGTPQuickSearchPathNode)nodeCtn.getContentObject();
            if (quickPathNode.isObjectNode()) {
                // The object is fetched from the data manager on every selection, so the map key
                // may be a new instance each time; lookups in checkedGtpFiles then depend on
                // IGTPObject equality, not identity.
                currentSelectedObj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(quickPathNode.getId()); // rechargé à chaque fois
                Document paramXml = getRpDataConf().getXmlMappingSetup(DeskTopFrame.getDeskTopManager().getUserId());  // configuration de l'utilisateur courant
                if (paramXml != null) {
                    NodeList eltsXml = A3DXMLUtils.getAllMatchingElements(paramXml, "GTP_OBJ_TEMPLATE");
                    if (eltsXml != null) {
                        // Collects the template IDs configured for the current user; only places
                        // whose object type is among them get graphic sources.
                        Set<String> storedIds = new HashSet<String>();
                        for (int i = 0; i < eltsXml.getLength(); i++) { 
                            storedIds.add(((Element)eltsXml.item(i)).getAttribute("OBJ_TEMPLATE_NUM_ID"));
                        }
                        IGTPObjectType cPlaceType = currentSelectedObj.getTheObjectType();
                        if (storedIds.contains(cPlaceType.getId())) {
                            // The table is fed a single-object collection, the selected place.
                            Collection<IGTPObject> nLstCtn = new HashSet<IGTPObject>(); 
                            nLstCtn.add(currentSelectedObj);
                            filesPanel.setIGTPObjectType(cPlaceType);
                            filesPanel.setLstIGTPObjects(nLstCtn);
                            filesPanel.initData();
                            filesPanel.getTable().expandAllRows();
                            filesPanel.setEnabled(true);

                            // IDs "sauvés" à sélectionner
                            Collection<String> savedData = getCheckedGtpFiles().get(currentSelectedObj);
                            if (A3DUtils.collectionNotNullOrEmpty(savedData)) {
                                filesPanel.setIdsToSelect(new ArrayList<String>(savedData));
                            }
                            else if (savedData == null) {
                                List<String> hierSel = filesPanel.getFinalIdsSelected();
                                if (A3DUtils.collectionNotNullOrEmpty(hierSel)) {
                                    savedData = new HashSet<String>();
                                    savedData.addAll(hierSel);
                                    getCheckedGtpFiles().put(currentSelectedObj, savedData);  // sauvegarde synchro Tree
                                }
                            }
                            // The tree node is marked checked only when at least one file ID is
                            // kept for this place, so the tree mirrors the map.
                            cNode.setChecked(A3DUtils.collectionNotNullOrEmpty(savedData));  // surlignage CHECKED si pas vide
                            getGtpFilesTreeView().repaintPanel();
                        }
                        filesPanel.repaint();
                    }
                }
            }
        }
    }
    
    /** 
     * Sélection SUMARY => sélection de la place correspondante dans le Tree PLACES
     * @param cNode noeud selected SUMMARY
     */
    private void manageSumarySelection(A3DXMLTreeNode cNode) {
        ObjGenericItemObsCont ctn = cNode.getUserData();
        // Root nodes of the summary are ignored.
        if (cNode.getParent() == null) {
            return;
        }
        A3DXMLTreeNode fNode = cNode;
        // A node without user data is a file line; its parent holds the GTP object.
        if (ctn == null) {  
            fNode = (A3DXMLTreeNode)cNode.getParent();
        }
        
        IGTPObject fObj = (IGTPObject)fNode.getUserData().getMatchedObject(); 
        // Searching selects the matching place node in the perimeter tree; selNode is null if it
        // was not found.
        getGtpFilesTreeView().findOpenedNodeLike("QUICK_SEARCH_PATH_NODE", "id", fObj.getId());
        A3DXMLTreeNode selNode =  getGtpFilesTreeView().getSelectedNode();
        if (selNode != null) {
            TreePath nPath = new TreePath(selNode.getPath());
            getGtpFilesTreeView().getJXMLTree().scrollPathToVisible(nPath);
            // Called directly to load the place resources, in addition to any selection listener.
            manageTreeSelected(selNode);    // Chargement et remplacement ressources + Synchro HMI Tree PLACES
            getGtpFilesChoices().getToolTip().setInfoText("<html><body><p>"
                  + Resources.getString("net.torlatix.gtp2.graphics.views.currentTreePathLoaded") + " <b><font color=\"#3366FF\">" +getCurrentColoredPath(nPath) +"</font></b></p></body></html>");       

        }
    }

    /** 
     * Enregistre le choix utilisateur 
     * @param lstChoosenFiles les valeurs ID finales choisies par l'utilisateur
     */
    private void manageFileValuesChecked(Collection<String> lstChoosenFiles) {
        // Events arriving before any place object is loaded are ignored.
        if (currentSelectedObj != null) {
            Collection<String> lstFiles = getCheckedGtpFiles().get(currentSelectedObj);
            // A map entry is created only when something was chosen, so an empty choice never
            // leaves an empty set behind; an existing set is cleared and refilled so its identity
            // in the map is kept.
            if (lstFiles == null) {
                if (A3DUtils.collectionNotNullOrEmpty(lstChoosenFiles)) { 
                    lstFiles = new HashSet<String>();
                    getCheckedGtpFiles().put(currentSelectedObj, lstFiles);
                }
            } else {
                lstFiles.clear();
            }
            // The stored IDs come from the table's final selection, not from the event's source
            // names; the event list only decides whether anything is kept.
            if (A3DUtils.collectionNotNullOrEmpty(lstChoosenFiles)) { 
                List<String> lstValues = getMappingHierarchicalTable().getFinalIdsSelected();
                if  (A3DUtils.collectionNotNullOrEmpty(lstValues)) {
                    lstFiles.addAll(lstValues);                
                }
            } else {
                // A null or empty choice removes the entry, which makes the next selection of this
                // place take the table's default selection again.
                getCheckedGtpFiles().remove(currentSelectedObj);                
            }
            if (currentNode != null) {
                currentNode.setChecked(A3DUtils.collectionNotNullOrEmpty(lstFiles));       // surlignage CHECKED (Si pas vide)
            }
            getGtpFilesTreeView().repaintPanel();
            // The summary panel is rebuilt from the raw source names of the event, so it may
            // differ from the stored IDs.
            getGtpFilesChoices().initStringData(currentSelectedObj, lstChoosenFiles);      // Lables Sumary updates
        }
    }
    
   
    /**
     * @return la map des fichiers choisis. La clef est l'id de l'objet GTP, la valeur la liste des IDs associés
     */
    public Map<String, Collection<String>> getUserFinalChoice() {
        Map<String, Collection<String>> res = new HashMap<String, Collection<String>>();
        for (Map.Entry<IGTPObject, Collection<String>> cEntry : getCheckedGtpFiles().entrySet()) {
            res.put(cEntry.getKey().getId(), cEntry.getValue());
        }
        return res;
    }


    /**
     * @return l'arborescence hiérarchique pour la sélection des sources graphiques
     */
    private A3DIGTPViewNodeHierarchTable getMappingHierarchicalTable() {
        // Created lazily with this page as its event listener, so checks in the table call
        // fireSourceChecked.
        if (mappingHierarchicalTable == null) {
            mappingHierarchicalTable = new A3DIGTPViewNodeHierarchTable(this);
            mappingHierarchicalTable.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Sources graphiques disponibles", 4, 1), BorderFactory.createEmptyBorder(2, 0, 2, 0)));
        }
        return mappingHierarchicalTable;
    }
    
    /**
     * @return l'arborescence des périmètres spatiaux / places GTP
     */
    private A3DGtpPerimetersTree getGtpFilesTreeView() {
        if (gtpFilesTreeView == null) {
            gtpFilesTreeView = new A3DGtpPerimetersTree(getFilesTreeEventAdapter(), getFilesTreeEditorAdapter());
            gtpFilesTreeView.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "P\u00e9rim\u00e8tres spatiaux", 4, 1), BorderFactory.createEmptyBorder(2, 0, 2, 0)));

        }
        return gtpFilesTreeView;
    }

    /**
     * @return le panel résumé des fichiers sélectionnés
     */
    private A3DGraphicalFileChoices getGtpFilesChoices() {
        if (gtpFilesChoices == null) {
            gtpFilesChoices = new A3DGraphicalFileChoices(getSumaryTreeEventAdapter());
            gtpFilesChoices.setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1), "Fichiers s\u00e9lectionn\u00e9s", 4, 1), BorderFactory.createEmptyBorder(2, 0, 2, 0)));
        }
        return gtpFilesChoices;
    }
    
    /**
     * @return la partie droite : sources graphiques disponibles en haut, résumé des fichiers sélectionnés en bas
     */
    private JideSplitPane getSumarySplitPane() {
        if (sumarySplitPane == null) {
            sumarySplitPane = new JideSplitPane(0);
            sumarySplitPane.add(getMappingHierarchicalTable(), "flexible");
            sumarySplitPane.add(getGtpFilesChoices(), "flexible");
        }
        return sumarySplitPane;
    }

    /**
     * @return le contenu de la page : arborescence des périmètres à gauche, choix des fichiers à droite
     */
    protected JideSplitPane getContentSplitPane() {
        if (contentSplitPane == null) {
            contentSplitPane = new JideSplitPane();
            contentSplitPane.add(getGtpFilesTreeView(), "flexible");
            contentSplitPane.add(getSumarySplitPane(), "vary");  // Partie droite : sélection des fichiers
        }
        return contentSplitPane;
    }
    
    /**
     * @return l'éditeur d'élément de l'arborescence des périmètres spatiaux
     */
    private A3DXMLTreeEditorAdapter getFilesTreeEditorAdapter() {
        if (filesTreeEditorAdapter == null) {
            filesTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {
                
                /** 
                 * @param currentNode le noeud en cours d'édition
                 * @param state le nouvel état du noeud (cochage par exemple)
                 */
                @Override
                public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
                    // The returned value is the node's state after the update.
                    manageTreeCheckBoxChecked(currentNode, state); 
                    return currentNode.getCheckedValue();    
                }
            };
        }
        return filesTreeEditorAdapter;
    }

    /**
     * @return contrôleur evennementiel du treeVue des places/perimètres spatiaux pour le selected
     */
    private A3DXMLTreeEventAdapter getFilesTreeEventAdapter() {
        if (filesTreeEventAdapter == null) {
            filesTreeEventAdapter = new A3DXMLTreeEventAdapter() {
                
               /**
                 * Sélection Place => Chargement des sources graphiques disponibles associées
                 * @param selectedItem le noeud sélectionné
                 * @param currentPath le chemin correspondant à la sélection
                 */
                @Override
                public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
                    if (selectedItem != null) {
                        manageTreeSelected((A3DXMLTreeNode)selectedItem);
                    }
                }
            };
        }
        return filesTreeEventAdapter;
    }

    /**
     * @return contrôleur evennementiel du résumé des fichiers sélectionnés pour le selected
     */
    private A3DXMLTreeEventAdapter getSumaryTreeEventAdapter() {
        if (sumaryTreeEventAdapter == null) {
            sumaryTreeEventAdapter = new A3DXMLTreeEventAdapter() {
                
               /**
                * Sélection dans le résumé => sélection de la place correspondante
                * @param selectedItem le noeud sélectionné
                * @param currentPath le chemin correspondant à la sélection
                */
                @Override
                public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
                    if (selectedItem != null) {
                        manageSumarySelection((A3DXMLTreeNode)selectedItem);
                    }
                }
            };
        }
        return sumaryTreeEventAdapter;
    }

    /**
     * @return la configuration du référentiel patrimoine de l'espace de travail courant
     */
    private ReferentielPatrimoineConfiguration getRpDataConf() {
        // Loaded once for the current workspace and then cached for the life of the page.
        if (rpDataConf == null) {
            rpDataConf = GMAORPDataManager.getRPDataManager().getReferentielPatrimoineConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return rpDataConf;
    }

    /**
     * @return the checkedGtpFiles
     */
    public Map<IGTPObject, Collection<String>> getCheckedGtpFiles() {
        // Created on first access so callers never get null.
        if (checkedGtpFiles == null) {
            checkedGtpFiles = new HashMap<IGTPObject, Collection<String>>();
        }
        return checkedGtpFiles;
    }
   
   
}
