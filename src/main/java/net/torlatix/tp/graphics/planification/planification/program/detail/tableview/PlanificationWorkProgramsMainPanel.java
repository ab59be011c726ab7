/*
 * Lists, in a non-hierarchical table, the work programs that the current user's linked
 * coordinators return for the places of the wrapped plan, filtered on the listed statuses and kept
 * only while they still hold annual values outside any envelope. initData collects them view type
 * by view type through each coordinator's getPTMap, wraps each new id once, loads the graphic
 * nodes and fills the model in the order of getLoadedAndOrderedWrapperList. After that the model
 * and the loaded-wrapper map move together: addManuallyWorkProgramsWrapper puts rows back and
 * removeWorkProgramsWrapperLst takes them out. A left double click opens the selected row in a
 * detailed dialog.
 */
package net.torlatix.tp.graphics.planification.planification.program.detail.tableview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.GenericTableToolbar;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.mi.graphics.shared.factory.GenericActionFactory;
import net.torlatix.mi.graphics.shared.factory.interfaces.IGenericAction;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;
import net.torlatix.shared.graphics.table.detailledpanel.interfaces.adapter.IDetailedPanelAdapter;
import net.torlatix.shared.graphics.table.panel.CommonHierarchicalTable;
import net.torlatix.shared.configuration.tables.components.TableColumnsParser;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.tp.graphics.planification.planification.program.detail.tableview.model.PlanificationWorkProgramsTableModel;
import net.torlatix.tp.graphics.planification.planification.program.detail.tableview.model.PlannedWorkProgramsWrapper;
import net.torlatix.tp.graphics.planification.planification.table.model.PlanificationWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.currentworkprograms.table.model.WorkProgramsWrapper;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.detail.ReceivedWorkProgramDetailedPanel;
import net.torlatix.tp.graphics.programmation.workprograms.receivedworkprograms.table.filter.ReceivedWorkProgramMultipleFilterEditorPanel;
import net.torlatix.tp.objects.setting.TravauxProgrammationConfiguration;
import net.torlatix.tp.objects.coordinator.TPCoordinator;
import net.torlatix.tp.objects.work.PT;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Table des programmes de travaux d'une planification réelle : les programmes coordonnés par
 * l'utilisateur, dans les lieux de la planification, planifiés (avec ou sans budget), déclenchés,
 * en cours ou réalisés, ayant encore des valeurs annuelles hors enveloppe. Les lignes se glissent
 * sur le Gantt de la planification.
 */
public class PlanificationWorkProgramsMainPanel extends CommonHierarchicalTable {

	private static final long serialVersionUID = 1L;

	/** Statuts PT des programmes listés : planifié sans budget, planifié, déclenché, en cours, réalisé. */
	private static final String[] LISTED_STATUS = { "1323", "1324", "1325", "1326", "1327" };

	/**
	 * Ligne de programme de la table, reconnue par le Gantt de la planification.
	 */
	public static class PlanificationWorkProgramsWrapper extends PlannedWorkProgramsWrapper {

		/**
		 * Built without a parser; initData and addManuallyWorkProgramsWrapper fill its columns
		 * themselves afterwards.
		 */
		public PlanificationWorkProgramsWrapper(PT work) {
			super(work);
		}

		/**
		 * Used by createWrapper, which hands over the panel's configuration parser.
		 */
		public PlanificationWorkProgramsWrapper(PT work, TableColumnsParser parser) {
			super(work, parser);
		}
	}

	private static final String CST_TITLE = "Programmes de travaux";

	/**
	 * Gives the plan whose places bound both the data loaded and the filter panel, and is passed
	 * to the table model.
	 */
	private final PlanificationWrapper planWrapper;

	private MultipleCustomFilterEditorPanel filterPanel;

	public PlanificationWorkProgramsMainPanel(PlanificationWrapper planWrapper) {
		super();
		// Assigned before the init calls below, so any of them that reach createModel or
		// getPlanWrapper see the plan.
		this.planWrapper = planWrapper;
		setIsInReadOnly(false);
		showArchived = false;
		initComponents();
		initUI();
		initConverters();
		initRenderers();
		initEvents();
		setOwnerIsDialog(true);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		getTable().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// Only a left double click opens the detail; other clicks keep the base behaviour.
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
					manageOpenClose();
				}
			}
		});
	}

	protected PlanificationWrapper getPlanWrapper() {
		return planWrapper;
	}

	@Override
	public void initData() {
		// The model and both loaded maps are emptied first, so a reload keeps no wrapper from an
		// earlier load.
		getDataModel().clean();
		getLoadedWrapperMap().clear();
		getLoadedGraphicNodeMap().clear();
		// With no user account the map is null, the test below fails, and the table stays empty
		// apart from the toolbar refresh.
		Map<String, GMAOObject> coordinatorMap = getUserAccount() != null ? getUserAccount().getLinkedTPCoordinatorMap() : null;
		Map<String, IGTPObject> planPlaces = getPlanWrapper().getMultiYearPlan().getPlaceMap();
		if (A3DUtils.mapNotNullOrEmpty(coordinatorMap) && A3DUtils.mapNotNullOrEmpty(getViewMap()) && A3DUtils.mapNotNullOrEmpty(planPlaces)) {
			// Each plan place becomes a one-element list under its own key; places A and B give
			// {A: [A], B: [B]}.
			Map<String, Collection<IGTPObject>> placeList = new HashMap<String, Collection<IGTPObject>>();
			for (Map.Entry<String, IGTPObject> place : planPlaces.entrySet()) {
				List<IGTPObject> lst = new ArrayList<IGTPObject>();
				lst.add(place.getValue());
				placeList.put(place.getKey(), lst);
			}
			// Built once and reused for every coordinator and view type.
			String filter = getStatusFilter();
			Map<String, PlanificationWorkProgramsWrapper> tmpMap = new HashMap<String, PlanificationWorkProgramsWrapper>();
			for (GMAOObject gmaoObject : coordinatorMap.values()) {
				// Objects that are not coordinators are skipped, so the cast below only meets
				// coordinators.
				if (!gmaoObject.isTPCoordinator()) {
					continue;
				}
				for (Map.Entry<IGTPViewType, List<IGTPView>> viewEntry : getViewMap().entrySet()) {
					// Returns, for one view type, the programs of this coordinator in the plan
					// places that pass the status filter, grouped by GTP core object.
					Map<IObjGTPCore, Map<String, GMAOObject>> coordinated = ((TPCoordinator) gmaoObject).getPTMap(viewEntry.getKey(), viewEntry.getValue(),
							placeList, filter, -1, -1, getArchivedObjectsFilter());
					if (A3DUtils.mapNotNullOrEmpty(coordinated)) {
						for (Map.Entry<IObjGTPCore, Map<String, GMAOObject>> etr : coordinated.entrySet()) {
							GMAODataManager.getDataManager().checkGMAOVersionAndReinitialize(etr.getValue());
							for (Map.Entry<String, GMAOObject> etrObj : etr.getValue().entrySet()) {
								// A program is wrapped once by id, the first time it is met, and
								// only when its map of annual values outside envelopes is
								// non-empty; meeting it again through another coordinator or view
								// type adds nothing.
								if (!tmpMap.containsKey(etrObj.getKey()) && A3DUtils.mapNotNullOrEmpty(((PT) etrObj.getValue()).getAnnualValueNotInEnv())) {
									tmpMap.put(etrObj.getKey(), new PlanificationWorkProgramsWrapper((PT) etrObj.getValue()));
								}
								// Recorded for each returned program, including those skipped just
								// above, so every core object it came through stays linked to its
								// id.
								addObjGTPCoreToViewMap(etrObj.getKey(), etr.getKey());
							}
						}
					}
				}
			}
			if (A3DUtils.mapNotNullOrEmpty(tmpMap)) {
				// Graphic nodes for all kept ids are loaded in one call, before the wrappers need
				// them for their columns.
				loadGraphicNode(tmpMap.keySet());
				for (Map.Entry<String, PlanificationWorkProgramsWrapper> w : tmpMap.entrySet()) {
					// Columns are built from the node just loaded for that id, and only then does
					// the wrapper enter the loaded map.
					w.getValue().initColumns(getLoadedGraphicNodeMap().get(w.getKey()));
					getLoadedWrapperMap().put(w.getKey(), w.getValue());
				}
				// Rows go into the model in the order of the base list, not in the order of the
				// hash map.
				for (ObjectWrapper ow : getLoadedAndOrderedWrapperList()) {
					getDataModel().add(ow);
				}
			}
		}
		// Runs on every path, including when nothing was loaded.
		refreshToolbar();
	}

	/**
	 * Filtre de recherche retenant les programmes dont le statut est l'un des statuts listés.
	 */
	private String getStatusFilter() {
		// The object type, category and attribute are looked up once for the current workspace and
		// shared by every status clause.
		String wkId = getCurrentWorkspace().getId();
		IGTPObjectType ot = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(wkId, A3DFixedConstants.A3D_OBJ_PT_A3D_ID);
		IGTPAttributeTypeCategory cat = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeTypeCategory(wkId, A3DFixedConstants.A3D_CAT_IDENTITY_A3D_ID);
		IGTPAttributeType at = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DAttributeType(wkId, A3DFixedConstants.A3D_ATT_PT_STATUS_A3D_ID);
		StringBuilder sb = new StringBuilder();
		for (String status : LISTED_STATUS) {
			IGTPEnumValue ev = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DEnumValue(wkId, status);
			// A status adds no clause when its enumeration value or any of the three shared
			// lookups is missing.
			if (ot != null && cat != null && at != null && ev != null) {
				// Clauses are joined with " OU ", so two statuses give "clause1 OU clause2".
				if (sb.length() > 0) {
					sb.append(" OU ");
				}
				// With object type id t, category c, attribute a and value v the clause reads
				// A3D_OT_t.A3D_CAT_c.A3D_AT_a = <![CDATA[v]]>.
				sb.append("A3D_OT_" + ot.getId() + ".A3D_CAT_" + cat.getId() + ".A3D_AT_" + at.getId() + " = <![CDATA[" + ev.getId() + "]]>");
			}
		}
		return sb.toString();
	}

	@Override
	protected NodeList getAttributesList(List<String> idList) {
		return getAttributesList(idList, getConfigParser());
	}

	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		// Programs are never created from this table, so no new object is offered.
		return null;
	}

	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w, boolean objInCreation) {
		// Every row opens the same detailed panel type, built from the row cast to
		// WorkProgramsWrapper.
		return new ReceivedWorkProgramDetailedPanel((WorkProgramsWrapper) w);
	}

	@Override
	protected void initialization() { }

	@Override
	public String getTitre() { return CST_TITLE; }

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		// Null when no configuration is found, in which case initData loads nothing.
		return getConfiguration() != null ? getConfiguration().getWorksProgramViewMap() : null;
	}

	@Override
	protected TravauxProgrammationConfiguration getConfiguration() {
		// Fetched for the current workspace on first use, then kept in the inherited field.
		if (configuration == null) {
			configuration = GMAODataManager.getTPDataManager().getTravauxProgrammationConfiguration(getCurrentWorkspace().getId());
		}
		return (TravauxProgrammationConfiguration) configuration;
	}

	@Override
	protected String getOTA3dId() {
		return "464";
	}

	@Override
	public String manageFilter() {
		// Places the filter dialog over this panel and closes the locate dialog before showing it;
		// currentVisibleFilter is returned once setVisible returns.
		getCustomFilterEditorDialog().setLocationRelativeTo(this);
		closeLocateDialog();
		getCustomFilterEditorDialog().setVisible(true);
		return currentVisibleFilter;
	}

	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		if (filterPanel == null) {
			// Built once, limited to the plan's places, or given null when the plan has none.
			Map<String, IGTPObject> planPlaces = getPlanWrapper().getMultiYearPlan().getPlaceMap();
			filterPanel = new ReceivedWorkProgramMultipleFilterEditorPanel(A3DUtils.mapNotNullOrEmpty(planPlaces) ? new ArrayList<IGTPObject>(planPlaces.values()) : null);
		}
		return filterPanel;
	}

	@Override
	protected JToolBar createToolbar() {
		List<IGenericAction> lstObservers = new ArrayList<IGenericAction>();
		lstObservers.add(getGenericActionAdapter());
		GenericTableToolbar tb = new GenericTableToolbar();
		// The four actions share one observer list holding the generic action adapter; the
		// inherited button fields are set here.
		openButton = tb.setAction(GenericActionFactory.createOpenAction(lstObservers, "Ouvre la fiche détaillée de l'objet sélectionné.", "Ouverture"), false, false);
		tb.addSeparator();
		refreshButton = tb.setAction(GenericActionFactory.createRefreshAction(lstObservers, "Rafraîchir", "Rafraîchir"), false);
		tb.addSeparator();
		locateButton = tb.setAction(GenericActionFactory.createLocateAction(lstObservers, "Localise les objets sélectionnés.", "Localisation"), false);
		tb.addSeparator();
		filterButton = tb.setAction(GenericActionFactory.createFilterAction(lstObservers, "Permet de filtrer les objets affichés dans le tableau.",
				"Définition d'un filtre d'affichage"), false);
		return tb;
	}

	@Override
	protected boolean isHierarchical() {
		return false;
	}

	@Override
	protected void manageOpenClose() {
		// After the base handling, the first wrapper of the selected set opens in a new dialog,
		// one dialog per call.
		super.manageOpenClose();
		Set<ObjectWrapper> selected = getSelectedWrapper();
		if (A3DUtils.listNotNullOrEmpty(selected)) {
			WorkProgramsWrapper wrapper = (WorkProgramsWrapper) selected.iterator().next();
			AbstractDetailedDialog detailDlg = new AbstractDetailedDialog(OCUtils.getJFrame(this), createDetailedPanel(wrapper, false));
			detailDlg.setTitle(wrapper.getObjectName());
			detailDlg.setLocationRelativeTo(DeskTopFrame.getInstance());
			detailDlg.addObserver(new IDetailedPanelAdapter() {
				@Override
				public void onObjSaved(IObjectWrapper objWrapper) {
					// Row refresh on expand is switched off while the saved row's cache is
					// invalidated, then switched back on.
					setRefreshRowIfExpanded(false);
					getDataModel().invalidateCache((ObjectWrapper) objWrapper);
					setRefreshRowIfExpanded(true);
				}
			});
			detailDlg.setVisible(true);
		}
	}

	@Override
	protected JDialog getLocateDialog() {
		// Created once, modal and owned by the panel's frame.
		if (locateDialog == null) {
			locateDialog = new JDialog(OCUtils.getJFrame(this), "Localisation");
			locateDialog.setModal(true);
		}
		return locateDialog;
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "460";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "666";
	}

	@Override
	protected String getObjectTypeA3DId() {
		return "464";
	}

	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		// Rows built by the base class get the configuration parser, unlike the ones made in
		// initData.
		return new PlanificationWorkProgramsWrapper((PT) obj, getConfigParser());
	}

	@Override
	protected PlanificationWorkProgramsTableModel createModel() {
		// The model is given the plan wrapper and the configuration parser.
		return new PlanificationWorkProgramsTableModel(planWrapper, getConfigParser());
	}

	/**
	 * Remet dans la table les programmes dont des valeurs annuelles n'ont pu être affectées à une
	 * enveloppe, chacun une fois.
	 */
	public void addManuallyWorkProgramsWrapper(Map<String, PT> ptMap) {
		for (Map.Entry<String, PT> etr : ptMap.entrySet()) {
			// Ids already loaded are skipped, so a program never appears twice; reloadColumns
			// fills the wrapper before it is shown.
			if (!getLoadedWrapperMap().containsKey(etr.getKey())) {
				PlanificationWorkProgramsWrapper w = new PlanificationWorkProgramsWrapper(etr.getValue());
				w.reloadColumns();
				getDataModel().add(w);
				getLoadedWrapperMap().put(etr.getKey(), w);
			}
		}
	}

	/**
	 * Retire de la table les programmes affectés sur le Gantt.
	 */
	public void removeWorkProgramsWrapperLst(List<PlannedWorkProgramsWrapper> lstWrap) {
		for (PlannedWorkProgramsWrapper obj : lstWrap) {
			// Each row leaves both the model and the loaded map, by object id, so
			// addManuallyWorkProgramsWrapper can add it again later.
			getDataModel().remove(obj);
			getLoadedWrapperMap().remove(obj.getObjectId());
		}
	}

	/**
	 * @return les lignes de la table
	 */
	public List<ObjectWrapper> getCurrentTablePT() {
		// The rows as the data model holds them.
		return getDataModel().getData();
	}
}
