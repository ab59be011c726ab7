/*
 * Provides a Swing editor for one budget envelope (a Budget) with tabs for its attributes, its
 * linked places, its validity condition and, when it has sub-envelopes, a tree table that divides
 * its amount among them. The constructor stores the mother envelope and the candidate place map,
 * then finishUi builds the tabs through lazy getters. initData turns user rights into boolean
 * flags and read-only mode, and the properties panel and help text read those flags. The OK button
 * runs date, fiscal-year, amount, place and consumption checks, saves the envelope, then saves any
 * changed sub-envelope amounts and notifies the edition listener. Cancel asks for confirmation and
 * restores the backed-up places and attribute values. Place selection is held in placeMap and
 * backupPlaceMap, and condition text in current/backup pairs keyed by currentEnveloppeType.
 */
package net.torlatix.bc.graphics.envelope.dialog;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.torlatix.bc.graphics.envelope.treetable.EnvelopeSubHierarchyTreeTable;
import net.torlatix.bc.graphics.envelope.treetable.events.IEnveloppeEditionEvent;
import net.torlatix.bc.graphics.envelope.treetable.tablemodel.wrapper.EnvelopeEditingObjectWrapper;
import net.torlatix.bc.objects.budget.Budget;
import net.torlatix.bc.objects.setting.BudgetCostConfiguration;
import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.A3DToolTipPanel;
import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.GenericObjectErrorActionReasonDialog;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.graphics.objects.attributs.A3DObjectValue;
import net.torlatix.gtp2.graphics.objects.attributs.interfaces.adapter.IA3DObjectValueAdapter;
import net.torlatix.gtp2.graphics.objects.interfaces.adapter.IA3DObjectPropertiesMainPanelAdapter;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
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
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelObserver;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.places.A3DPlaceChoicePanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.programmation.multiyearplan.program.detail.treetable.model.EnvelopeObjectWrapper;

import org.apache.log4j.Logger;

/**
 * Cette classe représente l'éditeur détaillée d'une enveloppe. Elle est
 * divisée en onglet :<br> - l'objet<br> - les lieux associés<br> - l'éditeur
 * de condition<br> - une hiérarchie de modification des enveloppes filles
 * s'il en a
 */
public class EnveloppeDetailedEditorPanel extends AbstractDetailedPanel {

    // -------------------------------------------------
    // --------------------CONSTANT---------------------
    // -------------------------------------------------
    /**
     * Erreurs possible pour les contrôles de dates
     */
    public enum BudgetDateErrors {

        /**
         * Outcomes of checkDateCorrect: BAD_VALUES when the first date is after the last,
         * NOT_IN_MOTHER_RANGE when the dates leave the mother's interval, and
         * BAD_VALUES_NOT_IN_RANGE when both problems occur together.
         */
        NO_ERROR,
        BAD_VALUES,
        NOT_IN_MOTHER_RANGE,
        BAD_VALUES_NOT_IN_RANGE,
        START_END_DATE_NOT_IN_FISCAL_YEAR;
    }
    /**
     * Logger
     */
    protected static final Logger logger = Logger.getLogger(EnveloppeDetailedEditorPanel.class);
    /**
     * Tab titles, in the order finishUi adds them; the condition tab is third, which is why index
     * 2 is toggled in manageFieldTypeEnveloppe.
     */
    private static final String TITLE_OBJECT = "Enveloppe budgétaire";
    private static final String TITLE_PLACE = "Lieux associés";
    private static final String TITLE_CONDITION = "Editeur de condition";
    private static final String TITLE_DIVIDING = "Répartiteur de budget";
    /**
     * Message d'erreur possible
     */
    public static final String GTP_ERR_B03_003 = "Erreur lors de l’enregistrement.";
    /**
     * Title used by the dialog that lists why the field checks failed.
     */
    public static final String GTP_ERR_B03_003_TITLE = "Enregistrement impossible";
    public static final String GTP_ERR_B03_004 = "Vous devez modifier la répartition du budget entre les sous-enveloppes.";
    public static final String GTP_ERR_B03_005 = "Attention, au moins un plan pluriannuel utilise cette enveloppe et peut ne plus être valide.";

    // -------------------------------------------------
    // -----------------VARIABLE LOCALE-----------------
    // -------------------------------------------------
    private static final long serialVersionUID = -2513001406066956375L;
    /**
     * Tab components and helpers, each built lazily by its getter on first use.
     */
    private ConditionEditorPanel conditionEditorPanel;
    private EnvelopeSubHierarchyTreeTable subHierarchyDividingPanel;
    /**
     * Percentage-to-amount helper; it is shown only when there is a mother envelope and the first
     * tab is selected.
     */
    private EnveloppeTotalAmountCalculator enveloppeCalculator;
    protected A3DToolTipPanel helpPanel;
    private JideTabbedPane tabbedPane;
    private A3DObjectPropertiesMainPanel propertiesPanel;
    private A3DObjectValue totalAmountField;
    private A3DObjectChoicePanel placesChoicePanel;
    /**
     * Null for a root envelope; when set, it bounds this envelope's dates and amount and supplies
     * the candidate places.
     */
    private Budget motherEnveloppe;
    private ITreeTableObjectWrapper objTreeRow;
    /**
     * Optional listener that can veto a save and is told when an edition has finished; every call
     * on it is guarded against null.
     */
    private IEnveloppeEditionEvent editionEvent;
    private BudgetCostConfiguration config;
    /**
     * Places offered for selection: the map given to the constructor, or the mother's perimeters
     * when a parent is given.
     */
    private Map<String, IGTPObject> coordinatedPlaceMap;
    /**
     * Copy of the place selection as last loaded or saved; resetObjectData restores it on cancel.
     */
    private Map<String, IGTPObject> backupPlaceMap;
    /**
     * Each condition has a backup, read once from the envelope, and a current value updated by the
     * condition editor; manageFieldTypeEnveloppe shows the current value when set, else the
     * backup.
     */
    private String backupConditionPT;
    private String currentConditionPT;
    /**
     * Same backup/current pairing for the PL condition.
     */
    private String backupConditionPL;
    private String currentConditionPL;
    /**
     * Share of the mother's total held by this envelope, in percent; it stays 0 when there is no
     * mother or the envelope amount is not positive.
     */
    private double initialPercentage;
    /**
     * Places currently checked in the places tab; the OK button refuses to save while it is null
     * or empty.
     */
    private Map<String, IGTPObject> placeMap;
    /**
     * Loaded in initData only when both PT and PL access are granted; they restrict which object
     * type the condition editor lists.
     */
    private IGTPObjectType gtpPTObjType;
    private IGTPObjectType gtpPLObjType;
    /**
     * Type id picked in manageFieldTypeEnveloppe, either 1339 or 1338; saveEnveloppeCondition and
     * manageConditionModified use it to choose between the PL and PT condition.
     */
    private String currentEnveloppeType;
    /**
     * Right flags filled by initData; they keep their default false when initData skips its
     * checks, for example in read-only mode.
     */
    private boolean haveBudgetRightModify;
    private boolean havePlaceAccess;
    private boolean haveConditionEnvTypeRightModify;
    private boolean haveConditionPTRightModify;
    private boolean haveConditionPLRightModify;
    private boolean havePTAccess;
    private boolean havePLAccess;
    /**
     * Set before finishUi runs, because finishUi reads it to decide whether to add the dividing
     * tab.
     */
    private final boolean showDividingTab;
    /**
     * Records the user's last answer in confirmAttributsModificationCancellation so callers can
     * ask for it later through isDisposeConfirmed.
     */
    private boolean disposeConfirmed;

    // ----------------------------------------------------
    // -------------------CONSTRUCTOR----------------------
    // ----------------------------------------------------
    public EnveloppeDetailedEditorPanel(Map<String, IGTPObject> coordinatedPlaceMap,
            IObjectWrapper parent, ITreeTableObjectWrapper objTreeRow,
            IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly) {

        // Shortcut that always shows the dividing tab when the envelope has sub-envelopes.
        this(coordinatedPlaceMap, parent, objTreeRow, objWrapper,
                isInCreation, readOnly, true);
    }

    /**
     * Builds the editor for objWrapper; parent, when not null, wraps the mother Budget, and
     * objTreeRow is the tree row used by the sub-hierarchy table and the edition listener.
     */
    public EnveloppeDetailedEditorPanel(Map<String, IGTPObject> coordinatedPlaceMap,
            IObjectWrapper parent, ITreeTableObjectWrapper objTreeRow,
            IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly,
            boolean showDividingTab) {
        // The superclass receives the wrapper and the creation and read-only flags before any tab
        // is built, because the lazy getters rely on getCurrentWrapper and isInReadOnly.
        super(objWrapper, isInCreation, readOnly);
        this.showDividingTab = showDividingTab;
        this.disposeConfirmed = false;
        // The tree row must be stored before finishUi, since getSubHierarchyDividingPanel builds
        // its table from it.
        setObjTreeRow(objTreeRow);

        // Starts from the given places; a mother envelope then replaces them with its own
        // perimeters, so a sub-envelope can only pick among its mother's places.
        setCoordinatedPlaceMap(coordinatedPlaceMap);
        setInitialPercentage(0);
        if (parent != null) {
            final Budget motherEnv = (Budget) parent.getGMAOObject();
            setMotherEnveloppe(motherEnv);
            setCoordinatedPlaceMap(motherEnv.getPerimetersMap());
        }
        // Runs last, so the mother, the place map and showDividingTab are already set when the tab
        // getters read them.
        finishUi();
    }

    /**
     * Adds the object, places and condition tabs in that order, then the dividing tab only when
     * requested, when sub-envelopes exist and when the envelope is not archived.
     */
    private void finishUi() {
        getTabbedPane().addTab(TITLE_OBJECT, ImgResources.getImageIcon(ImgResources.F_DOC_16x16),
                getPropertiesPanel());
        getTabbedPane().addTab(TITLE_PLACE, ImgResources.getImageIcon(ImgResources.F_CIC_LOCATE),
                getPlacesChoicePanel());
        getTabbedPane().addTab(TITLE_CONDITION, ImgResources.getImageIcon(ImgResources.F_EQUATION_16x16),
                getConditionEditorPanel());
        if (showDividingTab && !getEnveloppe().getBudgetMap().isEmpty() && !getEnveloppe().isArchivate()) {
            getTabbedPane().addTab(TITLE_DIVIDING, ImgResources.getImageIcon(ImgResources.F_CALCUL_CONSTRAINT_16x16),
                    getSubHierarchyDividingPanel());
        }

        // The tab change listener only fires on later selection changes, so the calculator's
        // initial visibility is set here from the mother alone.
        getEnveloppeCalculator().setVisible(getMotherEnveloppe() != null);
        // Runs after the tabs are built so the calculator returned by getEnveloppeCalculator is
        // the one already created.
        computeOriginalPercentage();
    }

    @Override
    protected Component createMainComponent() {
        return getTabbedPane();
    }

    @Override
    protected A3DToolTipPanel createInformationPanel() {
        return getHelpPanel();
    }

    /**
     * Built once; OK routes to manageOk and Cancel to manageCancel.
     */
    @Override
    protected A3DValidationButtonsPanel createValidationPanel() {
        if (validationButtonsPanel == null) {
            validationButtonsPanel = new A3DValidationButtonsPanel();

            validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {

                @Override
                public void onOkButtonEvent() {
                    manageOk();
                }

                @Override
                public void onCancelButtonEvent() {
                    manageCancel();
                }
            });
            // OK starts enabled unless read-only; manageBudgetModification later enables or
            // disables it to follow the modified state.
            validationButtonsPanel.setOKButtonEnabled(!isInReadOnly());
        }
        return validationButtonsPanel;
    }

    /**
     * Computes the user's rights only for an editable envelope whose cost configuration exists;
     * otherwise every flag keeps its default false.
     */
    @Override
    protected void initData() {
        if (getBudgetCostConfiguration() != null
                && getEnveloppe() != null
                && !isInReadOnly()) {
            final EnvelopeObjectWrapper envWrapper = (EnvelopeObjectWrapper) getCurrentWrapper();

            // Access to object types 449 (PL) and 464 (PT) is checked against the configuration's
            // spatial views.
            havePLAccess = RightManager.getInstance().getObjectRightAccess(
                    getWorkspaceId(), "449", getBudgetCostConfiguration().getSpatialViewMap());
            havePTAccess = RightManager.getInstance().getObjectRightAccess(
                    getWorkspaceId(), "464", getBudgetCostConfiguration().getSpatialViewMap());
            // The two object types are fetched only when both are accessible; otherwise they stay
            // null.
            if (havePTAccess && havePLAccess) {
                final IGTPDataManager gtpDataMngr = GTPDataFactory.getGTPDataFactory().getDataManager();
                gtpPTObjType = gtpDataMngr.getA3DObjectType(
                        getWorkspaceId(), "464");
                gtpPLObjType = gtpDataMngr.getA3DObjectType(getWorkspaceId(),
                        "449");
            }

            // Right 7 on object type 482, checked against the views of the wrapper.
            haveBudgetRightModify = RightManager.getInstance().getObjectRight(
                    "482", 7,
                    envWrapper.getLstView());
            // When the envelope has no perimeters, null is passed as the key set.
            havePlaceAccess = checkObjectRights(
                    A3DUtils.mapNotNullOrEmpty(envWrapper.getBudget().getPerimetersMap()) ? envWrapper.getBudget().getPerimetersMap().keySet() : null,
                    getBudgetCostConfiguration() != null ? getBudgetCostConfiguration().getSpatialViewMap()
                    : null);
            // Rights 6 on attribute types 515, 516 and 509 of object type 482 control whether the
            // PT condition, the PL condition and the envelope type may be edited.
            haveConditionPTRightModify = RightManager.getInstance().getObjectRight(
                    "482", "515",
                    6);
            haveConditionPLRightModify = RightManager.getInstance().getObjectRight(
                    "482", "516",
                    6);
            haveConditionEnvTypeRightModify = RightManager.getInstance().getObjectRight(
                    "482", "509",
                    6);

            // The editor becomes read-only when the envelope is archived or when budget
            // modification, place access or PL/PT access is missing; condition rights only enable
            // or disable the condition editor.
            setReadOnly(envWrapper.isArchived() || !haveBudgetRightModify || !havePlaceAccess
                    || !havePLAccess || !havePTAccess);
        }
    }

    // ---------------------------------------------------------------------------------------
    // ----------------------------------------INIT---------------------------------------
    // ---------------------------------------------------------------------------------------
    /**
     * Cette méthode permet d'initialiser la valeur du pourcentage d'enveloppe
     * en fonction de la mère
     */
    private void computeOriginalPercentage() {

        // A root envelope has no mother amount to relate to, so the calculator keeps its defaults.
        if (getMotherEnveloppe() == null) {
            return;
        }

        // Example: a mother total of 10000 and a daughter total of 2500 give an initial percentage
        // of 2500 / 10000 * 100 = 25.
        final double motherTotalAmount = getMotherEnveloppe().getBudgetTotalAmount();
        final double daughterAmount = getEnveloppe().getBudgetTotalAmount();

        // A zero or negative daughter amount leaves the percentage at its previous value, which
        // the constructor sets to 0.
        if (daughterAmount > 0d) {
            setInitialPercentage((daughterAmount / motherTotalAmount) * 100d);
        }

        // The calculator works from the mother's full total, not from what the sibling envelopes
        // leave free.
        getEnveloppeCalculator().setInitialAmount(motherTotalAmount);
        getEnveloppeCalculator().setInitialPercentage(getInitialPercentage());
    }

    @Override
    protected Component getLeftSouthComponentInformationPanel() {
        // In read-only mode the help text takes this slot; otherwise the percentage calculator
        // does.
        return isInReadOnly() ? createInformationPanel() : getEnveloppeCalculator();
    }

    /**
     * Reacts to a new value of the envelope type attribute: it clears the condition editor, then
     * loads either the PL condition (type 1339) or the PT condition (type 1338) with the matching
     * object type and edit right. Without an enum value, the condition tab is disabled.
     */
    protected void manageFieldTypeEnveloppe(IGTPAttributeValue atValue) {

        if (!havePTAccess && !havePTAccess) {
            getConditionEditorPanel().setEnabled(false);
            return;
        }

        // The editor is cleared on every type change so a condition built for one object type is
        // not kept for the other.
        getConditionEditorPanel().clearCondition();
        // Only the first enum value of the attribute decides the type.
        if ((atValue != null) && A3DUtils.listNotNullOrEmpty(atValue.getLstEnumValue())) {
            // getPropertiesPanel calls this method while finishUi is still building the tabs,
            // before the condition tab exists, so the tab count is checked before index 2 is
            // touched.
            if (getTabbedPane().getTabCount() >= 3) {
                getTabbedPane().setEnabledAt(2, true);
            }

            if (atValue.getLstEnumValue().iterator().next().getA3DId().equals(
                    "1339")) {
                currentEnveloppeType = "1339";

                // The stored condition is read only once; later switches back to this type show
                // the edited current value if there is one, otherwise the backup.
                if (!A3DStringUtils.stringNotNullOrEmpty(backupConditionPL)) {
                    String tmp = getEnveloppe().getConditionPL();
                    backupConditionPL = tmp;
                    currentConditionPL = tmp;
                }
                // Limits the editor to the PL object type loaded in initData.
                getConditionEditorPanel().setObjectTypeList(Arrays.asList(gtpPLObjType));
                getConditionEditorPanel().setValidityCondition((A3DStringUtils.stringNotNullOrEmpty(currentConditionPL)) ? currentConditionPL : backupConditionPL);

                getConditionEditorPanel().setEnabled(haveConditionPLRightModify);
            } else if (atValue.getLstEnumValue().iterator().next().getA3DId().equals(
                    "1338")) {

                // Mirror of the PL branch, using the PT condition, the PT object type and the PT
                // edit right.
                currentEnveloppeType = "1338";

                if (!A3DStringUtils.stringNotNullOrEmpty(backupConditionPT)) {
                    String tmp = getEnveloppe().getConditionPT();
                    backupConditionPT = tmp;
                    currentConditionPT = tmp;
                }
                getConditionEditorPanel().setObjectTypeList(Arrays.asList(gtpPTObjType));
                getConditionEditorPanel().setValidityCondition((A3DStringUtils.stringNotNullOrEmpty(currentConditionPT)) ? currentConditionPT : backupConditionPT);

                getConditionEditorPanel().setEnabled(haveConditionPTRightModify);
            }
        } else {
            // No type chosen, so the condition tab cannot be used.
            if (getTabbedPane().getTabCount() >= 3) {
                getTabbedPane().setEnabledAt(2, false);
            }
        }
    }

    /**
     * Writes only the condition of the current type and clears the other, so a saved envelope
     * carries one condition at most. Precondition: manageFieldTypeEnveloppe has set
     * currentEnveloppeType.
     */
    private void saveEnveloppeCondition() {

        // Any type other than 1339 is treated as PT.
        if (currentEnveloppeType.equals("1339")) {
            getEnveloppe().setConditionPL(currentConditionPL);
            getEnveloppe().setConditionPT(null);
        } else {
            getEnveloppe().setConditionPL(null);
            getEnveloppe().setConditionPT(currentConditionPT);
        }
    }

    /**
     * Saves the envelope and reports the outcome: the reasons dialog when the save returns errors,
     * otherwise a success message and a reset of the editor to an unmodified, saved state. Returns
     * the save result so manageOk can decide whether to continue with the sub-envelopes.
     */
    private Map<String, Collection<String>> handleSaveAndError(final Budget envToSave) {
        // Read before the save so the message can say whether the envelope was created or updated.
        boolean isNew = envToSave.isNew();
        Map<String, Collection<String>> resSave = envToSave.save(getUserId(), true,
                true, true, true);

        // A non-empty map means the save failed; the form then stays open and modified.
        if (A3DUtils.mapNotNullOrEmpty(resSave)) {
            GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, resSave,
                    GTP_ERR_B03_003, "L'enveloppe "
                    + (A3DStringUtils.stringNotNullOrEmpty(envToSave.getName()) ? ": "
                    + envToSave.getName() + " " : "")
                    + "n'est pas sauvegardable.");
        } else {
            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "L'enveloppe "
                    + envToSave.getName()
                    + (isNew ? " a été correctement sauvegardée."
                    : " a été mise à jour."));

            // Only reached from manageOk after the place check passed, so placeMap is non-empty
            // here; the copy becomes the state that a later cancel restores.
            backupPlaceMap = new HashMap<String, IGTPObject>(placeMap);
            setInCreation(false);
            setModified(false);
            eventObjSave(getCurrentWrapper());
        }
        return resSave;
    }

    /**
     * Saves every sub-envelope whose amount was changed in the dividing table and gathers all save
     * errors into one map.
     */
    private Map<String, Collection<String>> handleSubHierarchyBudgetDividerSave(final Collection<IObjectWrapper> editedWrappers) {
        Map<String, Collection<String>> resSave = new HashMap<String, Collection<String>>();

        {
            EnvelopeEditingObjectWrapper envEditWrapper = null;
            /*
             * Parcours de ces wrapper
             */
            for (final Iterator<IObjectWrapper> iter = editedWrappers.iterator(); iter.hasNext();) {
                // A wrapper is saved only when its new amount differs exactly from the budget's
                // stored total, so rows left as they were are not written.
                envEditWrapper = (EnvelopeEditingObjectWrapper) iter.next();

                /*
                 * Simple comparatif entre le montant originel et le montant
                 * saisi
                 */
                if (envEditWrapper.getBudget().getBudgetTotalAmount() != envEditWrapper.getNumericalNewAmount()) {
                    envEditWrapper.getBudget().setBudgetTotalAmount(envEditWrapper.getNumericalNewAmount());
                    // The shorter save overload is used for sub-envelopes, not the four-flag one
                    // used for the edited envelope.
                    Map<String, Collection<String>> resTmp = envEditWrapper.getBudget().save(getUserId(), true);
                    if (A3DUtils.mapNotNullOrEmpty(resTmp)) {
                        // Errors are merged with putAll, so when two saves report the same key,
                        // the later one replaces the earlier.
                        resSave.putAll(resTmp);
                    }
                }

            }
        }
        // An empty map means every changed sub-envelope was saved.
        return resSave;
    }

    // -----------------------------------------------------------------
    // --------------------------CHECK FILEDS-------------------------
    // -----------------------------------------------------------------
    /**
     * Cette méthode permet de vérifier si l'intervalle de date saisies est
     * conforme avec l'existant, soit : 1/ dateDebut <= dateFin 2/
     * dateDebutMere <= dateDebut <= dateFinMere 3/ dateDebutMere <= dateFin <=
     * dateFinMere
     *
     * @return
     */
    private BudgetDateErrors checkDateCorrect() {
        // Starts as NO_ERROR, so it is also the value returned when the first comparison throws.
        BudgetDateErrors res = BudgetDateErrors.NO_ERROR;

        // Reads the dates shown in the form fields rather than the stored attributes, so unsaved
        // edits are checked.
        try {
            // Form fields are looked up by the envelope's first-date and last-date attributes.
            final A3DObjectValue fieldFirstDate = getPropertiesPanel().getMapOfFields().get(getEnveloppe().getBudgetFirstDate());
            final A3DObjectValue fieldLastDate = getPropertiesPanel().getMapOfFields().get(getEnveloppe().getBudgetLastDate());
            final String firstDateValue = fieldFirstDate.getAttributeValue().getVisibleAttributeValue();
            final String lastDateValue = fieldLastDate.getAttributeValue().getVisibleAttributeValue();
            // A result less than or equal to zero is taken to mean the first date is not after the
            // last; equal dates pass.
            int compare = A3DDateUtils.compareDate(A3DDateUtils.formatDateToBDD(firstDateValue), A3DDateUtils.formatDateToBDD(lastDateValue));
            res = compare <= 0 ? BudgetDateErrors.NO_ERROR
                    : BudgetDateErrors.BAD_VALUES;

            // The mother checks run only for a sub-envelope.
            if (getMotherEnveloppe() != null) {
                final String motherfirstDateValue = getMotherEnveloppe().getBudgetFirstDate().getValue().getVisibleAttributeValue();
                final String motherlastDateValue = getMotherEnveloppe().getBudgetLastDate().getValue().getVisibleAttributeValue();

                // These four comparisons require motherFirst <= first, last <= motherLast, first
                // <= motherLast and last >= motherFirst; all four must hold for the dates to count
                // as inside the mother's interval.
                final int compareFirst = A3DDateUtils.compareDate(
                        A3DDateUtils.formatDateToBDD(motherfirstDateValue),
                        A3DDateUtils.formatDateToBDD(firstDateValue));
                final int compareLast = A3DDateUtils.compareDate(A3DDateUtils.formatDateToBDD(motherlastDateValue),
                        A3DDateUtils.formatDateToBDD(lastDateValue));

                final int compareFirstLast = A3DDateUtils.compareDate(A3DDateUtils.formatDateToBDD(firstDateValue),
                        A3DDateUtils.formatDateToBDD(motherlastDateValue));
                final int compareLastFirst = A3DDateUtils.compareDate(A3DDateUtils.formatDateToBDD(lastDateValue),
                        A3DDateUtils.formatDateToBDD(motherfirstDateValue));

                // The BAD_VALUES result from the order check is kept when the range check passes.
                if ((compareFirst <= 0) && (compareLast >= 0) && (compareFirstLast <= 0) && (compareLastFirst >= 0)) {
                    res = res != BudgetDateErrors.BAD_VALUES ? BudgetDateErrors.NO_ERROR
                            : BudgetDateErrors.BAD_VALUES;
                } else {
                    // A range failure is combined with any order failure, so both error codes can
                    // be reported together.
                    res = res != BudgetDateErrors.BAD_VALUES ? BudgetDateErrors.NOT_IN_MOTHER_RANGE
                            : BudgetDateErrors.BAD_VALUES_NOT_IN_RANGE;
                }
            }
        } catch (Exception e) {
            // Any date parsing or lookup failure is logged and the result reached so far is
            // returned.
            logger.error("Erreur dans la manipulation des dates", e);
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Cette méthode permet de calculer le montant maximal alloué par rapport à
     * celui de la mère
     *
     * @param mother
     * @param daughter
     * @param parentSimulationAmount
     * @return
     */
    private double computeAmountFromParent(Budget mother, Budget daughter, double parentSimulationAmount) {
        // A root envelope has no limit from a mother, so 0 is returned.
        if (mother == null) {
            return 0d;
        }

        // Calcul du montant max du parent
        double motherTotalAmount = parentSimulationAmount;

        // On parcourt les enfants et on en déduit leur valeurs. Par
        // élimination, on aura la valeur disponible pour l'enfant sélectionné
        double existingDaughtersAmount = 0d;
        // Sums every sibling except the edited envelope; this overload starts from
        // parentSimulationAmount instead of the mother's stored total.
        for (GMAOObject cDaughter : mother.getBudgetMap().values()) {
            // on ne considère pas la fille en cours
            if (!cDaughter.equals(daughter)) {
                existingDaughtersAmount += ((Budget) cDaughter).getBudgetTotalAmount();
            }
        }
        // Example: a total of 10000 with siblings at 3000 and 4000 leaves 10000 - 7000 = 3000 for
        // the edited envelope.
        final double lMax = motherTotalAmount - existingDaughtersAmount;
        return lMax;
    }

    /**
     * Same computation based on the mother's stored total; checkTotalAmountFromParent uses this
     * overload.
     */
    private double computeAmountFromParent(Budget mother, Budget daughter) {
        if (mother == null) {
            return 0d;
        }

        // Calcul du montant max du parent
        double motherTotalAmount = mother.getBudgetTotalAmount();

        // On parcourt les enfants et on en déduit leur valeurs. Par
        // élimination, on aura la valeur disponible pour l'enfant sélectionné
        double existingDaughtersAmount = 0d;
        // Siblings are compared with equals, so the edited envelope is skipped even when its
        // values differ from the stored copy.
        for (GMAOObject cDaughter : mother.getBudgetMap().values()) {
            // on ne considère pas la fille en cours
            if (!cDaughter.equals(daughter)) {
                existingDaughtersAmount += ((Budget) cDaughter).getBudgetTotalAmount();
            }
        }
        final double lMax = motherTotalAmount - existingDaughtersAmount;
        return lMax;
    }

    /**
     * Accepts the envelope's total only if it fits in what the mother has left after the other
     * daughters; a root envelope always passes.
     */
    private boolean checkTotalAmountFromParent() {

        if (getMotherEnveloppe() == null) {
            return true;
        }

        boolean res = false;

        // Calcul du montant max du parent
        final double lMax = computeAmountFromParent(getMotherEnveloppe(), getEnveloppe());
        // Reaching exactly the remaining amount is allowed.
        res = getEnveloppe().getBudgetTotalAmount() <= lMax;

        return res;
    }

    /**
     * Checks that the envelope's total covers the new amounts typed for its direct children in the
     * dividing table; an envelope without children always passes.
     */
    private boolean checkTotalAmountFromSubHierarchy() {
        boolean res = false;

        // Returns before the dividing table is read, so an envelope without children never needs
        // that table.
        if (getEnveloppe().getBudgetMap().isEmpty()) {
            return true;
        }

        // Only the root's direct children are summed, using the new amounts entered in the table.
        final ITreeTableObjectWrapper rootDivider = getSubHierarchyDividingPanel().getRootTableObjectWrapper();

        double existingDaughtersAmount = 0d;
        ITreeTableObjectWrapper cDaughter = null;
        EnvelopeEditingObjectWrapper editingWrapper = null;
        // Example: a total of 5000 with children set to 2000 and 2500 gives 4500, so the check
        // passes; children totalling 5500 would fail it.
        for (int i = 0; i < rootDivider.getChildrenCount(); i++) {
            cDaughter = (ITreeTableObjectWrapper) rootDivider.getChildAt(i);
            editingWrapper = (EnvelopeEditingObjectWrapper) cDaughter.getObjectWrapped();

            existingDaughtersAmount += editingWrapper.getNumericalNewAmount();
        }

        // Equality passes, so the full amount may be divided among the children.
        res = getEnveloppe().getBudgetTotalAmount() >= existingDaughtersAmount;
        return res;
    }

    /**
     * Retourne true ou false si le montant est supérieur à la consomation
     * schedulée
     *
     * @return
     */
    private boolean isTotalAmountGreaterThanScheduled() {
        // An amount equal to the scheduled amount counts as enough.
        return getEnveloppe().getBudgetTotalAmount() >= getEnveloppe().getBudgetScheduledAmount();
    }

    // ---------------------------------------------------------------------------
    // ---------------------MODIFICATION/VALIDATION---------------------
    // ---------------------------------------------------------------------------

    private boolean compileFieldsValuesTests(
            final BudgetDateErrors dateOk,
            final boolean totalAmountFromParent,
            final boolean totalAmountFromDaughter,
            final boolean placeLinkedOk,
            final boolean isBudgetConsumedOk,
            final boolean beginDateEndDateInFiscalYear) {

        // Saving is allowed only when every check passed; the flags below only decide which reason
        // codes are reported.
        boolean res = (dateOk == BudgetDateErrors.NO_ERROR) && totalAmountFromDaughter
                && totalAmountFromParent && placeLinkedOk && isBudgetConsumedOk
                && beginDateEndDateInFiscalYear;

        {
            // Each failed check adds its numeric reason code as a key with an empty detail list.
            Map<String, Collection<String>> mapReason = new HashMap<String, Collection<String>>();

            if (!placeLinkedOk) {
                mapReason.put(String.valueOf(-103), new ArrayList<String>());
            }

            if (!totalAmountFromParent) {
                mapReason.put(String.valueOf(-105), new ArrayList<String>());
            }

            if (!totalAmountFromDaughter) {
                mapReason.put(String.valueOf(-104), new ArrayList<String>());
            }

            if (!isBudgetConsumedOk) {
                mapReason.put(String.valueOf(-178), new ArrayList<String>());
            }
            
            if (!beginDateEndDateInFiscalYear) {
                mapReason.put(String.valueOf(-191), new ArrayList<String>());
            }

            // NO_ERROR, and START_END_DATE_NOT_IN_FISCAL_YEAR, which is reported through its own
            // flag, take the default branch and add nothing here.
            switch (dateOk) {
                case BAD_VALUES:
                    mapReason.put(String.valueOf(-106), new ArrayList<String>());
                    break;
                case NOT_IN_MOTHER_RANGE:
                    mapReason.put(String.valueOf(-107), new ArrayList<String>());
                    break;
                // Both order and range failures are reported together.
                case BAD_VALUES_NOT_IN_RANGE:
                    mapReason.put(String.valueOf(-106), new ArrayList<String>());
                    mapReason.put(String.valueOf(-107), new ArrayList<String>());
                    break;
                default:
                    // ne fait rien //
                    break;
            }

            // The dialog is called on every pass, with whatever codes were collected; when all
            // checks pass the map is empty.
            GenericObjectErrorActionReasonDialog.showGenericBudgetErrorActionReasonDialog(
                    null,
                    mapReason,
                    GTP_ERR_B03_003_TITLE,
                    "L'enveloppe "
                    + (A3DStringUtils.stringNotNullOrEmpty(getEnveloppe().getName()) ? ": "
                    + getEnveloppe().getName() + " " : "")
                    + "n'est pas sauvegardable.");
        }

        // true means manageOk may go on to save.
        return res;
    }

    /**
     * Cette méthode sert de listener au bouton de OK
     */
    private void manageOk() {

        // Having sub-envelopes decides whether the dividing table is read, even when its tab was
        // not added; the getter then builds the table lazily.
        final boolean hasSub = !getEnveloppe().getBudgetMap().isEmpty();
        if (hasSub) {
            // Ends any cell edit in the dividing table so the typed amount reaches its wrapper
            // before the checks read it.
            getSubHierarchyDividingPanel().stopEditing();
        }
        // The properties panel gives its own verdict first; the edition listener is only asked
        // when that passes.
        boolean canSave = getPropertiesPanel().checkIfObjectIsSavable();
        if (canSave && getEditionEvent() != null) {
            // si la sauvegarde est réalisable on vérifie auprès de l'écouteur
            // d'édition qu'elle est toujours possible
            canSave = getEditionEvent().canBeSave(getObjTreeRow(), getEnveloppe());
            // si on ne peut pas sauvegarder on montre au user un petit pop up
            // pour lui expliquer pourquoi
            if (!canSave) {
                // When the listener refuses, the user is told the envelopes will be reloaded, the
                // form is reset to its backups and closed, and nothing is saved.
                JOptionPane.showMessageDialog(
                        this,
                        "Des modifications ont été réalisées sur les enveloppes budgétaires.\n"
                        + "Pour des raisons de cohérences de données, il est impossible de sauvegarder les modifications.\n"
                        + "La fiche objet va se fermer et les enveloppes budgétaires vont être rechargées.",
                        "Impossible de sauvegarder l'enveloppe budgétaire",
                        JOptionPane.ERROR_MESSAGE);

                // on vide la fiche des modif
                resetObjectData();
                eventCloseform();
                return;
            }
        }

        // Every check is evaluated before compileFieldsValuesTests so all failures are reported in
        // one dialog.
        if (canSave) {

            final BudgetDateErrors dateOk = checkDateCorrect();  //1
            final boolean beginDateEndDateInFiscalYear = checkFirstDateEndDateInFiscalYear();
            final boolean totalAmountFromParent = checkTotalAmountFromParent(); //2
            final boolean totalAmountFromDaughter = checkTotalAmountFromSubHierarchy();  //3
            // At least one place must be checked.
            final boolean placeLinkedOk = A3DUtils.mapNotNullOrEmpty(placeMap);  //4
            final boolean isBudgetConsumedOk = checkIsTotalAmountValid();  //5

            // On success the chosen places and the condition are copied into the envelope before
            // saving.
            if (compileFieldsValuesTests(dateOk, totalAmountFromParent, totalAmountFromDaughter, placeLinkedOk, isBudgetConsumedOk, beginDateEndDateInFiscalYear)) {
                getEnveloppe().setPerimetersMap(placeMap);
                saveEnveloppeCondition();

                // Rows the dividing table marks as invalid block the save and ask the user to fix
                // the split.
                Collection<IObjectWrapper> bogusRows = hasSub ? getSubHierarchyDividingPanel().getInvalidRows() : null;
                if (hasSub && A3DUtils.collectionNotNullOrEmpty(bogusRows)) {
                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
                            GTP_ERR_B03_004);
                } else {
                    // sauvegarde l'enveloppe
                    Map<String, Collection<String>> res = handleSaveAndError(getEnveloppe());

                    // The scheduled-amount warning and the sub-envelope saves run only when the
                    // envelope itself was saved without errors.
                    if (!A3DUtils.mapNotNullOrEmpty(res)) {
                        // Test sur la consomation schedulées. en cas de
                        // diminution on prévient l'utilisateur qu'il peut y
                        // avoir des impacts sur ses planifications pluriannuelles
                        if (!isTotalAmountGreaterThanScheduled()) {

                            // Only a warning; the save has already happened.
                            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
                                    GTP_ERR_B03_005);
                        }

                        // on régle les valeurs de montant
                        if (hasSub) {
                            // Only rows the user edited are passed on, and nothing is saved when
                            // there are none.
                            final Collection<IObjectWrapper> editedWrappers = getSubHierarchyDividingPanel().getEditedWrappers();
                            if (!editedWrappers.isEmpty()) {

                                // Sub-envelopes are saved after their mother, so a failure here
                                // leaves the mother saved with the new total.
                                final Map<String, Collection<String>> resSave = handleSubHierarchyBudgetDividerSave(editedWrappers);
                                if (A3DUtils.mapNotNullOrEmpty(resSave)) {
                                    GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(null, resSave,
                                            GTP_ERR_B03_003,
                                            "Une ou plusieurs envelopes ne sont pas sauvegardables.");
                                } else {
                                    // The table is rebuilt from the tree row so it shows the saved
                                    // amounts, and only then is the listener notified.
                                    getSubHierarchyDividingPanel().resetModel(getObjTreeRow());
                                    if (getEditionEvent() != null) {
                                        getEditionEvent().onEnveloppeEditionFinished(getCurrentWrapper());
                                    }
                                }
                            }
                        } else {
                            if (getEditionEvent() != null) {
                                getEditionEvent().onEnveloppeEditionFinished(getCurrentWrapper());
                            }
                        }
                    }
                }
            } else {
                // On a failed check the user is sent to the tab to fix: the places tab when no
                // place is checked, otherwise the properties tab.
                if (!placeLinkedOk) {
                    getTabbedPane().setSelectedComponent(getPlacesChoicePanel());
                } else {
                    getTabbedPane().setSelectedComponent(getPropertiesPanel());
                }
            }
        } else {
            // Reached when the properties panel or the edition listener rejected the save.
            getTabbedPane().setSelectedComponent(getPropertiesPanel());
        }
    }

    /**
     * Reads the date strings typed in the form and checks them against the envelope's fiscal year.
     */
    private boolean checkFirstDateEndDateInFiscalYear() {
        final A3DObjectValue fieldFirstDate = getPropertiesPanel().getMapOfFields().get(getEnveloppe().getBudgetFirstDate());
        final A3DObjectValue fieldLastDate = getPropertiesPanel().getMapOfFields().get(getEnveloppe().getBudgetLastDate());
        final String firstDateValue = fieldFirstDate.getAttributeValue().getVisibleAttributeValue();
        final String lastDateValue = fieldLastDate.getAttributeValue().getVisibleAttributeValue();

        // The fiscal year comes from the envelope object, not from the form field.
        return isFirstDateEndDateInFiscalYear(firstDateValue, lastDateValue, getEnveloppe().getFiscalYear());
    }

    /**
     * Returns true when attribute type 631 does not exist in the workspace. Otherwise a fiscal
     * year is required, and the first date must not be before the year's start nor the last date
     * after its end.
     */
    private boolean isFirstDateEndDateInFiscalYear(String firstDateValue, String lastDateValue, String fiscalYear) {
        IGTPDataManager gtpDataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
        boolean isOk = true;
        // The check applies only when attribute type 631 is defined in the workspace.
        if (gtpDataManager.getA3DAttributeType(getWorkspaceId(), "631") != null) {

            if (A3DStringUtils.stringNotNullOrEmpty(fiscalYear)) {
                // The fiscal year text is parsed outside the try block, so a non-numeric value
                // throws NumberFormatException to the caller.
                int fiscalYearVal = Integer.valueOf(fiscalYear);
                // Start and end dates of the fiscal year come from the cost configuration.
                Date beginFiscalYearDate = getBudgetCostConfiguration().getStartFiscalYearDate(fiscalYearVal);
                Calendar cal = Calendar.getInstance();
                cal.setTime(beginFiscalYearDate);

                Date endFiscalYearDate = getBudgetCostConfiguration().getEndFiscalYearDate(fiscalYearVal);

                // Set to false first, so a date comparison that throws makes the check fail.
                isOk = false;

                try {
                    int compareFirstDate = A3DDateUtils.compareDate(A3DDateUtils.formatDateToBDD(firstDateValue), A3DDateUtils.formatDateToBDD(beginFiscalYearDate));
                    int compareEndDate = A3DDateUtils.compareDate(A3DDateUtils.formatDateToBDD(lastDateValue), A3DDateUtils.formatDateToBDD(endFiscalYearDate));
                    // Dates equal to the start or the end of the fiscal year are accepted.
                    isOk = (compareFirstDate == 0 || compareFirstDate > 0) && (compareEndDate == 0 || compareEndDate < 0);
                } catch (Exception e) {
                    logger.error("Erreur dans la manipulation des dates", e);
                    e.printStackTrace();
                }
            } else {
                // Without a fiscal year the dates cannot be placed, so the check fails.
                isOk = false;
            }

        }
        return isOk;
    }

    /**
     * The total may not go below what has already been consumed; an equal amount is accepted.
     */
    private boolean checkIsTotalAmountValid() {
        double consummedAmount = getEnveloppe().getBudgetConsummedAmount();
        double totalAmount = getEnveloppe().getBudgetTotalAmount();
        if (totalAmount < consummedAmount) {
            return false;
        }
        return true;
    }

    // ---------------------------------------------------------------------------------------------
    // --------------------------------------CANCELED-EXIT------------------------------------------
    // ---------------------------------------------------------------------------------------------
    
    /**
     * On demande à l'utilisateur s'il veut annuler les modifications ou non.
     *
     * @return true si l'utilisateur souhaite annuler les modifications ou s'il
     * n'y a pas de modification, false sinon.
     */
    public boolean confirmAttributsModificationCancellation() {
        // No pending attribute modification means nothing to lose, so no question is asked and
        // disposeConfirmed keeps its previous value.
        if (getPropertiesPanel().getEnsModif().isEmpty()) {
            return true;
        }

        int res = JOptionPane.showConfirmDialog(
                this,
                "Des modifications sont en cours sur l'enveloppe budgétaire.\nEtes-vous sûr de vouloir annuler ?",
                "Annulation des modifications de la fiche",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE);

        // Stored so isDisposeConfirmed can later return this answer.
        disposeConfirmed = (res == JOptionPane.YES_OPTION);
        return disposeConfirmed;
    }
    
    /**
     * Returns the answer recorded by the last confirmation dialog; false until the user has
     * answered yes.
     */
    public boolean isDisposeConfirmed() {
        return disposeConfirmed;
    }

    /**
     * Cette méthode procéde à la réinitialisation des données de la fiche
     */
    protected void resetObjectData() {
        // Clears the attribute edits and rebuilds the category panels from the wrapped object.
        getPropertiesPanel().resetAttributesValues();
        getPropertiesPanel().getEnsModif().clear();
        getPropertiesPanel().getPanneauDesCategories().removeAll();
        getPropertiesPanel().initalizeData(getCurrentWrapper().getObject(), null);

        // on réinitalise l'onglet associé aux lieux
        getPlacesChoicePanel().unselectAllNode();
        // Restores the places checked at load or last save, both in the tree and on the envelope.
        getPlacesChoicePanel().setSelection(backupPlaceMap, getSearchedObjPathByViewMap());
        ((EnvelopeObjectWrapper) getCurrentWrapper()).getBudget().setPerimetersMap(backupPlaceMap);
        // placeMap gets its own copy so later checks do not change the backup; it becomes null
        // when there was no backup.
        placeMap = A3DUtils.mapNotNullOrEmpty(backupPlaceMap) ? new HashMap<String, IGTPObject>(backupPlaceMap) : null;

        // on test le type de l'enveloppe pour savoir si l'on doit activer ou non les onglets liés aux conditions
        manageFieldTypeEnveloppe(getEnveloppe().getBudgetTypeAttribute().getValue());

        // on positionne le desktop sur l'objet
        getTabbedPane().setSelectedComponent(getPropertiesPanel());

        // Marks the form unmodified and disables OK.
        manageBudgetModification(false, false);
    }

    /**
     * Asks for confirmation only when there is something to lose: edits in an editable form, or an
     * object still being created.
     */
    @Override
    public void manageCancel() {

        // A read-only or unmodified form closes directly.
        if ((!isInReadOnly() && isModified()) || isInCreation()) {
            // on demande confirmation à l'utilisateur s'il y a des
            // modifications en cours
            if (!confirmAttributsModificationCancellation()) {
                return;
            }

            // An existing envelope is restored before closing; a new one is handed back through
            // eventNewObjCanceled instead.
            if (!isInCreation()) {
                resetObjectData();
                eventCloseform();
            } else {
                eventNewObjCanceled(getCurrentWrapper());
            }
        } else {
            eventCloseform();
        }
    }

    /**
     * A la modification des lieux cochés, mémorise la nouvelle sélection et
     * signale la modification de l'enveloppe
     */
    private void manageCheckPlace() {
        // Keeps the checked places in placeMap; they reach the envelope only when OK passes its
        // checks.
        placeMap = getPlacesChoicePanel().getCheckedObjectsMap();
        manageBudgetModification(true, true);
    }

    /**
     * Sets the modified flag and makes OK follow it; impactResult is accepted but not read.
     */
    public void manageBudgetModification(boolean modified, boolean impactResult) {
        setModified(modified);
        // Uses the field filled by createValidationPanel, which must have run before this is
        // called.
        validationButtonsPanel.setOKButtonEnabled(modified);
        eventObjChanged(isModified());
    }

    /**
     * Cette méthode permet de prendre en compte le changement de condition
     */
    protected void manageConditionModified() {
        // Stores the editor's text in the current condition of the active type, so switching type
        // and back keeps the edit.
        if (currentEnveloppeType.equals("1339")) {
            currentConditionPL = getConditionEditorPanel().getValidityCondition();
        } else {
            currentConditionPT = getConditionEditorPanel().getValidityCondition();
        }

        // Marks the object modified, which lets OK save the condition.
        manageObjectModification(true);
    }

    /**
     * The help text is built once from the right flags, so it reflects their values at first call.
     */
    public A3DToolTipPanel getHelpPanel() {
        if (helpPanel == null) {
            helpPanel = new A3DToolTipPanel();

            // Messages are joined with HTML line breaks and wrapped in an html body for display.
            String info = "";
            if (isInReadOnly()) {
                info += "L'objet est en lecture seule.";
            }
            // The flags stay false when initData skipped its checks, so in read-only mode these
            // lines also appear.
            if (!haveBudgetRightModify) {
                info += "<br>Vous n'avez pas le droit de modifier l'objet type \"BUDGET\".";
            }
            if (!havePlaceAccess) {
                info += "<br>Vous n'avez pas accès à tous les lieux concernés par l'enveloppe.";
            }

            helpPanel.setInfoText("<html><body>" + info + "</body></html>");
        }
        return helpPanel;
    }

    /**
     * Cette méthode permet de prendre en compte la modification du montant
     * total de l'enveloppe
     *
     * @param cat
     * @param at
     * @param atValue
     */
    protected void manageTotalAmountModified(IGTPAttributeTypeCategory cat,
            IGTPAttribute at, IGTPAttributeValue atValue) {
        // An empty or missing value counts as 0.
        String nValue = atValue != null ? atValue.getVisibleAttributeValue() : null;
        double nNum = 0;
        // The visible text is parsed as a double, so text that is not a number throws
        // NumberFormatException.
        if (A3DStringUtils.stringNotNullOrEmpty(nValue)) {
            nNum = Double.parseDouble(nValue);
        }
        // Lets the dividing table recompute with the new total before anything is saved.
        getSubHierarchyDividingPanel().simulateEditedRootAmount(nNum);
    }

    /**
     * Cette méthode permet de prendre en compte le calcul du montant en
     * fonction du pourcentage et du montant initial
     */
    protected void manageTotalAmountFromPercentage() {
        // Only a valid percentage is applied; otherwise an error dialog is shown and the field is
        // left unchanged.
        if (getEnveloppeCalculator().isPercentageValid()) {
            // Builds a new value of the total amount attribute's type and writes the calculator's
            // amount into the field through totalAmountField, which getPropertiesPanel sets.
            IGTPAttributeValue fieldValue = totalAmountField.getCurrentAttributeType().getNewAttributeValue();
            fieldValue.setValue(getEnveloppeCalculator().getStgCalculatedAmount());
            totalAmountField.setUserValue(fieldValue);
        } else {
            JOptionPane.showMessageDialog(DeskTopFrame.getDesk(),
                    "Le pourcentage saisi est invalide",
                    "Pourcentage invalide",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Loaded on demand for the current workspace; while it stays null the load is tried again on
     * each call.
     */
    protected BudgetCostConfiguration getBudgetCostConfiguration() {
        if (config == null) {
            config = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(
                    DeskTopFrame.getCurrentWorkspace().getId());
        }
        return config;
    }

    // ----------------------------------------------------------
    // ------------------------GETTER----------------------
    // ----------------------------------------------------------
    public EnveloppeTotalAmountCalculator getEnveloppeCalculator() {
        // Built once; its own OK button applies the percentage to the total amount field, and its
        // cancel does nothing.
        if (enveloppeCalculator == null) {
            enveloppeCalculator = new EnveloppeTotalAmountCalculator();

            enveloppeCalculator.getValidateButtonPanel().addMyA3DValidationPanelEvent(
                    new A3DValidationPanelEvent() {

                        @Override
                        public void onOkButtonEvent() {
                            manageTotalAmountFromPercentage();
                        }

                        @Override
                        public void onCancelButtonEvent() {
                        }
                    });
        }
        return enveloppeCalculator;
    }

    /**
     * Builds the places tree from the candidate places, restricted to the object types of relation
     * 160 and to the configuration's spatial views, and preselects the envelope's current
     * perimeters.
     */
    public A3DObjectChoicePanel getPlacesChoicePanel() {
        if (placesChoicePanel == null) {
            // When relation 160 is missing, lstOTid stays null and is passed as such.
            final IGTPRelationType relationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(
                    DeskTopFrame.getCurrentWorkspace().getId(), "160");

            List<String> lstOTid = null;
            if (relationType != null) {
                lstOTid = new ArrayList<String>(relationType.getContentMap().keySet());
            }

            Map<IGTPViewType, List<IGTPView>> viewMap = null;
            if (getBudgetCostConfiguration() != null) {
                viewMap = getBudgetCostConfiguration().getSpatialViewMap();
            }
            // An empty candidate map gives an empty list of places.
            placesChoicePanel = new A3DPlaceChoicePanel(A3DUtils.mapNotNullOrEmpty(getCoordinatedPlaceMap())
                    ? getCoordinatedPlaceMap().values() : new ArrayList(), viewMap, lstOTid);
            // Registered as a blocking attribute value on the panel.
            placesChoicePanel.addBlockAttributeValue("activated", "0");

            final EnvelopeObjectWrapper envWrapper = (EnvelopeObjectWrapper) getCurrentWrapper();
            // placeMap starts as the envelope's perimeters.
            placeMap = envWrapper.getBudget().getPerimetersMap();
            backupPlaceMap = null;
            // The backup is taken only when places exist, so an envelope without places restores
            // to null on cancel.
            if (A3DUtils.mapNotNullOrEmpty(placeMap)) {
                backupPlaceMap = new HashMap<String, IGTPObject>(placeMap);
                placesChoicePanel.setSelection(placeMap, getSearchedObjPathByViewMap());
                envWrapper.getBudget().setPerimetersMap(placeMap);
            }

            // Places can only be changed when the form is editable and the envelope has no
            // sub-envelopes.
            boolean canBeEnabled = !isInReadOnly();
            if (canBeEnabled) {
                // les lieux ne sont modifiables que si l'enveloppe n'a pas de filles
                canBeEnabled = getEnveloppe().getBudgetMap().isEmpty();
            }

            // The listener is attached only to an editable panel, so a disabled one never updates
            // placeMap.
            if (canBeEnabled) {
                placesChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {

                    @Override
                    public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
                        return true;
                    }

                    @Override
                    public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {

                        manageCheckPlace();
                    }
                });
            }

            // Disabled for read-only forms and for envelopes with sub-envelopes.
            placesChoicePanel.setEnabled(canBeEnabled);
        }
        return placesChoicePanel;
    }

    /**
     * Created once; a read-only form gets it disabled from the start, while
     * manageFieldTypeEnveloppe later enables it by right.
     */
    private ConditionEditorPanel getConditionEditorPanel() {
        if (conditionEditorPanel == null) {
            conditionEditorPanel = new ConditionEditorPanel();

            if (isInReadOnly()) {
                conditionEditorPanel.setEnabled(false);
            }
        }
        return conditionEditorPanel;
    }

    /**
     * Retourne l'enveloppe en cours
     *
     * @return
     */
    public Budget getEnveloppe() {
        // The wrapped object is cast to Budget; every method here relies on the wrapper holding
        // one.
        return ((Budget) getCurrentWrapper().getGMAOObject());
    }

    public IEnveloppeEditionEvent getEditionEvent() {
        return editionEvent;
    }

    public void setEditionEvent(IEnveloppeEditionEvent editionEvent) {
        this.editionEvent = editionEvent;
    }

    public Budget getMotherEnveloppe() {
        return motherEnveloppe;
    }

    public void setMotherEnveloppe(Budget motherEnveloppe) {
        this.motherEnveloppe = motherEnveloppe;
    }

    /**
     * Null when no map was given and there is no mother.
     */
    private Map<String, IGTPObject> getCoordinatedPlaceMap() {
        return coordinatedPlaceMap;
    }

    public void setCoordinatedPlaceMap(Map<String, IGTPObject> coordinatedPlaceMap) {
        this.coordinatedPlaceMap = coordinatedPlaceMap;
    }

    public ITreeTableObjectWrapper getObjTreeRow() {
        return objTreeRow;
    }

    public void setObjTreeRow(ITreeTableObjectWrapper objTreeRow) {
        this.objTreeRow = objTreeRow;
    }

    /**
     * Builds the attribute panel for the envelope: it chooses which attributes are locked or
     * hidden, wires listeners for the total amount, the envelope type and the condition, and
     * copies fiscal year and dates from the mother when there is one.
     */
    public A3DObjectPropertiesMainPanel getPropertiesPanel() {
        if (propertiesPanel == null) {
            propertiesPanel = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
            propertiesPanel.initalizeData();

            // Without a wrapped object the panel is returned empty, with no listeners and with
            // totalAmountField left unset.
            if ((getCurrentWrapper() == null) || (getCurrentWrapper().getObject() == null)) {
                return propertiesPanel;
            }

            // In read-only mode the panel ignores rights checks, since nothing can be edited
            // anyway.
            if (isInReadOnly()) {
                propertiesPanel.setOverrideRights(true);
            }

            /*
             * Concernant l'affichage des catégories
             */
            final List<String> lst = new ArrayList<String>();
            // Prefix of category 17 used to build ids of the form category_attribute for the lists
            // below.
            final String cat = "17_";

            lst.add(cat + "508");
            // Attribute 509 (the type) is locked when the user may not change it, for a
            // sub-envelope, or when the envelope has sub-envelopes.
            if (!haveConditionEnvTypeRightModify || getMotherEnveloppe() != null
                    || !getEnveloppe().getBudgetMap().isEmpty()) {
                lst.add(cat + "509");
            }

            // Attribute 514 is locked when the envelope is used by a plan, a planning or invoices.
            if (getEnveloppe().isLinkedToMultiYearPlan() || getEnveloppe().isLinkedToRealPlanification()
                    || !getEnveloppe().getInvoiceMap().isEmpty()) {
                lst.add(cat + "514");
            }

            // Attributes 632, 409 and 410 are locked when sub-envelopes, plans or plannings depend
            // on them.
            if ((!getEnveloppe().getBudgetMap().isEmpty() || getEnveloppe().isLinkedToMultiYearPlan()
                    || getEnveloppe().isLinkedToRealPlanification())) {
                lst.add(cat + "632");
                lst.add(cat + "409");
                lst.add(cat + "410");
            }
            lst.add(cat + "513");
            lst.add(cat + "512");
            lst.add(cat + "599");

            // Attributes 516, 515 and 514 are hidden; the two conditions are edited in the
            // condition tab instead.
            final List<String> lstNotVisible = new ArrayList<String>();
            lstNotVisible.add(cat + "516");
            lstNotVisible.add(cat + "515");
            lstNotVisible.add(cat + "514");

            // Rend non éditables les attributs listés et masque les autres
            propertiesPanel.setListNoEditableA3DIDAttributesType(lst);
            // The locked list must be set before initalizeData so the fields are built with it.
            propertiesPanel.initalizeData(getCurrentWrapper().getObject(), null, lstNotVisible);

            // Any attribute edit marks the form modified, which lets the cancel path ask for
            // confirmation.
            if (!isInReadOnly()) {
                propertiesPanel.addObserver(new IA3DObjectPropertiesMainPanelAdapter() {

                    @Override
                    public void onObjectModified() {
                        setModified(true);
                    }
                });
            }

            // ~~~~~~ Ajout du listener sur le champ total amount
            totalAmountField = propertiesPanel.addObserverField("17",
                    "511", new IA3DObjectValueAdapter() {

                        @Override
                        public void onFieldModification(IGTPAttributeTypeCategory cat,
                                IGTPAttribute at,
                                IGTPAttributeValue atValue) {
                            // Runs on each edit of attribute 511 in category 17; the field
                            // returned by this registration is kept in totalAmountField so the
                            // percentage calculator can write into it.
                            manageTotalAmountModified(cat, at, atValue);
                        }
                    });

            // ---- Ajout du listener sur le champ de type enveloppe
            propertiesPanel.addObserverField("17",
                    "509", new IA3DObjectValueAdapter() {

                        @Override
                        public void onFieldModification(IGTPAttributeTypeCategory cat,
                                IGTPAttribute at,
                                IGTPAttributeValue atValue) {

                            // Changing attribute 509 reloads the condition tab for the new type.
                            manageFieldTypeEnveloppe(atValue);
                        }
                    });

            // Applies the stored type once at build time so the condition tab matches the loaded
            // envelope.
            manageFieldTypeEnveloppe(getEnveloppe().getBudgetTypeAttribute().getValue());

            // ---- Ajout du module de mise à jour de la condition
            if (!isInReadOnly()) {
                // Only an editable form listens to condition edits.
                getConditionEditorPanel().addObserver(new IConditionPanelObserver() {

                    @Override
                    public void onValidityConditionModified() {
                        manageConditionModified();
                    }
                });
            }

            // Dans le cas où une enveloppe mère existe, alors les valeurs de
            // filles reprennent : - l'exercice comptable, - les dates
            // d'intervalles
            if (getMotherEnveloppe() != null) {

                // A sub-envelope takes its fiscal year and its date interval from the mother.
                for (IGTPAttribute att : propertiesPanel.getMapOfFields().keySet()) {

                    // budget fiscal year
                    if ("632".equals(att.getAttributeType().getA3DId())) {
                        // The fiscal year is copied from the mother and locked in the form.
                        final IGTPAttributeValue attValue = att.getAttributeType().getNewAttributeValue();
                        attValue.setValue(getMotherEnveloppe().getFiscalYear());
                        propertiesPanel.getMapOfFields().get(att).setUserValue(attValue);
                        // The fiscal year cannot be changed, so mother and daughter share it.
                        propertiesPanel.getMapOfFields().get(att).setFieldEditable(false);
                    }

                    // Budget first date
                    if ("409".equals(att.getAttributeType().getA3DId())) {
                        // The dates start at the mother's begin and end dates but are not locked
                        // here, so they can still be narrowed within the mother's interval.
                        final IGTPAttributeValue attValue = att.getAttributeType().getNewAttributeValue();
                        attValue.setValue(A3DDateUtils.formatDateToBDD(getMotherEnveloppe().getBudgetBeginDate()));
                        propertiesPanel.getMapOfFields().get(att).setUserValue(attValue);
                    }

                    // Budget last date
                    if ("410".equals(att.getAttributeType().getA3DId())) {
                        final IGTPAttributeValue attValue = att.getAttributeType().getNewAttributeValue();
                        attValue.setValue(A3DDateUtils.formatDateToBDD(getMotherEnveloppe().getBudgetEndDate()));
                        propertiesPanel.getMapOfFields().get(att).setUserValue(attValue);
                    }

                }
            }
        }

        return propertiesPanel;
    }

    /**
     * Built once; the listener shows the calculator only on the first tab and only for a
     * sub-envelope.
     */
    private JideTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = new JideTabbedPane();

            tabbedPane.addChangeListener(new ChangeListener() {

                @Override
                public void stateChanged(ChangeEvent e) {
                    // Index 0 is the object tab, the first one added by finishUi.
                    getEnveloppeCalculator().setVisible(tabbedPane.getSelectedIndex() == 0
                            && getMotherEnveloppe() != null);
                }
            });
        }
        return tabbedPane;
    }

    public EnvelopeSubHierarchyTreeTable getSubHierarchyDividingPanel() {
        if (subHierarchyDividingPanel == null) {
            // Built from the tree row given to the constructor, which must be set before the first
            // call.
            subHierarchyDividingPanel = new EnvelopeSubHierarchyTreeTable(getObjTreeRow());
        }
        return subHierarchyDividingPanel;
    }

    /**
     * Set by computeOriginalPercentage; 0 by default.
     */
    public double getInitialPercentage() {
        return initialPercentage;
    }

    public void setInitialPercentage(double initialPercentage) {
        this.initialPercentage = initialPercentage;
    }
}
