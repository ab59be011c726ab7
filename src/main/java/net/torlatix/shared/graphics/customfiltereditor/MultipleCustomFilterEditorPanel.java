/*
 * Builds a Swing filter editor with an optional place tree on the left, a tabbed pane of attribute
 * filter panels on the right, a north row of single filters and a south row with the clear and
 * validation buttons. Every constructor stores its source data, then calls initUI, initTab and
 * initEvents in that order. Subclasses supply the attribute ids to show, grouped by object type
 * and category. Those ids are reduced by the RightManager checks and turned into one
 * PanelFilterList per object type, plus a shared tab for common attributes. OK snapshots and
 * Cancel restores every filter before observers are told, and the getters assemble filter strings
 * joined with " ET ".
 */
package net.torlatix.shared.graphics.customfiltereditor;

import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.component.A3DValidationButtonsPanel;
import net.torlatix.component.event.A3DValidationPanelEvent;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.button.A3DJideButton;
import net.torlatix.shared.graphics.customfiltereditor.dialog.FilterEditorValue;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanel;
import net.torlatix.shared.graphics.customfiltereditor.interfaces.ISingleFilterPanelObserver;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.ObjectListSingleFilter;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.ObjectTypeChoiceFilter;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.ShowArchivedObjectSingleFilter;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.TreePlaceFilter;
import net.torlatix.shared.graphics.customfiltereditor.singlefilters.interfaces.IObjectTypeChoiceFilterObserver;
import net.torlatix.shared.interfaces.IValidationPanelObserver;
import net.torlatix.shared.rightmanager.RightManager;

import org.apache.log4j.Logger;

/**
 * Subclass overrides such as getAttributesMapByObjectType run from these constructors. Java runs
 * them before the subclass's own field initialisers, so an override must not rely on subclass
 * fields.
 */
public abstract class MultipleCustomFilterEditorPanel extends JPanel {

    private static final long serialVersionUID = -98203671441587711L;
    protected static final Logger logger = Logger.getLogger(MultipleCustomFilterEditorPanel.class);
    protected AbstractButton clearFilterBt;
    private A3DValidationButtonsPanel validationPanel;
    private A3DValidationPanelEvent validationEvent;
    private JideTabbedPane tabbedPane;
    private List<ISingleFilterPanel> lstFilter;
    private List<PanelFilterList> lstFilterPanel;
    protected List<IValidationPanelObserver> lstObservers;
    private ObjectListSingleFilter placeFilter;
    private ObjectTypeChoiceFilter objTempFilter;
    private ShowArchivedObjectSingleFilter archivedObjectsFilter;
    private JPanel northPanel;
    private JPanel southPanel;
    private ISingleFilterPanel treePlaceFilter;
    private JSplitPane splitPane;
    private FilterEditorValue filterValue;
    /**
     * Maps each tab position to the object types its panel covers. manageSelectedObjTemp reads it
     * to enable tabs from the chosen types.
     */
    private Map<Integer, List<IGTPObjectType>> tabIndex;
    private final List<IGTPObject> placeLst;
    private final IGTPView view;
    /**
     * Snapshot of each registered single filter's string, taken by saveFilters and written back by
     * restoreFilters. Keys are the filter panels themselves.
     */
    protected Map<ISingleFilterPanel, String> savedFilters;
    private List<IGTPObjectType> lstObjTemplate;
    protected Map<IGTPViewType, List<IGTPView>> viewMap;
    private List<IGTPObjectType> forbiddenObjTypeLst;
    private ISingleFilterPanelObserver singleFilterPanelObserver;

    public MultipleCustomFilterEditorPanel(List<IGTPObject> places) {
        super();
        // The fields are set before initUI runs, because getTreePlaceFilter and getPlaceFilter
        // read placeLst while the layout is built.
        this.placeLst = places;
        this.view = null;
        initUI();
        initTab();
        initEvents();
    }

    public MultipleCustomFilterEditorPanel(IGTPView view) {
        super();
        this.view = view;
        this.placeLst = null;
        initUI();
        initTab();
        initEvents();
    }

    public MultipleCustomFilterEditorPanel(Map<IGTPViewType, List<IGTPView>> viewMap) {
        super();
        this.view = null;
        this.viewMap = viewMap;
        this.placeLst = null;
        initUI();
        initTab();
        initEvents();
    }

    public MultipleCustomFilterEditorPanel(Map<IGTPViewType, List<IGTPView>> viewMap, List<IGTPObjectType> forbiddenObjTypeLst) {
        super();
        this.view = null;
        this.viewMap = viewMap;
        this.placeLst = null;
        setForbiddenObjTypeLst(forbiddenObjTypeLst);
        initUI();
        initTab();
        initEvents();
    }

    protected void initUI() {
        this.setLayout(new BorderLayout());
        // getNorthPanel adds the archived filter as a side effect. It therefore comes before
        // getTreePlaceFilter registers the tree, which gives the archived filter the first row of
        // lstFilter.
        if (this.getNorthPanel() != null) {
            this.add(this.getNorthPanel(), BorderLayout.NORTH);
        }
        if (getTreePlaceFilter() != null) {
            this.getSplitPane().setLeftComponent((Component) getTreePlaceFilter());
        }
        this.getSplitPane().setRightComponent(getTabbedPane());
        this.add(this.getSplitPane(), BorderLayout.CENTER);
        if (this.getSouthPanel() != null) {
            this.add(getSouthPanel(), BorderLayout.SOUTH);
        }
    }

    protected void initTab() {
        // Type ids the user has no right to see are removed first. Only the remaining ones are
        // resolved into tabs.
        Map<List<IGTPObjectType>, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> realObjMAp = buildAttributesMapByObjTemplate(checkRightObjectTemplate());
        tabIndex = new HashMap<>();
        if (A3DUtils.mapNotNullOrEmpty(realObjMAp)) {
            PanelFilterList curTab = null;
            int curTabIndex = 0;
            Map<String, Map<String, List<String>>> obligatory = getObligatoryAttributesMapByObjectType();
            String objTmpId = "";
            for (Map.Entry<List<IGTPObjectType>, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> entry : realObjMAp.entrySet()) {
                // The first type of the key is used as the id for the obligatory lookup. That
                // lookup is only applied to single-type keys, so a common tab never gets
                // obligatory attributes.
                objTmpId = isA3DId() ? entry.getKey().get(0).getA3DId() : entry.getKey().get(0).getId();
                for (IGTPObjectType ot : entry.getKey()) {
                    if (!getLstObjTemplate().contains(ot)) {
                        getLstObjTemplate().add(ot);
                    }
                }
                if (A3DUtils.mapNotNullOrEmpty(obligatory) && entry.getKey().size() == 1 && obligatory.containsKey(objTmpId)) {
                    curTab = new PanelFilterList(entry.getKey(), entry.getValue(), isA3DId(), obligatory.get(objTmpId));
                } else {
                    curTab = new PanelFilterList(entry.getKey(), entry.getValue(), isA3DId());
                }
                getLstFilterPanel().add(curTab);
                // A multi-type (common) key is inserted at index 0 and single-type keys are
                // appended. Example with types A and B sharing an attribute: the map order is [A],
                // [A,B], [B]. A goes to 0, [A,B] is inserted at 0 and pushes A to 1, then B goes
                // to 2, giving common, A, B.
                curTabIndex = entry.getKey().size() > 1 ? 0 : this.getTabbedPane().getTabCount();
                this.getTabbedPane().insertTab(getTitle(entry.getKey()), getIcon(entry.getKey()), curTab, getTitle(entry.getKey()), curTabIndex);
            }
        }
        // tabIndex is filled only after every insertion, because inserting at index 0 shifts the
        // positions of the tabs already added.
        for (int i = 0; i < this.getTabbedPane().getTabCount(); i++) {
            tabIndex.put(i, ((PanelFilterList) this.getTabbedPane().getComponentAt(i)).getLstOT());
        }
        // With a single tab, only one PanelFilterList exists, so get(0) is that tab's panel. Its
        // own clear button is hidden, leaving the south clear button to do the job.
        if (getTabbedPane().getTabCount() == 1) {
            getLstFilterPanel().get(0).clearFilterBt.setEnabled(false);
            getLstFilterPanel().get(0).clearFilterBt.setVisible(false);
        } else if (isShowObjectTemplateChoice() && A3DUtils.listNotNullOrEmpty(getLstObjTemplate())) {
            addSingleFilter(getObjTemplateFilter(getLstObjTemplate()));
        }
        if (getTreePlaceFilter() != null) {
            getSplitPane().setDividerSize(2);
            // With no place tree the divider width is zero, so the split pane shows just the tabs.
            getSplitPane().setDividerLocation(280);
        } else {
            getSplitPane().setDividerSize(0);
        }
    }

    protected void initEvents() {
        this.getValidationPanel().addMyA3DValidationPanelEvent(new A3DValidationPanelEvent() {
            @Override
            public void onOkButtonEvent() {
                manageOk();
            }

            @Override
            public void onCancelButtonEvent() {
                manageCancel();
            }
        });
        this.getClearFilterBt().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                manageClearFilter();
            }
        });
    }

    private JSplitPane getSplitPane() {
        if (splitPane == null) {
            splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        }
        return splitPane;
    }

    /**
     * A specific icon is used only for a single-type tab. The resource path is the type's icon
     * name plus "_type.png", resolved relative to the runtime class. A multi-type tab, or a
     * missing resource, gets the generic object-type icon.
     */
    private Icon getIcon(List<IGTPObjectType> lstOT) {
        ImageIcon res = null;
        if (lstOT.size() == 1 && A3DStringUtils.stringNotNullOrEmpty(lstOT.get(0).getIcon())) {
            URL url = this.getClass().getResource(lstOT.get(0).getIcon() + "_type.png");
            if (url != null) {
                res = new ImageIcon(url);
            }
        }
        return res != null ? res : ImgResources.getImageIcon(ImgResources.I_OBJ_TYPE_16x16);
    }

    private String getTitle(List<IGTPObjectType> lstOT) {
        String title = new String();
        if (lstOT.size() == 1) {
            title = lstOT.get(0).getName();
        } else {
            title = "Attributs communs";
        }
        return title;
    }

    /**
     * Returns the subclass map minus the type ids that RightManager reports as not accessible. The
     * removals act on the map object the subclass returned. Example: access {A=true, B=false}
     * leaves only A's entry.
     */
    private Map<String, Map<String, List<String>>> checkRightObjectTemplate() {
        Map<String, Map<String, List<String>>> res;
        if (A3DUtils.mapNotNullOrEmpty(res = getAttributesMapByObjectType())) {
            // The type ids passed here come from a second call to getAttributesMapByObjectType.
            // The removals below act on the map from the first call.
            Map<String, Boolean> accessOT = RightManager.getInstance().getObjectRightAccess(DeskTopFrame.getCurrentWorkspace().getId(),
                                                                                            new ArrayList<String>(getAttributesMapByObjectType().keySet()),
                                                                                            getMapViewsByVT(),
                                                                                            isA3DId());
            for (Map.Entry<String, Boolean> etAccess : accessOT.entrySet()) {
                if (!etAccess.getValue()) {
                    res.remove(etAccess.getKey());
                }
            }
        }
        return res;
    }

    private List<ISingleFilterPanel> getLstFilter() {
        if (lstFilter == null) {
            lstFilter = new ArrayList<>();
        }
        return lstFilter;
    }

    protected List<PanelFilterList> getLstFilterPanel() {
        if (lstFilterPanel == null) {
            lstFilterPanel = new ArrayList<>();
        }
        return lstFilterPanel;
    }

    private Map<ISingleFilterPanel, String> getSavedFilters() {
        if (savedFilters == null) {
            savedFilters = new HashMap<>();
        }
        return savedFilters;
    }

    protected boolean isCommonAttributTabEnabled() {
        return true;
    }

    /**
     * Each type id becomes a singleton-list key mapped to its categories and attribute types, kept
     * in input order by the LinkedHashMap. An attribute is kept only if the user has the right to
     * it and the type's composition holds it under that category. A kept attribute that
     * isItCommonAttribute reports as shared is also added to a key listing all the type ids.
     */
    private Map<List<IGTPObjectType>, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> buildAttributesMapByObjTemplate(Map<String, Map<String, List<String>>> mapAtIdByOtId) {
        String curOT = null;
        List<IGTPObjectType> objT = null;
        IGTPAttributeTypeCategory catT = null;
        IGTPAttributeType atT = null;
        List<IGTPObjectType> key = null;
        List<String> lstForbiddenAT = new ArrayList<>();
        String curWK = DeskTopFrame.getCurrentWorkspace().getId();
        IGTPDataManager mgr = GTPDataFactory.getGTPDataFactory().getDataManager();

        Map<List<IGTPObjectType>, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> realObjMAp = new LinkedHashMap<>();
        if (A3DUtils.mapNotNullOrEmpty(mapAtIdByOtId)) {
            for (Map.Entry<String, Map<String, List<String>>> attributesByOT : mapAtIdByOtId.entrySet()) {
                curOT = attributesByOT.getKey();
                // Arrays.asList gives a fixed-size list of one type. That list is both the map key
                // and the set of types checked against the composition below.
                realObjMAp.put(objT = Arrays.asList(isA3DId() ? mgr.getA3DObjectType(curWK, curOT) : mgr.getObjectType(curOT)), new LinkedHashMap<IGTPAttributeTypeCategory, List<IGTPAttributeType>>());
                for (Map.Entry<String, List<String>> atByCat : attributesByOT.getValue().entrySet()) {
                    // The category entry is created before its attributes are filtered, so a
                    // category whose attributes are all refused stays with an empty list.
                    realObjMAp.get(objT).put(catT = isA3DId() ? mgr.getA3DAttributeTypeCategory(curWK, atByCat.getKey()) : mgr.getAttributeTypeCategory(atByCat.getKey()), new ArrayList<IGTPAttributeType>());
                    for (String curAT : atByCat.getValue()) {
                        if (RightManager.getInstance().getAttributTypeRightAccess(curWK, curAT, getMapViewsByVT(), isA3DId())) {
                            atT = isA3DId() ? mgr.getA3DAttributeType(curWK, curAT) : mgr.getAttributeType(curAT);
                            boolean addAttribute = true;
                            for (IGTPObjectType ot : objT) {
                                if (!ot.getComposition().containsKey(catT.getId()) || !ot.getComposition().get(catT.getId()).contains(atT)) {
                                    logger.error("L'attribut type " + atT.getName() + ", de la catégorie " + catT.getName()
                                            + ", ne fait pas partie de la composition de l'objet type " + ot.getName());
                                    addAttribute = false;
                                    break;
                                }
                            }
                            if (addAttribute) {
                                realObjMAp.get(objT).get(catT).add(atT);
                                if (isCommonAttributTabEnabled() && isItCommonAttribute(curAT, atByCat.getKey(), curOT, mapAtIdByOtId)) {
                                    // The common key lists every type id of the input map. It is
                                    // rebuilt for each common attribute, and List equality lets
                                    // containsKey find the entry created earlier.
                                    key = isA3DId() ? mgr.getA3DObjectTypeList(curWK, new ArrayList<String>(mapAtIdByOtId.keySet())) : mgr.getObjectTypeList(new ArrayList<String>(mapAtIdByOtId.keySet()));
                                    if (!realObjMAp.containsKey(key)) {
                                        // The common entry uses a HashMap, so its categories do
                                        // not keep input order, unlike the single-type entries.
                                        realObjMAp.put(key, new HashMap<IGTPAttributeTypeCategory, List<IGTPAttributeType>>());
                                    }
                                    if (!realObjMAp.get(key).containsKey(catT)) {
                                        realObjMAp.get(key).put(catT, new ArrayList<IGTPAttributeType>());
                                    }
                                    if (!realObjMAp.get(key).get(catT).contains(atT)) {
                                        realObjMAp.get(key).get(catT).add(atT);
                                    }
                                }
                            }
                        } else {
                            lstForbiddenAT.add(curAT);
                        }
                    }
                }
            }
        }
        return realObjMAp;
    }

    /**
     * Returns true only when the map holds more than one type and, for every other type, every
     * category entry has id idCAT and contains idAT. Example: A={c1:[x]} and B={c1:[x,y]} make x
     * common. If B also has c2:[z], the c2 entry fails and the result is false.
     */
    private boolean isItCommonAttribute(String idAT, String idCAT, String idOT, Map<String, Map<String, List<String>>> mapAtIdByOtId) {
        boolean res = true;
        if (A3DUtils.mapNotNullOrEmpty(mapAtIdByOtId) && A3DStringUtils.stringNotNullOrEmpty(idAT) && A3DStringUtils.stringNotNullOrEmpty(idCAT) && A3DStringUtils.stringNotNullOrEmpty(idOT) && mapAtIdByOtId.size() > 1) {
            for (Map.Entry<String, Map<String, List<String>>> entrySetOt : mapAtIdByOtId.entrySet()) {
                if (!idOT.equals(entrySetOt.getKey())) {
                    for (Map.Entry<String, List<String>> entrySetAt : entrySetOt.getValue().entrySet()) {
                        if (!entrySetAt.getKey().equals(idCAT) || !entrySetAt.getValue().contains(idAT)) {
                            return false;
                        }
                    }
                }
            }
        } else {
            res = false;
        }
        return res;
    }

    /**
     * Built once. Later calls return the first instance, whatever list is passed. Selection
     * changes are routed to manageSelectedObjTemp to enable or disable tabs.
     */
    private ISingleFilterPanel getObjTemplateFilter(List<IGTPObjectType> lstObjTemp) {
        if (objTempFilter == null) {
            objTempFilter = new ObjectTypeChoiceFilter("Choix du type d'objet", lstObjTemp);
            objTempFilter.addObserver(new IObjectTypeChoiceFilterObserver() {

                @Override
                public void onSelectedObjTempChanged(List<IGTPObjectType> lstObjTemp) {
                    manageSelectedObjTemp(lstObjTemp);
                }
            });
        }
        return objTempFilter;
    }

    protected ISingleFilterPanel getPlaceFilter() {
        // Exists only for the places constructor. Unlike the tree filter, it is not registered in
        // lstFilter, so saveFilters does not snapshot it.
        if (placeFilter == null && A3DUtils.listNotNullOrEmpty(placeLst)) {
            placeFilter = new ObjectListSingleFilter("Choix d'un lieu", placeLst);
        }
        return placeFilter;
    }

    protected ISingleFilterPanel getTreePlaceFilter() {
        // Created only when places were given. It is added to lstFilter at creation so that saving
        // and restoring cover it. It gets the subclass's object-type ids, or null when that map
        // check fails.
        if (treePlaceFilter == null && A3DUtils.listNotNullOrEmpty(placeLst)) {
            treePlaceFilter = new TreePlaceFilter(placeLst, A3DUtils.mapNotNullOrEmpty(getAttributesMapByObjectType()) ? new ArrayList<>(getAttributesMapByObjectType().keySet()) : null, getSpatialView());
            getLstFilter().add(treePlaceFilter);
        }
        return treePlaceFilter;
    }

    protected ISingleFilterPanel getArchivedFilter() {
        // Created on first call whatever isShowArchiveActifChoice returns. The clear,
        // visible-filter and complete-filter paths call this getter, so the archived filter can
        // exist, and contribute, even when it is not shown.
        if (archivedObjectsFilter == null) {
            archivedObjectsFilter = new ShowArchivedObjectSingleFilter("Affichages objets");
        }
        return archivedObjectsFilter;
    }

    protected JPanel getSouthPanel() {
        if (this.southPanel == null) {
            this.southPanel = new JPanel(new GridBagLayout());
            this.southPanel.add(this.getClearFilterBt(), A3DUtils.createGridBagConstraint(0, 0, 0, 0, 0, 0, 0, 1.0, 0.01));
            this.southPanel.add(this.getValidationPanel(), A3DUtils.createGridBagConstraint(1, 0, 0, 0, 0, 0, 0, 1.0, 0.9));
        }
        return this.southPanel;
    }

    private JPanel getNorthPanel() {
        // The panel exists only if one of the two choices is enabled. It returns null otherwise,
        // and then no single filter can be laid out.
        if (this.northPanel == null && (isShowArchiveActifChoice() || isShowObjectTemplateChoice())) {
            // The field is assigned before addSingleFilter runs. addSingleFilter calls
            // getNorthPanel again, and that nested call returns this same panel instead of
            // creating another.
            this.northPanel = new JPanel(new GridBagLayout());
            if (isShowArchiveActifChoice()) {
                addSingleFilter(getArchivedFilter());
            }
        }
        return this.northPanel;
    }

    private JideTabbedPane getTabbedPane() {
        if (this.tabbedPane == null) {
            this.tabbedPane = new JideTabbedPane();
            this.tabbedPane.setHideOneTab(true);
            this.tabbedPane.setBoldActiveTab(true);
        }
        return this.tabbedPane;
    }

    private AbstractButton getClearFilterBt() {
        if (this.clearFilterBt == null) {
            clearFilterBt = new JideButton();
            clearFilterBt.setText("Effacer les filtres");
            clearFilterBt.setIcon(ImgResources.getImageIcon(ImgResources.CancelImg));
        }
        return this.clearFilterBt;
    }

    private A3DValidationButtonsPanel getValidationPanel() {
        if (this.validationPanel == null) {
            this.validationPanel = new A3DValidationButtonsPanel();
            this.validationPanel.addMyA3DValidationPanelEvent(getValidationEvent());
        }
        return this.validationPanel;
    }

    private A3DValidationPanelEvent getValidationEvent() {
        if (this.validationEvent == null) {
            this.validationEvent = new A3DValidationPanelEvent() {

                @Override
                public void onOkButtonEvent() {
                    manageOk();
                }

                @Override
                public void onCancelButtonEvent() {
                    manageCancel();
                }
            };
        }
        return this.validationEvent;
    }

    /**
     * One FilterEditorValue is reused. Each call refreshes all its fields from the current state,
     * so a caller holding an earlier result sees it change.
     */
    public FilterEditorValue getFilterValue() {
        if (filterValue == null) {
            filterValue = new FilterEditorValue();
        }
        filterValue.setFilter(getCompleteFilter());
        filterValue.setVisibleFilter(getVisibleFilter());
        filterValue.setObjectTypeFilter(getFilterMap());
        filterValue.setSelectedObjectTypeFilter(getObjTempFilter());
        filterValue.setPlaceFilter(getSelectedPlaces());
        filterValue.setArchivedObject(getArchivedObjectsFilter());
        return filterValue;
    }

    public List<IGTPObjectType> getLstObjTemplate() {
        if (lstObjTemplate == null) {
            lstObjTemplate = new ArrayList<>();
        }
        return lstObjTemplate;
    }

    public Map<String, String> getObjTempFilter() {
        Map<String, String> res = null;
        if (objTempFilter != null) {
            res = objTempFilter.getSelectedObjTemp();
        }
        return res;
    }

    /**
     * Groups the checked tree places by parent id into sets. Returns null when there is no tree or
     * nothing is checked, never an empty map.
     */
    public Map<String, Collection<IGTPObject>> getSelectedPlacesWithParent() {
        Map<String, Collection<IGTPObject>> res = null;
        if (treePlaceFilter != null) {
            Map<String, Map<String, IGTPObject>> tmpMap = ((TreePlaceFilter) treePlaceFilter).getCheckedObjectsMapWithParent();
            if (A3DUtils.mapNotNullOrEmpty(tmpMap)) {
                for (String parentId : tmpMap.keySet()) {
                    if (res == null) {
                        res = new HashMap<>();
                    }
                    res.put(parentId, new HashSet<IGTPObject>(tmpMap.get(parentId).values()));
                }
            }
        }
        return res;
    }

    /**
     * Returns null when there is no place tree. Otherwise it returns a new list of the checked
     * places, which may be empty.
     */
    public List<IGTPObject> getSelectedPlaces() {
        List<IGTPObject> res = null;
        if (treePlaceFilter != null) {
            res = new ArrayList<>(((TreePlaceFilter) treePlaceFilter).getCheckedObjectsMap().values());
        }
        return res;
    }

    public IGTPView getView() {
        return view;
    }

    public int getArchivedObjectsFilter() {
        // Returns 1 when the archived filter was never created.
        return archivedObjectsFilter != null ? archivedObjectsFilter.getSelectedValue() : 1;
    }

    protected abstract Map<String, Map<String, List<String>>> getAttributesMapByObjectType();

    protected Map<String, Map<String, List<String>>> getObligatoryAttributesMapByObjectType() {
        return null;
    }

    protected abstract Map<IGTPViewType, List<IGTPView>> getMapViewsByVT();

    protected abstract Map<IGTPViewType, List<IGTPView>> getSpatialView();

    protected boolean isShowArchiveActifChoice() {
        return true;
    }

    protected boolean isShowObjectTemplateChoice() {
        return true;
    }

    /**
     * When true, every lookup uses A3D ids scoped to the current workspace. When false, the plain
     * id lookups are used.
     */
    protected boolean isA3DId() {
        return true;
    }

    protected boolean allowNullFilter() {
        return false;
    }

    public List<IGTPObjectType> getForbiddenObjTypeLst() {
        return forbiddenObjTypeLst;
    }

    public void setForbiddenObjTypeLst(List<IGTPObjectType> forbiddenObjTypeLst) {
        this.forbiddenObjTypeLst = forbiddenObjTypeLst;
    }

    /**
     * A multi-type tab is enabled only if all its types are selected, and a single-type tab if its
     * type is selected. Example: tabs 0=[A,B], 1=[A], 2=[B] with selection [A] enable only tab 1.
     * If tab 0 was selected, tab 1 becomes selected.
     */
    protected void manageSelectedObjTemp(List<IGTPObjectType> lstObjTemp) {
        boolean mustChangeSelectedTab = false;
        boolean curEnabled;
        int curIdx, firstEnabledTab = -1;
        if (lstObjTemp != null && tabIndex != null) {
            for (Map.Entry<Integer, List<IGTPObjectType>> entryTab : tabIndex.entrySet()) {
                // The enabled state is set on the tab header here and on the tab's component
                // below, so the panel's contents follow the header.
                this.getTabbedPane().setEnabledAt(curIdx = entryTab.getKey(), curEnabled = entryTab.getValue().size() > 1 ? lstObjTemp.containsAll(entryTab.getValue()) : lstObjTemp.contains(entryTab.getValue().get(0)));
                if (!curEnabled && this.getTabbedPane().getSelectedIndex() == curIdx) {
                    mustChangeSelectedTab = true;
                }
                if (curEnabled && firstEnabledTab == -1) {
                    firstEnabledTab = curIdx;
                }
                this.getTabbedPane().getComponentAt(curIdx).setEnabled(curEnabled);
            }
        }
        if (mustChangeSelectedTab) {
            // If every tab was disabled, firstEnabledTab is still -1, and the selection is
            // cleared.
            this.getTabbedPane().setSelectedIndex(firstEnabledTab);
        }
    }

    protected void manageClearFilter() {
        // These getters build missing filters lazily. The place and tree filters stay null without
        // places, so the null checks skip them.
        if (getArchivedFilter() != null) {
            getArchivedFilter().clearFilter();
        }
        if (getPlaceFilter() != null) {
            getPlaceFilter().clearFilter();
        }
        if (getTreePlaceFilter() != null) {
            getTreePlaceFilter().clearFilter();
        }
        if (objTempFilter != null) {
            objTempFilter.clearFilter();
        }
        for (PanelFilterList pfl : getLstFilterPanel()) {
            pfl.manageClearFilter();
        }
    }

    protected void manageCancel() {
        // Restores the snapshot before observers run, so they see the last accepted values. Before
        // any save, the single-filter snapshot is empty and those filters keep their current
        // values.
        this.restoreFilters();
        if (lstObservers != null) {
            for (IValidationPanelObserver obs : lstObservers) {
                obs.onCancel();
            }
        }
    }

    protected void manageOk() {
        // Only valid filters are saved, so an OK refused by the dialog leaves the last accepted
        // snapshot in place.
        if (this.isValidForSave()) {
            this.saveFilters();
        }
        // Observers are notified even when validation failed and nothing was saved.
        if (lstObservers != null) {
            for (IValidationPanelObserver obs : lstObservers) {
                obs.onOk();
            }
        }
    }

    protected void saveFilters() {
        // The snapshot is rebuilt from scratch each time, so a filter removed from lstFilter
        // leaves no stale entry behind.
        getSavedFilters().clear();
        for (ISingleFilterPanel filter : getLstFilter()) {
            getSavedFilters().put(filter, filter.getFilter());
        }
        for (PanelFilterList panel : getLstFilterPanel()) {
            panel.saveFilters();
        }
    }

    public void restoreFilters() {
        for (Map.Entry<ISingleFilterPanel, String> et : getSavedFilters().entrySet()) {
            et.getKey().setFilter(et.getValue());
        }
        for (PanelFilterList panel : getLstFilterPanel()) {
            panel.restoreFilters();
        }
    }

    /**
     * Builds the human-readable filter with parts joined by " ET ". Example: archived text "X" and
     * one panel text "Y" give "X ET Y". The place and tree parts are appended with no separator
     * between them. The object-type choice text is appended without an emptiness check.
     */
    public String getVisibleFilter() {
        StringBuffer sb = new StringBuffer();
        if (getPlaceFilter() != null) {
            if (A3DStringUtils.stringNotNullOrEmpty(getPlaceFilter().getVisibleFilter())) {
                sb.append(getPlaceFilter().getVisibleFilter());
            }
        }
        if (getTreePlaceFilter() != null) {
            if (A3DStringUtils.stringNotNullOrEmpty(getTreePlaceFilter().getVisibleFilter())) {
                sb.append(getTreePlaceFilter().getVisibleFilter());
            }
        }
        if (getArchivedFilter() != null) {
            if (A3DStringUtils.stringNotNullOrEmpty(getArchivedFilter().getVisibleFilter())) {
                if (sb.length() > 0) {
                    sb.append(" ET ");
                }
                sb.append(getArchivedFilter().getVisibleFilter());
            }
        }
        if (objTempFilter != null) {
            if (sb.length() > 0) {
                sb.append(" ET ");
            }
            sb.append(objTempFilter.getVisibleFilter());
        }
        String filter;
        for (PanelFilterList panel : getLstFilterPanel()) {
            filter = panel.getVisibleFilter();
            if (A3DStringUtils.stringNotNullOrEmpty(filter)) {
                if (sb.length() > 0) {
                    sb.append(" ET ");
                }
                sb.append(panel.getVisibleFilter());
            }
        }
        return sb.toString();
    }

    /**
     * Looks up the filter of one object type in getFilterMap. It returns null when that type has
     * no entry.
     */
    public String getFilterValue(String a3dObjT) {
        Map<String, String> attFil = getFilterMap();
        return attFil != null && attFil.containsKey(a3dObjT) ? attFil.get(a3dObjT) : null;
    }

    /**
     * Merges the per-type filters of all panels in lstFilterPanel order, which follows the
     * attribute map rather than the tabs. Filters for the same type are joined with " ET ".
     * Example: the common tab gives {A="p"} and A's tab gives {A="q"}, so A maps to "p ET q".
     */
    public Map<String, String> getFilterMap() {
        Map<String, String> res = new HashMap<>();
        Map<String, String> filter;
        Map.Entry<String, String> curFilter;
        for (PanelFilterList panel : getLstFilterPanel()) {
            filter = panel.getFilter(allowNullFilter());
            if (A3DUtils.mapNotNullOrEmpty(filter)) {
                for (Iterator<Map.Entry<String, String>> it = filter.entrySet().iterator(); it.hasNext();) {
                    curFilter = it.next();
                    if (A3DStringUtils.stringNotNullOrEmpty(curFilter.getValue())) {
                        if (res.containsKey(curFilter.getKey()) && A3DStringUtils.stringNotNullOrEmpty(res.get(curFilter.getKey()))) {
                            res.put(curFilter.getKey(), res.get(curFilter.getKey()) + " ET " + curFilter.getValue());
                        } else {
                            res.put(curFilter.getKey(), curFilter.getValue());
                        }
                    } else if (allowNullFilter() && !res.containsKey(curFilter.getKey())) {
                        res.put(curFilter.getKey(), null);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Like getVisibleFilter but with the filter expressions. Every panel value is appended with "
     * ET ", with no grouping by object type.
     */
    public String getCompleteFilter() {
        StringBuffer sb = new StringBuffer();
        if (getPlaceFilter() != null) {
            if (A3DStringUtils.stringNotNullOrEmpty(getPlaceFilter().getFilter())) {
                sb.append(getPlaceFilter().getFilter());
            }
        }
        if (getTreePlaceFilter() != null) {
            if (A3DStringUtils.stringNotNullOrEmpty(getTreePlaceFilter().getFilter())) {
                sb.append(getTreePlaceFilter().getFilter());
            }
        }
        if (getArchivedFilter() != null) {
            if (A3DStringUtils.stringNotNullOrEmpty(getArchivedFilter().getFilter())) {
                if (sb.length() > 0) {
                    sb.append(" ET ");
                }
                sb.append(getArchivedFilter().getFilter());
            }
        }
        if (objTempFilter != null) {
            if (sb.length() > 0) {
                sb.append(" ET ");
            }
            sb.append(objTempFilter.getFilter());
        }
        for (PanelFilterList panel : getLstFilterPanel()) {
            if (A3DUtils.mapNotNullOrEmpty(panel.getFilter(false))) {
                for (String curFilterCompo : panel.getFilter(false).values()) {
                    if (sb.length() > 0) {
                        sb.append(" ET ");
                    }
                    sb.append(curFilterCompo);
                }
            }
        }
        return sb.toString();
    }

    /**
     * One observer instance is created and shared by every single filter, and it relays
     * value-panel swaps to the layout code.
     */
    protected ISingleFilterPanelObserver getSingleFilterPanelObserver() {
        if (this.singleFilterPanelObserver == null) {
            this.singleFilterPanelObserver = new ISingleFilterPanelObserver() {

                @Override
                public void onValuePanelChanged(ISingleFilterPanel panel, JPanel oldPanel) {
                    manageOnFilterValuePanelChanged(panel, oldPanel);
                }
            };
        }
        return this.singleFilterPanelObserver;
    }

    /**
     * Puts a replacement value panel in the same grid row and column that addSingleFilter used.
     * The row is the filter's index in lstFilter. Column 2 is used when there is an operator
     * panel; otherwise it is column 1 spanning two cells.
     */
    private void manageOnFilterValuePanelChanged(ISingleFilterPanel panel, JPanel oldPanel) {
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridy = getLstFilter().indexOf(panel);
        c.weightx = 1.0;
        c.weightx = 0.0;
        c.insets = new Insets(0, 0, 4, 10);
        if (panel.getOperatorPanel() != null) {
            c.gridx = 2;
            c.gridwidth = 1;
        } else {
            c.gridx = 1;
            c.gridwidth = 2;
        }
        c.anchor = GridBagConstraints.LINE_START;
        // A panel not in lstFilter has index -1, and then nothing is moved.
        if (c.gridy != -1) {
            if (oldPanel != null) {
                getNorthPanel().remove(oldPanel);
            }
            if (panel.getValuePanel() != null) {
                getNorthPanel().add(panel.getValuePanel(), c);
            }
        }
    }

    /**
     * Each filter takes the row equal to its index in lstFilter. The tree filter also holds an
     * index there without being laid out here, so it leaves an empty row. Columns are 0 for the
     * operand, 1 for the operator, 2 for the value (or 1 spanning two cells without an operator)
     * and 3 for the clear button.
     */
    private void addSingleFilter(ISingleFilterPanel panel) {
        getLstFilter().add(panel);
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.gridy = getLstFilter().size() - 1;
        c.insets = new Insets(0, 0, 4, 10);
        c.weighty = 0.0;
        c.gridx = 0;
        c.weightx = 0.5;

        getNorthPanel().add(panel.getOperandPanel(), c);

        if (panel.getOperatorPanel() != null) {
            c.gridx = 1;
            c.weightx = 0.5;
            c.ipadx = 15;
            getNorthPanel().add(panel.getOperatorPanel(), c);
        }
        if (panel.getValuePanel() != null) {
            if (panel.getOperatorPanel() != null) {
                c.gridx = 2;
            } else {
                c.gridx = 1;
                c.gridwidth = 2;
            }
            c.weightx = 1.0;
            getNorthPanel().add(panel.getValuePanel(), c);
        }
        JButton clearButton = new A3DJideButton();
        clearButton.setIcon(ImgResources.getImageIcon(ImgResources.F_DELETE_16x16));
        clearButton.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent me) {
                panel.clearFilter();
            }
        });
        // gridwidth is reset because the value panel may have set it to 2. Without the reset, the
        // clear button would span extra cells.
        c.gridwidth = 1;
        c.gridx = 3;
        c.weightx = 0.0;
        getNorthPanel().add(clearButton, c);
        // Giving the filter its container and the shared observer lets it swap its value panel
        // later through manageOnFilterValuePanelChanged.
        panel.setContainer(this.getNorthPanel());
        panel.addObserver(getSingleFilterPanelObserver());
    }

    /**
     * True only if every attribute panel is valid. It stops at the first invalid panel and returns
     * true when there are no panels.
     */
    public boolean isValidForSave() {
        boolean res = true;
        for (PanelFilterList pfl : getLstFilterPanel()) {
            res = res && pfl.isValidForSave();
            if (!res) {
                break;
            }
        }
        return res;
    }

    /**
     * The list is created on first use. An observer already present (by equals) is not added
     * twice, so it is notified once per event.
     */
    public void addObserver(IValidationPanelObserver obs) {
        if (lstObservers == null) {
            lstObservers = new ArrayList<>();
        }
        if (!lstObservers.contains(obs)) {
            lstObservers.add(obs);
        }
    }

    /**
     * Does nothing before any observer has been added.
     */
    public void removeObserver(IValidationPanelObserver obs) {
        if (lstObservers != null) {
            lstObservers.remove(obs);
        }
    }
}
