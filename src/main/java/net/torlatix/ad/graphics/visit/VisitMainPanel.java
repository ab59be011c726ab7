/*
 * Base panel for paged hierarchical tables of visit wrappers. Subclasses fetch visits in loadData
 * and pass them to manageAttributesVisit, which caches each visit's XML attribute node and wrapper
 * by object id. It then orders the cached wrappers by descending id string and cuts out the
 * requested page. The caches last between pages and are emptied only by initData, which then
 * reloads through the data loader. Toolbar buttons are enabled from the statuses of the selected
 * wrappers, and any button the subclass toolbar leaves null is skipped.
 */
package net.torlatix.ad.graphics.visit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;

import net.torlatix.ad.graphics.campain.table.model.VisitWrapper;
import net.torlatix.ad.graphics.visit.detail.VisitDetailedPanel;
import net.torlatix.ad.graphics.visit.detail.VisitFilterEditorPanel;
import net.torlatix.ad.objects.campain.AuditDiagnosticCampain;
import net.torlatix.ad.objects.visit.Visit;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.shared.ObjectWrapper;
import net.torlatix.objects.GMAOObject;
import net.torlatix.objects.user.UserAccount;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.customfiltereditor.MultipleCustomFilterEditorPanel;
import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.models.AbstractObjectGenericTableModel;
import net.torlatix.shared.graphics.table.models.CustomTableModel;
import net.torlatix.shared.graphics.table.panel.CommonPagedHierarchicalTable;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * gestion des visites : classe de base des panneaux de visites
 */
public abstract class VisitMainPanel extends CommonPagedHierarchicalTable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static and not final, so one value is shared by every instance and subclass and is what
	 * getTitre returns.
	 */
	protected static String CST_TITLE = "Gestion des visites";

	/**
	 * Attribute XML nodes keyed by visit object id; a cached id is not fetched again until
	 * initData clears the map.
	 */
	private Map<String, Node> loadedGraphicsNode;

	/**
	 * Page source that sortList rebuilds on every call: only the wrappers of the latest map, in
	 * descending id order.
	 */
	private List<ObjectWrapper> loadedOrderedObjList;

	/**
	 * Every wrapper seen since the last initData, keyed by object id; it grows across pages, while
	 * the ordered list holds only the current map's wrappers.
	 */
	private Map<String, ObjectWrapper> loadedObjMap;

	protected AbstractButton visitTerminateButton;

	protected AbstractButton visitCancelButton;

	protected AbstractButton visitRunningButton;

	/**
	 * Passed to each detail panel as it stands when the panel is built; VisitorVisitPanel sets it
	 * to false in loadData.
	 */
	protected boolean isCoordinator;

	public VisitMainPanel() {
		super();

	}

	@Override
	public AbstractObjectGenericTableModel<VisitWrapper> createModel() {
		return new CustomTableModel<VisitWrapper>(getConfigParser(),
				VisitWrapper.class);
	}

	@Override
	protected GMAOObject createNewObject(String wkId, String usrId) {
		return null;
	}

	/**
	 * Every call also makes the table select a row when it is toggled, and the detail panel
	 * receives the panel's read-only state and the isCoordinator flag.
	 */
	@Override
	protected AbstractDetailedPanel createDetailedPanel(IObjectWrapper w,
			boolean objInCreation) {
		// select the row when expanding the line
		getTable().setSelectRowWhenToggling(true);
		return new VisitDetailedPanel(w, objInCreation, isInReadOnly(),
				isCoordinator);
	}

	@Override
	public String getTitre() {
		return CST_TITLE;
	}

	@Override
	protected Map<IGTPViewType, List<IGTPView>> getViewMap() {
		return null;
	}

	/**
	 * Récupere des informations graphique complémentaires si besoin
	 * 
	 * @param tmpCoordinatedMap
	 *            : Map qui contient les visites d'une campagne ou les visites
	 *            gérée par un coordinateur.
	 * @param minRecord
	 *            : index de départ pour l'indexe de la sous-liste
	 * @param maxRecord
	 *            : index de fin pour l'indexe de la sous-liste
	 * @return la sous-liste des visites triées, ou null si elle est vide
	 */
	protected List<ObjectWrapper> manageAttributesVisit(
			Map<String, VisitWrapper> tmpCoordinatedMap, int minRecord,
			int maxRecord) {
		// Only ids without a cached node are queried, so a second call with the same visits sends
		// no attribute request.
		List<String> idList = new ArrayList<String>();
		List<ObjectWrapper> res = null;
		for (Map.Entry<String, VisitWrapper> w : tmpCoordinatedMap.entrySet()) {
			if (!getLoadedGraphicsNode().containsKey(w.getKey())) {
				idList.add(w.getKey());
			}
		}
		if (A3DUtils.listNotNullOrEmpty(idList)) {
			NodeList lstNode = getAttributesList(idList);
			// Walks the result through the siblings of the first item instead of by index; an
			// empty list gives a null first item and the loop does nothing. Nodes without an
			// OBJ_ID value are ignored, and for a duplicate id the first node is kept.
			for (Node currentNode = lstNode.item(0); currentNode != null; currentNode = currentNode
					.getNextSibling()) {
				String objId = A3DXMLUtils.tryToGetValue(currentNode, "OBJ_ID");
				if (A3DStringUtils.stringNotNullOrEmpty(objId)
						&& !getLoadedGraphicsNode().containsKey(objId)) {
					getLoadedGraphicsNode().put(objId, currentNode);
				}
			}
		}

		// Every wrapper is initialized, including one whose id got no node; it then receives null
		// from the cache lookup.
		for (Map.Entry<String, VisitWrapper> w : tmpCoordinatedMap.entrySet()) {
			w.getValue().initColumns(getLoadedGraphicsNode().get(w.getKey()));
			getLoadedObjMap().put(w.getKey(), w.getValue());
		}

		sortList(tmpCoordinatedMap);

		// minRecord is one-based. With 30 ordered wrappers, minRecord 21 and maxRecord 40 give
		// subList(20, 30), the last 10. With minRecord 31 the size test fails and null is
		// returned, as it is for an empty list.
		if (A3DUtils.listNotNullOrEmpty(getLoadedWrapper())
				&& getLoadedWrapper().size() >= minRecord) {
			int max = maxRecord > getLoadedWrapper().size() ? getLoadedWrapper()
					.size() : maxRecord;
			res = new ArrayList<ObjectWrapper>(getLoadedWrapper().subList(
					minRecord - 1, max));
			return res;
		} else {
			return null;
		}
	}

	/**
	 * Created lazily, so callers never receive null.
	 */
	protected List<ObjectWrapper> getLoadedWrapper() {
		if (loadedOrderedObjList == null) {
			loadedOrderedObjList = new ArrayList<ObjectWrapper>();
		}
		return loadedOrderedObjList;
	}

	/**
	 * Fonction de triage de la liste : les visites sont rangées par
	 * identifiant décroissant.
	 * 
	 * @param tmpCoordinatedMap
	 *            : Map qui contient les visites d'une campagne ou les visites
	 *            gérée par un coordinateur.
	 */
	protected void sortList(Map<String, VisitWrapper> tmpCoordinatedMap) {
		// Cleared first so that wrappers listed for an earlier page do not stay in the page
		// source.
		getLoadedWrapper().clear();
		String[] ids;
		if (A3DUtils.mapNotNullOrEmpty(getLoadedObjMap())) {
			ids = new String[getLoadedObjMap().size()];
			int i = 0;
			for (String id : getLoadedObjMap().keySet()) {
				ids[i] = id;
				i++;
			}
			// The order is reversed String order, not numeric: ids "9", "10" and "100" come out as
			// "9", "100", "10".
			Arrays.sort(ids, Collections.reverseOrder());
			for (String curId : ids) {
				// containsValue compares wrappers with equals and scans the whole map for each id;
				// cached wrappers that are not in the current map are left out.
				if (tmpCoordinatedMap.containsValue(loadedObjMap.get(curId))) {
					getLoadedWrapper().add(getLoadedObjMap().get(curId));
				}
			}
		}
	}

	protected Map<String, Node> getLoadedGraphicsNode() {
		if (loadedGraphicsNode == null) {
			loadedGraphicsNode = new HashMap<String, Node>();
		}
		return loadedGraphicsNode;
	}

	protected Map<String, ObjectWrapper> getLoadedObjMap() {
		if (loadedObjMap == null) {
			loadedObjMap = new HashMap<String, ObjectWrapper>();
		}
		return loadedObjMap;
	}

	@Override
	protected GMAOObject getConfiguration() {
		// Fetched for the current workspace once and then kept in the inherited field; later calls
		// return the stored value without a new fetch.
		if (configuration == null) {
			configuration = GMAODataManager.getADDataManager()
					.getAuditDiagnosticConfiguration(
							getCurrentWorkspace().getId());
		}
		return configuration;
	}

	@Override
	protected String getOTA3dId() {
		return "488";
	}

	/**
	 * @return a new instance of {@link VisitFilterEditorPanel}
	 */
	@Override
	protected MultipleCustomFilterEditorPanel getCustomFilterEditorPanel() {
		// A new editor is built on every call, with a null argument.
		return new VisitFilterEditorPanel(null);
	}

	// ################################################################################################################
	// ##################################################################### data
	// initialization

	@Override
	public void initData() {
		// Both caches are emptied before the reload so that attribute nodes are fetched again and
		// wrappers are rebuilt. Any exception is only printed, so callers never see a failure.
		try {
			// acces des attributs à mettre à jour
			initAccess();
			getLoadedGraphicsNode().clear();
			getLoadedObjMap().clear();
			getDataLoader().reload();
			refreshToolbar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initRenderers() {
		super.initRenderers();
	}

	@Override
	protected ObjectWrapper createWrapper(GMAOObject obj) {
		// obj must be a Visit, or the cast throws ClassCastException. A visit with no visitor
		// gives a wrapper with a null user object.
		AuditDiagnosticCampain ad = ((Visit) obj).getCampain();
		UserAccount user = ((Visit) obj).getVisitor();
		IGTPObject place = ((Visit) obj).getPlace();
		return new VisitWrapper(ad, (Visit) obj, user == null ? null : user
				.getObject(), place, getConfigParser());
	}

	@Override
	public List<ObjectWrapper> loadData(int minRecord, int maxRecord,
			boolean showProgress) {
		return null;
	}

	@Override
	public void refreshToolbar() {
		// Each button is null-checked because a subclass toolbar may create only some of them;
		// VisitorVisitPanel.createToolbar, for instance, assigns no validate, archive, activate,
		// delete or add button.
		if (visitTerminateButton != null) {
			visitTerminateButton
					.setEnabled(this.isVisitTerminateButtonEnabled());
		}

		if (openButton != null) {
			openButton.setEnabled(this.isOpenBtEnabled());
		}

		if (refreshButton != null) {
			refreshButton.setEnabled(this.isRefreshBtEnabled());
		}

		if (closeButton != null) {
			closeButton.setEnabled(this.isCloseBtEnabled());
		}

		if (validateButton != null) {
			validateButton.setEnabled(this.isValidateButtonEnabled());
		}

		if (archivateButton != null) {
			archivateButton.setEnabled(this.isArchivateBtEnabled());
		}

		if (activateButton != null) {
			activateButton.setEnabled(this.isActivateBtEnabled());
		}

		if (visitCancelButton != null) {
			visitCancelButton.setEnabled(this.isVisitCancelButtonEnabled());
		}

		if (visitRunningButton != null) {
			visitRunningButton.setEnabled(this.isVisitRunningButtonEnabled());
		}

		if (deleteButton != null) {
			deleteButton.setEnabled(this.isDeleteBtEnabled());
		}

		if (addButton != null) {
			addButton.setEnabled(this.isAddBtEnabled());
		}

		if (filterButton != null) {
			filterButton.setEnabled(this.isFilterButtonEnabled());
		}

		if (hideShowArchivesButton != null) {
			hideShowArchivesButton.setEnabled(this.isHideShowArchivesBtEnabled());
		}
	}

	protected abstract boolean isVisitRunningButtonEnabled();

	/**
	 * check si les visites sélectonner sont annulable
	 */
	private boolean isVisitCancelButtonEnabled() {
		// Every selected visit must be terminated, to be realised or current. The status loop
		// returns true for an empty selection, so the row-count test is what disables cancel when
		// nothing is selected; any expanded row disables it too.
		return areSelectedVisitsCancellabled()
				&& (getTable().getSelectedRowCount() > 0)
				&& (getTable().getSelectedRow() < getTable().getRowCount())
				&& !getTable().isAnyExpanded();
	}

	/**
	 * replie toutes les lignes après l'enregistrement de l'objet.
	 */
	@Override
	protected void manageObjSaved(IObjectWrapper objWrapper) {
		// Collapses every row after the inherited save handling, not only the saved one.
		super.manageObjSaved(objWrapper);
		getTable().collapseAllRows();
	}

	private boolean areSelectedVisitsCancellabled() {
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (!((VisitWrapper) obj).isStatusTerminated()
					&& !((VisitWrapper) obj).isStatusToRealise()
					&& !((VisitWrapper) obj).isStatusCurrent()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * check si les visites sélectonner sont terminabnles
	 */
	private boolean isVisitTerminateButtonEnabled() {
		// Needs every selected visit to be to-realise or current, at least one selected row and no
		// expanded row.
		return areSelectedVisitsWaiting()
				&& (getTable().getSelectedRowCount() > 0)
				&& (getTable().getSelectedRow() < getTable().getRowCount())
				&& !getTable().isAnyExpanded();
	}

	@Override
	protected boolean isValidateButtonEnabled() {
		// isValidationEnabled adds the rule that every selected visit is terminated.
		return (getTable().getSelectedRowCount() > 0)
				&& !getTable().isAnyExpanded() && isValidationEnabled();
	}

	@Override
	protected boolean isArchivateBtEnabled() {
		// Archiving needs the getMaxRights(3) check, all selected wrappers active, and each
		// selected visit validated or canceled. Activation below mirrors it with getMaxRights(4)
		// and archived wrappers.
		return getMaxRights(3)
				&& (getTable().getSelectedRowCount() > 0)
				&& !getTable().isAnyExpanded() && areSelectedWrapperActived()
				&& isArchivageActivationEnabled();
	}

	@Override
	protected boolean isActivateBtEnabled() {
		return getMaxRights(4)
				&& ((getTable().getSelectedRowCount() > 0))
				&& !getTable().isAnyExpanded() && areSelectedWrapperArchived()
				&& isArchivageActivationEnabled();
	}

	private boolean isValidationEnabled() {
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (!((VisitWrapper) obj).isStatusTerminated()) {
				return false;
			}
		}
		return true;
	}

	private boolean isArchivageActivationEnabled() {
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (!((VisitWrapper) obj).isStatusValidated()
					&& !((VisitWrapper) obj).isStatusCanceled()) {
				return false;
			}
		}
		return true;
	}

	private boolean areSelectedVisitsWaiting() {
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (!((VisitWrapper) obj).isStatusToRealise()
					&& !((VisitWrapper) obj).isStatusCurrent()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * permet de savoir si les visite ne sont pas préparer
	 */
	public boolean isVisitStatutNotPreparated() {
		// True when no selected visit is prepared, which includes an empty selection.
		for (ObjectWrapper obj : getSelectedWrapper()) {
			if (((VisitWrapper) obj).isStatusPrepared()) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected String getModuleConfigA3DId() {
		return "483";
	}

	@Override
	protected String getConfigAttributeTypeA3DId() {
		return "660";
	}

	@Override
	protected String getObjectTypeA3DId() {
		// Same value as getOTA3dId and as the composition-filter key read in
		// VisitorVisitPanel.loadData.
		return "488";
	}

	@Override
	protected NodeList getAttributesList(List<String> idList) {
		// Delegates to the two-argument overload with this panel's config parser.
		return getAttributesList(idList, getConfigParser());
	}

}
