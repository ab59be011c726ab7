/*
 * Edits, for each place ticked in a coordinator's places tree, a TP coverage: four coordination
 * flags (DT, PT, simulation, multi-year plan) and two validity conditions, one for DT and one for
 * PT. Selecting a place loads its TPPerimeter from perimeterByPlace into the checkboxes and
 * condition editors. Any later widget edit writes every widget value back into that same entry
 * through manageCoverageChanged. initData(Coordinator) builds one TPPerimeter per place id from
 * the coordinator, and getPerimeterMap regroups ticked places that share an equal perimeter for
 * saving. The blockConditionEvent flag is raised while widgets are refreshed from a stored
 * perimeter, so listeners fired by that refresh do not write back or report a modification.
 */
package net.torlatix.tp.graphics.configuration.coordinator.detail.perimeter;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialEtchedBorder;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.conditionparser.ConditionParser;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.AlreadyDonePlacesPanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.detail.perimeter.PlacesChoicePanel;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.IAlreadyDonePlacesPanelObserver;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.coordinator.Coordinator;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.coordinator.perimeter.AbstractPerimeterPanel;
import net.torlatix.shared.graphics.conditioneditor.ConditionEditorPanel;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionPanelObserver;
import net.torlatix.shared.rightmanager.RightManager;
import net.torlatix.tp.objects.coordinator.TPCoordinatorPerimeter;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;

/**
 * Perimeter panel specialised for TPPerimeter coverages. The left side is a places tree and the
 * right side is the coverage editor for the place currently selected in that tree.
 */
public class TPPerimeterPanel extends AbstractPerimeterPanel<TPPerimeter> {

    private static final long serialVersionUID = 570158461359073367L;

    private JSplitPane splitPane;
    private JPanel coverPanel;
    private JPanel perimeterPanel;
    private JPanel booleanPanel;
    /**
     * Tree of places; its checked set feeds getMapOfCheckedPlaces and its selection drives
     * currentPlace.
     */
    protected PlacesChoicePanel placesPanel;

    /**
     * Offers the other checked places so their coverage can be copied onto the current place.
     */
    private AlreadyDonePlacesPanel alreadyDonePlacesPanel;

    private JCheckBox checkBoxDT;
    private JCheckBox checkBoxPT;
    private JCheckBox checkBoxSimu;
    private JCheckBox checkBoxPlan;

    private JideTabbedPane tabbedPane;
    private ConditionEditorPanel dtEditorPanel;
    private ConditionEditorPanel ptEditorPanel;

    /**
     * Last place selected in the tree, and the key used for every coverage edit. It can be a place
     * that is not checked, in which case the editors are hidden.
     */
    private IGTPObject currentPlace;
    /**
     * Coverages keyed by place id. It can keep entries for places that are no longer checked, and
     * checkValidity and getPerimeterMap skip those entries.
     */
    private Map<String, TPPerimeter> perimeterByPlace;

    /**
     * True only when both rights "461" and "464" are granted for the current workspace; set once
     * in initRights.
     */
    private boolean haveDomainAccess;

    /**
     * Raised by updateGraphicsCoverage while it pushes a stored perimeter into the widgets, so
     * manageCoverageChanged does not copy half-refreshed widget values back into the perimeter.
     */
    private boolean blockConditionEvent;

    /**
     * Order matters. initUI builds the whole widget tree through the lazy getters, including
     * alreadyDonePlacesPanel, and initEvents then reads that field directly without a getter.
     */
    public TPPerimeterPanel() {
        super();
        initUI();
        initData();
        initEvents();
    }

    @Override
    public void destroyPanel() {
        // Child panels that have their own teardown are destroyed before their references are
        // dropped. The map is cleared so its perimeters are released together with the panel.
        super.destroyPanel();
        splitPane = null;
        coverPanel = null;
        perimeterPanel = null;
        booleanPanel = null;
        if (placesPanel != null) {
            placesPanel.destroyPanel();
        }
        placesPanel = null;
        if (alreadyDonePlacesPanel != null) {
            alreadyDonePlacesPanel.destroyPanel();
        }
        alreadyDonePlacesPanel = null;
        checkBoxDT = null;
        checkBoxPT = null;
        checkBoxSimu = null;
        checkBoxPlan = null;
        tabbedPane = null;
        if (dtEditorPanel != null) {
            dtEditorPanel.destroyPanel();
        }
        dtEditorPanel = null;
        if (ptEditorPanel != null) {
            ptEditorPanel.destroyPanel();
        }
        ptEditorPanel = null;
        currentPlace = null;
        if (perimeterByPlace != null) {
            perimeterByPlace.clear();
        }
        perimeterByPlace = null;
    }

    private void initUI() {
        this.setLayout(new BorderLayout());
        this.add(getSplitPane(), BorderLayout.CENTER);
    }

    private void initData() {
        perimeterByPlace = new HashMap<String, TPPerimeter>();
        currentPlace = null;
    }

    private void initEvents() {
        getPlacesPanel().addObserver(new ObjectChoiceAdapterObserver() {
            @Override
            public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
                // The places panel reports a set of IGTPObject; manageCheckedPlacesChanged casts
                // each item back individually.
                Set<Object> lstCheckedObj = (Set<Object>) lstSelectedObj;
                manageCheckedPlacesChanged(lstCheckedObj);
            }

            @Override
            public void onObjectSelected(Object obj) {
                manageSelectedPlacesChanged((IGTPObject) obj);
            }
        });

        alreadyDonePlacesPanel.addObserver(new IAlreadyDonePlacesPanelObserver() {
            @Override
            public void onPlaceSelected(IGTPObject obj) {
                // Copies the coverage of the chosen place onto the current place.
                manageApplyCoverage(obj);
            }
        });

        // All four checkboxes and both condition editors route to manageCoverageChanged, which
        // rereads every widget rather than only the one that changed.
        getCheckBoxDT().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageCoverageChanged();
            }
        });

        getCheckBoxPT().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageCoverageChanged();
            }
        });

        getCheckBoxSimu().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageCoverageChanged();
            }
        });

        getCheckBoxPlan().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageCoverageChanged();
            }
        });

        getDtEditorPanel().addObserver(new IConditionPanelObserver() {
            @Override
            public void onValidityConditionModified() {
                manageCoverageChanged();
            }
        });

        getPtEditorPanel().addObserver(new IConditionPanelObserver() {
            @Override
            public void onValidityConditionModified() {
                manageCoverageChanged();
            }
        });
    }

    /**
     * Does nothing unless the source place already has a coverage and a place is selected. The
     * clone keeps later edits on the current place from altering the source place's coverage. It
     * replaces any existing entry for the current place before the widgets are refreshed.
     */
    protected void manageApplyCoverage(final IGTPObject selectedPlace) {
        if (perimeterByPlace.containsKey(selectedPlace.getId()) && (currentPlace != null)) {
            // Place déjà traité
            TPPerimeter clone = (TPPerimeter) perimeterByPlace.get(selectedPlace.getId()).clone();
            perimeterByPlace.put(currentPlace.getId(), clone);

            TPPerimeter perimeter = perimeterByPlace.get(currentPlace.getId());
            updateGraphicsCoverage(perimeter);
            if (!blockConditionEvent) {
                sendObjectModified();
            }
        }

    }

    /**
     * Rebuilds the checked-places map from scratch keyed by id, so two objects with the same id
     * collapse into one entry. Re-running the selection logic on the current place hides the
     * editors if that place was just unchecked, or refreshes the copy combo otherwise.
     */
    protected void manageCheckedPlacesChanged(Set<Object> lstCheckedObj) {
        getMapOfCheckedPlaces().clear();
        for (Object item : lstCheckedObj) {
            IGTPObject gtpObject = (IGTPObject) item;
            getMapOfCheckedPlaces().put(gtpObject.getId(), gtpObject);
        }

        if (currentPlace != null) {
            manageSelectedPlacesChanged(currentPlace);
        } else {
            fillAlreadyDonePlacesCombo();
        }

        if (!blockConditionEvent) {
            sendObjectModified();
        }
    }

    /**
     * currentPlace is updated even for an unchecked place, but the editors are only shown for
     * checked ones. A checked place seen for the first time gets a default TPPerimeter, so later
     * widget edits always have an entry to write into.
     */
    protected void manageSelectedPlacesChanged(final IGTPObject obj) {
        if (obj != null) {
            currentPlace = obj;
            if (getMapOfCheckedPlaces().containsKey(obj.getId())) {
                if (currentPlace != null) {

                    if (!perimeterByPlace.containsKey(currentPlace.getId())) {
                        perimeterByPlace.put(currentPlace.getId(), new TPPerimeter());
                    }

                    TPPerimeter perimeter = perimeterByPlace.get(currentPlace.getId());
                    updateGraphicsCoverage(perimeter);
                    enableConditionEditorPanel(true);
                    fillAlreadyDonePlacesCombo();

                } else {
                    enableConditionEditorPanel(false);
                }
            } else {
                enableConditionEditorPanel(false);
            }

        } else {
            enableConditionEditorPanel(false);
        }
    }

    /**
     * The entry is created even while refresh events are blocked, but it is only filled when
     * events are not blocked.
     */
    protected void manageCoverageChanged() {
        if (currentPlace != null) {

            if (!perimeterByPlace.containsKey(currentPlace.getId())) {
                perimeterByPlace.put(currentPlace.getId(), new TPPerimeter());
            }

            if (!blockConditionEvent) {
                TPPerimeter perimeter = perimeterByPlace.get(currentPlace.getId());

                // Runs before the conditions are read, so an unticked DT box has already emptied
                // the DT editor. An unticked DT is therefore stored with an empty DT condition.
                checkCoordination();

                perimeter.setCondDT(getDtEditorPanel().getValidityCondition());
                perimeter.setCondPT(getPtEditorPanel().getValidityCondition());

                perimeter.setCoordDT(getCheckBoxDT().isSelected());
                perimeter.setCoordPT(getCheckBoxPT().isSelected());

                perimeter.setCoordSimu(getCheckBoxSimu().isSelected());
                perimeter.setCoordPlan(getCheckBoxPlan().isSelected());

                // The places tree is disabled while either stored condition fails
                // ConditionParser.checkCondition. The user cannot switch to another place until
                // the current place's conditions pass.
                getPlacesPanel().setEnabled(ConditionParser.checkCondition(perimeter.getCondDT(), true)
                        && ConditionParser.checkCondition(perimeter.getCondPT(), true));

                sendObjectModified();
            }
        }
    }

    /**
     * Pushes a stored perimeter into the widgets; a null perimeter leaves them untouched.
     */
    private void updateGraphicsCoverage(TPPerimeter perimeter) {
        if (perimeter != null) {
            blockConditionEvent = true;

            getCheckBoxDT().setSelected(perimeter.isCoordDT());
            getCheckBoxPT().setSelected(perimeter.isCoordPT());
            getCheckBoxSimu().setSelected(perimeter.isCoordSimu());
            getCheckBoxPlan().setSelected(perimeter.isCoordPlan());

            // The editors are cleared before the stored conditions are set into them.
            getDtEditorPanel().clearCondition();
            getPtEditorPanel().clearCondition();

            getDtEditorPanel().setValidityCondition(perimeter.getCondDT());
            getPtEditorPanel().setValidityCondition(perimeter.getCondPT());

            // Applies the loaded flags to the tabs. If DT is unticked, this empties the DT editor
            // only; the stored perimeter is not touched because events are blocked.
            checkCoordination();

            // Restores the same places-tree lock that manageCoverageChanged applies, so
            // reselecting a place with an invalid condition locks the tree again.
            getPlacesPanel().setEnabled(ConditionParser.checkCondition(perimeter.getCondDT(), true)
                    && ConditionParser.checkCondition(perimeter.getCondPT(), true));

            // Lowered only after every widget is set, so listeners resume on a consistent state.
            blockConditionEvent = false;
        }
    }

    /**
     * Tab 0 is DT and tab 1 is PT, following the order used in getTabbedPane. An unticked flag
     * disables its tab and editor and empties that editor. When exactly one flag is ticked, the
     * selected tab moves to the enabled one; when both are unticked, both tabs are disabled and
     * the selection is left unchanged.
     */
    private void checkCoordination() {
        if (getCheckBoxDT().isSelected()) {
            getTabbedPane().setEnabledAt(0, true);
            getDtEditorPanel().setEnabled(true);
        } else {
            getTabbedPane().setEnabledAt(0, false);
            getDtEditorPanel().setEnabled(false);
            getDtEditorPanel().clearCondition();
            // Only the DT side also resets its condition to an empty string after clearing the
            // editor.
            getDtEditorPanel().setValidityCondition("");

            if (getCheckBoxPT().isSelected()) {
                getTabbedPane().setSelectedIndex(1);
            }
        }
        if (getCheckBoxPT().isSelected()) {
            getTabbedPane().setEnabledAt(1, true);
            getPtEditorPanel().setEnabled(true);
        } else {
            getTabbedPane().setEnabledAt(1, false);
            getPtEditorPanel().setEnabled(false);
            getPtEditorPanel().clearCondition();
            if (getCheckBoxDT().isSelected()) {
                getTabbedPane().setSelectedIndex(0);
            }
        }
    }

    /**
     * The combo candidates are all checked places except the current one; List.remove relies on
     * IGTPObject equals.
     */
    protected void fillAlreadyDonePlacesCombo() {
        List<IGTPObject> lstPlaces = new ArrayList<IGTPObject>(getMapOfCheckedPlaces().values());
        if (currentPlace != null) {
            lstPlaces.remove(currentPlace);
        }
        getAlreadyDonePlacesPanel().fillAlreadyDonePlacesCombo(lstPlaces);
    }

    /**
     * Disabling clears the editors' text and hides the flag row and tabs. The stored perimeters in
     * perimeterByPlace are not modified here.
     */
    private void enableConditionEditorPanel(boolean enable) {
        if (!enable) {
            getDtEditorPanel().clearCondition();
            getPtEditorPanel().clearCondition();
        }
        getBooleanPanel().setVisible(enable);
        getTabbedPane().setVisible(enable);
        getBooleanPanel().setEnabled(enable);
        getAlreadyDonePlacesPanel().setEnabled(enable);
    }

    /**
     * Returns an empty map unless the coordinator is a TP coordinator with at least one perimeter.
     * Each place keeps the flags and conditions of the first TPCoordinatorPerimeter that lists it,
     * in the perimeters map's iteration order; later perimeters listing the same place are
     * ignored.
     */
    private Map<String, TPPerimeter> convertPerimeter(Coordinator coordinator) {
        Map<String, TPPerimeter> res = new HashMap<String, TPPerimeter>();

        // On vérifie que le coordinateur est bien un TPCoordinator et possède au
        // moins un périmètre
        if ((coordinator != null) && (A3DUtils.mapNotNullOrEmpty(coordinator.getPerimetersMap()))
                && (coordinator.isTPCoordinator())) {
            TPCoordinatorPerimeter curPerim = null;
            for (Map.Entry<String, GMAOObject> entry : coordinator.getPerimetersMap().entrySet()) {
                if (entry.getValue().isTPCoordinatorPerimeter()) {
                    curPerim = (TPCoordinatorPerimeter) entry.getValue();
                    if (A3DUtils.mapNotNullOrEmpty(curPerim.getPlacesMap())) {
                        for (IGTPObject place : curPerim.getPlacesMap().values()) {
                            if (!res.containsKey(place.getId())) {// on ne gère qu'un périmètre par place
                                TPPerimeter tpp = new TPPerimeter();
                                tpp.setCoordDT(curPerim.isDTCoordinator());
                                tpp.setCoordPT(curPerim.isPTCoordinator());
                                tpp.setCoordSimu(curPerim.isSimulationCoordinator());
                                tpp.setCoordPlan(curPerim.isMultiYearPlanCoordinator());
                                tpp.setCondDT(curPerim.getDTCondition());
                                tpp.setCondPT(curPerim.getPTCondition());
                                res.put(place.getId(), tpp);
                            }
                        }
                    }
                }
            }

        }
        return res;
    }

    @Override
    public boolean checkValidity() {
        boolean res = true;
        if (A3DUtils.mapNotNullOrEmpty(perimeterByPlace)) {
            for (Map.Entry<String, TPPerimeter> entry : perimeterByPlace.entrySet()) {
                if (getMapOfCheckedPlaces().get(entry.getKey()) == null) {
                    continue;
                }
                TPPerimeter curCond = entry.getValue();
                if (!curCond.checkDTCondition() || !curCond.checkPTCondition()
                        || (!(curCond.isCoordDT() || curCond.isCoordPT() || curCond.isCoordSimu() || curCond.isCoordPlan()))) {
                    res = false;
                    break;
                }
            }
        }
        return res;
    }

    @Override
    public boolean havePerimeterAccess() {
        // havePlacesAccess is the inherited flag set in initRights.
        return haveDomainAccess && havePlacesAccess;
    }

    @Override
    public void initData(Coordinator coordinator) {
        setMapOfCheckedPlaces(getPlacesPanel().initData(coordinator));
        perimeterByPlace = convertPerimeter(coordinator);

        initRights();

        if (havePerimeterAccess()) {
            getPlacesPanel().setSelection(getMapOfCheckedPlaces(), getSearchedObjPathByViewMap());
            manageSelectedPlacesChanged(getPlacesPanel().getSelectedObject());
            fillAlreadyDonePlacesCombo();
            getSplitPane().setDividerLocation(300);
        }
    }

    /**
     * Runs once per panel through rightsLoaded. Later calls keep the first results even if the
     * checked places change.
     */
    protected void initRights() {
        if (!rightsLoaded) {
            rightsLoaded = true;
            String wkId = DeskTopFrame.getCurrentWorkspace().getId();

            // Check access to places.
            havePlacesAccess = checkReachableObjects(getMapOfCheckedPlaces().keySet(), getSpatialViewMap());

            // Uses the same identifiers that configure the DT and PT condition editors.
            haveDomainAccess = RightManager.getInstance().getObjectRightAccess(wkId, "461", null)
                    && RightManager.getInstance().getObjectRightAccess(wkId, "464", null);
        }
    }

    /**
     * Inverts perimeterByPlace into place sets that share an equal TPPerimeter. For example, A and
     * B with equal coverages and C with a different one give {A,B} mapped to the first coverage
     * and {C} mapped to its own. Ids that are not checked are skipped. Grouping compares each
     * coverage against every existing group, so its cost grows with places times groups.
     */
    @Override
    public Map<Set<IGTPObject>, TPPerimeter> getPerimeterMap() {
        // Normalisation de la map des couvertures : une couverture regroupe tous
        // les lieux concerné par cette couverture.
        Map<Set<IGTPObject>, TPPerimeter> normalizedMapOfCoverage = new HashMap<Set<IGTPObject>, TPPerimeter>();
        for (Map.Entry<String, TPPerimeter> entrySet : perimeterByPlace.entrySet()) {
            Set<IGTPObject> currentListOfPlaces = null;
            for (Map.Entry<Set<IGTPObject>, TPPerimeter> entryCoverageMap : normalizedMapOfCoverage.entrySet()) {
                if (entryCoverageMap.getValue().equals(entrySet.getValue())
                        && getMapOfCheckedPlaces().get(entrySet.getKey()) != null) {
                    currentListOfPlaces = entryCoverageMap.getKey();
                    currentListOfPlaces.add(getMapOfCheckedPlaces().get(entrySet.getKey()));
                    break;
                }
            }
            if (currentListOfPlaces == null && getMapOfCheckedPlaces().get(entrySet.getKey()) != null) {
                currentListOfPlaces = new HashSet<IGTPObject>();
                currentListOfPlaces.add(getMapOfCheckedPlaces().get(entrySet.getKey()));
                normalizedMapOfCoverage.put(currentListOfPlaces, entrySet.getValue());
            }
        }

        return normalizedMapOfCoverage;
    }

    @Override
    protected Map<IGTPViewType, List<IGTPView>> getSpatialViewMap() {
        IGTPWorkspace wks = DeskTopFrame.getCurrentWorkspace();
        TravauxProgrammationConfiguration cwConfig = GMAODataManager.getTPDataManager()
                .getTravauxProgrammationConfiguration(wks.getId());

        return cwConfig != null ? cwConfig.getSpatialViewMap() : null;
    }

    @Override
    public void setEditable(boolean editable) {
        if (getPlacesPanel() != null) {
            getPlacesPanel().setEnabled(editable);
        }
    }

    /**
     * Places tree on the left and coverage editor on the right; initData later moves the divider
     * to 300 pixels.
     */
    protected JSplitPane getSplitPane() {
        if (splitPane == null) {
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            splitPane.setLeftComponent(getPlacesPanel());
            splitPane.setRightComponent(getCoverPanel());
        }
        return splitPane;
    }

    protected PlacesChoicePanel getPlacesPanel() {
        if (placesPanel == null) {
            // Created as the TP-specific subclass of PlacesChoicePanel.
            placesPanel = new TPCoordinatorPlacesChoicePanel();
            placesPanel.setBorder(
                    new JideTitledBorder(new PartialEtchedBorder(1, 1),
                            "Lieux coordonnés"));
        }
        return placesPanel;
    }

    /**
     * The copy-from panel sits above the flag row and the condition tabs.
     */
    protected JPanel getCoverPanel() {
        if (coverPanel == null) {
            coverPanel = new JPanel(new BorderLayout());
            coverPanel.add(getAlreadyDonePlacesPanel(), BorderLayout.NORTH);
            coverPanel.add(getPerimeterPanel(), BorderLayout.CENTER);
        }
        return coverPanel;
    }

    protected JPanel getPerimeterPanel() {
        if (perimeterPanel == null) {
            perimeterPanel = new JPanel(new BorderLayout());
            perimeterPanel.add(getBooleanPanel(), BorderLayout.NORTH);
            perimeterPanel.add(getTabbedPane(), BorderLayout.CENTER);
        }
        return perimeterPanel;
    }

    /**
     * Lays the four flags out in a single row, left to right, with horizontal glue after them.
     */
    protected JPanel getBooleanPanel() {
        if (booleanPanel == null) {
            booleanPanel = new JPanel(new GridBagLayout());
            booleanPanel
                    .setBorder(new JideTitledBorder(new PartialEtchedBorder(1, 1),
                            "Définition de la coordination"));
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.insets = new Insets(0, 5, 0, 5);
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;
            constraints.gridx = 0;
            constraints.gridy = 0;
            booleanPanel.add(getCheckBoxDT(), constraints);
            constraints.gridx++;
            booleanPanel.add(getCheckBoxPT(), constraints);
            constraints.gridx++;
            booleanPanel.add(getCheckBoxSimu(), constraints);
            constraints.gridx++;
            booleanPanel.add(getCheckBoxPlan(), constraints);
            constraints.gridx++;
            booleanPanel.add(Box.createHorizontalGlue());
        }
        return booleanPanel;
    }

    protected AlreadyDonePlacesPanel getAlreadyDonePlacesPanel() {
        if (alreadyDonePlacesPanel == null) {
            alreadyDonePlacesPanel = new AlreadyDonePlacesPanel();
        }
        return alreadyDonePlacesPanel;
    }

    protected JCheckBox getCheckBoxDT() {
        if (checkBoxDT == null) {
            checkBoxDT = new JCheckBox("DT");
            checkBoxDT.setToolTipText("Coordinateur de Demandes de Travaux");
        }
        return checkBoxDT;
    }

    protected JCheckBox getCheckBoxPT() {
        if (checkBoxPT == null) {
            checkBoxPT = new JCheckBox("PT");
            checkBoxPT.setToolTipText("Coordinateur de Programmes de Travaux");
        }
        return checkBoxPT;
    }

    protected JCheckBox getCheckBoxSimu() {
        if (checkBoxSimu == null) {
            checkBoxSimu = new JCheckBox("Simulation");
            checkBoxSimu.setToolTipText("Coordinateur de simulations");
        }
        return checkBoxSimu;
    }

    protected JCheckBox getCheckBoxPlan() {
        if (checkBoxPlan == null) {
            checkBoxPlan = new JCheckBox("Plan pluriannuel et Planification");
            checkBoxPlan.setToolTipText("Coordinateur de Plans pluriannuels et de Planifications");
        }
        return checkBoxPlan;
    }

    /**
     * Tab insertion order fixes the indices 0 for DT and 1 for PT that checkCoordination relies
     * on.
     */
    protected JideTabbedPane getTabbedPane() {
        if (tabbedPane == null) {
            tabbedPane = new JideTabbedPane();
            tabbedPane.addTab("Conditions Demande de Travaux", getDtEditorPanel());
            tabbedPane.addTab("Conditions Programme de Travaux", getPtEditorPanel());
        }
        return tabbedPane;
    }

    /**
     * Built through the inherited factory with the same identifier checked for DT rights in
     * initRights.
     */
    protected ConditionEditorPanel getDtEditorPanel() {
        if (dtEditorPanel == null) {
            dtEditorPanel = createConditionEditorPanel("461");
        }
        return dtEditorPanel;
    }

    /**
     * Built through the inherited factory with the same identifier checked for PT rights in
     * initRights.
     */
    protected ConditionEditorPanel getPtEditorPanel() {
        if (ptEditorPanel == null) {
            ptEditorPanel = createConditionEditorPanel("464");
        }
        return ptEditorPanel;
    }

}
