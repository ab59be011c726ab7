/*
 * Builds and drives the detail editor for a planification: a tabbed pane holding a property form,
 * a place-selection tree and an envelope tree table, plus an information tooltip and OK/Cancel
 * buttons. initData reads rights, lock and status flags and the places reachable from the owning
 * multi-year plan. On creation, createMainComponent seeds the planification type and dates
 * according to CREATION_MODE before adding the three tabs. Edits come back through observers: a
 * change to field 409 recomputes the end date and passes both dates to the envelope table, place
 * checks filter the envelopes, and each change marks the panel modified and enables OK. manageOk
 * checks the form, places and envelopes before saving, and manageCancel restores the stored state
 * or discards a new object.
 */
package net.torlatix.tp.graphics.planification.planification.detail;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import net.torlatix.gtp2.interfaces.nodes.IGTPViewNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPRelationType;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttribute;
import net.torlatix.gtp2.interfaces.objects.attribute.IGTPAttributeValue;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DDateUtils;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.treetable.interfaces.ITreeTableObjectWrapper;
import net.torlatix.shared.graphics.treetable.model.interfaces.IAbstractObjectWrapperTreeTableObserver;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.multiyearplan.detail.treetable.MultiYearPlanEnvelopeTreeTable;
import net.torlatix.tp.objects.program.Planification;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

public class PlanificationDetailedPanel extends AbstractDetailedPanel {

    private static final long serialVersionUID = -1105314429866300754L;

    // messages
    private static final String ERR_NO_BUDGET = "La planification doit concerner au moins une enveloppe budgétaire";
    /**
     * Public rule texts; createInformationPanel lists this and the next two under the edit header
     * when there is no other notice to show.
     */
    public static final String I_W_E = "Les enveloppes budgétaires doivent être validées et de type Travaux.";
    public static final String I_W_D = "Les dates des enveloppes budgétaires doivent être comprises entre les dates de la planification.";
    public static final String I_W_P = "Au moins un des lieux des enveloppes doit se trouver en dessous d'un des lieux de la planification.";

    /**
     * Shown by manageOk when no place is checked, after it switches to the places tab.
     */
    public static String ERR_NO_PLACE = "Vous devez sélectionner au moins un lieu pour la planification.";

    /**
     * Header shown in red at the top of the information panel when the panel is read-only; P_W is
     * the blue header used otherwise.
     */
    public static String P_R = "La planification n'est pas éditable.";
    public static String P_W = "Edition de la planification.";

    // UI
    private JideTabbedPane jideTab;
    private A3DObjectPropertiesMainPanel planificationForm;
    private A3DObjectChoicePanel placeChoicePanel;

    // CONFIGURATION
    private TravauxProgrammationConfiguration config;

    // DATA
    Map<String, IGTPObject> placeMap; // list of checked object in the Place choice panel
    private Map<String, IGTPObject> backupPlaceMap; // copy of the places last saved, or checked when the panel was built

    /**
     * Fixed at construction; it selects the date and type seeding in initialiseData and gates the
     * invalid-place notice in createInformationPanel.
     */
    private final CREATION_MODE creationMode;

    /**
     * Start and end dates kept as strings in the format produced by A3DDateUtils.formatDateToBDD;
     * null means no start date, and in that case the envelope tab stays disabled.
     */
    private String dateDebut;
    private Map<String, IGTPObject> reachablePlaceMap; // localisation from multi year plan reachable
    /**
     * Built lazily by getPlanificationEnvelopePanel; manageOk, manageCancel and
     * manageCheckedObject read this field directly, so they rely on the tabs having been built
     * first.
     */
    private MultiYearPlanEnvelopeTreeTable pEnvelopeTreeTablePanel;

    // RIGHTS
    private boolean havePlanificationRightModify;
    private boolean havePlaceAccess;
    private boolean haveEnvelopeAccess;

    /**
     * Cached by getProgramRelationType; its content map keys are the object type ids allowed as
     * places.
     */
    IGTPRelationType programRelationType;

    /**
     * Locked and terminated states do not force read-only mode but still make isNotAvailable true,
     * which disables place and envelope editing.
     */
    private boolean planifClosed;
    private boolean planifTerminated;

    /**
     * Object types of the places dropped by checkPlaceValidity, listed in the information panel;
     * null when nothing was dropped.
     */
    private List<IGTPObjectType> invalidPlace;

    private String dateFin;

    /**
     * Creation mode of the planification.
     */
    public enum CREATION_MODE {
        /**
         * Seeds type code 1510 and dates from January 1 of the next year.
         */
        FORECAST_PLAN,
        /**
         * Seeds type code 1511 and dates from January 1 of the current year.
         */
        REAL_PLAN,
        /**
         * Keeps the dates already on the planification and sets type code 1511.
         */
        REAL_PLAN_FROM_FORECAST_PLAN,
        /**
         * Drops places whose type is not allowed, keeps the start date, derives the end date and
         * sets type code 1510.
         */
        FORECAST_PLAN_FROM_MULTI_YEAR_PLAN
    }


    /**
     * @param objWrapper
     * @param isInCreation
     * @param readOnly
     */
    public PlanificationDetailedPanel(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly, CREATION_MODE creationMode, Planification planifToDelete) {
        // The creation mode is stored before mainInitialize runs, so anything that initialization
        // calls already sees the right mode.
        super(objWrapper, isInCreation, readOnly);
        this.creationMode = creationMode;
        this.mainInitialize(objWrapper, isInCreation, readOnly);
    }

    /* (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initialize(net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper, boolean, boolean)
     */
    @Override
    protected void initialize(IObjectWrapper objWrapper, boolean isInCreation, boolean readOnly) {
    }


    /**
     * @param creationMode
     */
    private void initialiseData(CREATION_MODE creationMode) {
        // For example, a current date in March of year N gives a start of January 1 of year N+1;
        // the end is that start advanced by A3DDateUtils.addTimeToCalendar with "1".
        if (creationMode == CREATION_MODE.FORECAST_PLAN) {
            Planification planif = this.getPlanificationWrapper().getPlanification();
            planif.setPlanificationType("1510");
            String currentDate = A3DDateUtils.getDate();
            Calendar gc = A3DDateUtils.createCalendarFromBDDDate(currentDate);
            // the start date is the first day of the next year
            gc.add(Calendar.YEAR, 1);
            gc.set(Calendar.MONTH, Calendar.JANUARY);
            gc.set(Calendar.DAY_OF_MONTH, 1);
            this.dateDebut = A3DDateUtils.formatDateToBDD(gc.getTime());
            A3DDateUtils.addTimeToCalendar(gc, "1");
            this.dateFin = A3DDateUtils.formatDateToBDD(gc.getTime());

            // Each form write is skipped when the field refuses editing, and the value's observer
            // is disabled around setUserValue. The planification object still gets both dates at
            // the end of the block either way.
            IGTPAttribute startDateField = this.getPlanificationForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
            if ((startDateField != null) && (this.getPlanificationForm().getMapOfFields().containsKey(startDateField))) {
                A3DObjectValue currentValue = this.getPlanificationForm().getMapOfFields().get(startDateField);
                IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
                IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
                newValue.setValue(this.dateDebut);
                if (currentValue.isAttributeEditionAllowed()) {
                    currentValue.setEnabledObjectValueObserver(false);
                    currentValue.setUserValue(newValue);
                    currentValue.setEnabledObjectValueObserver(true);
                }
            }
            IGTPAttribute endDateField = this.getPlanificationForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
            if ((endDateField != null) && (this.getPlanificationForm().getMapOfFields().containsKey(endDateField))) {
                A3DObjectValue currentValue = this.getPlanificationForm().getMapOfFields().get(endDateField);
                IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
                IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
                newValue.setValue(this.dateFin);
                if (currentValue.isAttributeEditionAllowed()) {
                    currentValue.setEnabledObjectValueObserver(false);
                    currentValue.setUserValue(newValue);
                    currentValue.setEnabledObjectValueObserver(true);
                }
            }
            // The dates are also stored on the planification itself, so the later
            // initPreviousValues call in createMainComponent reads these seeded values back.
            planif.setDateStart(A3DDateUtils.createDateFromBDDDate(this.dateDebut));
            planif.setDateEnd(A3DDateUtils.createDateFromBDDDate(this.dateFin));
        }
        // Same steps as the forecast branch, except the year is kept, so a current date in year N
        // starts on January 1 of year N.
        if (creationMode == CREATION_MODE.REAL_PLAN) {
            Planification planif = this.getPlanificationWrapper().getPlanification();
            planif.setPlanificationType("1511");
            String currentDate = A3DDateUtils.getDate();
            Calendar gc = A3DDateUtils.createCalendarFromBDDDate(currentDate);
            gc.set(Calendar.MONTH, Calendar.JANUARY);
            gc.set(Calendar.DAY_OF_MONTH, 1);
            this.dateDebut = A3DDateUtils.formatDateToBDD(gc.getTime());
            A3DDateUtils.addTimeToCalendar(gc, "1");
            this.dateFin = A3DDateUtils.formatDateToBDD(gc.getTime());

            IGTPAttribute startDateField = this.getPlanificationForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
            if ((startDateField != null) && (this.getPlanificationForm().getMapOfFields().containsKey(startDateField))) {
                A3DObjectValue currentValue = this.getPlanificationForm().getMapOfFields().get(startDateField);
                IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
                IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
                newValue.setValue(this.dateDebut);
                if (currentValue.isAttributeEditionAllowed()) {
                    currentValue.setEnabledObjectValueObserver(false);
                    currentValue.setUserValue(newValue);
                    currentValue.setEnabledObjectValueObserver(true);
                }
            }
            IGTPAttribute endDateField = this.getPlanificationForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
            if ((endDateField != null) && (this.getPlanificationForm().getMapOfFields().containsKey(endDateField))) {
                A3DObjectValue currentValue = this.getPlanificationForm().getMapOfFields().get(endDateField);
                IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
                IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
                newValue.setValue(this.dateFin);
                if (currentValue.isAttributeEditionAllowed()) {
                    currentValue.setEnabledObjectValueObserver(false);
                    currentValue.setUserValue(newValue);
                    currentValue.setEnabledObjectValueObserver(true);
                }
            }
            planif.setDateStart(A3DDateUtils.createDateFromBDDDate(this.dateDebut));
            planif.setDateEnd(A3DDateUtils.createDateFromBDDDate(this.dateFin));
        }
        // Only the type changes here; the form fields are left as they were and the stored dates
        // are mirrored into dateDebut and dateFin.
        if (creationMode == CREATION_MODE.REAL_PLAN_FROM_FORECAST_PLAN) {
            Planification planif = this.getPlanificationWrapper().getPlanification();
            planif.setPlanificationType("1511");
            this.dateDebut = A3DDateUtils.formatDateToBDD(planif.getDateStart());
            this.dateFin = A3DDateUtils.formatDateToBDD(planif.getDateEnd());
        }
        if (creationMode == CREATION_MODE.FORECAST_PLAN_FROM_MULTI_YEAR_PLAN) {
            // The place filtering has to come before the Lieux tab is built, because
            // getPlacesChoicePanel loads its selection from the same place map.
            this.invalidPlace = this.checkPlaceValidity();
            Planification planif = this.getPlanificationWrapper().getPlanification();
            planif.setPlanificationType("1510");
            this.dateDebut = A3DDateUtils.formatDateToBDD(planif.getDateStart());
            // The end date is the stored start advanced by "1"; unlike calculateEndDate, no day is
            // subtracted, and only the end-date field is written to the form.
            GregorianCalendar gc = A3DDateUtils.createCalendarFromBDDDate(this.dateDebut);
            A3DDateUtils.addTimeToCalendar(gc, "1");
            this.dateFin = A3DDateUtils.formatDateToBDD(gc.getTime());

            IGTPAttribute endDateField = this.getPlanificationForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
            if ((endDateField != null) && (this.getPlanificationForm().getMapOfFields().containsKey(endDateField))) {
                A3DObjectValue currentValue = this.getPlanificationForm().getMapOfFields().get(endDateField);
                IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
                IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
                newValue.setValue(this.dateFin);
                if (currentValue.isAttributeEditionAllowed()) {
                    currentValue.setEnabledObjectValueObserver(false);
                    currentValue.setUserValue(newValue);
                    currentValue.setEnabledObjectValueObserver(true);
                }
            }
            planif.setDateEnd(A3DDateUtils.createDateFromBDDDate(this.dateFin));
        }
    }

    /**
     * Removes from the planification the places whose object type is not part of the program relation type.
     *
     * @return the object types of the removed places, or null if none
     */
    private List<IGTPObjectType> checkPlaceValidity() {
        // Returns null in every other mode, so invalidPlace stays null there.
        if (this.creationMode != CREATION_MODE.FORECAST_PLAN_FROM_MULTI_YEAR_PLAN) { // only relevant when created from a multi year plan
            return null;
        }
        // res is created only when the first disallowed place is found, so a null return means
        // nothing was removed. It also returns null when there are no places, no relation type or
        // an empty content map.
        List<IGTPObjectType> res = null;
        Map<String, IGTPObject> planifPlaceMap = this.getPlanificationWrapper().getPlanification().getPlaceMap();
        if (A3DUtils.mapNotNullOrEmpty(planifPlaceMap)) {
            Map<String, IGTPObjectType> objTmpMap = null;
            if (this.getProgramRelationType() != null && A3DUtils.mapNotNullOrEmpty(objTmpMap = this.getProgramRelationType().getContentMap())) {
                List<String> idToRem = new ArrayList<>();
                for (IGTPObject curPlace : planifPlaceMap.values()) {
                    // A place is kept only when its object type id is a key of the relation's
                    // content map. Each disallowed type is recorded once, even when several places
                    // share it.
                    if (!objTmpMap.containsKey(curPlace.getTheObjectType().getId())) {
                        if (res == null) {
                            res = new ArrayList<IGTPObjectType>();
                        }
                        if (!res.contains(curPlace.getTheObjectType())) {
                            res.add(curPlace.getTheObjectType());
                        }
                        idToRem.add(curPlace.getId());
                    }
                }
                // The ids are collected first and removed afterwards, so the place map is not
                // changed while its values are being iterated. Removal acts on the map returned by
                // getPlaceMap.
                if (A3DUtils.listNotNullOrEmpty(idToRem)) {
                    for (String id : idToRem) {
                        planifPlaceMap.remove(id);
                    }
                }
            }
        }
        return res;
    }

    /* (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createMainComponent()
     */
    @Override
    protected Component createMainComponent() {
        // Seeding must run before the tabs are added, because the form, place and envelope panels
        // read the planification's dates and places when they are first built.
        if (this.isInCreation()) {
            this.initialiseData(this.creationMode);
        }
        // Tab order matters: index 0 is the form, 1 the places and 2 the envelopes, and
        // manageEnvelopePanel and manageOk refer to index 2.
        this.getJideTabbedPane().addTab("Planification", this.getPlanificationForm());
        // Reloads dateDebut and dateFin from the planification, because building the form can run
        // initPreviousValues before seeding has finished.
        this.initPreviousValues();
        this.getJideTabbedPane().addTab("Lieux", this.getPlacesChoicePanel());
        this.getJideTabbedPane().addTab("Enveloppes", this.getPlanificationEnvelopePanel());
        // Must run after the places tab is built, since getPlacesChoicePanel sets placeMap, and
        // that decides whether the envelope tab is enabled.
        this.manageEnvelopePanel();
        return this.getJideTabbedPane();
    }

    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initEvents()
     */
    @Override
    public void initEvents() {
        // The change observers are registered only outside read-only mode, so a read-only panel
        // never becomes modified through edits.
        this.addRecursivelyMouseWheelListeners(this);
        if (!this.isInReadOnly()) {
            this.getPlanificationForm().addObserver(new IA3DObjectPropertiesMainPanelAdapter() {
                @Override
                public void onObjectModified() {
                    // Any property change, or any edited envelope row below, marks the panel
                    // modified and enables the OK button.
                    PlanificationDetailedPanel.this.managePlanificationModification(true);
                }
            });

            this.getPlanificationEnvelopePanel().addObserver(new IAbstractObjectWrapperTreeTableObserver() {
                public void onRowModified(ITreeTableObjectWrapper row) {
                    PlanificationDetailedPanel.this.managePlanificationModification(true);
                }
            });
        }
    }

    /**
     * Fetched once for the current workspace and cached; a null result is fetched again on the
     * next call.
     */
    private IGTPRelationType getProgramRelationType() {
        if (this.programRelationType == null) {
            this.programRelationType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DRelationType(DeskTopFrame.getCurrentWorkspace().getId(), A3DFixedConstants.A3D_REL_PLANIFICATION_PROGRAM_PLACE_A3D_ID);
        }
        return this.programRelationType;
    }

    private A3DObjectChoicePanel getPlacesChoicePanel() {
        if (this.placeChoicePanel == null) {
            // The allowed object type ids come from the program relation type; with no relation
            // type the list is null and passed as such to the choice panel.
            List<String> lstOTid = null;
            if (this.getProgramRelationType() != null) {
                lstOTid = new ArrayList<String>(this.getProgramRelationType().getContentMap().keySet());
            }
            Map<IGTPViewType, List<IGTPView>> viewMap = null;
            viewMap = this.getTPConfiguration().getSpatialViewMap();
            this.placeChoicePanel = new A3DObjectChoicePanel(lstOTid, false);
            this.placeChoicePanel.setMapOfView(viewMap);
            // Locked, terminated or read-only planifications get a disabled tree and no observer,
            // so their selection cannot change.
            if (this.isNotAvailable() ) {
                this.placeChoicePanel.setEnabled(false);
            }
            this.placeMap = this.getPlanificationWrapper().getPlanification().getPlaceMap();
            if (this.placeMap != null) {
                // A copy of the selection at build time, which manageCancel restores until a
                // successful save replaces it.
                this.backupPlaceMap = new HashMap<String, IGTPObject>(this.placeMap);
                this.placeChoicePanel.setSelection(this.placeMap, this.getSearchedObjPathByViewMap());
            }

            if (!isNotAvailable()) {
                this.placeChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
                    public void onCheckBoxStateChanged(Map<IGTPObject, List<IGTPViewNode>> selectedViewNodes) {
                        PlanificationDetailedPanel.this.manageCheckedObject();
                    }

                    @Override
                    public boolean onCheckBoxStateWillChange(A3DXMLTreeNode currentNode) {
                        // Returning false vetoes the uncheck. The user is asked only when
                        // isUncheckedObjectWillDeleteEnvelope finds an envelope that would go; on
                        // confirmation that place's envelopes are unchecked first.
                        boolean unChecked = true;
                        if (PlanificationDetailedPanel.this.isUncheckedObjectWillDeleteEnvelope(currentNode)){
                            if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(PlanificationDetailedPanel.this), "Message",
                                    "Des enveloppes actuellement cochées vont être supprimées. Voulez vous continuer?", true)) {
                                unChecked = true;
                                PlanificationDetailedPanel.this.getPlanificationEnvelopePanel().uncheckedEnvelope((IGTPObject) currentNode.getUserData().getContentObject());
                            } else {
                                unChecked = false;
                            }
                        }
                        PlanificationDetailedPanel.this.getPlanificationEnvelopePanel().setChecked(false);
                        return unChecked;
                    }
                });
            }
        }
        return this.placeChoicePanel;
    }

    /**
     * @param at
     * @param atValue
     */
    public void manageChangedStartDate(IGTPAttribute at, IGTPAttributeValue atValue) {
        // A non-null value recalculates the end date only when it differs from dateDebut, so
        // re-entering the same date leaves the end date alone. A null value clears both dates.
        if (atValue != null) {
            if (!atValue.getValue().equals(this.dateDebut)) {
                this.dateDebut = atValue.getValue();
                this.calculateEndDate();
            }
        } else {
            this.dateDebut = null;
            this.calculateEndDate();
        }
        // Runs in every case, so clearing the start date disables the envelope tab.
        this.manageEnvelopePanel();
    }

    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#manageCancel()
     */
    @Override
    public void manageCancel() {
        // A new planification is always discarded through eventNewObjCanceled, even if unmodified.
        // An existing one is restored only when modified and editable; otherwise the form is
        // closed.
        if ((!this.isInReadOnly() && this.isModified()) || this.isInCreation()) {
            if (!this.isInCreation()) {
                // The form is emptied and rebuilt from the wrapper's object, and the place tree is
                // reset to backupPlaceMap. The envelopes recorded on the planification are checked
                // again.
                this.getPlanificationForm().resetAttributesValues();
                this.getPlanificationForm().getEnsModif().clear();
                this.getPlanificationForm().getPanneauDesCategories().removeAll();
                this.getPlanificationForm().initalizeData(this.getCurrentWrapper().getObject(), null);
                this.initPreviousValues();   // rollback on start date & end date
                this.getPlacesChoicePanel().unselectAllNode();
                this.getPlacesChoicePanel().setSelection(this.backupPlaceMap, this.getSearchedObjPathByViewMap());
                Planification planif = this.getPlanificationWrapper().getPlanification();
                Map<String, GMAOObject> map = planif.getEnvelopeMap();
                this.pEnvelopeTreeTablePanel.setChecked(map.keySet(), true);
                this.getJideTabbedPane().setSelectedIndex(0);
                // Clearing the modified flag here also disables the OK button through
                // managePlanificationModification.
                this.managePlanificationModification(false);
            } else {
                eventNewObjCanceled(this.getCurrentWrapper());
            }
        } else {
            eventCloseform();
        }
    }

    /**
     * Check if uncheck object will deleted its depending enveloppe.
     *
     * @param currentNode the current check node
     * @return true if the current object will deleted its depending envelope
     */
    protected boolean isUncheckedObjectWillDeleteEnvelope(A3DXMLTreeNode currentNode) {
        // The result is true only when the node holds an IGTPObject that is among the checked
        // places, and that place contains an envelope. In addition, at least one envelope in the
        // unchecked-place map must not be contained in any other checked place. Example: with
        // places A and B checked and A being unchecked, an envelope E also held by B counts 1 and
        // is kept; if no other place holds E the count stays 0 and E would be deleted. An empty
        // placeMap or an empty envelope map gives false.
        boolean willDeleted = false;
        boolean willNotDeleted = true;
        int containsEnvelopeUncheckedPlace = 0;
        if (A3DUtils.mapNotNullOrEmpty(this.placeMap)) {
            for (IGTPObject place : this.placeMap.values()) {
                if (currentNode != null && currentNode.getUserData() != null && currentNode.getUserData().getContentObject() != null && currentNode.getUserData().getContentObject() instanceof IGTPObject) {
                    IGTPObject lieu = (IGTPObject) currentNode.getUserData().getContentObject();
                    if (lieu.equals(place)) {
                        willDeleted = this.getPlanificationEnvelopePanel().isPlaceContainsEnvelope(lieu);
                        if ((A3DUtils.mapNotNullOrEmpty(this.getPlanificationEnvelopePanel().getEnvelopeFromUncheckedPlaceMap()))){
                            for (GMAOObject env : this.getPlanificationEnvelopePanel().getEnvelopeFromUncheckedPlaceMap().values()) {
                                for (IGTPObject p : this.placeMap.values()) {
                                    if (!p.equals(lieu)){
                                        if (this.getPlanificationEnvelopePanel().isPlaceContainsEnvelopeFromUncheckedPlace(p,env)) {
                                            containsEnvelopeUncheckedPlace++;
                                        }
                                    }
                                }
                                // willNotDeleted only ever moves from true to false, so a single
                                // orphaned envelope is enough.
                                if (containsEnvelopeUncheckedPlace == 0) {
                                    // A specific envelope can be deleted
                                    willNotDeleted = false;
                                }
                                // The counter is reset so each envelope is judged on its own.
                                containsEnvelopeUncheckedPlace = 0;
                            }
                        }
                    }
                }
            }
        }
        return willDeleted && !willNotDeleted ;
    }

    /**
     * @param modified
     */
    protected void managePlanificationModification(boolean modified) {
        // The OK button mirrors the modified flag, so it is enabled only while there are unsaved
        // changes; listeners then get the flag through eventObjChanged.
        this.setModified(modified);
        if (this.validationButtonsPanel != null) {
            this.validationButtonsPanel.setOKButtonEnabled(modified);
        }
        this.eventObjChanged(this.isModified());
    }

    /**
     * Replaces placeMap with the tree's current checked objects, filters the envelope table to
     * those places and re-evaluates the envelope tab before marking the panel modified.
     */
    protected void manageCheckedObject() {
        this.placeMap = this.getPlacesChoicePanel().getCheckedObjectsMap();
        this.pEnvelopeTreeTablePanel.manageEnvelopeFromCheckedPlaces(this.placeMap);
        this.manageEnvelopePanel();
        this.managePlanificationModification(true);
    }

    private A3DObjectPropertiesMainPanel getPlanificationForm() {
        if (this.planificationForm == null) {
            // The first initalizeData call runs without an object; the second loads the wrapper's
            // object, with rights overridden in read-only mode and the listed attributes locked.
            this.planificationForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
            this.planificationForm.initalizeData();
            if (this.getCurrentWrapper() != null && this.getCurrentWrapper().getObject() != null) {
                if (this.isInReadOnly()) {
                    this.planificationForm.setOverrideRights(this.isInReadOnly());
                }
                this.planificationForm.setListNoEditableA3DIDAttributesType(this.getListUneditableAttributesType());
                this.planificationForm.initalizeData(this.getCurrentWrapper().getObject(), null);
            }
            // Building the form resets dateDebut and dateFin from the planification, which is why
            // createMainComponent calls this method again after seeding.
            this.initPreviousValues();
            this.observPlanificationFormField();
        }
        return this.planificationForm;
    }

    protected void initPreviousValues() {
        // The end date is read only when a start date exists; with no start date both are cleared,
        // whatever end date is stored.
        if (this.getPlanificationWrapper().getPlanification().getDateStart() != null) {
            this.dateDebut = A3DDateUtils.formatDateToBDD(this.getPlanificationWrapper().getPlanification().getDateStart());
            this.dateFin = A3DDateUtils.formatDateToBDD(this.getPlanificationWrapper().getPlanification().getDateEnd());
        } else {
            this.dateDebut = null;
            this.dateFin = null;
        }

    }

    protected void observPlanificationFormField() {
        // Changes to attribute 409 of the identity category are routed to manageChangedStartDate,
        // which is the only path that recomputes the end date.
        this.planificationForm.addObserverField(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, "409", new IA3DObjectValueAdapter() {
            @Override
            public void onFieldModification(IGTPAttributeTypeCategory cat, IGTPAttribute at, IGTPAttributeValue atValue) {
                PlanificationDetailedPanel.this.manageChangedStartDate(at, atValue);
            }
        });
    }

    /**
     * With no start date, the end date is cleared in the form. Otherwise the start is advanced by
     * "1", with the one-day step below, and the result is written to the end-date field. The write
     * is skipped when the field refuses editing.
     */
    private void calculateEndDate() {
        if (this.dateDebut == null) {
            this.dateFin = null;
            IGTPAttribute observed = this.getPlanificationForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
            if ((observed != null) && (this.getPlanificationForm().getMapOfFields().containsKey(observed))) {
                A3DObjectValue currentValue = this.getPlanificationForm().getMapOfFields().get(observed);
                IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
                IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
                newValue.setValue(null);
                if (currentValue.isAttributeEditionAllowed()) {
                    currentValue.setEnabledObjectValueObserver(false);
                    currentValue.setUserValue(newValue);
                    currentValue.setEnabledObjectValueObserver(true);
                }
            }
        } else {
            // The first assignment of dateFin is replaced below once the day adjustment has been
            // applied to gc.
            GregorianCalendar gc = A3DDateUtils.createCalendarFromBDDDate(this.dateDebut);
            A3DDateUtils.addTimeToCalendar(gc, "1");
            this.dateFin = A3DDateUtils.formatDateToBDD(gc.getTime());
            // unless the start date is 29 February, remove 1 day to end the day before the anniversary
            Calendar cal = Calendar.getInstance();
            cal.setTime(A3DDateUtils.createDateFromBDDDate(A3DDateUtils.formatDateToBDD(this.dateDebut)));
            if (!(cal.get(Calendar.MONTH) == Calendar.FEBRUARY && cal.getMaximum(Calendar.DAY_OF_YEAR) > 365 && cal.get(Calendar.DAY_OF_MONTH) == 29)) {
                gc.add(Calendar.DAY_OF_YEAR, -1);
            }
            this.dateFin = A3DDateUtils.formatDateToBDD(gc.getTime());
            IGTPAttribute observed = this.getPlanificationForm().getObject().getA3DAttribute(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
            if ((observed != null) && (this.getPlanificationForm().getMapOfFields().containsKey(observed))) {
                A3DObjectValue currentValue = this.getPlanificationForm().getMapOfFields().get(observed);
                IGTPAttributeType currentAttType = currentValue.getCurrentAttributeType();
                IGTPAttributeValue newValue = currentAttType.getNewAttributeValue();
                newValue.setValue(this.dateFin);
                if (currentValue.isAttributeEditionAllowed()) {
                    currentValue.setEnabledObjectValueObserver(false);
                    currentValue.setUserValue(newValue);
                    currentValue.setEnabledObjectValueObserver(true);
                }
            }
        }
        // Both dates always go to the envelope table, including nulls when the start date was
        // cleared.
        this.getPlanificationEnvelopePanel().manageChangedMainInformations(this.dateDebut, this.dateFin);
    }

    /**
     * @return list of uneditable attributes types Ids
     */
    private List<String> getListUneditableAttributesType() {
        // Keys have the form identity category id, an underscore and the attribute code, for
        // example that id followed by "_598".
        List<String> lst = new ArrayList<String>();
        String cat = A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID + "_";
        lst.add(cat + "598");
        lst.add(cat + "591");
        lst.add(cat + "597");
        // Attribute 409, the field observed for start-date changes, is locked only when the
        // planification is read-only, locked or terminated; otherwise it stays editable.
        if (this.isNotAvailable()) {
            lst.add(cat + "409");
        }
        lst.add(cat + "410");
        return lst;
    }

    public void manageEnvelopePanel() {
        // The envelope tab, at index 2, is enabled only when at least one place is checked, a
        // start date is set and the envelope table is not empty.
        if (A3DUtils.mapNotNullOrEmpty(this.placeMap) && this.dateDebut != null && !this.getPlanificationEnvelopePanel().isEmpty()) {
            this.getJideTabbedPane().setEnabledAt(2, true);
        } else {
            this.getJideTabbedPane().setEnabledAt(2, false);
        }
    }

    private MultiYearPlanEnvelopeTreeTable getPlanificationEnvelopePanel() {
        if (this.pEnvelopeTreeTablePanel == null) {
            // The table is built with the panel's availability, so a read-only, locked or
            // terminated planification gets a non-editable table.
            this.pEnvelopeTreeTablePanel = new MultiYearPlanEnvelopeTreeTable(this.getCurrentWrapper(), this.isNotAvailable());
            // sets the planification dates
            IGTPAttributeValue ddAttValue = this.getPlanificationWrapper().getPlanification().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID);
            IGTPAttributeValue dfAttValue = this.getPlanificationWrapper().getPlanification().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID, A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID);
            // Dates are handed to the table only when both attribute values exist; otherwise it is
            // left without dates.
            if ((ddAttValue != null) && (dfAttValue != null)) {
                Date dd = A3DDateUtils.createDateFromBDDDate(this.getPlanificationWrapper().getPlanification().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                        A3DFixedConstants.A3D_ATT_START_DATE_A3D_ID).getValue());
                Date df = A3DDateUtils.createDateFromBDDDate(this.getPlanificationWrapper().getPlanification().getA3DAttributeValue(A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID,
                        A3DFixedConstants.A3D_ATT_END_DATE_A3D_ID).getValue());
                this.pEnvelopeTreeTablePanel.setDates(dd, df);
            }
            // Pre-filters the envelopes with the multi-year plan places found reachable in
            // initData; a null or empty map skips this.
            if (A3DUtils.mapNotNullOrEmpty(this.reachablePlaceMap)) {
                this.pEnvelopeTreeTablePanel.manageEnvelopeFromCheckedPlaces(this.reachablePlaceMap);
            }
        }
        return this.pEnvelopeTreeTablePanel;
    }

    /* (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createInformationPanel()
     */
    @Override
    protected A3DToolTipPanel createInformationPanel() {
        // Each condition adds one line. When at least one line exists, a red read-only or blue
        // edit header is put in front. With no lines at all, the blue header and the three rule
        // texts are shown instead.
        A3DToolTipPanel ttp = null;
        String info = "";
        if (this.planifClosed) {
            info += "<br/>La planification est verrouillée.";
        }
        if (this.planifTerminated) {
            info += "<br/>La planification est terminée.";
        }
        if ((this.creationMode == CREATION_MODE.FORECAST_PLAN_FROM_MULTI_YEAR_PLAN) && (A3DUtils.listNotNullOrEmpty(this.invalidPlace))) {
            String objNameLst = "";
            for (IGTPObjectType invPl : this.invalidPlace) {
                if (!objNameLst.isEmpty()) {
                    objNameLst += ", ";
                }
                objNameLst += invPl.getName();
            }
            // The wording follows the count: one type named X gives "Cet objet type (X) ne fait",
            // and two types X and Y give "Ces objets types (X, Y) ne font".
            objNameLst = (this.invalidPlace.size() > 1 ? "Ces objets types (" : "Cet objet type (") + objNameLst + (this.invalidPlace.size() > 1 ? ") ne font" : ") ne fait");
            info += "<br/>Des lieux du plan pluriannuel source ne peuvent pas être liés à la planification. " + objNameLst
                    + " pas partie de la relation type " + "Programme (Lieu)" + " pour l'objet type " + "PLANIFICATION" + ".";
        }
        if (!this.havePlanificationRightModify) {
            info += "<br/>"
                    + OT_MODIFY + " \"" + "PLANIFICATION" + "\".";
        }
        if (!this.havePlaceAccess) {
            info += "<br/>Vous n'avez pas accès à tous les lieux concernés par la planification.";
        }
        if (!this.haveEnvelopeAccess) {
            info += "<br/>"
                    + OT_ACCESS + " \"" + "ENVELOPPE BUDGETAIRE" + "\".";
        }
        if (this.getCurrentWrapper().isArchived()) {
            info += "<br/>La planification est archivée.";
        }
        if (A3DStringUtils.stringNotNullOrEmpty(info)) {
            if (this.isInReadOnly()) {
                info = FONT_RED + P_R + FONT_END + info;
            } else if (!this.isInReadOnly()) {
                info = FONT_BLUE + P_W + FONT_END + info;
            }
            ttp = new A3DToolTipPanel();
            ttp.setInfoText("<html><body>" + info + "</body>" + "</html>");
        } else {
           info = FONT_BLUE + P_W + FONT_END
           + "<br/>" + I_W_E
           + "<br/>" + I_W_D
           + "<br/>" + I_W_P ;
           ttp = new A3DToolTipPanel();
           ttp.setInfoText("<html><body>" + info + "</body>" + "</html>");
        }
        return ttp;
    }

    /**
     * Cast of currentWrapper.
     *
     * @return value of currentWrapper.
     */
    public PlanificationWrapper getPlanificationWrapper() {
        // The cast assumes the wrapper passed to the constructor is a PlanificationWrapper; every
        // access to the planification goes through here.
        return (PlanificationWrapper) this.objWrapper;
    }

    /**
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#createValidationPanel()
     */
    @Override
    protected A3DValidationButtonsPanel createValidationPanel() {
        // The condition holds whenever the panel is editable or in creation; a read-only existing
        // planification gets no buttons and null is returned.
        if (!this.isInReadOnly() || (this.isInReadOnly() && this.isInCreation())) {
            this.validationButtonsPanel = new A3DValidationButtonsPanel();
            this.validationButtonsPanel.addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
                public void onCancelButtonEvent() {
                    PlanificationDetailedPanel.this.manageCancel();
                }

                public void onOkButtonEvent() {
                    PlanificationDetailedPanel.this.manageOk();
                }
            });
            // OK starts disabled and is enabled only by managePlanificationModification once
            // something changes.
            this.validationButtonsPanel.setOKButtonEnabled(false);
        } else {
            return null;
        }
        return this.validationButtonsPanel;
    }

    /**
     * The checks run in order: the form must be savable, at least one place checked, then at least
     * one envelope checked. Each failure switches to the matching tab, and for places and
     * envelopes a message is shown; the envelope tab is selected only when it is enabled.
     */
    @SuppressWarnings("deprecation")
    protected void manageOk() {
        // Reads the choice panel and envelope table fields directly, so both must already have
        // been built by createMainComponent.
        Planification currPlanif = this.getPlanificationWrapper().getPlanification();
        if (this.getPlanificationForm().checkIfObjectIsSavable()) {
            if (A3DUtils.mapNotNullOrEmpty(this.placeMap)) {
                if (A3DUtils.mapNotNullOrEmpty(this.pEnvelopeTreeTablePanel.getCheckedGMAO())) {
                    // UPDATING LIST OF PLACES
                    Map<String, IGTPObject> checkedPlacesMap = this.placeChoicePanel.getCheckedObjectsMap();
                    currPlanif.setPlaceMap(checkedPlacesMap);
                    // UPDATING ENVELOPES FUTURE LINK
                    Map<String, GMAOObject> checkedEnvelopeMap = this.pEnvelopeTreeTablePanel.getCheckedGMAO();
                    currPlanif.setEnvelopeMap(checkedEnvelopeMap);
                    // SAVE
                    Map<String, Collection<String>> mapSaveReason = null;
                    // save returns a map of reasons; a null or empty map means success, and any
                    // entries are shown in the error dialog.
                    if (!A3DUtils.mapNotNullOrEmpty(mapSaveReason =
                            this.getPlanificationWrapper().getPlanification().save(DeskTopFrame.getDeskTopManager().getUserId(), false, true, true, true))) {
                        this.setModified(false);
                        this.setInCreation(false);
                        // The saved selection becomes the new cancel target for manageCancel.
                        this.backupPlaceMap = (checkedPlacesMap != null) ? new HashMap<String, IGTPObject>(checkedPlacesMap) : null;
                        // The success message follows the stored type code: 1510, which
                        // initialiseData assigns in both forecast modes, gets the forecast text
                        // and any other code gets the real one.
                        if (this.getPlanificationWrapper().getPlanification().getPlanificationType().getA3DId().equals("1510")) {
                            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La planification prévisionnelle a bien été enregistrée.");
                        } else {
                            A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), "La planification réelle a bien été enregistrée.");
                        }
                        this.eventObjSave(this.getCurrentWrapper());
                        this.managePlanificationModification(false);
                    } else {
                        GenericObjectErrorActionReasonDialog.showGenericObjectErrorActionReasonDialog(OCUtils.getJFrame(this), mapSaveReason, "Sauvegarde impossible", "L'objet "
                                + (A3DStringUtils.stringNotNullOrEmpty(this.getCurrentWrapper().getObjectName()) ? this.getCurrentWrapper().getObjectName() + " " : "")
                                + "n'est pas sauvegardable.");
                    }
                } else {
                    if (this.getJideTabbedPane().isEnabledAt(2)) {
                        this.getJideTabbedPane().setSelectedComponent(this.getPlanificationEnvelopePanel());
                    }
                    A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_NO_BUDGET);
                }
            } else {
                this.getJideTabbedPane().setSelectedComponent(this.getPlacesChoicePanel());
                A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), PlanificationDetailedPanel.ERR_NO_PLACE);
            }
        } else {
            this.getJideTabbedPane().setSelectedComponent(this.getPlanificationForm());
        }

    }

    /* (non-Javadoc)
     * @see net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel#initData()
     */
    @Override
    protected void initData() {
        // Nothing is computed without a TP configuration, so the rights and access flags keep
        // their default false values.
        if (this.getTPConfiguration() != null) {
            this.planifClosed = this.getPlanificationWrapper().getPlanification().getLockedPlanification();
            this.planifTerminated = this.getPlanificationWrapper().getPlanification().isStatusTerminated();
            this.havePlanificationRightModify = RightManager.getInstance().getObjectRight("473", 7, this.getCurrentWrapper().getLstView());
            // The place ids come from the owning multi-year plan, not from the planification; with
            // no places, access is granted.
            Collection<String> objIds = A3DUtils.mapNotNullOrEmpty(this.getPlanificationWrapper().getMultiYearPlan().getPlaceMap()) ?
                    this.getPlanificationWrapper().getMultiYearPlan().getPlaceMap().keySet() : null;
            Collection<String> reachableObjects = this.getReachableObjects(objIds, this.getTPConfiguration() != null ? this.getTPConfiguration().getSpatialViewMap() : null, true);
            this.reachablePlaceMap = new HashMap<String, IGTPObject>();
            if (A3DUtils.listNotNullOrEmpty(objIds)) {
                if (A3DUtils.listNotNullOrEmpty(reachableObjects)) {
                    // Access to places requires every multi-year plan place to be reachable. An
                    // empty reachable list denies it, and the reachable ones are stored for the
                    // envelope table.
                    this.havePlaceAccess = reachableObjects.containsAll(objIds);
                    for (String reachObjId : reachableObjects) {
                        this.reachablePlaceMap.put(reachObjId, this.getPlanificationWrapper().getMultiYearPlan().getPlaceMap().get(reachObjId));
                    }
                } else {
                    this.havePlaceAccess = false;
                }
            } else {
                this.havePlaceAccess = true;
            }
            BudgetCostConfiguration bcConf = GMAODataManager.getBCDataManager().getBudgetCostConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
            // Envelope access is false unless the budget cost configuration and its map are
            // present; both missing cases are logged.
            this.haveEnvelopeAccess = false;
            if (bcConf != null) {
                if (A3DUtils.mapNotNullOrEmpty(bcConf.getBudgetCostMap())) {
                    this.haveEnvelopeAccess = RightManager.getInstance().getObjectRightAccess(this.getWorkspaceId(), "482", bcConf.getBudgetCostMap());
                } else {
                    this.log("Impossible de récupérer la(es) vue(s) type(s) des enveloppes budgétaires depuis l'objet de paramétrage du module BUDGET SUIVI DES COUTS.", true);
                }
            } else {
                this.log("Impossible de récupérer l'objet de paramétrage du module BUDGET SUIVI DES COUTS.", true);
            }
            // Read-only is forced when any of the three rights is missing or the wrapper is
            // archived.
            this.setReadOnly(!this.havePlanificationRightModify || !this.havePlaceAccess || !this.haveEnvelopeAccess || this.getCurrentWrapper().isArchived());
        }
    }

    /**
     * @return true when the panel should be in a not available state.
     */
    private boolean isNotAvailable() {
        // Broader than read-only: locked or terminated planifications are also not available,
        // which disables the place tree, the envelope table and attribute 409.
        return this.isInReadOnly() || this.planifClosed || this.planifTerminated;
    }

    private JideTabbedPane getJideTabbedPane() {
        if (this.jideTab == null) {
            this.jideTab = new JideTabbedPane();
        }

        return this.jideTab;
    }

    /**
     * @return the TP configuration
     */
    private TravauxProgrammationConfiguration getTPConfiguration() {
        // Loaded once for the current workspace and cached; a null result is fetched again on the
        // next call.
        if (this.config == null) {
            this.config = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
        }
        return this.config;
    }
}
