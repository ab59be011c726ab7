package net.torlatix.gtp2.graphics.objects;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.AWTEventListenerProxy;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import net.torlatix.bdc.datautils.A3DKnowledgeUserDataFactory;
import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.HtmlToolTipGenerator;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dfield.textfield.ListenerToCloseTextAreaGlassPane;
import net.torlatix.component.combochoicepane.ListenerToClosePaneField;
import net.torlatix.component.event.A3DRollOverEvent;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.graphics.deliverycountingpoint.custom.table.LinkedContractMainPanel;
import net.torlatix.gtp2.adapters.observers.GTPObjectObserverAdapter;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IGTPObjectPropertiesXfer;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValueFactory;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.IA3DObjectValueObserver;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.graphics.shared.progressbar.A3DProgressBarPanel;
import net.torlatix.gtp2.graphics.shared.progressbar.CanceledTransferException;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPRelationTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelation;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPCalculConstraint;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPReportConstraint;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.gtp2.objects.ObjGTPCore;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintController;
import net.torlatix.gtp2.objects.gtpobjecttype.gtpobjecttypeconstraint.gtpconstraintcontroller.GTPConstraintResult;
import net.torlatix.jme_engine.jmeui.swingui.A3DEnginePanel;
import net.torlatix.mi.graphics.maintenancegamme.maintenancegamme.table.MaintenanceInterventionTable;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.adapter.GenericActionAdapter;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.mi.objects.cic.CICSpecialisation;
import net.torlatix.mi.objects.cic.MaintenanceGamme;
import net.torlatix.mn.graphics.sourcesmanagement.sourcesmanager.interfaces.IEngineGtpEngineEvent;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DFileUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.system.A3DSystemConstants;
import net.torlatix.shared.graphics.dialog.GenericPanelContainerDialog;
import net.torlatix.shared.lang.Resources;
import net.torlatix.utils.A3DProperties;

import org.apache.log4j.Logger;

/**
 * Panneau des propriétés d'un objet.
 */
// CSOFF: ClassFanOutComplexity
public class A3DObjectPropertiesMainPanel extends JPanel implements Observer, A3DRollOverEvent,
        IGTPObjectPropertiesXfer, IProgressBarPanelCommunication, A3DValidationPanelEvent {

  private static final long serialVersionUID = 9160011000893376461L;

  /**
   * logger pour la classe.
   */
  private static final Logger logger = Logger.getLogger(A3DObjectPropertiesMainPanel.class);

  /** Barre d'outils. */
  private GenericTableToolbar toolBar;

  /** Panneau des onglets de catégorie. */
  private JTabbedPane panneauDesCategories = null;

  /** Liste d'observer du panel des propriétés pour related content. */
  protected List<IA3DObjectPropertiesMainPanelObserver> lstObserver;

  /** Ensemble des champs. */
  private Set<A3DObjectValue> setOfFields = null;

  /** Map des champs. */
  private HashMap<IGTPAttribute, A3DObjectValue> mapOfFields = null;

  /** Liste des modifications. */
  private Map<IGTPAttribute, IGTPAttributeValue> ensModif = null;

  /** Liste des fichiers supprimés. */
  private List<IGTPAttributeValue> deletedFiles;

  /** Map des valeurs de l'atribut avant modification. */
  private Map<IGTPAttribute, IGTPAttributeValue> mapOfSavedValues = null;

  /** Object courant : soit crée, soit modifié. */
  private IGTPObject currentObject = null;

  /** ObjectType courant : soit crée, soit modifié. */
  private IGTPObjectType currentObjectType = null;

  /** Panneau est confirmé. */
  private boolean confirmed = false;

  /** Désactive la modification d'un attribut. */
  private boolean overrideRights = false;
  
  /** boolean d'annuler vérification attribut nécessaire   */
  private boolean overrideNecAttribCheck = false;

  /** Lien vers le gestionnaire des données. */
  protected IGTPDataManager manager;

  /** Lien vers le panneau des barre de progression, etats. */
  private IProgressBarPanelCommunication progressBarPanelCommunication = null;

  /** Panneau d'évènements des callBacks de l'engine */
  private IEngineGtpEngineEvent enginePanelEvent;

  /** Liste contenant les identidiants des types d'attribut qui seront cachés */
  protected List<String> listHiddenA3DIDAttributesType;

  /** Liste contenant les identidiants des types d'attribut qui seront non éditables */
  protected List<String> listNoEditableA3DIDAttributesType;
  
  /** Liste contenant les identidiants des types d'attribut qui seront  necessaires  */
  protected List<String> listNecessaryA3DIDAttributesType;

  /** Contexte d'affichage des composants. */
  protected String context;

  /** Vue courante */
  protected IGTPView view;

  /** Permet de gérer le nombre de fois que le composant a été placé en wait cursor */
  protected int waitCursors = 0;
  
  /**
   * Permet de faire la différence entre une utilisation en tab ou modale.
   */
  private Boolean ownerIsDialog;
  
  /** Clone de Composition afin d'annuler les modifications du panneau. **/
  private Map<String, Map<String, IGTPAttribute>> cloneComposition;
  
  /** En cas de modification automatique d'attributs, bloque le code de déclenchement. */
  private boolean blockPropertiesChanged = false;
  
  /** Mouse adapter pour la fermeture automatique des champs porté par la fiche objet. */
  private MouseAdapter panelAutoCloseMouseAdapter;
  
  /** Liste des fichiers qui n'ont pu être déposés. */
  private Map<IGTPAttribute, String> uploadFailedLst;

  private GTPObjectObserverAdapter gtpObjectObserver;

  private Map<String, GMAOObject> imCacheMap;

  /** 
   * Constructeur d'un panneau.
   */
  public A3DObjectPropertiesMainPanel() {
    super();
    overrideNecAttribCheck = false;
    progressBarPanelCommunication = null;
    this.context = A3DObjectValueFactory.CONTEXT_DEFAULT;
    initGtpObjectObserver();
  }

  /**
   * Constructeur d'un panneau.
   * @param com Panneau des barres de progression.
   */
  public A3DObjectPropertiesMainPanel(IProgressBarPanelCommunication com) {
    super();
    overrideNecAttribCheck = false;
    progressBarPanelCommunication = com;
    this.context = A3DObjectValueFactory.CONTEXT_DEFAULT;
    initGtpObjectObserver();
  }

  /**
   * Constructeur d'un panneau.
   * @param objectType objectType.
   */
  public A3DObjectPropertiesMainPanel(IGTPObjectType objectType) {
    super();
    overrideNecAttribCheck = false;
    this.context = A3DObjectValueFactory.CONTEXT_DEFAULT;
    initGtpObjectObserver();
  }

  /**
   * Constructeur en spécifiant le contexte.
   * @param context Le contexte d'exécution.
   */
  public A3DObjectPropertiesMainPanel(String context) {
    this.context = context;
    initGtpObjectObserver();
  }
  
  private void initGtpObjectObserver(){
    gtpObjectObserver = new GTPObjectObserverAdapter() {
      @Override
      public String getGuid() {
        return "UUIDPropertiesPanel";
      }
      @Override
      public void onLaunchSpecificAction(IGTPObject obj){
        if (A3DUtils.mapNotNullOrEmpty(obj.getTheObjectType().getSpecificActionMap())){
          refreshAllAttributValue();
        }
      }
    };
  }
  
  public void addThisInA3DObjectPropertiesDataManager(){
    A3DObjectPropertiesDataManager.getInstance().insertA3DObjectPropertiesPanel(currentObject, this);
  }

  /**
   * Suppression du panel.
   */
  // CSOFF: CyclomaticComplexity // CSOFF: NPathComplexity
  public void destroyPanel() {
    // Every collection is cleared and then released so that the panel stops holding references to
    // the object and the fields.
    removeAll();
    toolBar = null;
    if (panneauDesCategories != null) {
      panneauDesCategories.removeAll();
    }
    panneauDesCategories = null;
    if (lstObserver != null) {
      lstObserver.clear();
    }
    lstObserver = null;
    if (setOfFields != null) {
      setOfFields.clear();
    }
    setOfFields = null;
    if (mapOfFields != null) {
      mapOfFields.clear();
    }
    mapOfFields = null;
    if (ensModif != null) {
      ensModif.clear();
    }
    ensModif = null;
    if (deletedFiles != null) {
      deletedFiles.clear();
    }
    deletedFiles = null;
    if (mapOfSavedValues != null) {
      mapOfSavedValues.clear();
    }
    mapOfSavedValues = null;
    currentObject = null;
    currentObjectType = null;
    manager = null;
    progressBarPanelCommunication = null;
    enginePanelEvent = null;
    listHiddenA3DIDAttributesType = null;
    listNoEditableA3DIDAttributesType = null;
    listNecessaryA3DIDAttributesType = null;
    view = null;
    if (cloneComposition != null) {
      for (Entry<String, Map<String, IGTPAttribute>> cEntr : cloneComposition.entrySet()) {
        cEntr.getValue().clear();
      }
      cloneComposition.clear();
    }
    cloneComposition = null;
    panelAutoCloseMouseAdapter = null;
    if (uploadFailedLst != null) {
      uploadFailedLst.clear();
    }
    uploadFailedLst = null;
  }
  // CSON: CyclomaticComplexity // CSON: NPathComplexity
  
  /**
   * Renseigne la vue correspondante
   * @param view
   */
  public void setView(IGTPView view) {
    this.view = view;
  }

  /**
   * Accesseur de la vue
   * @return La vue dans laquelle est contenue cette table
   */
  public IGTPView getView() {
    return view;
  }
  
  /**
   * Définir la liste des identifiant des types d'attribut dont la valeur ne pourra pas être modifiée
   * @param lst liste des types d'attribut qui seront non éditables
   */
  public void setListNoEditableA3DIDAttributesType(List<String> lst){
    // A null or empty list is ignored, so an earlier list stays in effect.
    if (A3DUtils.listNotNullOrEmpty(lst)){
      listNoEditableA3DIDAttributesType = lst; 
    }
  }
  
  /**
   * Définir la liste des identifiant des types d'attribut dont la valeur devra être obligatoirement renseignée
   * @param lst liste des types d'attribut qui seront nécessaires
   */
  public void setListNecessaryA3DIDAttributesType(List<String> lst){
    // A null or empty list is ignored, so an earlier list stays in effect.
    if (A3DUtils.listNotNullOrEmpty(lst)){
      listNecessaryA3DIDAttributesType = lst; 
    }
  }
  
  /**
   * Simule une modification des attributs donnés en reprenant leur valeur enregistrée, puis prend en compte
   * ces modifications en forçant l'enregistrement.
   * @param attributes Map contenant les attributs à simuler, par catégorie.
   */
  // CSOFF: NPathComplexity
  public void simulateModification(Map<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> attributes) {
    if(A3DUtils.mapNotNullOrEmpty(attributes)){
      boolean updateMemoryModel = false;
      IGTPAttribute currentAtt = null;
      
      for (Entry<IGTPAttributeTypeCategory, Collection<IGTPAttributeType>> etr : attributes.entrySet()) {
        for (IGTPAttributeType att : etr.getValue()) {
          // Attributes are looked up by category id and attribute type id. Only attributes that
          // have a saved value and no pending edit are replayed with their saved value.
          currentAtt = currentObject.getAttribute(etr.getKey().getId(), att.getId());
          
          if(!getEnsModif().containsKey(currentAtt) && getMapOfSavedValues().containsKey(currentAtt)){
            getEnsModif().put(currentAtt, getMapOfSavedValues().get(currentAtt));
            updateMemoryModel = true;
          }
        }
      }
      
      if(updateMemoryModel){
        // A save is forced only if at least one attribute was replayed.
        manageModifiedAttribute(true);
      }
    }
  }
  // CSON: NPathComplexity
  
  /**
   * Chargement du panneau des propriétés pour un nouvel objet courant avec ouverture du menu déroulant des catégories.
   */
  public void initalizeData() {
    initialize();
  }

  /**
   * Chargement du panneau des propriétés pour un nouvel objet courant avec ouverture du menu déroulant des catégories.
   * @param objectType objectType de l'objet en création
   */
  public void initalizeData(IGTPObjectType objectType) {
    currentObjectType = objectType;
    // When an object is created from its type, rights are overridden, which turns off attribute
    // edition on every field.
    overrideRights = true;
    if (currentObjectType != null) {
      updateCurrentContext((ObjGTPCore) currentObjectType);
    }
    initialize();
    createObjectComposition(objectType, null, null);
  }

  /**
   * Définir si l'objet doit pouvoir être édité par l'utilisateur.
   * @param overrideRights true si l'utilisateur ne peut pas éditer l'objet, false sinon
   */
  public void setOverrideRights(boolean overrideRights) {
    this.overrideRights = overrideRights;
  }

  /**
   * Chargement du panneau des propriétés pour un nouvel objet courant avec ouverture du menu déroulant des catégories.
   * @param currObject Objet en cours d'édition
   * @param ifc3DViewer le panel contenant le composant 3D.
   */
  public void initalizeData(
          IGTPObject currObject,
          A3DEnginePanel ifc3DViewer) {
    currentObject = currObject;
    if(currentObject != null){
      addThisInA3DObjectPropertiesDataManager();
      updateCurrentContext((ObjGTPCore) currentObject.getTheObjectType());
      currentObject.addObserver(gtpObjectObserver);
    }
    initialize();
    // The composition is built only when an object is given.
    if (currObject != null) {
      createObjectComposition(currObject.getTheObjectType(), currObject, ifc3DViewer);
    }
  }
  
  /**
   * Chargement du panneau des propriétés pour un nouvel objet courant avec ouverture du menu déroulant des catégories.
   * @param currObject Objet en cours d'édition
   * @param ifc3DViewer le panel contenant le composant 3D.
   * @param listHiddenA3DIDAttributesType liste des types d'attribut qui seront cachés
   */
  public void initalizeData(
          IGTPObject currObject,
          A3DEnginePanel ifc3DViewer, 
          List<String> listHiddenA3DIDAttributesType) {
    this.listHiddenA3DIDAttributesType = listHiddenA3DIDAttributesType;
    currentObject = currObject;
    getPanneauDesCategories().removeAll();
    if(currentObject != null){
      addThisInA3DObjectPropertiesDataManager();
      currentObject.addObserver(gtpObjectObserver);
      updateCurrentContext((ObjGTPCore) currentObject.getTheObjectType());
    }
    initialize();
    createObjectComposition(currObject.getTheObjectType(), currObject, ifc3DViewer);
  }

  /**
   * Chargement du panneau des propriétés pour un nouvel objet courant avec ouverture du menu déroulant des catégories.
   * @param linkType LinkType de la relation en cours
   * @param currObject Objet en cours d'édition
   * @param ifc3DViewer le panel contenant le composant 3D.
   */
  public void initializeData(IGTPRelationTypeNode linkType, IGTPObject currObject, A3DEnginePanel ifc3DViewer) {
    currentObject = currObject;
    if(currentObject != null){
      addThisInA3DObjectPropertiesDataManager();
      currentObject.addObserver(gtpObjectObserver);
      updateCurrentContext((ObjGTPCore) currentObject.getTheObjectType());
    }
    initialize();
    createObjectComposition(currObject.getTheObjectType(), currObject, ifc3DViewer);
  }
  
  /**
   * Chargement du panneau des propriétés pour un nouvel objet courant avec ouverture du menu déroulant des catégories.
   * @param selView Une Vue dans laquelle l'objet à éditer est instancié
   * @param currObject Objet en cours d'édition
   * @param ifc3DViewer le panel contenant le composant 3D.
   */
  public void initializeData(IGTPView selView, IGTPObject currObject, A3DEnginePanel ifc3DViewer){
    currentObject = currObject;
    if(currentObject != null){
      addThisInA3DObjectPropertiesDataManager();
      currentObject.addObserver(gtpObjectObserver);
      updateCurrentContext((ObjGTPCore) currentObject.getTheObjectType());
    }
    initialize();
    createObjectComposition(currObject.getTheObjectType(), currObject, ifc3DViewer);
  }

  /**
   * Chargement du panneau des propriétés pour un nouvel objet courant avec ouverture du menu déroulant des catégories.
   * @param currObject Objet en cours d'édition
   * @param ifc3DViewer le panel contenant le composant 3D.
   */
  public void initializeData(
          IGTPObject currObject,
          A3DEnginePanel ifc3DViewer) {
    currentObject = currObject;
    if(currentObject != null){
      addThisInA3DObjectPropertiesDataManager();
      currentObject.addObserver(gtpObjectObserver);
      updateCurrentContext((ObjGTPCore) currentObject.getTheObjectType());
    }
    initialize();
    createObjectComposition(currObject.getTheObjectType(), currObject, ifc3DViewer);
  }

  /**
   * Chargement du panneau des propriétés pour un nouvel objet courant avec ouverture du menu déroulant des catégories.
   * @param currObject Objet en cours d'édition
   * @param ifc3DViewer le panel contenant le composant 3D.
   * @param overrideRights <code>true</code> si l'utilisateur n'a pas les droits de modification.
   */
  public void initializeData(IGTPObject currObject, JPanel ifc3DViewer, boolean overrideRights) {
    this.overrideRights = overrideRights;
    currentObject = currObject;
    if(currentObject != null){
      addThisInA3DObjectPropertiesDataManager();
      currentObject.addObserver(gtpObjectObserver);
      updateCurrentContext((ObjGTPCore) currentObject.getTheObjectType());
    }
    getPanneauDesCategories().removeAll();
    initialize();
    createObjectComposition(currObject.getTheObjectType(), currObject, ifc3DViewer);
  }

  /**
   * Mettre a jour le contexte d'execution des règles métier.
   * @param object Objet en cours d'édition.
   */
  private void updateCurrentContext(ObjGTPCore object) {
    A3DKnowledgeUserDataFactory.getA3DKnowledgeAdviser().updateCurrentContext(object);
  }

  /**
   * Intitialisation de l'interface.
   */
  private void initialize() {
    // cibler le manager des données
    manager = GTPDataFactory.getGTPDataFactory().getDataManager();

    // Subclasses can skip reinitialising the composition. Types with specific actions force it.
    if ((currentObject != null) && reinitializeComposition()) {
      boolean forceReinitializeComposition = false;
      if (A3DUtils.mapNotNullOrEmpty(currentObject.getTheObjectType().getSpecificActionMap())){
        forceReinitializeComposition = true;
      }
      currentObject.reinitializeComposition(forceReinitializeComposition);
    }

    setLayout(new BorderLayout());

    // The toolbar is built only once, so the contract and intervention buttons reflect the object
    // that was current on the first call.
    JToolBar tb = getToolBar(beSubjectToAContract(), A3DUtils.mapNotNullOrEmpty(beSubjectToMaintenance()));
    if (tb != null) {
      add(tb, BorderLayout.NORTH);
    }
    add(getPanneauDesCategories(), BorderLayout.CENTER);

    revalidate();
    
    // Global auto-close listeners left by earlier fields are removed each time the panel is
    // rebuilt.
    removeListenersToClosePaneField();
  }

  /**
   * Méthode utilisée pour définir si le panel doit réinitialiser sa composition.
   * @return boolean
   */
  protected boolean reinitializeComposition() {
    return true;
  }

  /**
   * Générer la barre d'outils.
   * @param seeContract afficher le bouton des contrats liés
   * @param seeIntervention afficher le bouton des interventions liées
   * @return la ToolBar
   */
  public GenericTableToolbar getToolBar(boolean seeContract, boolean seeIntervention) {
    if (toolBar == null) {

      List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
      lstObservers.add(new GenericActionAdapter() {
        @Override
        public void onOpenObjectForm() {
          manageOpenLinkedContract();
        }

        @Override
        public void onSetup() {
          manageOpenLinkedIntervention();
        }

        @Override
        public void onOpenHelp() {
          manageOpenHelp();
        }

      });

      GenericTableToolbar tb = new GenericTableToolbar();
      tb.setVisibleTextButton(true);
      tb.addMouseListener(getPanelAutoCloseMouseAdapter());
      tb.setAction(GenericActionFactory.createOpenHelpAction(lstObservers, "Ouvrir l'aide", "Aide"), false, false);

      if (seeContract) {

        tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Voir les contrats", "Voir les contrats"),
                false, false);

      }
      if (seeIntervention) {

        tb.setAction(GenericActionFactory.createSetupAction(lstObservers, "Voir les interventions",
                "Voir les interventions"), false, false);

      }
      toolBar = tb;

    }
    return toolBar;
  }

  /**
   * Ouverture de la page d'aide correspondant à l'objet.
   */
  private void manageOpenHelp() {
    if ((currentObject != null) && A3DStringUtils.stringNotNullOrEmpty(currentObject.getA3DId())) {
      GMAOObject object = GMAODataManager.getDataManager().getGMAOObject(currentObject);

      if (object.isRPConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/parametrage_patrimoine/parametrage_du_module_rp.htm");
      }
      else if (object.isDRConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/decisionnel_reporting/parametrage/parametrage_decisionnel_reporting.htm");
      }
      else if (object.isMNConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/maquette_numerique/parametrage/parametrage.htm");
      }
      else if (object.isMIConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/maintenance_interventions/parametrage_mi/parametrage_maintenance_interventions.htm");
      }
      else if (object.isEFConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/energies_fluides/parametrage/parametrage_ef.htm");
      }
      else if (object.isSRConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/suivi_reglementaire/parametrage_des_obligations_reglementaires/parametrage_sr.htm");
      }
      else if (object.isCWConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/contrats_garanties/parametrage/parametrage_cg.htm");
      }
      else if (object.isBCConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/budgets_suivi_des_couts/parametrage_budgets_couts/parametrage_bc.htm");
      }
      else if (object.isTPConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/travaux_programmation/parametrages/parametrage_tp.htm");
      }
      else if (object.isADConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/audits_diagnostics/parametrage_des_campagnes/parametrage_des_campagnes.htm");
      }
      else if (object.isNOConfiguration()) {
        Active3DRoboHelp.launchHelp("modules/environnement_nomade/parametrage/parametrage_nomade.htm");
      }
      else {
        Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/gestion_des_objets/la_fiche_objet.htm");
      }
    }
    else {
      Active3DRoboHelp.launchHelp("modules/referentiel_patrimoine/gestion_du_patrimoine/vues/gestion_des_objets/la_fiche_objet.htm");
    }

  }

  /**
   * Vérifier les champs considérés comme invalides.
   * @return la liste des champs invalides, s'il y en a, <code>null</code> sinon
   */
  public Map<String, Collection<String>> checkInvalidFields() {

    // Events are blocked while fields are validated, so that validation does not record any change
    // in the modification set.
    setBlockPropertiesChanged(true);
    Map<String, Collection<String>> err = new HashMap<String, Collection<String>>();
    IGTPObjectType curOT = getObject().getTheObjectType();
    boolean visAtt = false;
    IGTPCalculConstraint constraint = null;

    for (A3DObjectValue currRow : getSetOfFields()) { // Pour toutes les lignes
      constraint =
              curOT.getCalculConstraint(currRow.getCurrCat(), currRow.getCurrentAttributeType());
      // Only fields with no calculation constraint, or with a constraint that is not automatic,
      // are validated. Automatically calculated fields are skipped.
      boolean contraintBad = (constraint == null) || !constraint.isAutomatic();
      if (contraintBad) {
        if (!currRow.validateField()) { // La valeur n'est pas valide !
          visAtt =
                  curOT.isVisibleAttributeType(currRow.getCurrCat().getId(),
                          currRow.getCurrentAttributeType());

          if (visAtt) { // Si l'attribut est visible
            // Invalid visible attributes are grouped under "-22" and invalid hidden ones under
            // "-83". These keys are the ones used by the reason map shown by the error dialog.
            if (!err.containsKey("-22")) {
              err.put("-22", new ArrayList<String>());
            }
            err.get("-22").add(
                    "Catégorie : " + currRow.getCurrCat() + " / Attribut type : "
                            + currRow.getCurrentAttributeType());
          }
          else { // Si l'attribut est invisible
            if (!err.containsKey("-83")) {
              err.put("-83", new ArrayList<String>());
            }
            err.get("-83").add(
                    "Catégorie : " + currRow.getCurrCat() + " / Attribut type : "
                            + currRow.getCurrentAttributeType());
          }
        }
      }
    }
    setBlockPropertiesChanged(false);
    // An empty map is turned into null so that callers can test for null alone.
    return A3DUtils.mapNotNullOrEmpty(err) ? err : null;
  }

  private Boolean getOwnerIsDialog() {
    // null value by default
    if (ownerIsDialog == null) {
      // The default is tab usage, so linked dialogs are attached to the enclosing frame.
      ownerIsDialog = new Boolean(false);
    }
    return ownerIsDialog;
  }

  /**
   * Gestion de la fermeture automatique d'un champ lors d'un évènement de la souris sur le composent ayant pour propriétés le composant parent du
   * champ.
   * @return le MouseAdapter
   */
  protected MouseAdapter getPanelAutoCloseMouseAdapter() {
    if (panelAutoCloseMouseAdapter == null) {
      panelAutoCloseMouseAdapter = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
          manageDialogComponentLostFocus();
        }
      };

    }
    return panelAutoCloseMouseAdapter;

  }

  /**
   * Permet de faire la différence entre une utilisation en tab ou modale.
   * @param ownerIsDialog true si l'utilisation se fait de manière modale, false pour une utilisation en tab.
   */
  public void setOwnerIsDialog(boolean ownerIsDialog) {
    this.ownerIsDialog = ownerIsDialog;
  }

  /**
   * Afficher une fenetre sous forme de dialog et l'ensemble des contrats liés à l'objet courant.
   */
  private void manageOpenLinkedContract() {
    Map<String, GMAOObject> contractMap = getLinkedContractMap();
    if (A3DUtils.mapNotNullOrEmpty(contractMap)) {
      GenericPanelContainerDialog<LinkedContractMainPanel> dlg = null;

      LinkedContractMainPanel table = new LinkedContractMainPanel(contractMap);

      if (getOwnerIsDialog()) {
        dlg = new GenericPanelContainerDialog<LinkedContractMainPanel>(OCUtils.getJDialog(this), table);
      }
      else {

        dlg = new GenericPanelContainerDialog<LinkedContractMainPanel>(OCUtils.getJFrame(this), table);
      }
      dlg.getValidationPanel().setOKButtonVisible(false);
      dlg.getValidationPanel().setCancelButtonName("Fermer");

      dlg.setTitle("Contrat concernant l'objet " + currentObject.getName());
      dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
      dlg.setVisible(true);
    }
    else {
      A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "L'objet n'est concerné par aucun contrat.");
    }
  }

  /**
   * Afficher une fenetre sous forme de dialog et l'ensemble des interventions de maintenance liés à l'objet courant.
   */
  private void manageOpenLinkedIntervention() {
    Map<String, GMAOObject> imMap = beSubjectToMaintenance();
    if (A3DUtils.mapNotNullOrEmpty(imMap)) {
      GenericPanelContainerDialog<MaintenanceInterventionTable> dlg = null;

      JPanel pan = new JPanel(new BorderLayout());
      MaintenanceInterventionTable table = new MaintenanceInterventionTable(imMap);
      pan.add(table, BorderLayout.CENTER);
      if (getOwnerIsDialog()) {
        dlg = new GenericPanelContainerDialog<MaintenanceInterventionTable>(OCUtils.getJDialog(this), table);
      }
      else {
        dlg = new GenericPanelContainerDialog<MaintenanceInterventionTable>(OCUtils.getJFrame(this), table);
      }
      dlg.getValidationPanel().setOKButtonVisible(false);
      dlg.getValidationPanel().setCancelButtonName("Fermer");
      dlg.setTitle("Interventions concernant l'objet " + currentObject.getName());
      dlg.setLocationRelativeTo(DeskTopFrame.getInstance());
      dlg.setVisible(true);
    }
    else {
      A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "L'objet n'est concerné par aucune intervention de maintenance.");
    }
  }

  /**
   * @return les contrats liés à l'objet courant, par identifiant
   */
  // CSOFF: ExecutableStatementCount
  public Map<String, GMAOObject> getLinkedContractMap() {
    Map<String, GMAOObject> res = new HashMap<String, GMAOObject>();
    if (currentObject != null) {

      List<IGTPRelationType> lstRelTypePerimContains = new ArrayList<IGTPRelationType>();
      IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
      String wkId = DeskTopFrame.getCurrentWorkspace().getId();
      if (A3DStringUtils.stringNotNullOrEmpty(currentObject.getTheObjectType().getA3DId())) {
        // For objects of type "417", contracts linked directly through relation "51" are added to
        // the result, keeping only containers of type "419".
        if (currentObject.getTheObjectType().getA3DId().equals("417")) {
          IGTPRelationType provRt = dm.getA3DRelationType(wkId, "51");
          Map<String, IGTPRelation> relMap = currentObject.getContentRelationMap(provRt);
          if (A3DUtils.mapNotNullOrEmpty(relMap)) {
            IGTPObject curContract = null;
            GMAOObject curCon = null;
            for (IGTPRelation curRel : relMap.values()) {
              curContract = curRel.getContainer();
              if ((curContract != null) && (curContract.getTheObjectType() != null)
                      && A3DStringUtils.stringNotNullOrEmpty(curContract.getTheObjectType().getA3DId())) {
                if (curContract.getTheObjectType().getA3DId().equals("419")) {
                  curCon = GMAODataManager.getDataManager().getGMAOObject(curContract.getId());
                  if (curCon != null) {
                    res.put(curCon.getObjectId(), curCon);
                  }
                }
              }
            }
          }
        }
      }
      IGTPRelationType curRt = dm.getA3DRelationType(wkId, "52");
      if (curRt != null) {
        lstRelTypePerimContains.add(curRt);
      }
      curRt = dm.getA3DRelationType(wkId, "53");
      if (curRt != null) {
        lstRelTypePerimContains.add(curRt);
      }
      curRt = dm.getA3DRelationType(wkId, "65");
      if (curRt != null) {
        lstRelTypePerimContains.add(curRt);
      }
      curRt = dm.getA3DRelationType(wkId, "81");
      if (curRt != null) {
        lstRelTypePerimContains.add(curRt);
      }

      // Indirect contracts are found through the perimeters that contain the object, using
      // relations "52", "53", "65" and "81", and then through the contracts holding those
      // perimeters via "51".
      Map<String, IGTPRelation> relMap = currentObject.getContentRelationMap(lstRelTypePerimContains);

      if (A3DUtils.mapNotNullOrEmpty(relMap)) {
        IGTPRelationType rtContractContains = dm.getA3DRelationType(wkId, "51");
        IGTPObject curPerim = null;
        IGTPObject curContract = null;
        GMAOObject curGmaoContract = null;
        Map<String, IGTPRelation> curRelContents = null;
        for (IGTPRelation curRel : relMap.values()) {

          curPerim = curRel.getContainer();
          curRelContents = curPerim.getContentRelationMap(rtContractContains);

          if (A3DUtils.mapNotNullOrEmpty(curRelContents)) {
            for (IGTPRelation curRelContract : curRelContents.values()) {
              curContract = curRelContract.getContainer();
              // A contract already present, whether found directly or through another perimeter,
              // is not looked up a second time.
              if (!res.containsKey(curContract.getId())) {
                curGmaoContract = GMAODataManager.getDataManager().getGMAOObject(curContract.getId());
                res.put(curContract.getId(), curGmaoContract);
              }
            }
          }
        }
      }
    }

    return res;
  }

  // CSON: ExecutableStatementCount
  /**
   * @return <code>true</code> si le type de l'objet courant peut être concerné par un contrat
   */
  private boolean beSubjectToAContract() {
    // CSOFF: BooleanExpressionComplexity
    if ((currentObject != null) && !currentObject.isValid() && (currentObject.getTheObjectType() != null)
            && ((!A3DUtils.isModeNomade()) && A3DProperties.haveCWModule())) {
      // CSON: BooleanExpressionComplexity
      Map<String, IGTPRelationType> relationTypeMap = currentObject.getTheObjectType().getContentRelationTypeMap();
      if (A3DUtils.mapNotNullOrEmpty(relationTypeMap)) {
        List<String> lstRelA3d = new ArrayList<String>();
        lstRelA3d.add("52");
        lstRelA3d.add("53");
        lstRelA3d.add("65");
        lstRelA3d.add("81");
        if (A3DStringUtils.stringNotNullOrEmpty(currentObject.getTheObjectType().getA3DId())) {
          if (currentObject.getTheObjectType().getA3DId().equals("417")) {
            // Type "417" also accepts relation "51", which matches the direct-contract lookup in
            // getLinkedContractMap.
            lstRelA3d.add("51");
          }
        }
        for (IGTPRelationType relationType : relationTypeMap.values()) {
          if (A3DStringUtils.stringNotNullOrEmpty(relationType.getA3DId())) {
            if (lstRelA3d.contains(relationType.getA3DId())) {
              return true;
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * @return les interventions de maintenance concernant l'objet courant (mises en cache)
   */
  private Map<String, GMAOObject> beSubjectToMaintenance() {
    
    // The result is cached after the first successful lookup and is never recomputed while this
    // panel lives. An empty lookup leaves the cache null, so it is retried on the next call.
    if (imCacheMap == null) {
      if ((currentObject != null) && !currentObject.isValid() && (currentObject.getTheObjectType() != null)
              && currentObject.getTheObjectType().isCIC() && ((!A3DUtils.isModeNomade()) && A3DProperties.haveMIModule())) {
        CIC cic =
                (CIC) GMAODataManager.getDataManager().getGMAOObject(currentObject.getTheObjectType().getCICId());
        if (cic != null) {
          // The maintenance range name is read from the attribute with these identifiers. If it is
          // missing, no intervention is looked up.
          String at = currentObject.getA3DAttributeStringValue("7", "85");
          if (A3DStringUtils.stringNotNullOrEmpty(at)) {
            Map<String, GMAOObject> gammes = cic.getAllMaintenanceGammeMap();
            if (A3DUtils.mapNotNullOrEmpty(gammes)) {
              Map<String, GMAOObject> specialisationMap = null;
              boolean isSpecialized = false;
              if (A3DUtils.mapNotNullOrEmpty(specialisationMap = cic.getAllSpecialisationMap())) {
                CICSpecialisation specialisation = null;
                ConditionParser parser = null;
                for (GMAOObject curObj : specialisationMap.values()) {
                  specialisation = (CICSpecialisation) curObj;
                  parser = new ConditionParser(specialisation.getConditions());
                  try {
                    parser.parse();
                  }
                  catch (Exception e) {
                    e.printStackTrace();
                    logger.error("Erreur lors du parsage d'une condition de spécialisation ("
                            + specialisation.getObjectId() + ") : " + specialisation.getConditions(), e);
                  }
                  if (parser.getValue(currentObject)) {
                    Map<String, GMAOObject> gammesSpecialized = specialisation.getAllMaintenanceGammeMap();
                    if (A3DUtils.mapNotNullOrEmpty(gammesSpecialized)) {
                      for (GMAOObject curGam : gammesSpecialized.values()) {
                        if (at.equals(curGam.getName())) {
                          if (A3DUtils.mapNotNullOrEmpty(((MaintenanceGamme) (Object) curGam).getMaintenanceInterventionMap())) {
                            // Interventions are merged from every matching specialisation whose
                            // range has the same name.
                            isSpecialized = true;
                            if (imCacheMap == null) {
                              imCacheMap = new HashMap<String, GMAOObject>();
                            }
                            imCacheMap.putAll(((MaintenanceGamme) (Object) curGam).getMaintenanceInterventionMap());
                          }
                        }
                      }
                    }
                  }
                }
              }
              // The general ranges are used only when no specialisation supplied interventions.
              // The first range with the same name wins.
              if (!isSpecialized) {
                for (GMAOObject curGam : gammes.values()) {
                  if (at.equals(curGam.getName())) {
                    imCacheMap = ((MaintenanceGamme) (Object) curGam).getMaintenanceInterventionMap();
                    break;
                  }
                }
              }

            }
            else {
              // La gamme de maintenance attribuée n'existe pas.
              logger.warn("L'objet \"" + currentObject.getName() + "\" (" + currentObject.getId()
                      + ") porte sur la gamme de maintenance \"" + at + "\", mais celle-ci est introuvable.");
            }
          }
        }
      }
    }

    return imCacheMap;
  }

  /**
   * Evènement de fermeture du panel.
   */
  // CSOFF: EmptyStatement
  @Override
  public void finalize() {
    // If the panel is collected without being confirmed, any file transfer still in progress is
    // cancelled.
    if (!confirmed) {
      manageCancelButtonClic();
    }
  }

  // CSON: EmptyStatement

  /**
   * Gestion du bouton "Annuler" : annule le transfert de fichier en cours.
   */
  protected void manageCancelButtonClic() {
    if (isIntransfering()) {
      GTPDataFactory.getGTPDataFactory().getDataManager().cancelFileTransfer();
    }
  }

  /**
   * Prendre en compte les modifications des attributs.
   */
  public void manageModifiedAttribute() {
    manageModifiedAttribute(false);
  }

  /**
   * Prendre en compte les modifications des attributs.
   * @param forceSave <code>true</code> pour forcer l'enregistrement en base
   */
  public void manageModifiedAttribute(boolean forceSave) {
    manageModifiedAttribute(getEnsModif(), forceSave);
  }

  /**
   * Prendre en compte les modifications des attributs.
   * @param modificationsValues Valeurs modifiées
   * @param forceSave <code>true</code> pour forcer l'enregistrement en base
   */
  public void manageModifiedAttribute(Map<IGTPAttribute, IGTPAttributeValue> modificationsValues, boolean forceSave) {
    for (Map.Entry<IGTPAttribute, IGTPAttributeValue> currSet : modificationsValues.entrySet()) {
      manageModifiedAttribute(currSet.getKey(), currSet.getValue(), forceSave);
    }
  }

  /**
   * Prendre en compte les modifications de l'attribut courant et lance la validation de l'attribut.
   * @param currentAttribute Attribut à modifier
   * @param value Valeur.
   * @return la valeur de l'attribut ou null si probléme d'upload (par exemple)
   */
  public IGTPAttributeValue manageModifiedAttribute(IGTPAttribute currentAttribute, IGTPAttributeValue value) {
    return manageModifiedAttribute(currentAttribute, value, false);
  }

  /**
   * Prendre en compte les modifications de l'attribut courant et lance la validation de l'attribut.
   * @param currentAttribute Attribut à modifier
   * @param value Valeur.
   * @param forceSave <code>true</code> pour forcer l'enregistrement en base
   * @return la valeur de l'attribut ou null si probléme d'upload (par exemple)
   */
  public IGTPAttributeValue manageModifiedAttribute(
          IGTPAttribute currentAttribute,
          IGTPAttributeValue value, boolean forceSave) {

    IGTPAttributeValue res = null;
    IGTPAttributeType attType = null;
    try {
      attType = currentAttribute.getAttributeType();
      // File attributes go through the upload path and return its result. All other types are
      // assigned directly, after any file cells inside an array value have been uploaded.
      if (attType.isFile()) { // Fichier spécial "binary"
        res = manageFiles(currentAttribute, value);
      }
      else {
        if (attType.isArray() && (value != null)) {

          IGTPAttribute colAtt = null;
          for (int j = 0; j < value.getColumnCount(); j++) {
            // Gestion des fichiers dans le array
            if (value.getLstColumn().get(j).isFile()) {
              for (int i = 0; i < value.getRowCount(); i++) {
                colAtt = value.getRow(i).get(j);
                manageFiles(colAtt, colAtt.getValue());
              }
            }
          }
        }
        currentAttribute.setValue(value, forceSave);
        res = value;
      }
    }
    catch (CanceledTransferException e) {
      // When a transfer is cancelled, the current value is taken off the deletion list so that the
      // existing file is kept, and null is returned.
      getDeletedFiles().remove(currentAttribute.getValue()); // On annule
      if (logger.isDebugEnabled()) {
        logger.debug("Dépot de fichier annulé");
      }
    }

    return res;
  }

  /**
   * Réinitialiser la composition (si annulation de modifications).
   */
  public void resetAttributesValues() {
    // A full reset requires pending modifications. Every attribute is set back to its saved value,
    // and an attribute without a saved value is set to null.
    if ((currentObject != null) && !getEnsModif().isEmpty() && currentObject.getTheObjectType() != null) {
      // remettre les valeurs de valeurs initiales
      Collection<Map<String, IGTPAttribute>> lstCompoMap = currentObject.getComposition().values();
      if (lstCompoMap != null) {
        for (Map<String, IGTPAttribute> cMap : lstCompoMap) {
          for (Map.Entry<String, IGTPAttribute> cEntry : cMap.entrySet()) {
            IGTPAttribute cAttribut = cEntry.getValue();
            cAttribut.setValue(getMapOfSavedValues().get(cAttribut));
          }
        }
      }

    }
    getUploadFailedLst().clear();
  }

  /**
   * Réinitialiser la composition (si annulation de modifications).
   * @param attValues Liste des valeurs d'attributs enregistrées au préalable.
   */
  public void resetAttributesValues(Map<IGTPAttribute, IGTPAttributeValue> attValues) {
    if ((currentObject != null) && A3DUtils.mapNotNullOrEmpty(attValues)) {
      // remettre les valeurs de valeurs initiales
      Collection<Map<String, IGTPAttribute>> lstCompoMap = currentObject.getComposition().values();
      if (lstCompoMap != null) {
        for (Map<String, IGTPAttribute> cMap : lstCompoMap) {
          for (Map.Entry<String, IGTPAttribute> cEntry : cMap.entrySet()) {
            IGTPAttribute cAttribut = cEntry.getValue();
            // Only the attributes present in the given map are restored, and the others keep their
            // current values.
            if (attValues.containsKey(cAttribut)) {
              IGTPAttributeValue value = attValues.get(cAttribut);
              cAttribut.setValue(value);
            }
          }
        }
      }

    }
  }

  /**
   * Vérifier et exécute les contraintes automatiques.
   * @param onCreate <code>true</code> si l'objet est en création.
   */
  protected void manageCalculConstraint(boolean onCreate) {
    IGTPCalculConstraint constraint = null;
    IGTPAttributeTypeCategory category = null;
    GTPConstraintResult cstrResult = null;
    GTPConstraintController controller = null;
    IGTPAttribute attribute = null;
    IGTPAttributeValue validValue = null;

    for (Entry<String, Map<String, IGTPAttribute>> currentCat : currentObject.getComposition().entrySet()) {
      category = manager.getAttributeTypeCategory(currentCat.getKey());

      for (Entry<String, IGTPAttribute> currentAtt : currentCat.getValue().entrySet()) {

        attribute = currentAtt.getValue();
        constraint =
                currentObject.getTheObjectType().getCalculConstraint(category, attribute.getAttributeType());

        if (constraint != null) { // Il existe une contrainte de calcul.

          controller = GTPConstraintController.getController().getConstraintController(constraint);

          // La contrainte est automatique, executer :
          if (((!onCreate) && constraint.isAutomatic()) || (onCreate && constraint.isExecOnCreation())) {
            cstrResult =
                    controller.executeCalculConstraint(constraint, currentObject, getEnsModif(), GTPRequestCompleter.getRequestCompleter());

            if (!cstrResult.isError()) { // Le résultat est valide

              validValue = attribute.getAttributeType().getValidValue(cstrResult.getResult());
              getEnsModif().put(attribute, validValue);
              if (getMapOfFields().get(attribute) != null) {
                getMapOfFields().get(attribute).setUserValue(validValue);
              }
            }
            else {
              A3DOptionPane.showMessageDialog(null, cstrResult.getMessage());
            }
          }
        }
      }
    }
  }

  /**
   * Vérifier si l'objet est sauvegardable.
   * @return <code>true</code> si l'objet est sauvegardable.
   */
  // CSOFF: CyclomaticComplexity // CSOFF: MissingSwitchDefault // CSOFF: ModifiedControlVariable
  public boolean checkIfObjectIsSavable() {
    boolean res = true;

    IGTPObject currentObject = this.currentObject;

    manageModifiedAttribute();

    String errorMsg = null;
    Map<String, Collection<String>> mapReason = null;
    // The second check runs only when the first one returns no error. mapReason then holds
    // whichever result was last evaluated.
    if (A3DUtils.mapNotNullOrEmpty((mapReason = checkInvalidFields()))
            || A3DUtils.mapNotNullOrEmpty((mapReason = currentObject.isSavable(false)))) {
      errorMsg =
              "L'objet " + (A3DStringUtils.stringNotNullOrEmpty(currentObject.getName()) ? currentObject.getName() + " " : "") + "n'est pas sauvegardable.";
      res = false;
    }

    // Checker si des upload de fichiers ont échoués.
    if (A3DUtils.mapNotNullOrEmpty(getUploadFailedLst())) {
      if (mapReason == null) {
        mapReason = new HashMap<String, Collection<String>>();
      }
      Collection<String> nLstMsg = new HashSet<>();
      for (Entry<IGTPAttribute, String> nEntry : getUploadFailedLst().entrySet()) {
        nLstMsg.add(nEntry.getValue());
      }

      // Upload failures are merged under key "0". Names are collected in a set, so duplicate file
      // names are reported only once.
      Collection<String> lstErr = mapReason.get("0");
      if (lstErr != null) {
        lstErr.addAll(nLstMsg);
      }
      else {
        mapReason.put("0", nLstMsg);
      }

      errorMsg =
              A3DStringUtils.stringNotNullOrEmpty(errorMsg)
                      ? errorMsg + " Attention, des erreurs sont survenues dans le dépôt des fichiers."
                      : "L'objet "
                              + (A3DStringUtils.stringNotNullOrEmpty(this.currentObject.getName()) ? this.currentObject.getName() + " " : "")
                              + "n'est pas sauvegardable suite à des erreurs lors des dépôts de fichiers.";

      res = false;
    }

    if (!res) {
      GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
              OCUtils.getJFrame(this), mapReason, "Impossible de sauvegarder l'objet", errorMsg);
    }
    // The upload failures are cleared after being reported, so each failure is shown only once.
    getUploadFailedLst().clear();

    return res;
  }

  // CSON: CyclomaticComplexity // CSON: MissingSwitchDefault
  // CSON: ModifiedControlVariable

  /**
   * actualise toutes les valeurs des panels ...
   */
  public void refreshAllAttributValue() {
    for (IGTPAttribute igtpAttValue : getMapOfFields().keySet()) {
      getMapOfFields().get(igtpAttValue).attValueToField();
    }
  }

  /**
   * Confirmer le panel.
   * @param visible visibilité du panneau
   * @return <code>true</code> si l'objet a pu être sauvegardé ou n'avait pas de modification, <code>false</code> sinon
   */
  // CSOFF: CyclomaticComplexity
  public boolean confirm(boolean visible) {
    boolean res = true;

    // Requesting focus first lets a field that is still being edited commit its value before the
    // modifications are applied.
    requestFocus();
    requestFocusInWindow();

    manageModifiedAttribute();

    Map<String, Collection<String>> saveLog = currentObjectIsSavable();
    if (!A3DUtils.mapNotNullOrEmpty(saveLog)) {
      // Sauvegarde si modification
      if (currentObject.isModified()) {
        saveLog = saveCurrentObject();

        if (!A3DUtils.mapNotNullOrEmpty(saveLog)) {

          // Files queued for deletion are removed only once the save has succeeded.
          removeFile();
          currentObject.setIsInCreation(false);
          confirmed = true;
          setVisible(visible); // On ferme la fenetre
        }
        else {
          res = false;
          GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
                  OCUtils.getJFrame(this), saveLog, "Impossible de sauvegarder l'objet",
                  "L'objet " + currentObject.getName() + " n'est pas sauvegardable.");
        }
      }
      else {
        // rien à sauvegarder
        removeFile();
        setVisible(visible); // On ferme la fenetre
      }
    }
    else {
      GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(
              OCUtils.getJFrame(this), saveLog, "Impossible de sauvegarder l'objet",
              "L'objet " + currentObject.getName() + " n'est pas sauvegardable.");
      res = false;
    }
    // Objects whose type has specific actions are redisplayed, because those actions may have
    // changed attribute values.
    if ((getObject() != null) && (getObject().getTheObjectType() != null)
            && A3DUtils.mapNotNullOrEmpty(getObject().getTheObjectType().getSpecificActionMap())) {
      refreshAllAttributValue();
    }
    return res;
  }

  // CSON: CyclomaticComplexity

  /**
   * verifier si l'objet courant est sauvegardable.
   * @return la liste des motifs si liste vide alors sauvegardable.
   */
  protected Map<String, Collection<String>> currentObjectIsSavable() {
    return currentObject.isSavable(false);
  }

  /**
   * Sauvegarder l'objet courant.
   * @return Map<String, Collection<String>> la map des logs
   */
  protected Map<String, Collection<String>> saveCurrentObject() {
    return currentObject.save(DeskTopFrame.getDeskTopManager().getUserId(), true, true, false);
  }

  /**
   * Récupérer la valeur d'un attribut à l'aide de la Constante a3DId du T. A. et du T. A. Catégory.
   * @param a3dCatId a 3d id catégory
   * @param a3dAttTypeId a 3d id attribute
   * @return la valeur de l'attribut ou <code>null</code>
   */
  public IGTPAttributeValue getAttributeValueFromA3DConstants(String a3dCatId, String a3dAttTypeId) {
    if (currentObject != null) {
      for (Entry<String, Map<String, IGTPAttribute>> currentCat : currentObject.getComposition().entrySet()) {
        // Pour toutes les categories
        IGTPAttributeTypeCategory category = manager.getAttributeTypeCategory(currentCat.getKey());
        if (a3dCatId.equals(category.getA3DId())) {
          for (Entry<String, IGTPAttribute> currentAtt : currentCat.getValue().entrySet()) {
            // Pour tous les attribut de la categorie
            IGTPAttribute attribute = currentAtt.getValue();
            A3DObjectValue val = getMapOfFields().get(attribute);
            // Only the first attribute with the matching identifiers is returned, and the value
            // comes from its field. A hidden attribute has no field, so its value is read from the
            // attribute itself.
            if (a3dAttTypeId.equals(attribute.getAttributeType().getA3DId())) {
              // L'attribut type est celui recherché
              return (val != null) ? val.getAttributeValue() : attribute.getValue();
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * accesseur de this.object.
   * @return la valeur de object
   */
  public IGTPObject getObject() {
    return currentObject;
  }

  /**
   * Eveenement de modification d'une propriété d'un attribut.
   * @param attRef la tuple Attribut-type en cours
   * @param value valeur de la propriété de l'attribut
   * @return boolean si geré
   */
  @Override
  public boolean onPropertiesChanged(IGTPAttribute attRef, IGTPAttributeValue value) {
    boolean res = false;

    if (!isBlockPropertiesChanged() && (attRef != null) && !overrideRights) {

      getEnsModif().put(attRef, value);
      if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
        for (IA3DObjectPropertiesMainPanelObserver obs : lstObserver) {
          obs.onObjectModified();
        }
      }
      toggleOverlayReportingExtraInformation();
    }

    return res;
  }

  @Override
  public boolean onPropertiesReset(IGTPAttribute attRef) {
    // The saved value is restored and the modified flag is cleared before the block and rights
    // checks, so a reset always happens even when observers are not notified.
    IGTPAttributeValue initialValue = getMapOfSavedValues().get(attRef);
    attRef.setValue(initialValue);
    attRef.setModified(false);
    if (!isBlockPropertiesChanged() && (attRef != null) && !overrideRights) {

      if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
        for (IA3DObjectPropertiesMainPanelObserver obs : lstObserver) {
          obs.onObjectModified();
        }
      }
      toggleOverlayReportingExtraInformation();
    }
    
    // The pending modification is dropped in every case, so a reset attribute is not saved later.
    getEnsModif().remove(attRef);
    return true;
  }

  /**
   * Evénement de clic sur le bouton "Annuler".
   */
  @Override
  public void onCancelButtonEvent() {
  // Rien
  }

  /**
   * Evénement de clic sur le bouton "OK".
   */
  @Override
  public void onOkButtonEvent() {
    // The confirmation runs on a new thread instead of the event thread, and its result is
    // discarded.
    new Thread() {
      @Override
      public void run() {
        confirm(false);
      }
    }.start();
  }

  /**
   * Permet de <b>cloner</b> la composition de l'obejt en cours.
   */
  public void makeCloneComposition() {
    cloneComposition = null;
    if (getObject() != null) {
      cloneComposition = new HashMap<String, Map<String, IGTPAttribute>>();
      for (Entry<String, Map<String, IGTPAttribute>> etrCompCat : getObject().getComposition().entrySet()) {
        cloneComposition.put(etrCompCat.getKey(), new HashMap<String, IGTPAttribute>());
        for (Entry<String, IGTPAttribute> etrCompAtt : etrCompCat.getValue().entrySet()) {
          // Attributes are cloned so that later edits do not change the snapshot. Entries are
          // keyed by attribute GUID.
          cloneComposition.get(etrCompCat.getKey()).put(etrCompAtt.getKey(), etrCompAtt.getValue().clone());
        }
      }
    }
  }

  /**
   * Permet de restaurer la <b>sauvegarde</b> des valeurs des attributs en les affichant dans la fiche objet
   */
  public void restoreCloneComposition() {
    if (A3DUtils.mapNotNullOrEmpty(cloneComposition)) {
      for (Map<String, IGTPAttribute> cloneMapAtt : cloneComposition.values()) {
        for (Entry<String, IGTPAttribute> cloneAtt : cloneMapAtt.entrySet()) {
          for (Entry<IGTPAttribute, A3DObjectValue> etr : getMapOfFields().entrySet()) {
            // Clones are matched to the displayed fields by GUID, because the instances themselves
            // differ.
            if (etr.getKey().getGuid().equals(cloneAtt.getKey())) {
              etr.getValue().setUserValue(cloneAtt.getValue().getValue());
            }
          }
        }
      }
      manageModifiedAttribute();
    }
  }

  /**
   * Met à jour le clone de composition après les validation de modifications.
   */
  public void updateCloneComposition() {
    if (A3DUtils.mapNotNullOrEmpty(getEnsModif()) && A3DUtils.mapNotNullOrEmpty(cloneComposition)) {
      for (Entry<IGTPAttribute, IGTPAttributeValue> etAtt : getEnsModif().entrySet()) {
        for (Entry<String, Map<String, IGTPAttribute>> etCompoCat : cloneComposition.entrySet()) {
          for (Entry<String, IGTPAttribute> etCompoAtt : etCompoCat.getValue().entrySet()) {
            if (etCompoAtt.getKey().equals(etAtt.getKey().getGuid())) {
              etCompoAtt.getValue().setValue(etAtt.getValue());
            }
          }
        }
      }
    }
    // Pending modifications are always cleared, even when no snapshot exists.
    getEnsModif().clear();
  }

  /**
   * Réinitialise la composition de l'objet lié et recharge les éléments affichés dans le panneau.
   * @param objectType l'objet type nécessaire à la composition de l'objet.
   * @param object l'objet à créer avec son type.
   * @param composition la composition à associer à l'objet.
   */

  public void reinitComposition(
          IGTPObjectType objectType,
          IGTPObject object,
          Map<String, Map<String, IGTPAttribute>> composition) {

    getPanneauDesCategories().removeAll();
    getSetOfFields().clear();
    List<IGTPAttributeTypeCategory> ensCatg = objectType.getLstAttributeTypeCategory();
    Map<String, List<IGTPAttributeType>> ensCompo = objectType.getComposition();
    if (ensCatg != null) {
      for (IGTPAttributeTypeCategory currCat : ensCatg) {
        // Récupérer les données
        // Ajout à l'onglet.
        JScrollPane nCatScrollPane = new JScrollPane();
        JPanel nCatPanel = new JPanel(new GridBagLayout());
        nCatScrollPane.setViewportView(nCatPanel);
        getPanneauDesCategories()
                .addTab(
                        currCat.getName(),
                        ImgResources.getImageIcon(ImgResources.I_FOLDER_GREEN),
                        nCatScrollPane,
                        HtmlToolTipGenerator.getHtmlToolTip(
                                Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.categorie"),
                                currCat.getName(),
                                getClass().getResource(ImgResources.I_FOLDER_GREEN_48x48).toString()));

        nCatScrollPane.setViewportView(getAttributesComponentRows(
                nCatPanel,
                object,
                objectType,
                currCat,
                ensCompo.get(currCat.getId()), composition != null ? composition.get(currCat.getId()) : null));
      }

      linkChildrenFieldToParentField();
    }
  }

  /**
   * Bloquage la gestion des actions lorsqu'une propriétée a été modifié et ce jusqu'à réactiver cette propriétée. Par exemple lors de combinaison de
   * valeur d'attribut.
   * @param blockPropertiesChanged boolean
   */
  public void setBlockPropertiesChanged(boolean blockPropertiesChanged) {
    this.blockPropertiesChanged = blockPropertiesChanged;
  }

  /**
   * Vérifier si l'action sur la propriétée a été bloqué ou non.
   * @return boolean
   */
  private boolean isBlockPropertiesChanged() {
    return blockPropertiesChanged;
  }

  /**
   * Génerer les champs (ATTRIBUTS) du panneau en mode édition ou lecture selon l'état de l'utilisateur.
   * @param objectType le typeObjet.
   * @param currObject l'objet en cours pouvant être vide.
   * @param ifc3DViewer composant 3D
   */
  private void createObjectComposition(
          IGTPObjectType objectType,
          IGTPObject currObject,
          JPanel ifc3DViewer) {
    Map<String, Map<String, IGTPAttribute>> ensInst = (currObject != null) ? currObject.getComposition() : null;
    List<IGTPAttributeTypeCategory> ensCatg = objectType.getLstAttributeTypeCategory();
    Map<String, List<IGTPAttributeType>> ensCompo = objectType.getComposition();
    getSetOfFields().clear();
    if (ensCatg != null) {
      for (IGTPAttributeTypeCategory currCat : ensCatg) {
        // Récupérer les données
        // Ajout à l'onglet.
        JScrollPane nCatScrollPane = new JScrollPane();
        JPanel nCatPanel = new JPanel(new GridBagLayout());
        nCatPanel.addMouseListener(getPanelAutoCloseMouseAdapter());
        nCatScrollPane.setViewportView(nCatPanel);
        nCatScrollPane.getVerticalScrollBar().setUnitIncrement(16);

        getPanneauDesCategories()
                .addTab(
                        currCat.getName(),
                        ImgResources.getImageIcon(ImgResources.I_FOLDER_GREEN),
                        nCatScrollPane,
                        HtmlToolTipGenerator.getHtmlToolTip(
                                Resources.getString("net.torlatix.gtp2.graphics.createObjPropertiesDialog.categorie"),
                                currCat.getName(),
                                getClass().getResource(ImgResources.I_FOLDER_GREEN_48x48).toString()));

        nCatScrollPane.setViewportView(getAttributesComponentRows(
                nCatPanel,
                currObject,
                objectType,
                currCat,
                ensCompo.get(currCat.getId()),
                ensInst != null ? ensInst.get(currCat.getId()) : null));

      }
      // Properties-changed events are blocked while fields are linked, so values pushed between
      // parent and child fields are not recorded in the modification set as user edits.
      setBlockPropertiesChanged(true);
      linkChildrenFieldToParentField();
      setBlockPropertiesChanged(false);
    }
    // A freshly built composition starts with no pending modifications.
    getEnsModif().clear();
  }

  /**
   * <p>
   * Vérifier si l'attribut type fait partie de la liste des attributs à cacher.
   * </p>
   * 
   * @param cat la catégorie en cours
   * @param att l'attribut type en cours
   * @return boolean
   */
  protected boolean isHiddenAttributeType(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
    boolean res = false;
    // Attribute types are matched by the key "categoryA3DId_attributeA3DId".
    String key = cat.getA3DId() + "_" + att.getA3DId();
    if (A3DUtils.listNotNullOrEmpty(listHiddenA3DIDAttributesType) && A3DStringUtils.stringNotNullOrEmpty(key)) {
      if (listHiddenA3DIDAttributesType.contains(key)) {
        res = true;
      }
    }
    return res;
  }
  
  /**
   * <p>
   * Vérifier si l'attribut type fait partie de la liste des attributs non éditables.
   * </p>
   * 
   * @param cat la catégorie en cours
   * @param att l'attribut type en cours
   * @return boolean
   */
  protected boolean isEditableAttributeType(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
    boolean res = true;
    String key = cat.getA3DId() + "_" + att.getA3DId();
    if (A3DUtils.listNotNullOrEmpty(listNoEditableA3DIDAttributesType) && A3DStringUtils.stringNotNullOrEmpty(key)) {
      if (listNoEditableA3DIDAttributesType.contains(key)) {
        res = false;
      }
    }
    return res;
  }
  
  /**
   * <p>
   * Vérifier si l'attribut type fait partie de la liste des attributs nécessaires.
   * </p>
   * 
   * @param cat la catégorie en cours
   * @param att l'attribut type en cours
   * @return boolean
   */
  protected boolean isNecessaryAttributeType(IGTPAttributeTypeCategory cat, IGTPAttributeType att) {
    boolean res = false;
    String key = cat.getA3DId() + "_" + att.getA3DId();
    if (A3DUtils.listNotNullOrEmpty(listNecessaryA3DIDAttributesType) && A3DStringUtils.stringNotNullOrEmpty(key)) {
      if (listNecessaryA3DIDAttributesType.contains(key)) {
        res = true;
      }
    }
    return res;
  }

  /**
   * Associer les propriétés d'un attributs et ajouter la liste des champs dans la liste des attributs.
   * @param attachPanel le panneau d'attache
   * @param object Object pouvant être null.
   * @param objectType le typeObjet
   * @param currCat la catégory de l'attribut
   * @param ensAttType la liste d'attribut du type objet
   * @param ensAttInst la liste des instances d'atributs.
   * @return le panneau d'attachement avec les attribut associés.
   */
  // CSOFF: ExecutableStatementCount
  protected JPanel getAttributesComponentRows(
          JPanel attachPanel,
          IGTPObject object,
          IGTPObjectType objectType,
          IGTPAttributeTypeCategory currCat,
          List<IGTPAttributeType> ensAttType,
          Map<String, IGTPAttribute> ensAttInst) {

    int currentRow = 0;
    for (IGTPAttributeType currAtt : ensAttType) { // Pour tous les
      // attributs
      IGTPAttribute currInst = null;
      if (ensAttInst != null) {
        for (Entry<String, IGTPAttribute> tmpInst : ensAttInst.entrySet()) {
          // Instances are matched to their attribute type by reference identity, not by equals.
          if (tmpInst.getValue().getAttributeType() == currAtt) {
            currInst = tmpInst.getValue();
            break;
          }
        }
      }
      if (currInst != null) {
        // The value is stored before any hidden-attribute filtering, so hidden attributes can
        // still be restored when changes are cancelled.
        getMapOfSavedValues().put(currInst, currInst.getValue());
      }
      if(!isHiddenAttributeType(currCat, currAtt)) {
        
        // vérifier si l'attribut courant est editable ou non
        boolean editable = isEditableAttributeType(currCat, currAtt);
        boolean necessary = isNecessaryAttributeType(currCat, currAtt);
        // création du champ
        A3DObjectValue nObjRow =
                createField(attachPanel, object, objectType, currCat, currentRow, currAtt, currInst, getDeletedFiles(),
                getEnsModif(), editable);
        
        nObjRow.setNecessaryAttributeType(necessary);
        // When the necessary-attribute check is overridden, both the necessary check and the
        // visibility check are turned off for the field.
        nObjRow.setNecessaryAttributeTypeChecked(!isOverrideNecAttribCheck());
        nObjRow.setVisibleAttributeTypeChecked(!isOverrideNecAttribCheck());
  
        if (nObjRow != null) {
          if (nObjRow.isObjectPanelObserver()) {
            addObserver(nObjRow);
            nObjRow.setObjectPropertiesPanel(this);
          }
          if (overrideRights) {
            // édition des attributs désactivée
            nObjRow.disableAttributeEdition();
          }
          
          overlayReportingExtraInformation(nObjRow, currCat, currAtt);
          
          nObjRow.addA3dRollOverEvent(this);
          nObjRow.addA3dObjectPropertiesXfer(this);
          nObjRow.addA3dObjectPropertiesCom(this);
          getSetOfFields().add(nObjRow);
          // Fields are keyed by their instance. When an attribute has no instance, the key is
          // null, so only the last such field is kept under that key.
          getMapOfFields().put(currInst, nObjRow);
  
          currentRow++;
          nObjRow.validateField(); // La valeur par défaut est valide mais pas toujours affichée.
        }
      }
    }

    // Ajout d'un composant invisible pour remplir l'éspace restant (utile lorsque l'on a peu de champs).
    java.awt.Component glue = Box.createGlue();
    glue.addMouseListener(getPanelAutoCloseMouseAdapter());
    attachPanel.add(
            glue,
            new GridBagConstraints(0, currentRow, 1, 1, 0, 1.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
            new Insets(0, 0, 0, 0), 0, 0));
    return attachPanel;
  }

  // CSON: ExecutableStatementCount
  
  /**
   * refresh les attributs d'une catégorie...
   * permet d'editer les attribut lorsque les conditions sont remplie par ex validation workflow requete...
   * ou autre...
   * @param currCat String
   */
  public void refreshAttributesRowsStatus(String currCat) {
    Map<String, Map<String, IGTPAttribute>> mapCompo = getObject().getA3DComposition();
    if (A3DUtils.mapNotNullOrEmpty(mapCompo) && A3DUtils.mapNotNullOrEmpty(mapCompo.get(currCat))) {
      
      IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();
      String wkId = DeskTopFrame.getCurrentWorkspace().getId();

      for (Entry<String, IGTPAttribute> entry : mapCompo.get(currCat).entrySet()) {
        IGTPAttributeTypeCategory cat = dm.getA3DAttributeTypeCategory(wkId, currCat);
        IGTPAttributeType attType = dm.getA3DAttributeType(wkId, entry.getKey());
        IGTPAttribute att = entry.getValue();
        if(!isHiddenAttributeType(cat, attType)) {
          
          // vérifier si l'attribut courant est editable ou non
          boolean editable = isEditableAttributeType(cat, attType);
          boolean necessary = isNecessaryAttributeType(cat, attType);
          
          A3DObjectValue nObjRow = getMapOfFields().get(att);
          if (nObjRow != null) {
            // The editability list is applied only to fields whose edition is allowed, so it
            // cannot reopen a field that is otherwise locked.
            if(nObjRow.isAttributeEditionAllowed()) {
              nObjRow.setFieldEditable(editable);
            }
            nObjRow.setNecessaryAttributeType(necessary);
            nObjRow.setNecessaryAttributeTypeChecked(!isOverrideNecAttribCheck());
            nObjRow.setVisibleAttributeTypeChecked(!isOverrideNecAttribCheck());
            
            if (overrideRights) {
              // édition des attributs désactivée
              nObjRow.disableAttributeEdition();
            }          
            overlayReportingExtraInformation(nObjRow, cat, attType);
            nObjRow.validateField(); // La valeur par défaut est valide mais pas toujours affichée.
          }
        }
      }
    }
  }
  
  /**
   * Surcharger le champ pour ajouter une surcouche sur un champ pour avertir que la valeur ne sera pas reporté.
   * @param nObjRow A3DObjectValue
   * @param currCat IGTPAttributeTypeCategory
   * @param currAtt IGTPAttributeType
   */
  protected void overlayReportingExtraInformation(A3DObjectValue nObjRow, IGTPAttributeTypeCategory currCat, IGTPAttributeType currAtt) {
    if (getObject() != null) {
      IGTPObjectType oType = getObject().getTheObjectType();
      if (oType != null) {
        IGTPReportConstraint reportConstraint = oType.getReportConstraint(currCat, currAtt);
        if ((reportConstraint != null) && reportConstraint.isContextual()) {
          toggleOverlayReportingExtraInformation(nObjRow);          
        }
      }
    }
  }

  /**
   * Re-vérifier si les surcharges liées aux champs contextuels sont à jour.
   */
  protected void toggleOverlayReportingExtraInformation() {
    A3DObjectValue nObjRow = null;
    for (Entry<IGTPAttribute, A3DObjectValue> cField : getMapOfFields().entrySet()) {
      nObjRow = cField.getValue();
      overlayReportingExtraInformation(nObjRow, nObjRow.getCurrCat(), nObjRow.getCurrentAttributeType());
    }
  }
  
  /**
   * Met à jour la surcouche d'information du champ.
   * @param nObjRow A3DObjectValue
   */
  protected void toggleOverlayReportingExtraInformation(A3DObjectValue nObjRow) {
    // While the object is being created the notice is always shown. Otherwise it is shown only
    // while modifications are pending.
    String msg =
            getObject().isInCreation() ? "Validez la création de l'objet pour que l'état prenne en compte les modifications."
            : (getEnsModif().isEmpty() ? null : "Validez les modifications de l'objet pour que l'état prenne en compte les modifications.");
    nObjRow.removeOverlayComponents();
    if (A3DStringUtils.stringNotNullOrEmpty(msg)) {
      nObjRow.addOverlayText(msg, 3);      
    }

  }
  /**
   * Génération du champ (ATTRIBUT).
   * @param containerPanel le panneau d'attache
   * @param object l'objet courant
   * @param objectType le typeObjet
   * @param currCat la catégory de l'attribut
   * @param currentRow la ligne courante
   * @param currAtt l'attribut type
   * @param currInst l'instance de l'attribut
   * @param deletedFiles la liste des fichiers supprimés
   * @param ensModif la liste des modifications d'attributs.
   * @param editable true if editable
   * @return object value gui
   */
  protected A3DObjectValue createField(
          JPanel containerPanel,
          IGTPObject object,
          IGTPObjectType objectType,
          IGTPAttributeTypeCategory currCat,
          int currentRow,
          IGTPAttributeType currAtt,
          IGTPAttribute currInst,
          List<IGTPAttributeValue> deletedFiles,
          Map<IGTPAttribute, IGTPAttributeValue> ensModif, 
          boolean editable) {

    // Création du champ
    A3DObjectValue nField =
            A3DObjectValueFactory.getObjectValueFactory().createField(
                    containerPanel, object, objectType, currCat, currentRow, currAtt, currInst, deletedFiles,
                    ensModif, context, editable, this);
    nField.setEnginePanelEvent(getEnginePanelEvent());
    nField.installMouseAdapterForAutoClosing(getPanelAutoCloseMouseAdapter());
    return nField;

  }

  /**
   * Ajouter un observer.
   * @param obs l'observer.
   */
  public void addObserver(IA3DObjectPropertiesMainPanelObserver obs) {
    if (obs != null) {
      if (lstObserver == null) {
        lstObserver = new ArrayList<IA3DObjectPropertiesMainPanelObserver>();
      }
      if (!lstObserver.contains(obs)) {
        lstObserver.add(obs);
      }
    }
  }

  /**
   * Supprimer un observer.
   * @param obs l'oboserver.
   */
  public void removeObserver(IA3DObjectPropertiesMainPanelObserver obs) {
    if ((lstObserver != null) && lstObserver.contains(obs)) {
      lstObserver.remove(obs);
    }
  }

  /**
   * accesseur de ensModif.
   * @return la valeur de ensModif.
   */
  public Map<IGTPAttribute, IGTPAttributeValue> getEnsModif() {
    if (ensModif == null) {
      ensModif = new HashMap<IGTPAttribute, IGTPAttributeValue>();
    }
    return ensModif;
  }

  /**
   * accesseur de overrideNecAttribCheck.
   * @return la valeur de overrideNecAttribCheck
   */
  protected boolean isOverrideNecAttribCheck() {
    return overrideNecAttribCheck;
  }

  /**
   * mutateur de overrideNecAttribCheck.
   * @param b overrideNecAttribCheck
   */
  public void setOverrideNecAttribCheck(boolean b) {
    this.overrideNecAttribCheck = b;

  }

  /**
   * accesseur de deletedFiles.
   * @return la valeur de deletedFiles
   */
  public List<IGTPAttributeValue> getDeletedFiles() {
    if (deletedFiles == null) {
      deletedFiles = new ArrayList<IGTPAttributeValue>();
    }
    return deletedFiles;
  }

  /**
   * accesseur de setOfFields.
   * @return la valeur de setOfFields.
   */
  protected Set<A3DObjectValue> getSetOfFields() {
    if (setOfFields == null) {
      setOfFields = new HashSet<A3DObjectValue>();
    }
    return setOfFields;
  }

  /**
   * accesseur de mapOfFields.
   * @return la valeur de mapOfFields.
   */
  public HashMap<IGTPAttribute, A3DObjectValue> getMapOfFields() {
    if (mapOfFields == null) {
      mapOfFields = new HashMap<IGTPAttribute, A3DObjectValue>();
    }
    return mapOfFields;
  }

  /**
   * accesseur de mapOfSavedValues.
   * @return la valeur de mapOfSavedValues.
   */
  public Map<IGTPAttribute, IGTPAttributeValue> getMapOfSavedValues() {
    if (mapOfSavedValues == null) {
      mapOfSavedValues = new HashMap<IGTPAttribute, IGTPAttributeValue>();
    }
    return mapOfSavedValues;
  }

  /**
   * Accesseur de la liste des fichiers qui n'ont pu être déposés.
   * @return la liste des fichiers non déposés.
   */
  public Map<IGTPAttribute, String> getUploadFailedLst() {
    if (uploadFailedLst == null) {
      uploadFailedLst = new HashMap<IGTPAttribute, String>();
    }
    return uploadFailedLst;
  }

  @Override
  public void update(Observable o, Object arg) {
  }

  /**
   * accesseur de panneauDesCategories.
   * @return la valeur de panneauDesCategories.
   */
  public JTabbedPane getPanneauDesCategories() {
    if (panneauDesCategories == null) {
      try {
        panneauDesCategories = new JTabbedPane();
        panneauDesCategories.addMouseListener(this.getPanelAutoCloseMouseAdapter());
      }
      catch (java.lang.Throwable e) {
        logger.error(e);
      }
    }
    return panneauDesCategories;
  }

  /**
   * Lie les champs parents aux champs enfant car les enfants peuvent dépendre des valeurs parents.
   */
  private void linkChildrenFieldToParentField() {
    if (setOfFields != null) {

      for (A3DObjectValue childField : setOfFields) {
        childField.linkChildrenFieldToParentField(setOfFields, childField);
      }
    }
  }

  /**
   * Upload du composant lié au fichier. Ajout d'un observer pour la progressbar.
   * @param attribute l'attribut cible.
   * @param fileValue la valeur de l'attribut.
   * @return la nouvelle valeur de l'attribut.
   * @throws CanceledTransferException Transfert de fichier annulé.
   */
  // CSOFF: NPathComplexity // CSOFF: EmptyStatement
  private IGTPAttributeValue uploadFile(IGTPAttribute attribute, IGTPAttributeValue fileValue)
          throws CanceledTransferException {
    String path = null;
    IGTPAttributeValue res = null;
    File file = null;
    try {

      if (fileValue != null) {
        path = fileValue.getFilePath();
      }

      // Any path on fileValue is read first, but this line dereferences fileValue without a null
      // check. A resulting NullPointerException is caught below and yields null.
      boolean isFile = !fileValue.isGedFile();
      if (isFile) {// Fichier

        if (A3DStringUtils.stringNotNullOrEmpty(path)) {
          // ajout d'une progress bar
          String userId = DeskTopFrame.getDeskTopManager().getUserId();
          file = new File(path);

          List<Observer> observers = new ArrayList<Observer>();
          if (getProgressBarPanel("U") != null) {
            observers.add(getProgressBarPanel("U").getProgressBar(fileValue.getFileName()));
            displayProgressBarPanel("U");
          }

          // The transfer flag is set before the upload. It is never reset in this method.
          setIntransfering(true);

          String idDoc = manager.uploadFile(userId, A3DFileUtils.getExtension(file), file, observers);

          if (logger.isDebugEnabled()) {
            logger.debug(file.getName()
                    + ((A3DFileUtils.deleteFile(A3DSystemConstants.DIRRECUPDOC + file.getName()).booleanValue())
                            ? " est supprimé." : " n'est pas supprimé."));
          }

          if (idDoc != null) {

            // Suppression du précédent fichier.
            replaceFile(attribute.getValue());

            res = attribute.getNewValue();
            // setFileId rejects an id that cannot be used. In that case the attribute is emptied
            // and null is returned, which manageFiles treats as an upload failure.
            if (res.setFileId(idDoc)) {
              res.setFileName(file.getName());
              attribute.setValue(fileValue);
            }
            else {
              res = null;
              attribute.setValue(null);
              if (logger.isDebugEnabled()) {
                logger.debug("L'id du fichier n'est pas un entier : " + idDoc);
              }
            }
          }
          else {
            res = null;
            attribute.setValue(null);
          }

          // Mettre à jour la valeur de l'attribut.
          attribute.setModified(true);

        }
        else {
          // A value with no path is kept as it is and is not marked modified.
          res = fileValue;
          attribute.setModified(false);
        }
      }
      else {
        attribute.setModified(true);
        attribute.setValue(fileValue);
      }
    }
    catch (NullPointerException e) {
      logger.error("Erreur dans le dépôt de fichier", e);
      res = null;
    }
    displayCstHelp();
    return res;

  }

  // CSON: NPathComplexity // CSON: EmptyStatement

  /**
   * Supprimer la liste des fichiers situé dans la liste des fichiers supprimés.
   */
  protected void removeFile() {
    IGTPAttributeValue fileValue = null;

    for (int i = 0; i < getDeletedFiles().size(); i++) {
      fileValue = (getDeletedFiles().get(i));
      // Only files that have an id and are not document-management files are removed from storage.
      if ((fileValue != null) && (fileValue.getFileId() != null) && !fileValue.isGedFile()) {

        manager.removeFile(fileValue.getFileId());
      }
    }

  }

  /**
   * Echec dans le dépôt de fichier : mémorise l'échec et conserve la valeur actuelle.
   * @param attribute l'attibut cible.
   * @param fileValue la valeur
   * @return la valeur actuelle de l'attribut.
   */
  protected IGTPAttributeValue failedUploading(IGTPAttribute attribute, IGTPAttributeValue fileValue) {
    getUploadFailedLst().put(attribute, fileValue.getFileName());
    return attribute.getValue();
  }

  /**
   * Gestion des fichiers dans le cas où l'attribut est un fichier ou plusieurs.
   * @param attribute l'attribut cible
   * @param fileValue la nouvelle valeur
   * @return la valeur de l'attribut
   * @throws CanceledTransferException Annulation de transfert.
   */
  protected IGTPAttributeValue manageFiles(IGTPAttribute attribute, IGTPAttributeValue fileValue)
          throws CanceledTransferException {
    IGTPAttributeValue tmp = null;

    if (((fileValue != null) && !fileValue.isEmpty())) {
      tmp = uploadFile(attribute, fileValue);
      // A null result for a non-document-management file counts as a failed upload. The attribute
      // keeps its current value and the file name is recorded for the save check.
      if ((tmp == null) && !fileValue.isGedFile()) { // L'upload a échoué.
        attribute.setValue(failedUploading(attribute, fileValue));
      }
      else if (tmp != null) {
        getUploadFailedLst().remove(attribute);
      }
    }
    else {
      // An empty or null value makes the attribute take a new blank value, which clears the file.
      tmp = attribute.getNewValue();
    }

    if (tmp != null) {
      attribute.setValue(tmp);
    }
    displayCstHelp();
    return tmp;
  }

  /**
   * Suppression d'un fichier.
   * @param fileValue la valeur fichier
   */
  protected void replaceFile(IGTPAttributeValue fileValue) {
    if ((fileValue != null) && (fileValue.getFileId() != null) && !fileValue.isGedFile()) {
      manager.removeFile(fileValue.getFileId());
    }
  }

  /**
   * accesseur de intransfering.
   * @return la valeur de intransfering.
   */
  @Override
  public boolean isIntransfering() {
    if (progressBarPanelCommunication != null) {
      return progressBarPanelCommunication.isIntransfering();
    }
    return false;
  }

  /**
   * mutateur de intransfering.
   * @param intransfering boolean renseignant si le client est en cours de téléchargement
   */
  @Override
  public void setIntransfering(boolean intransfering) {
    if (progressBarPanelCommunication != null) {
      progressBarPanelCommunication.setIntransfering(intransfering);
    }
  }

  @Override
  public void onComponentRollOver(Object xferData) {
  // rien
  }

  /**
   * Afficher l'aide contextuelle des contraintes en supprimant la barre de progression.
   */
  @Override
  public void displayCstHelp() {
    if (progressBarPanelCommunication != null) {
      progressBarPanelCommunication.displayCstHelp();
    }
  }

  /**
   * Afficher la progress bar.
   * @param action action à présenter.([U/D/E/P])
   */
  // CSOFF: AvoidHidingCauseException
  @Override
  public void displayProgressBarPanel(String action) {
    if (progressBarPanelCommunication != null) {
      progressBarPanelCommunication.displayProgressBarPanel(action);
    }
  }

  /** {@inheritDoc} */
  @Override
  public A3DProgressBarPanel getProgressBarPanel(String action) {
    if (progressBarPanelCommunication != null) {
      return progressBarPanelCommunication.getProgressBarPanel(action);
    }
    return null;
  }

  /**
   * Supprimer la progress bar.
   */
  // CSOFF: AvoidHidingCauseException
  @Override
  public void resetProgressBarPanel() {
    if (progressBarPanelCommunication != null) {
      progressBarPanelCommunication.resetProgressBarPanel();
    }
  }

  /**
   * accesseur de cstHelp.
   * @return la valeur de cst help.
   */
  @Override
  public A3DToolTipPanel getCstHelp() {
    if (progressBarPanelCommunication != null) {
      return progressBarPanelCommunication.getCstHelp();
    }
    return null;
  }
  // CSON: AvoidHidingCauseException

  /**
   * accesseur de enginePanelEvent.
   * @return la valeur de enginePanelEvent.
   */
  protected IEngineGtpEngineEvent getEnginePanelEvent() {
    return enginePanelEvent;
  }

  /**
   * mutateur de enginePanelEvent.
   * @param enginePanelEvent enginePanelEvent
   */
  public void setEnginePanelEvent(IEngineGtpEngineEvent enginePanelEvent) {
    this.enginePanelEvent = enginePanelEvent;
    // The engine event is passed on to fields that already exist. Fields created later receive it
    // in createField.
    if (!getMapOfFields().isEmpty()) {
      for (A3DObjectValue cField : getMapOfFields().values()) {
        cField.setEnginePanelEvent(enginePanelEvent);
      }
    }
  }

  /**
   * mutateur de progressBarPanelCommunication.
   * @param progressBarPanelCommunication progressBarPanelCommunication
   */
  public void setProgressBarPanelCommunication(IProgressBarPanelCommunication progressBarPanelCommunication) {
    this.progressBarPanelCommunication = progressBarPanelCommunication;
  }

  /**
   * Eléments à effectuer en cours de perte de focus sur le panneau .Dans ce cas il s'agit de la perte de focus des attributs.
   */
 public void manageDialogComponentLostFocus() {
    for (A3DObjectValue cField : getMapOfFields().values()) {
      cField.manageComponentFocusLost();
    }
 }
  /**
   * Lier le champ observer au champ observé.
   * @param catObserver L'identifiant de la catégorie du type d'attribut du field observateur
   * @param atObserver L'identifiant du type d'attribut du field observateur
   * @param observedField La liste des composant observés
   */
  public void addObserverField(String catObserver, String atObserver, Map<String, List<String>> observedField) {
    for (Entry<String, List<String>> catAt : observedField.entrySet()) {
      for (String curAt : catAt.getValue()) {
        addObserverField(catObserver, atObserver, catAt.getKey(), curAt);
      }
    }
  }

  /**
   * Lie le field observé en cours à plusieurs attribut observer.
   * @param observerField La liste des composant observateurs
   * @param catObserved L'identifiant de la catégorie du type d'attribut du field observé
   * @param atObserved L'identifiant du type d'attribut du field observé
   */
  public void addObserverField(Map<String, List<String>> observerField, String catObserved, String atObserved) {
    for (Entry<String, List<String>> catAt : observerField.entrySet()) {
      for (String curAt : catAt.getValue()) {
        addObserverField(catAt.getKey(), curAt, catObserved, atObserved);
      }
    }
  }

  /**
   * Lier un attribut observateur à un attribut observé.
   * @param catObserver L'identifiant de la catégorie du type d'attribut du field observateur
   * @param atObserver L'identifiant du type d'attribut du field observateur
   * @param catObserved L'identifiant de la catégorie du type d'attribut du field observé
   * @param atObserved L'identifiant du type d'attribut du field observé
   */
  public void addObserverField(String catObserver, String atObserver, String catObserved, String atObserved) {
    IGTPAttribute observer = getObject().getA3DAttribute(catObserver, atObserver);
    IGTPAttribute observed = getObject().getA3DAttribute(catObserved, atObserved);
    if ((observer != null) && (observed != null)
            && getMapOfFields().containsKey(observer) && getMapOfFields().containsKey(observed)) {
      // The observed field notifies the observer field. Both must be displayed, and the observer
      // field must implement IA3DObjectValueObserver.
      getMapOfFields().get(observed).addObserver((IA3DObjectValueObserver) getMapOfFields().get(observer));
    }
  }
  
  /**
   * Lier un attribut observateur à un attribut observé.
   * @param catA3dId L'identifiant a3d de la catégorie du type d'attribut du field observé
   * @param attA3dId L'identifiant a3d du type d'attribut du field observé
   * @param observer L'observateur
   * @return Le champ observé
   */
  public A3DObjectValue addObserverField(String catA3dId, String attA3dId, IA3DObjectValueObserver observer) {
    A3DObjectValue res = null;
    IGTPAttribute observed = getObject().getA3DAttribute(catA3dId, attA3dId);
    if ((observer != null) && (observed != null) && getMapOfFields().containsKey(observed)) {
      res = getMapOfFields().get(observed);
      res.addObserver(observer);
    }
    
    return res;
  }
  
  /**
   * Evénement généré lors de l'annulation de création ou modification d'un objet; par exemple suite au clic du
   * bouton "annuler".
   * @return <code>false</code> si au moins un observateur a refusé la demande d'annulation, <code>true</code> sinon.
   */
  public boolean managedCancelEvent() {
    boolean result = true;
    if (lstObserver != null) {
      for (IA3DObjectPropertiesMainPanelObserver obs : lstObserver) {
        // Evaluation stops at the first refusal, so later observers are not asked.
        result = result && obs.onObjectCancelModification(getObject());
      }
    }
    return result;
  }

  /**
   * Nettoie les champs non valides.
   */
  public void cleanInvalidField() {
    for (A3DObjectValue objVal : getMapOfFields().values()) {
      objVal.cleanInvalidField();
    }
  }

  /**
   * @see java.awt.Component#setCursor(java.awt.Cursor)
   */
  // CSOFF: AvoidHidingCauseException
  // CSOFF: ModifiedControlVariable
  @Override
  public void setCursor(Cursor cursor) {
    // Calls nest as a counter: each WAIT_CURSOR request adds one and each default-cursor request
    // removes one, so the panel stays busy until every wait has been released. Any other cursor
    // leaves the counter unchanged and only re-applies the current state.
    if ((cursor != null) && cursor.equals(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR))) {
      waitCursors ++;
    } else if ((cursor != null) && cursor.equals(Cursor.getDefaultCursor())) {
      waitCursors --;
    }
    
    // The cursor actually shown depends only on the counter, not on the argument. Example: wait,
    // wait, default leaves the counter at 1, so the wait cursor remains.
    if (waitCursors > 0) {
      super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    } else {
      super.setCursor(Cursor.getDefaultCursor());
    }
  }
  // CSON: AvoidHidingCauseException
  // CSON: ModifiedControlVariable

  /**
   * Supprime les listeners qui peuvent fermer automatiquement des champs
   */
  private void removeListenersToClosePaneField() {
    for (AWTEventListener listener : Toolkit.getDefaultToolkit().getAWTEventListeners()) {
      // Every entry returned by getAWTEventListeners is cast to AWTEventListenerProxy so that the
      // wrapped listener can be compared by type.
      listener = ((AWTEventListenerProxy) listener).getListener();
      if (listener instanceof ListenerToClosePaneField || listener instanceof ListenerToCloseTextAreaGlassPane) {
        // Only the two auto-closing listener types are removed, so global listeners of any other
        // type are left registered.
        Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
      }
    }
  }
}
