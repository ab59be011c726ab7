/*
 * Drives the detail form of a maintenance work simulation through six tabs: its attributes, the
 * places, the IM and OR coverage trees, the grouping table and the execution result. initData
 * works out the user's rights and the read-only state first, and the lazily built tab panels then
 * read those flags. Each editable panel reports back to this class through observer callbacks. A
 * change to the period, start date, period count, places or coverage calls clearResult, which
 * drops any existing result. manageOk checks the edits, saves them and refreshes the backup
 * copies. manageCancel puts back those backups.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.coverchoice.tree.CICViewTreePanelCW;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;
import net.torlatix.shared.gtputils.GTPUtils;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.sr.graphics.viewtree.ORViewTreePanel;
import net.torlatix.sr.objects.setting.RegulationConfiguration;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.WorkSimulationGroupMainPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.interfaces.adapter.IWorkSimulationGroupMainPanelAdapter;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.table.model.WorkSimulationGroupWrapper;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.result.VirtualPTMainPanel;
import net.torlatix.tp.graphics.programmation.worksimulation.table.model.WorkSimulationWrapper;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.simulation.WorkSimulationPlaceGroup;
import net.torlatix.tp.objects.simulation.execution.VirtualPT;

/**
 * Detail panel for one WorkSimulationWrapper. It keeps working copies of the place, IM and OR
 * selections and of the result list, each next to a backup copy. The working copies are written to
 * the work simulation on save, and the backups are restored on cancel. The flags deleteResult,
 * reapplyNecessary and hasBeenGenerated decide which confirmations manageOk asks for and which
 * notice the information panel shows.
 */
public class WorkSimulationDetailedPanel
        extends AbstractDetailedPanel {
    //=========================================================
    // PROPERTIES
    //=========================================================
    //----------------------------<Fields>---------------------
    //-----< Constants >---------------------------------------
    private static final long serialVersionUID = -5663983676868333096L;
    //-----< Tool tip >----------------------------------------
    public static String DT_R = "La simulation n'est pas \u00e9ditable.";
    /**
     * These headings go in front of the information text in createInformationPanel. DT_R is shown
     * in red when the panel is read-only. This one is shown in blue when editable with both
     * coverage hierarchies reachable. DT_PW is shown in green when editable but the CIC or OR
     * hierarchy is out of reach.
     */
    public static String DT_W = "Edition de la simulation.";
    public static String DT_PW = "Edition partielle de la simulation.";
    //-----< Messages >----------------------------------------
    /**
     * Message d'erreur, aucun lieu n'est associe a la simulation.
     */
    public static String ERR_NO_PLACE = "Vous devez s\u00e9lectionner un lieu pour la simulation.";
    /**
     * Message d'erreur, aucun IM ni OR n'est associe a la simulation.
     */
    public static String ERR_NO_COVER = "Vous devez s\u00e9lectionner une couverture de maintenance ou une couverture r\u00e9glementaire pour la simulation.";
    /**
     * Message d'erreur, la simulation a ete modifiee, il faut reappliquer les regroupements.
     */
    public static String ERR_REAPPLY_GROUP = "Les regroupements ont \u00e9t\u00e9 modifi\u00e9s. Pour avoir une simulation coh\u00e9rente vous devez les r\u00e9appliquer ou bien annuler l'\u00e9dition de la simulation.";
    /**
     * Titre du message de confirmation si le compromis par periode existe et que la periode
     * est modifiee.
     */
    public static String IMPACT_GROUP_PERIOD_TITLE = "Regroupement par p\u00e9riode impact\u00e9.";
    /**
     * Message de confirmation si le compromis par periode existe et que la periode
     * est modifiee.
     */
    public static String IMPACT_GROUP_PERIOD_MSG = "La modification de la p\u00e9riode de la simulation entra\u00eene la suppression de votre regroupement par p\u00e9riode. \u00cates-vous s\u00fbr de vouloir continuer ?";
    /**
     * Titre du message de confirmation si le compromis par lieu existe et que la liste de lieu de la simulation
     * est amodifiee.
     */
    public static String IMPACT_GROUP_PLACE_TITLE = "Regroupement par lieu impact\u00e9.";
    /**
     * Message de confirmation si le compromis par lieu existe et que la liste de lieu de la simulation
     * est amodifiee.
     */
    public static String IMPACT_GROUP_PLACE_MSG = "La modification des lieux de la simulation entra\u00eene la suppression d'un ou plusieurs regroupements par lieu. \u00cates-vous s\u00fbr de vouloir continuer ?";
    /**
     * Titre du message de confirmation si le compromis par CIC existe et que la liste de CIC / IM
     * est modifiee.
     */
    public static String IMPACT_GROUP_CIC_TITLE = "Regroupement par classification impact\u00e9.";
    /**
     * Message de confirmation si le compromis par CIC existe et que la liste de CIC / IM
     * est modifiee.
     */
    public static String IMPACT_GROUP_CIC_MSG = "Attention, il est possible que certains regroupements par classification CIC deviennent invalides. \u00cates-vous s\u00fbr de vouloir continuer ?";
    /**
     * Titre du message de confirmation si le compromis par famille existe et que la liste de famille / or
     * est modifiee.
     */
    public static String IMPACT_GROUP_REG_TITLE = "Regroupement par famille impact\u00e9";
    /**
     * Message de confirmation si le compromis par famille existe et que la liste de famille / or
     * est modifiee.
     */
    public static String IMPACT_GROUP_REG_MSG = "Attention, il est possible que certains regroupements par famille r\u00e9glementaire deviennent invalides. \u00cates-vous s\u00fbr de vouloir continuer ?";
    /**
     * Message lorsque le simulation a le statut "valide".
     */
    private static String CST_VALIDATED_SIMU = "Le statut de la simulation est \u00e0 \"Valid\u00e9e\".";
    /**
     * Message lorsque la fiche simulation est en cours de creation, apparait si la simulation n'a pas de resultat.
     */
    private static String CST_RESULT_CREATION = "La simulation est en cr\u00e9ation.";
    /**
     * Message lorsque la simulation n'a pas de resultat.
     */
    private static String CST_RESULT_EMPTY = "La simulation ne poss\u00e8de aucun r\u00e9sultat.";
    /**
     * Message lorsque la simulation vient d'etre lancee.
     */
    private static String CST_SIMU_HAS_BEEN_GENERATED = "La simulation vient d'\u00eatre ex\u00e9cut\u00e9e. Sa modification entra\u00eenera la suppression du r\u00e9sultat.";
    /**
     * Message lorsque la simulation a ete relancee et que le resultat (precedent) a ete supprime.
     */
    private static String CST_SIMU_HAS_BEEN_DELETED = "Le r\u00e9sultat de la simulation a \u00e9t\u00e9 supprim\u00e9.";
    /**
     * Message lorsqu'un resultat existe deja.
     */
    private static String CST_SIMU_HAVE_RESULT = "La simulation a d\u00e9j\u00e0 \u00e9t\u00e9 ex\u00e9cut\u00e9e. Sa modification entra\u00eenera la suppression du r\u00e9sultat pr\u00e9c\u00e9dent.";
    /**
     * Message lorsqu'un resultat existe deja et qu'il sera supprime.
     */
    private static String CST_SIMU_DELETE_RESULT = "Le r\u00e9sultat de la simulation sera supprim\u00e9 \u00e0 la validation.";
    /**
     * Message lorsque le resultat de la simulation contient au moins un dossier technique invalide.
     */
    private static String CST_SIMU_RESULT_INV = "La simulation poss\u00e8de un r\u00e9sultat invalide.<br>Ceci peut venir de la suppression d'interventions ou d'instances qui sont \u00e0 l'origine de DT de la simulation.<br>La simulation doit \u00eatre r\u00e9ex\u00e9cut\u00e9e.";
    /**
     * Titre du message de confirmation de suppression de resultat.
     */
    private static String CST_DEL_EXEC_CONFIRM_TITLE = "Enregistrement de la simulation.";
    /**
     * Message de confirmation de suppression de resultat.
     */
    private static String CST_DEL_EXEC_CONFIRM = "Le r\u00e9sultat de la simulation sera supprim\u00e9, voulez-vous continuer ?";
    /**
     * Message de confirmation si la date de debut de la simulation est inferieure ou egale a la date du jour.
     */
    private static String CST_DEL_EXEC_CONFIRM_DATE = "La date de d\u00e9but de simulation est inf\u00e9rieure ou \u00e9gale \u00e0 la date du jour, la simulation ne pourra plus \u00eatre g\u00e9n\u00e9r\u00e9e. Voulez-vous continuer ?";
    //----------------------------<Variables>------------------
    //-----< JPanel >----------------------------
    private JideTabbedPane tabbedPane;
    /**
     * Built once by getSimulationForm. Its per-field observers, set up in
     * observSimulationFormField, are what clear the result when the period, start date or period
     * count changes.
     */
    private A3DObjectPropertiesMainPanel simulationForm;
    /**
     * Kept so that a refused period change can write the previous value back into this field
     * without re-triggering its own observer.
     */
    private A3DObjectValue periodField;
    //-----< Choice panel >----------------------------
    /**
     * Panel permettant de selectionner les lieu associes a la simulation.
     */
    private A3DObjectChoicePanel placeChoicePanel;
    /**
     * Panel permettant de selectionner les IM associees a la simulation.
     */
    private CICViewTreePanelCW miChoicePanel;
    /**
     * Created once by getMIAdapterChoicePanel. It forwards each check or uncheck in the IM tree to
     * manageCheckIM.
     */
    private CICViewTreePanelAdatper miAdapterChoicePanel;
    /**
     * Panel permettant de selectionner les OR associees a la simulation.
     */
    private ORViewTreePanel orChoicePanel;
    //-----< Group panel >----------------------------
    /**
     * Panel permettant de gerer les regroupements.
     */
    private WorkSimulationGroupMainPanel groupMainPanel;
    //-----< VPT panel >----------------------------
    /**
     * Panel permettant d'afficher le resultat de la simulation.
     */
    private VirtualPTMainPanel virtualPtMainPanel;
    //-----< Utils >----------------------------
    private JPanel msgPanel;
    /**
     * Loaded lazily by getTravauxProgrammationConfiguration. A null result is not cached, so the
     * lookup is retried on every call until it returns a value.
     */
    private TravauxProgrammationConfiguration config;
    //-----< Attributes edition >----------------------------
    /**
     * Liste des lieux selectionnes.
     */
    private Map<String, IGTPObject> backupPlaceMap;
    /**
     * Working place selection, keyed by object id. manageCheckPlace replaces it and manageOk saves
     * it. backupPlaceMap is the snapshot that manageCancel restores and that a successful save
     * refreshes.
     */
    private Map<String, IGTPObject> placeMap;
    /**
     * Liste des IM selectionnees.
     */
    private Map<String, GMAOObject> backupImMap;
    /**
     * Working IM selection, keyed by object id. manageCheckIM sets it to null when nothing is
     * checked, and manageOk treats that the same as an empty map.
     */
    private Map<String, GMAOObject> imMap;
    /**
     * Liste des OR selectionnees.
     */
    private Map<String, GMAOObject> backupOrMap;
    /**
     * Working OR selection, keyed by object id. manageCheckOR sets it to null when nothing is
     * checked.
     */
    private Map<String, GMAOObject> orMap;
    /**
     * Periode de la simulation a la source pour detection de changement.
     */
    private String previousSimulationPeriod;
    /**
     * Date de debut de la simulation a la source pour detection de changement.
     */
    private String previousSimulationStartDate;
    /**
     * Nombre de periodes de la simulation a la source pour detection de changement.
     */
    private String previousSimulationPeriodNumber;
    /**
     * Liste des travaux virtuels resultant de l'execution de la simulation.
     */
    private List<VirtualPT> resultSimulationLst;
    /**
     * Copy of the result list taken when the result panel is built or after a successful save.
     * manageCancel puts it back, and clearBackupResult empties it.
     */
    private List<VirtualPT> backupResultSimulationLst;
    //-----< Flag >----------------------------
    /**
     * Simulation validee ou non.
     */
    private boolean isSimulationValidated, deleteResult, containsInvalidPT, reapplyNecessary;

    /**
     * Origine de la modification de l'arbre de la fiche simulation.
     */
    public enum TreeOrigin {
        /**
         * L'arbre affiche les lieux associes.
         */
        PLACE,
        /**
         * L'arbre affiche les IM associes.
         */
        CIC,
        /**
         * L'arbre affiche les OR associees.
         */
        OR
    }

    /**
     * Flag permettant de savoir si la simulation a une fois ete executee.
     */
    private boolean hasBeenGenerated = false;
    /**
     * Droits de la simlation.
     */
    private boolean haveSimulationRightModify, havePlaceAccess;
    /**
     * Filled from the right map in initData. haveHierarchyCICAccess is true only when all six
     * CIC-level rights are true, and it gates the IM tab and the partial-edit heading.
     */
    private boolean haveHierarchyCICAccess, haveMainClassificationAccess, haveClassificationAccess;
    private boolean haveCICAccess, haveCICSpecialisationAccess, haveGammeAccess, haveInterventionAccess;
    /**
     * The three OR-level rights. haveHierarchyORAccess is true only when all three are true, and
     * it gates the OR tab.
     */
    private boolean haveHierarchyORAccess, haveMainRegulationFamilyAccess, haveRegulationFamilyAccess, haveRegulationAccess;
    /**
     * Enables the grouping tab (index 4) in getTabbedPane.
     */
    private boolean haveGroupAccess;
    //-----< Transient field >----------------------------
    /**
     * Liste des regroupements par lieu impactes par la modification de la liste des lieux de la simulation.
     * Conservee entre la confirmation de la modification et sa prise en compte.
     */
    private List<WorkSimulationGroupWrapper> groupWrapperToDelete;

    //=========================================================
    // CONSTRUCTORS
    //=========================================================
    //----------------------------<Constructors>----------------
    public WorkSimulationDetailedPanel(WorkSimulationWrapper wrapper, boolean inCreation) {
        // getSimulationWrapper casts the inherited objWrapper back to WorkSimulationWrapper, so
        // the wrapper given here must be of that type for the rest of the class to work.
        super(wrapper, inCreation, false);
    }

    //=========================================================
    // METHODS
    //=========================================================
    //----------------------------<Initialization>---------------------------
    protected Component createMainComponent() {
        // Building the tab pane creates every tab panel through its lazy getter. The rights and
        // read-only flags set by initData must therefore already be known at this point.
        mainComponent = getTabbedPane();
        return mainComponent;
    }

    /**
     * Builds an HTML tooltip from the missing rights, the archive and validation state and the
     * result state, putting one line after each <br/>. It returns null when no line was added. For
     * example, for a validated simulation, initData sets the panel read-only, so the text becomes
     * the red DT_R heading followed by CST_VALIDATED_SIMU.
     */
    protected A3DToolTipPanel createInformationPanel() {
        A3DToolTipPanel ttp = null;
        String info = "";
        String detail = "";

        if (!haveSimulationRightModify) {
            info += "<br/>" + OT_MODIFY + " \"SIMULATION DE MAINTENANCE\".";
        }
        if (!havePlaceAccess) {
            info += "<br/>Vous n'avez pas acc\u00e8s \u00e0 tous les lieux concern\u00e9s par la simulation.";
        }
        // For each hierarchy the user cannot fully reach, the names of the missing levels follow
        // in brackets. detail is reset first so the CIC names do not leak into the OR line.
        if (!haveHierarchyCICAccess) {
            info += "<br/>Vous n'avez pas acc\u00e8s \u00e0 toutes la hi\u00e9rarchie des CIC.";
            detail = "";
            if (!haveMainClassificationAccess) {
                detail += "CLASSIFICATION PRINCIPALE";
            }
            if (!haveClassificationAccess) {
                detail += "CLASSIFICATION";
            }
            if (!haveCICAccess) {
                detail += "CIC";
            }
            if (!haveCICSpecialisationAccess) {
                detail += "SPECIALISATION CIC";
            }
            if (!haveGammeAccess) {
                detail += "GAMME DE MAINTENANCE";
            }
            if (!haveInterventionAccess) {
                detail += "INTERVENTION DE MAINTENANCE";
            }
            info += " (" + detail + ")";
        }
        if (!haveHierarchyORAccess) {
            info += "<br/>Vous n'avez pas acc\u00e8s \u00e0 toutes la hi\u00e9rarchie des OR.";
            detail = "";
            if (!haveMainRegulationFamilyAccess) {
                detail += "FAMILLE PRINCIPALE REGLEMENTAIRE";
            }
            if (!haveRegulationFamilyAccess) {
                detail += "FAMILLE REGLEMENTAIRE";
            }
            if (!haveRegulationAccess) {
                detail += "OBLIGATION REGLEMENTAIRE";
            }
            info += " (" + detail + ")";
        }
        if (getCurrentWrapper().isArchived()) {
            info += "<br/>La simulation est archiv\u00e9e.";
        }
        if (isSimulationValidated) {
            info += "<br/>" + CST_VALIDATED_SIMU;
        }
        // An invalid result has priority. The "already executed" notice appears only when the
        // simulation is not validated and still has a result. clearResult and manageCancel later
        // swap that notice in place through replaceInformationText.
        if (containsInvalidPT) {
            info += "<br/>" + CST_SIMU_RESULT_INV;
        } else if (!isSimulationValidated && getSimulationWrapper().haveResult()) {
            info += "<br/>" + CST_SIMU_HAVE_RESULT;
        }

        // The heading is added only when at least one line exists. Read-only wins; otherwise the
        // two remaining branches together cover every editable case, so an editable panel always
        // gets the blue or the green heading.
        if (A3DStringUtils.stringNotNullOrEmpty(info)) {
            if (isInReadOnly()) {
                info = FONT_RED + DT_R + FONT_END + info;
            } else if (!isInReadOnly() && haveHierarchyCICAccess && haveHierarchyORAccess) {
                info = FONT_BLUE + DT_W + FONT_END + info;
            } else if (!isInReadOnly() && (!haveHierarchyCICAccess || !haveHierarchyORAccess)) {
                info = AbstractDetailedPanel.FONT_GREEN + DT_PW + AbstractDetailedPanel.FONT_END + info;
            }

            ttp = new A3DToolTipPanel();
            ttp.setInfoText("<html><body>" + info + "</body>" + "</html>");
        }

        return ttp;
    }

    /**
     * Returns null only when the panel is read-only and not in creation. A new simulation
     * therefore always gets OK and Cancel, which call manageOk and manageCancel. The OK button
     * starts disabled.
     */
    protected A3DValidationButtonsPanel createValidationPanel() {
        if (isInReadOnly() && (!isInReadOnly() || !isInCreation())) {
            return null;
        }

        validationButtonsPanel = new A3DValidationButtonsPanel();
        validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
            public void onCancelButtonEvent() {
                manageCancel();
            }

            public void onOkButtonEvent() {
                manageOk();
            }
        });
        validationButtonsPanel.setOKButtonEnabled(false);

        return validationButtonsPanel;
    }

    /**
     * Resets the per-edit flags and then, only when a work programming configuration exists,
     * computes every right and the read-only state. Without a configuration, the rights keep their
     * previous values (false on a first call) and setReadOnly is not called here.
     */
    protected void initData() {
        deleteResult = false;
        reapplyNecessary = false;
        containsInvalidPT = false;

        if (getTravauxProgrammationConfiguration() != null) {
            haveSimulationRightModify = RightManager.getInstance().getObjectRight(
                    "465", 7, getCurrentWrapper().getLstView());

            // Place access is checked for the ids of the simulation's own places against the
            // configured spatial views. null is passed when the simulation has no places or no
            // configuration is found.
            havePlaceAccess = checkObjectRights(
                    A3DUtils.mapNotNullOrEmpty(getSimulationWrapper().getWorkSimulation().getPlaceMap()) ? getSimulationWrapper().getWorkSimulation().getPlaceMap().keySet() : null,
                    getTravauxProgrammationConfiguration() != null ? getTravauxProgrammationConfiguration().getSpatialViewMap() : null);

            // The CIC rights are evaluated against the workspace CIC classification view. When
            // there is no such view, null is passed as the view map.
            IGTPView cicView = GMAODataManager.getMIDataManager().getCICClassificationView(
                    DeskTopFrame.getCurrentWorkspace());

            Map<String, Boolean> mapHierarchyCIC = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), Arrays.asList(new String[] {
                    "10",
                    "11",
                    "12",
                    "13",
                    "14",
                    "15"
            }), cicView != null ? GTPUtils.convertListOfViewsToMapOfViews(Arrays.asList(cicView)) : null, true);
            // Each lookup is unboxed into a boolean, so the map returned above must hold an entry
            // for all six requested ids.
            haveMainClassificationAccess = mapHierarchyCIC.get("10");
            haveClassificationAccess = mapHierarchyCIC.get("11");
            haveCICAccess = mapHierarchyCIC.get("12");
            haveCICSpecialisationAccess = mapHierarchyCIC.get("13");
            haveGammeAccess = mapHierarchyCIC.get("14");
            haveInterventionAccess = mapHierarchyCIC.get("15");
            haveHierarchyCICAccess = haveMainClassificationAccess && haveClassificationAccess && haveCICAccess && haveCICSpecialisationAccess && haveGammeAccess && haveInterventionAccess;

            // The OR rights use the regulation view from the regulation configuration, or null
            // when either the configuration or the view is absent.
            RegulationConfiguration regConf = (RegulationConfiguration) GMAODataManager.getSRDataManager().getConfigurationObject(getWorkspaceId());
            IGTPView regView = regConf != null ? regConf.getRegulationView() : null;

            Map<String, Boolean> mapHierarchyOR = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(), Arrays.asList(new String[] {
                    "469",
                    "468",
                    "472"
            }), regView != null ? GTPUtils.convertListOfViewsToMapOfViews(Arrays.asList(regView)) : null, true);
            haveMainRegulationFamilyAccess = mapHierarchyOR.get("469");
            haveRegulationFamilyAccess = mapHierarchyOR.get("468");
            haveRegulationAccess = mapHierarchyOR.get("472");
            haveHierarchyORAccess = haveMainRegulationFamilyAccess && haveRegulationFamilyAccess && haveRegulationAccess;

            // The grouping right is checked against the wrapper's own views, like the modify right
            // above.
            haveGroupAccess = RightManager.getInstance().getObjectRightAccess(getWorkspaceId(),
                    "466", getCurrentWrapper().getLstView());

            isSimulationValidated = getSimulationWrapper().getWorkSimulation().isValidatedStatus();
            containsInvalidPT = getSimulationWrapper().containsInvalidPT();
            // Read-only if any one of four conditions holds. For example, a user with the modify
            // right and access to every place still gets a read-only form once the simulation is
            // archived or validated.
            setReadOnly(!haveSimulationRightModify || !havePlaceAccess || getCurrentWrapper().isArchived() || isSimulationValidated);
        }
    }

    /**
     * Mouse-wheel listeners are installed on every child component. Form edits are observed only
     * in edit mode, and each one marks the panel as modified.
     */
    protected void initEvents() {
        addRecursivelyMouseWheelListeners(this);
        if (!isInReadOnly()) {
            getSimulationForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
                public void onObjectModified() {
                    manageObjectModification(true);
                }
            });
        }
    }

    //----------------------------<Accessor>---------------------------------
    protected JPanel getMessagePanel(String msg) {
        // The panel is built only once. Later calls return the same panel with the first message,
        // whatever msg they pass; getTabbedPane calls it at most once.
        if (msgPanel == null) {
            msgPanel = new JPanel(new GridBagLayout());
            msgPanel.add(new JLabel(msg), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, 0, 10, 1d, .01d));
        }

        return msgPanel;
    }

    /**
     * Onglets de la fiche simulation.
     */
    protected JideTabbedPane getTabbedPane() {
        // The tab order is fixed because setEnabledAt below uses the indexes 1 to 4 (places, IM,
        // OR, groups). The Simulation tab at 0 and the result tab at 5 stay enabled.
        if (tabbedPane == null) {
            tabbedPane = new JideTabbedPane();
            tabbedPane.addTab("Simulation", ImgResources.getImageIcon(ImgResources.F_DOC_16x16),
                    getSimulationForm());
            tabbedPane.addTab("Lieux", ImgResources.getImageIcon(ImgResources.F_LOCATE_16x16),
                    getPlaceChoicePanel());
            tabbedPane.addTab("IM", ImgResources.getImageIcon(ImgResources.F_GMAOMAINTENANCESTRATEGY),
                    getMIChoicePanel());
            tabbedPane.addTab("OR", ImgResources.getImageIcon(ImgResources.F_GMAOREGULATION),
                    getORChoicePanel());
            tabbedPane.addTab("Regroupements", ImgResources.getImageIcon(ImgResources.I_DIRECTORY_16x16),
                    getGroupMainPanel());
            // A new simulation shows the creation notice and a simulation with no result shows the
            // empty notice. Only an existing simulation that has a result builds the
            // VirtualPTMainPanel, and its backup copy with it.
            tabbedPane.addTab("R\u00e9sultat", ImgResources.getImageIcon(ImgResources.I_AT_TABLE),
                    isInCreation() ? getMessagePanel(CST_RESULT_CREATION) : (!getSimulationWrapper().haveResult() ? getMessagePanel(CST_RESULT_EMPTY) : getVirtualPtMainPanel()));

            tabbedPane.setEnabledAt(1, havePlaceAccess);
            tabbedPane.setEnabledAt(2, haveHierarchyCICAccess);
            tabbedPane.setEnabledAt(3, haveHierarchyORAccess);
            tabbedPane.setEnabledAt(4, haveGroupAccess);

            // The grouping toolbar is refreshed once every tab exists, since its state depends on
            // the result now known to the wrapper.
            getGroupMainPanel().refreshToolbar();
        }

        return tabbedPane;
    }

    /**
     * Creates the attribute form once and loads the wrapped object into it. In read-only mode it
     * sets override rights on the form. Attribute 482 in the identity category is made
     * non-editable and 534 is hidden. The field observers and the previous values are set up only
     * when a wrapped object exists.
     */
    protected A3DObjectPropertiesMainPanel getSimulationForm() {
        if (simulationForm == null) {
            simulationForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
            simulationForm.initalizeData();
            if (getCurrentWrapper() != null && getCurrentWrapper().getObject() != null) {
                if (isInReadOnly()) {
                    simulationForm.setOverrideRights(true);
                }

                //----<A3D ID non editable>
                List<String> lst = new ArrayList();
                // The attribute keys are built as the identity category id, an underscore and the
                // attribute id, which is the format the form's lists expect here.
                String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + '_';
                lst.add(cat + "482");

                //----<A3D ID non visible>
                List<String> lstNotVisible = new ArrayList();
                lstNotVisible.add(cat + "534");

                //---<Initialization>
                simulationForm.setListNoEditableA3DIDAttributesType(lst);
                simulationForm.initalizeData(getCurrentWrapper().getObject(), null, lstNotVisible);

                observSimulationFormField();
                initPreviousValues();
            }
        }

        return simulationForm;
    }

    /**
     * Attaches the change observers for the period (484), start date (409) and period count (485)
     * fields. It reads simulationForm directly, so it must run after the form is built.
     * manageCancel calls it again because rebuilding the form drops the earlier field observers.
     */
    protected void observSimulationFormField() {
        //---<Initialisation des donnees>
        String categoryId = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID;

        //---<Period>
        periodField = simulationForm.addObserverField(categoryId, "484", new IA3DObjectValueAdapter() {
            public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
                manageModifySimulationPeriod(at, atValue);
            }
        });

        //---<Start date>
        simulationForm.addObserverField(categoryId, "409", new IA3DObjectValueAdapter() {
            public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
                manageModifySimulationStartDate(at, atValue);
            }
        });

        //---<Period number>
        simulationForm.addObserverField(categoryId, "485", new IA3DObjectValueAdapter() {
            public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
                manageModifySimulationPeriodNumber(at, atValue);
            }
        });
    }

    /**
     * Records the current period, start date and period count as the baseline for change
     * detection. In creation each baseline is the empty string, so the first non-empty value
     * entered counts as a change.
     */
    protected void initPreviousValues() {
        previousSimulationPeriod = getSimulationWrapper().getObject().isInCreation() ? "" : getSimulationWrapper().getWorkSimulation().getPeriod();
        previousSimulationStartDate = getSimulationWrapper().getObject().isInCreation() ? "" : formatDate(getSimulationWrapper().getWorkSimulation().getDateStart());
        previousSimulationPeriodNumber = getSimulationWrapper().getObject().isInCreation() ? "" : getSimulationWrapper().getWorkSimulation().getPeriodNumber();
    }

    /**
     * Formats a date as a yyyyMMdd string so the start date can be compared as text; a null date
     * gives null. A new formatter is created on each call.
     */
    protected String formatDate(Date date) {
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return date != null ? dateFormat.format(date) : null;
    }

    /**
     * Panel pour permettre de renseigner les lieux couvert par la simulation
     */
    protected A3DObjectChoicePanel getPlaceChoicePanel() {
        // Builds the place tree once. The selectable object types are the keys of the
        // work-simulation relation's content map, or null when the relation type is not found. The
        // tree uses the configured spatial views when there are any.
        if (placeChoicePanel == null) {
            IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(
                    DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_REL_WORK_SIMULATION_SIMULATE_A3D_ID);

            List<String> lstOTid = null;
            if (relationType != null) {
                lstOTid = new ArrayList(relationType.getContentMap().keySet());
            }

            placeChoicePanel = new A3DObjectChoicePanel(lstOTid, false);

            Map<IGTPViewType, List<IGTPView>> viewMap = null;

            // viewMap is assigned inside the condition, so setMapOfView is called only when a
            // configuration exists and its spatial view map is non-empty.
            if (getTravauxProgrammationConfiguration() != null && A3DUtils.mapNotNullOrEmpty(viewMap = getTravauxProgrammationConfiguration().getSpatialViewMap())) {
                placeChoicePanel.setMapOfView(viewMap);
            }

            // backupPlaceMap is set to a separate HashMap only when places exist. Otherwise it
            // stays null, and manageCancel then restores an empty selection.
            placeMap = getSimulationWrapper().getWorkSimulation().getPlaceMap();
            backupPlaceMap = null;

            if (A3DUtils.mapNotNullOrEmpty(placeMap)) {
                backupPlaceMap = new HashMap(placeMap);
                placeChoicePanel.setSelection(placeMap, getSearchedObjPathByViewMap());
                getSimulationWrapper().setPlaceMap(placeMap);
            }

            // In edit mode the tree first asks manageCheckNodeStateWillChange, which can veto a
            // change that would remove place groups. After a check change it calls
            // manageCheckPlace.
            if (!isInReadOnly()) {
                placeChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
                    @Override
                    public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
                        return manageCheckNodeStateWillChange(currentNode, TreeOrigin.PLACE);
                    }

                    public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
                        manageCheckPlace();
                    }
                });
            }

            placeChoicePanel.setEnabled(!isInReadOnly());
        }

        return placeChoicePanel;
    }

    /**
     * Arbre de selection des IM associees a la simulation.
     */
    protected CICViewTreePanelCW getMIChoicePanel() {
        // Builds the IM tree once. The six object-type ids are resolved to the workspace's object
        // types, and the tree is limited to those ids with up-propagating unchecks. It loads the
        // CIC view from the contract warranty configuration when one is defined.
        if (miChoicePanel == null) {
            List<IGTPObjectType> lstObjType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectTypeList(getWorkspaceId(),
                    Arrays.asList(new String[]{
                "10",
                "11",
                "12",
                "13",
                "14",
                "15"
            }));
            List<String> lstObjTypeId = new ArrayList();
            //----<Construction de la liste des OT id>
            if (A3DUtils.listNotNullOrEmpty(lstObjType)) {
                for (IGTPObjectType ot : lstObjType) {
                    lstObjTypeId.add(ot.getId());
                }
            }

            miChoicePanel = new CICViewTreePanelCW(DeskTopFrame.getCurrentWorkspace(), "OBJECT_TYPE", lstObjTypeId, A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE_UP_UNCHECK);
            miChoicePanel.setOwnerIsDialog(true);

            ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(getWorkspaceId());
            if (conf != null && conf.getCICView(DeskTopFrame.getCurrentWorkspace()) != null) {
                miChoicePanel.loadView(conf.getCICView(DeskTopFrame.getCurrentWorkspace()));
            }

            // Two observers are added. The adapter reacts after a change through manageCheckIM,
            // and the anonymous observer can veto the change beforehand when CIC groups exist.
            miChoicePanel.addObserver(getMIAdapterChoicePanel());
            miChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
                @Override
                public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
                    return manageCheckNodeStateWillChange(currentNode, TreeOrigin.CIC);
                }
            });

            miChoicePanel.setEnabled(!isInReadOnly());
            imMap = getSimulationWrapper().getWorkSimulation().getCICCoverageMap();
            backupImMap = null;

            if (A3DUtils.mapNotNullOrEmpty(imMap)) {
                backupImMap = new HashMap(imMap);
                getSimulationWrapper().setCICCoverageMap(imMap);
            }

            // The stored IM selection is applied through quick search even when it is null or
            // empty.
            miChoicePanel.setQuickSearchSelection(imMap);
        }

        return miChoicePanel;
    }

    protected CICViewTreePanelAdatper getMIAdapterChoicePanel() {
        if (miAdapterChoicePanel == null) {
            miAdapterChoicePanel = new CICViewTreePanelAdatper() {
                public void onCheckUncheckNode(Set<GMAOObject> lstSelectedObj) {
                    manageCheckIM(lstSelectedObj);
                }
            };
        }

        return miAdapterChoicePanel;
    }

    /**
     * Builds the OR tree in the same way as the IM tree, over the three OR-level object types and
     * the regulation view. The popup menu is off, and a single observer handles both the veto and
     * the after-change update.
     */
    protected ORViewTreePanel getORChoicePanel() {
        if (orChoicePanel == null) {
            List<IGTPObjectType> lstObjType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectTypeList(getWorkspaceId(),
                    Arrays.asList(new String[]{
                "469",
                "468",
                "472"
            }));
            List<String> lstObjTypeId = new ArrayList();
            //----<Construction de la liste des OT id>
            if (A3DUtils.listNotNullOrEmpty(lstObjType)) {
                for (IGTPObjectType ot : lstObjType) {
                    lstObjTypeId.add(ot.getId());
                }
            }

            orChoicePanel = new ORViewTreePanel(DeskTopFrame.getCurrentWorkspace(), "OBJECT_TYPE", lstObjTypeId, A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE_UP_UNCHECK);
            orChoicePanel.setEnablePopupMenu(false);
            orChoicePanel.setOwnerIsDialog(true);

            RegulationConfiguration conf = GMAODataManager.getSRDataManager().getRegulationConfiguration(getWorkspaceId());
            if (conf != null && conf.getRegulationView() != null) {
                orChoicePanel.loadView(conf.getRegulationView());
            }

            orChoicePanel.setEnabled(!isInReadOnly());
            orMap = getSimulationWrapper().getWorkSimulation().getRegulationCoverageMap();
            backupOrMap = null;

            if (A3DUtils.mapNotNullOrEmpty(orMap)) {
                backupOrMap = new HashMap(orMap);
                getSimulationWrapper().setRegulationCoverageMap(orMap);
            }

            orChoicePanel.setQuickSearchSelection(orMap);
            //---<Observer>
            orChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
                @Override
                public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
                    return manageCheckNodeStateWillChange(currentNode, TreeOrigin.OR);
                }

                public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
                    // The set is cast without a check; the code assumes the OR tree reports
                    // GMAOObject instances.
                    manageCheckOR((Set<GMAOObject>) lstSelectedObj);
                }
            });
        }

        return orChoicePanel;
    }

    protected WorkSimulationGroupMainPanel getGroupMainPanel() {
        // Created once with the read-only flag. Only in edit mode does it report table edits and
        // reapplied groupings back here.
        if (groupMainPanel == null) {
            groupMainPanel = new WorkSimulationGroupMainPanel(getSimulationWrapper(), isInReadOnly());

            if (!isInReadOnly()) {
                groupMainPanel.addObserver(new IWorkSimulationGroupMainPanelAdapter() {
                    @Override
                    public void onTableChanged(boolean isChanged) {
                        // Any table edit sets reapplyNecessary. manageOk then refuses to save an
                        // existing result until the grouping is reapplied or the result is
                        // cleared.
                        manageObjectModification(isChanged);
                        reapplyNecessary = true;
                    }

                    @Override
                    public void onReapplyGrouping(List<VirtualPT> newResultLst) {
                        manageReapplyGrouping(newResultLst);
                    }
                });

                // For a new simulation, the cached row of the mandatory group is invalidated,
                // using that group's object id.
                if (isInCreation()) {
                    groupMainPanel.getModel().invalidateCache(getSimulationWrapper().getWorkSimulation().getObligatoryGroup().getObjectId());
                }
            }
        }

        return groupMainPanel;
    }

    public VirtualPTMainPanel getVirtualPtMainPanel() {
        // Built once. It takes a copy of the current result as the cancel backup, and a null or
        // empty result leaves the backup null. It is disabled when the result contains an invalid
        // technical record.
        if (virtualPtMainPanel == null) {
            virtualPtMainPanel = new VirtualPTMainPanel(getSimulationWrapper(), isInReadOnly());

            resultSimulationLst = getSimulationWrapper().getResultSimulation();
            backupResultSimulationLst = null;

            if (A3DUtils.listNotNullOrEmpty(resultSimulationLst)) {
                backupResultSimulationLst = new ArrayList(resultSimulationLst);
            }

            if (containsInvalidPT) {
                virtualPtMainPanel.setEnabled(false);
            }

            virtualPtMainPanel.addObserver(new IDetailedPanelAdapter() {
                // Every change reported by the result panel marks the form as modified, whatever
                // the isChanged value.
                public void onObjChanged(boolean isChanged) {
                    manageObjectModification(true);
                }
            });
        }

        return virtualPtMainPanel;
    }

    public WorkSimulationWrapper getSimulationWrapper() {
        return (WorkSimulationWrapper) objWrapper;
    }

    protected TravauxProgrammationConfiguration getTravauxProgrammationConfiguration() {
        // Looked up by the current workspace id the first time a non-null value comes back.
        if (config == null) {
            config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(
                    DeskTopFrame.getCurrentWorkspace().getId());
        }

        return config;
    }

    /**
     * Clears the result when the period count changes. A null value counts as the empty string.
     * For example, with a baseline of "4", entering "6" sets the baseline to "6" and drops any
     * existing result; entering "4" again does nothing.
     */
    private void manageModifySimulationPeriodNumber(IGTPAttribute at, IGTPAttributeValue atValue) {
        if (atValue != null) {
            String curValue = atValue.getValue() != null ? atValue.getValue() : "";
            if (!previousSimulationPeriodNumber.equals(curValue)) {
                previousSimulationPeriodNumber = curValue;
                clearResult();
            }
        }
    }

    /**
     * Same rule for the start date: the new text becomes the baseline and the result is cleared.
     * An unchanged value, or a null atValue, is ignored.
     */
    private void manageModifySimulationStartDate(IGTPAttribute at, IGTPAttributeValue atValue) {
        if (atValue != null) {
            String curValue = atValue.getValue() != null ? atValue.getValue() : "";
            if (!previousSimulationStartDate.equals(curValue)) {
                previousSimulationStartDate = curValue;
                clearResult();
            }
        }
    }

    /**
     * Handles a period change through the groups under key 1328. With one group, it updates that
     * group's period. With two, the user must confirm; on yes the mandatory group is updated and
     * the other one deleted, on no the old value is written back. Lists of any other size change
     * neither the groups nor the baseline.
     */
    private void manageModifySimulationPeriod(IGTPAttribute at, IGTPAttributeValue atValue) {
        if (atValue != null) {
            String curValue = atValue.getValue() != null ? atValue.getValue() : "";
            if (!previousSimulationPeriod.equals(curValue)) {
                //----<Gestion des regroupement dans le panel>
                List<WorkSimulationGroupWrapper> periodGroupLst = getGroupMainPanel().
                        getWorkSimulationGroupWrapperMap().get("1328");

                if (A3DUtils.listNotNullOrEmpty(periodGroupLst)) {
                    // The single group is updated, the new value becomes the baseline and the
                    // result is cleared, all without asking the user.
                    if (periodGroupLst.size() == 1) {
                        //----<Cas ou seul le compromis obligatoire existe, on le met a jour>
                        getGroupMainPanel().updatePeriod(periodGroupLst.get(0), curValue);
                        previousSimulationPeriod = curValue;
                        clearResult();
                    } else if (periodGroupLst.size() == 2) {
                        if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                                IMPACT_GROUP_PERIOD_TITLE, IMPACT_GROUP_PERIOD_MSG)) {
                            //----<Cas ou 2 compromis sont definis. Le compromis obligatoire remonte en 1 et le compromis non obligatoire est supprime>
                            for (WorkSimulationGroupWrapper gw : periodGroupLst) {
                                if (gw.isObligatoryGroup()) {
                                    getGroupMainPanel().updatePeriod(gw, curValue);
                                } else {
                                    //----<Suppresion du compromis de periode non obligatoire>
                                    getGroupMainPanel().deleteWrapper(gw);
                                    getGroupMainPanel().orderFromLine(1);
                                }
                            }

                            previousSimulationPeriod = curValue;
                            clearResult();
                        } else {
                            //----<Refuse la modification>
                            curValue = previousSimulationPeriod;
                            final A3DObjectValue field = periodField;
                            atValue.setValue(previousSimulationPeriod);
                            // The observer is switched off at once and again inside the deferred
                            // task. setUserValue therefore cannot re-enter this method, and the
                            // field is only switched back on after the old value is displayed.
                            field.setEnabledObjectValueObserver(false);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    field.setEnabledObjectValueObserver(false);
                                    field.setUserValue(atValue);
                                    field.setEnabledObjectValueObserver(true);
                                }
                            });
                        }
                    }
                } else {
                    // An empty or missing list is only logged, but the wrapper and work simulation
                    // below still receive the values.
                    log("Impossible : il doit au moins y avoir le regroupement obligatoire par p\u00e9riode.", true);
                }
            }

            // Runs whatever branch was taken, including refusal. The wrapper gets the last
            // accepted period, while the work simulation receives curValue, which is reset to the
            // accepted period when the user refused.
            getSimulationWrapper().setPeriod(previousSimulationPeriod);
            getSimulationWrapper().getWorkSimulation().setPeriod(curValue);
            if (getSimulationWrapper().haveResult()) {
            }
        }
    }

    /**
     * Returns false to veto a pending tree check change. For PLACE, it collects every place group
     * under key 1332 whose places include the node's place. It asks for confirmation only if that
     * list is non-empty and keeps the list for manageCheckPlace. For CIC or OR, any group under
     * key 1329 or 1330 triggers a confirmation. In every other case it returns true.
     */
    private boolean manageCheckNodeStateWillChange(A3DXMLTreeNode currentNode, TreeOrigin origin) {
        if (origin == TreeOrigin.PLACE) {
            // Reset on every PLACE callback so that a list left from an earlier, vetoed change
            // cannot delete groups later.
            groupWrapperToDelete = null;
            List<WorkSimulationGroupWrapper> lst = getGroupMainPanel().
                    getWorkSimulationGroupWrapperMap().get("1332");
            if (A3DUtils.listNotNullOrEmpty(lst) && currentNode != null
                    && currentNode.getUserData() != null && currentNode.getUserData().getContentObject() != null
                    && currentNode.getUserData().getContentObject() instanceof IGTPObject) {
                IGTPObject place = (IGTPObject) currentNode.getUserData().getContentObject();
                //----<Construis la liste des compromis a supprimer>
                groupWrapperToDelete = new ArrayList();
                for (WorkSimulationGroupWrapper gw : lst) {
                    // The cast assumes every group under this key wraps a
                    // WorkSimulationPlaceGroup.
                    if (((WorkSimulationPlaceGroup) gw.getWorkSimulationGroup()).getPlaceMap().keySet().contains(place.getId())) {
                        groupWrapperToDelete.add(gw);
                    }
                }

                if (A3DUtils.listNotNullOrEmpty(groupWrapperToDelete)) {
                    String groupName = "";
                    for (WorkSimulationGroupWrapper gw : groupWrapperToDelete) {
                        // The group names are joined with ", ". For example, two impacted groups
                        // named A and B give the message suffix " (A, B)".
                        groupName += (!groupName.isEmpty() ? ", " : "") + gw.getWorkSimulationGroup().getObject().getVisibleAttributeDiplayableValue();
                    }

                    return A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                            IMPACT_GROUP_PLACE_TITLE, IMPACT_GROUP_PLACE_MSG + " (" + groupName + ")");
                }
            }
        } else if (origin == TreeOrigin.CIC) {
            if (A3DUtils.listNotNullOrEmpty((Collection) getGroupMainPanel().
                    getWorkSimulationGroupWrapperMap().get("1329"))) {
                return A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                        IMPACT_GROUP_CIC_TITLE, IMPACT_GROUP_CIC_MSG);
            }
        } else if (origin == TreeOrigin.OR) {
            if (A3DUtils.listNotNullOrEmpty((Collection) getGroupMainPanel().
                    getWorkSimulationGroupWrapperMap().get("1330"))) {
                return A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                        IMPACT_GROUP_REG_TITLE, IMPACT_GROUP_REG_MSG);
            }
        }

        return true;
    }

    /**
     * Runs after a confirmed place change. It reads the checked places, marks the form modified
     * and clears the result. It then deletes the groups collected by the veto step, renumbers the
     * rows, refreshes the group tree and pushes the new map to the wrapper.
     */
    private void manageCheckPlace() {
        placeMap = getPlaceChoicePanel().getCheckedObjectsMap();
        manageObjectModification(true);
        clearResult();

        if (A3DUtils.listNotNullOrEmpty(groupWrapperToDelete)) {
            for (WorkSimulationGroupWrapper gw : groupWrapperToDelete) {
                getGroupMainPanel().deleteWrapper(gw);
            }
            getGroupMainPanel().orderFromLine(1);

            // The list is emptied so a later change that removes no group does not delete these
            // groups again.
            groupWrapperToDelete.clear();
        }

        getGroupMainPanel().refreshTree(TreeOrigin.PLACE);
        getSimulationWrapper().setPlaceMap(placeMap);
    }

    /**
     * Rebuilds the IM selection keyed by object id, or null when nothing is checked. If two
     * objects share an id, the later one wins. It then marks the form modified, clears the result,
     * refreshes the group tree and gives the map to the wrapper.
     */
    protected void manageCheckIM(Set<GMAOObject> setObj) {
        imMap = null;
        if (A3DUtils.listNotNullOrEmpty(setObj)) {
            imMap = new HashMap();
            for (GMAOObject obj : setObj) {
                imMap.put(obj.getObjectId(), obj);
            }
        }

        manageObjectModification(true);
        clearResult();
        getGroupMainPanel().refreshTree(TreeOrigin.CIC);
        getSimulationWrapper().setCICCoverageMap(imMap);
    }

    /**
     * Same rebuild for the OR selection, followed by the same update steps as manageCheckIM, with
     * the regulation coverage map.
     */
    protected void manageCheckOR(Set<GMAOObject> setObj) {
        orMap = null;
        if (A3DUtils.listNotNullOrEmpty(setObj)) {
            orMap = new HashMap();
            for (GMAOObject obj : setObj) {
                orMap.put(obj.getObjectId(), obj);
            }
        }

        manageObjectModification(true);
        clearResult();
        getGroupMainPanel().refreshTree(TreeOrigin.OR);
        getSimulationWrapper().setRegulationCoverageMap(orMap);
    }

    /**
     * Replaces the shown result with the regrouped list and keeps a copy as the working result. It
     * gives the list to the wrapper and switches to the result tab. reapplyNecessary is cleared,
     * so manageOk no longer blocks the save.
     */
    protected void manageReapplyGrouping(List<VirtualPT> newResultLst) {
        manageObjectModification(true);
        getVirtualPtMainPanel().clearData();
        getVirtualPtMainPanel().setData(newResultLst);
        resultSimulationLst = new ArrayList(newResultLst);
        getSimulationWrapper().setResultSimulation(newResultLst);
        getTabbedPane().setSelectedComponent(getVirtualPtMainPanel());
        reapplyNecessary = false;
    }

    /**
     * The checks run in this order. An existing result whose grouping changed blocks the save. A
     * result about to be deleted must be confirmed, unless it is invalid or was produced in this
     * session. After that come the form validity, the start date against today, at least one place
     * and at least one coverage. Only then are the selections, groups and result written and
     * saved.
     */
    public void manageOk() {
        if (!deleteResult && getSimulationWrapper().haveResult() && reapplyNecessary) {
            getTabbedPane().setSelectedComponent(getGroupMainPanel());
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_REAPPLY_GROUP);
        } else if (deleteResult && !containsInvalidPT && !hasBeenGenerated &&  !A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                CST_DEL_EXEC_CONFIRM_TITLE, CST_DEL_EXEC_CONFIRM, true)) {
            //----<Annule>
        } else {
            if (getSimulationForm().checkIfObjectIsSavable()) {
                // compareTo > 0 means the start date is strictly after today. A start date equal
                // to today or earlier needs confirmation. getDateStart must not be null at this
                // point.
                if (getSimulationWrapper().getWorkSimulation().getDateStart().compareTo(
                        A3DDateUtils.createDateFromBDDDate(A3DDateUtils.getDate())) > 0
                        || A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this),
                                CST_DEL_EXEC_CONFIRM_TITLE, CST_DEL_EXEC_CONFIRM_DATE, true)) {
                    if (A3DUtils.mapNotNullOrEmpty(placeMap)) {
                        // With places but no IM or OR coverage, it switches to the first coverage
                        // tab the user can reach, then shows the error.
                        if (!A3DUtils.mapNotNullOrEmpty(imMap) && !A3DUtils.mapNotNullOrEmpty(orMap)) {
                            if (haveHierarchyCICAccess) {
                                getTabbedPane().setSelectedComponent(getMIChoicePanel());
                            } else if (haveHierarchyORAccess) {
                                getTabbedPane().setSelectedComponent(getORChoicePanel());
                            }

                            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_NO_COVER);
                        } else {
                            //----<Valide les regroupements>
                            getGroupMainPanel().validateSimulation();
                            //----<Sauvegarde les donnees>
                            getSimulationWrapper().getWorkSimulation().setPlaceMap(placeMap);
                            getSimulationWrapper().getWorkSimulation().setCICCoverageMap(imMap);
                            getSimulationWrapper().getWorkSimulation().setRegulationCoverageMap(orMap);

                            getSimulationWrapper().getWorkSimulation().setGroupMap(getGroupMainPanel().getGroupMap());
                            getSimulationWrapper().getWorkSimulation().setResultSimulation(getSimulationWrapper().getResultSimulation());

                            // The status depends only on whether the wrapper holds a non-empty
                            // result list.
                            String status = A3DUtils.listNotNullOrEmpty(getSimulationWrapper().getResultSimulation()) ? "1337" : "1335";
                            getSimulationWrapper().getWorkSimulation().setStatus(status);
                            // A non-empty error map means the save failed. It is shown to the
                            // user, and the backups and the modified flag stay as they were.
                            Map<String, Collection<String>> err = getSimulationWrapper().getWorkSimulation().save(getUserId(), false, true, true, true);

                            if (A3DUtils.mapNotNullOrEmpty(err)) {
                                GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this),
                                        err, "Sauvegarde impossible", "La simulation " + (A3DStringUtils.stringNotNullOrEmpty(getSimulationWrapper().getObjectName()) ? ": " + getSimulationWrapper().getObjectName() + " " : "") + "n'est pas sauvegardable.");
                            } else {
                                //----<Sauvaegarde de la simulation effectuee>
                                //----<Valide libelle modification>
                                if (resultSimulationLst != null) {
                                    for (VirtualPT ptv : resultSimulationLst) {
                                        ptv.validLibelleModification();
                                    }
                                }

                                // The backups are refreshed so a later cancel returns to this
                                // saved state. placeMap is known to be non-empty here, so it is
                                // copied without a check.
                                backupPlaceMap = new HashMap(placeMap);
                                backupImMap = A3DUtils.mapNotNullOrEmpty(imMap) ? new HashMap(imMap) : null;
                                backupOrMap = A3DUtils.mapNotNullOrEmpty(orMap) ? new HashMap(orMap) : null;
                                backupResultSimulationLst = A3DUtils.listNotNullOrEmpty(resultSimulationLst) ? new ArrayList(resultSimulationLst) : null;

                                setInCreation(false);
                                setModified(false);
                                eventObjSave(getCurrentWrapper());
                                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La simulation a bien \u00e9t\u00e9 enregistr\u00e9e.");
                            }
                        }
                    } else {
                        getTabbedPane().setSelectedComponent(getPlaceChoicePanel());
                        A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_NO_PLACE);
                    }
                }
            } else {
                getTabbedPane().setSelectedComponent(getSimulationForm());
            }
        }
    }

    /**
     * Has three outcomes. An existing simulation edited in edit mode restores every backup and
     * closes. A simulation in creation reports the cancelled new object. Anything else simply
     * closes the form.
     */
    public void manageCancel() {
        if ((!isInReadOnly() && isModified()) || isInCreation()) {
            if (!isInCreation()) {
                //----<Reset all attribut value>
                getSimulationForm().resetAttributesValues();
                getSimulationForm().getEnsModif().clear();
                getSimulationForm().getPanneauDesCategories().removeAll();
                getSimulationForm().initalizeData(getCurrentWrapper().getObject(), null);
                observSimulationFormField();
                initPreviousValues();
                //----<Restore place>
                getPlaceChoicePanel().unselectAllNode();
                getPlaceChoicePanel().setSelection(backupPlaceMap, getSearchedObjPathByViewMap());
                getSimulationWrapper().getWorkSimulation().setPlaceMap(backupPlaceMap);
                placeMap = A3DUtils.mapNotNullOrEmpty(backupPlaceMap) ? new HashMap(backupPlaceMap) : null;
                //----<Restore CIC>
                getMIChoicePanel().restoreQuickSearchSelection(backupImMap);
                getSimulationWrapper().getWorkSimulation().setCICCoverageMap(backupImMap);
                imMap = A3DUtils.mapNotNullOrEmpty(backupImMap) ? new HashMap(backupImMap) : null;
                //----<Restore OR>
                getORChoicePanel().restoreQuickSearchSelection(backupOrMap);
                getSimulationWrapper().getWorkSimulation().setRegulationCoverageMap(backupOrMap);
                orMap = A3DUtils.mapNotNullOrEmpty(backupOrMap) ? new HashMap(backupOrMap) : null;
                //----<Restore group panel>
                getGroupMainPanel().cancelSimulation();

                //----<Restore libelle>
                if (backupResultSimulationLst != null) {
                    for (VirtualPT ptv : backupResultSimulationLst) {
                        ptv.cancelLibelleModification();
                    }
                }

                getSimulationWrapper().setResultSimulation(backupResultSimulationLst);
                //----<Restore result>
                if (virtualPtMainPanel != null) {
                    getVirtualPtMainPanel().setData(backupResultSimulationLst);
                }
                resultSimulationLst = A3DUtils.listNotNullOrEmpty(backupResultSimulationLst) ? new ArrayList(backupResultSimulationLst) : null;

                getTabbedPane().setSelectedComponent(getSimulationForm());
                manageObjectModification(false);

                //----<Toolbar panel refresh>
                getGroupMainPanel().refreshToolbar();

                // The notice changed by clearResult is put back unless the result came from an
                // execution in this session.
                if (!hasBeenGenerated) {
                    replaceInformationText(CST_SIMU_DELETE_RESULT, CST_SIMU_HAVE_RESULT);
                }

                deleteResult = false;
                reapplyNecessary = false;
                //----<On previent le controleur>
                eventCloseform();
            } else {
                eventNewObjCanceled(getCurrentWrapper());
            }
        } else {
            eventCloseform();
        }
    }

    /**
     * Only acts when a result exists, so later edits after the first clear do nothing more. It
     * empties the shown result and sets deleteResult, which makes manageOk ask for confirmation.
     * reapplyNecessary is cleared because there is nothing left to regroup. The notice wording
     * depends on hasBeenGenerated.
     */
    private void clearResult() {
        if (getSimulationWrapper().haveResult()) {
            getSimulationWrapper().setResultSimulation(null);
            // The getter builds the result panel if it does not exist yet, so this call always has
            // a panel to clear.
            getVirtualPtMainPanel().clearData();
            getGroupMainPanel().refreshToolbar();
            deleteResult = true;
            reapplyNecessary = false;

            if (!hasBeenGenerated) {
                replaceInformationText(CST_SIMU_HAVE_RESULT, CST_SIMU_DELETE_RESULT);
            } else {
                replaceInformationText(CST_SIMU_HAS_BEEN_GENERATED, CST_SIMU_HAS_BEEN_DELETED);
            }
        }
    }

    /**
     * Marks the simulation as executed in this panel. The saved-result notice becomes the
     * just-executed one, and the backup list is emptied in place, so a later cancel restores an
     * empty result rather than the old one.
     */
    public void clearBackupResult() {
        hasBeenGenerated = true;
        replaceInformationText(CST_SIMU_HAVE_RESULT, CST_SIMU_HAS_BEEN_GENERATED);
        if (A3DUtils.listNotNullOrEmpty(backupResultSimulationLst)) {
            backupResultSimulationLst.clear();
        }
    }

    /**
     * Selects the result panel and builds it first if needed.
     */
    public void openResultTab() {
        getTabbedPane().setSelectedComponent(getVirtualPtMainPanel());
    }
}
