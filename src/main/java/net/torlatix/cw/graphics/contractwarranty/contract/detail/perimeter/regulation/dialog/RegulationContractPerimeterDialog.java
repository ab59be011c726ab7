/*
 * Edits the regulation variant of a contract perimeter through two tabs: a cover tab of regulation
 * interventions (IR) and an instance tab of CIC instances. The input mode is read once from the
 * workspace configuration. In the direct mode the chosen covers limit which object types the
 * instance tree offers, using quick searches from IR to perimeter to CIC whose results are cached
 * in two maps. In the reversed mode the chosen instances limit which IR paths the cover tree
 * offers, and deselecting an instance can remove covers once the user confirms. Both panels are
 * created lazily and their class depends on the mode, so the mode-specific cast helpers only hold
 * for the matching mode. manageOk checks both selections, copies them into the contract perimeter,
 * notifies observers and hides the dialog.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.AbstractContractPerimeterDialog;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.interfaces.IAbstractContractPerimeterDialogObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.table.model.ContractPerimeterWrapper;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.coverchoice.RegulationPerimeterCoverChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.instancechoice.RegulationPerimeterInstanceChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.reversed.coverchoice.ReverseRegulationPerimeterCoverChoicePanel;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.reversed.instancechoice.ReverseRegulationPerimeterInstanceChoicePanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.sr.objects.setting.RegulationConfiguration;

/**
 * Specific implementation of {@link AbstractContractPerimeterDialog} for Regulation Perimeter.
 */
public class RegulationContractPerimeterDialog extends AbstractContractPerimeterDialog {

	private static final long serialVersionUID = -6646799366328799557L;
	/**
	 * Shown by manageOk, after selecting the cover tab, when the cover panel returns a null or
	 * empty cover map.
	 */
	private static final String GTP_ERR_C12_002 = "Vous devez sélectionner une intervention réglementaire.";
	/**
	 * Shown by manageOk, after selecting the instance tab, when the instance panel returns a null
	 * or empty instance map.
	 */
	private static final String GTP_ERR_C12_003 = "Vous devez sélectionner une instance de CIC.";

	// Map <id Ir, id perimeter>
	private Map<String, String> perimeterIdByIRId;

	// Map <id perimeter, list(id Object référential)> 
	private Map<String, List<String>> lstIdCICByPerimeterId;

	// Get the reverse input mode variable
	private Boolean reverseMode;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *        Owner frame.
	 * @param title
	 *        Dialog title.
	 * @param contractPerimeter
	 *        Data.
	 * @param isInCreation
	 *        Is in creation.
	 * @param readOnly
	 *        Edition disabled.
	 */
	public RegulationContractPerimeterDialog(final Frame owner, final String title, final ContractPerimeterWrapper contractPerimeter,
			final boolean isInCreation, final boolean readOnly) {
		// This constructor sets no field of its own; reverseMode and both cache maps are filled
		// lazily by their accessors.
		super(owner, title, contractPerimeter, isInCreation, readOnly);
	}

	@Override
	protected String getCoverPanelTitle() {
		return "Choix des interventions réglementaires";
	}

	@Override
	protected String getInstancePanelTitle() {
		return "Choix des instances de CIC";
	}

	@Override
	protected IContractPerimeterCoverChoice getCoverPanel() {
		// Built only on the first call: the mode picks the panel class, and later calls return the
		// same object, so every cast helper sees one consistent panel.
		if (coverPanel == null) {
			final Map<String, GMAOObject> ir = getPerimeterWrapper().getCoverMp();
			if (!isInversedPerimeterInputMode()) {
				coverPanel = new RegulationPerimeterCoverChoicePanel(isInReadOnly());

				((RegulationPerimeterCoverChoicePanel) coverPanel).getObjectChoicePanel().addObserver(new ObjectChoiceAdapterObserver() {
					// The boolean returned here goes back to the tree observer;
					// manageCoverCheckBoxStateWillChange yields true in every case.
					@Override
					public boolean onCheckBoxStateWillChange(final A3DXMLTreeNode currentNode) {
						return manageCoverCheckBoxStateWillChange(currentNode);
					}
				});

				// A null or empty cover map from the wrapper leaves the new direct-mode panel with
				// nothing selected.
				if (A3DUtils.mapNotNullOrEmpty(ir)) {
					getRegulationCoverChoicePanel().setSelectedCover(ir);
				}
			} else {
				// The reversed panel gets the IR paths authorized by the wrapper's current
				// instances, so its tree offers only IRs reachable from them, and the wrapper's
				// covers become its initial selection.
				coverPanel = new ReverseRegulationPerimeterCoverChoicePanel(
						getLstAuthorizedIR(getPerimeterWrapper().getInstanceMp()),
						ir,
						getSRConfig(), isInReadOnly());
			}
		}
		return coverPanel;
	}

	@Override
	protected boolean isInversedPerimeterInputMode() {
		// A null reverseMode means not yet computed, so the configuration is read at most once per
		// dialog. The mode is reversed only when the configuration exists, has a
		// regulation-perimeter input mode, and that mode's A3D id equals "1633". Any missing piece
		// gives the direct mode.
		if (reverseMode == null) {
			final ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(
					DeskTopFrame.getCurrentWorkspace().getId());

			if (conf != null && conf.getInputModeRegulationPerimeter() != null && conf.getInputModeRegulationPerimeter().getA3DId().equals("1633")) {
				reverseMode = true;
			} else {
				reverseMode = false;
			}
		}
		return reverseMode;
	}

	@Override
	protected AbstractPerimeterInstanceChoicePanel getInstancePanel() {
		// Created on first access in either mode and seeded from the wrapper's instance map, but
		// only when that map has entries.
		if (instancePanel == null) {
			if (!isInversedPerimeterInputMode()) {
				instancePanel = new RegulationPerimeterInstanceChoicePanel(isInReadOnly());
			} else {
				instancePanel = new ReverseRegulationPerimeterInstanceChoicePanel(isInReadOnly());
			}
			final Map<String, IGTPObject> ins = getPerimeterWrapper().getInstanceMp();
			if (A3DUtils.mapNotNullOrEmpty(ins)) {
				instancePanel.setInstanceMap(ins);
			}
		}
		return instancePanel;
	}

	/**
	 * Feed the array with the different path of object type IR
	 * 
	 * @param instanceMap
	 *        selected instances
	 * @return a copy of the authorized IR paths, empty if none
	 */
	public List<IGTPQuickSearchPath> getLstAuthorizedIR(final Map<String, IGTPObject> instanceMap) {
		// res starts as a fresh empty list, so callers always get a non-null list. When paths
		// exist they are copied into a new ArrayList, so callers can change the result without
		// touching the list returned by the search manager.
		List<IGTPQuickSearchPath> res = new ArrayList<IGTPQuickSearchPath>();

		List<IGTPQuickSearchPath> m = getMapAuthorizedIR(instanceMap);

		if (A3DUtils.listNotNullOrEmpty(m)) {
			res = new ArrayList<IGTPQuickSearchPath>(m);
		}
		return res;
	}
	
	protected ReverseRegulationPerimeterCoverChoicePanel getReverseRegulationPerimeterCoverChoicePanel() {
		// The cast holds only in reversed mode; in direct mode getCoverPanel returns a
		// RegulationPerimeterCoverChoicePanel and this throws ClassCastException.
		return (ReverseRegulationPerimeterCoverChoicePanel) getCoverPanel();
	}
	
	protected ReverseRegulationPerimeterInstanceChoicePanel getReverseRegulationPerimeterInstanceChoicePanel() {
		// The cast holds only in reversed mode, the one in which getInstancePanel builds a
		// ReverseRegulationPerimeterInstanceChoicePanel.
		return (ReverseRegulationPerimeterInstanceChoicePanel) getInstancePanel();
	}

	/**
	 * Return the list of paths authorized between CIC and IR for the current workspace.
	 * 
	 * @param instanceMap
	 *        selected instances
	 * @return the list of the paths between IR and CIC
	 */
	public List<IGTPQuickSearchPath> getMapAuthorizedIR(final Map<String, IGTPObject> instanceMap) {
		// Runs two chained quick searches, first from the instances' CIC ids to `or` nodes and
		// then from those node ids to the ir type. A null or empty instance map returns an empty
		// list without any query.
		List<String> ORIdLst = new ArrayList<String>();
		List<IGTPQuickSearchPath> qspIR = new ArrayList<IGTPQuickSearchPath>();

		List<String> lstCICId = new ArrayList<String>();

		if (A3DUtils.mapNotNullOrEmpty(instanceMap)) {
			for (final IGTPObject obj : instanceMap.values()) {
				// Keeps each CIC id once, in order of first appearance. For example, instances
				// whose types carry CIC ids A, A, B give the list A, B, which is joined as "A,B".
				if (!lstCICId.contains(obj.getTheObjectType().getCICId())) {
					lstCICId.add(obj.getTheObjectType().getCICId());
				}
			}

			// Get OR
			final RegulationConfiguration srConfig = getSRConfig();

			final IGTPView view = srConfig.getRegulationView();

			final IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();

			final String wkId = DeskTopFrame.getCurrentWorkspace().getId();
			final String vtId = view.getViewTypeId();

			// `or` is the object type with id "472" in the current workspace; it is used to pick,
			// in each returned path, the last node of that type.
			IGTPObjectType or = GTPDataFactory.getGTPDataFactory().getDataManager()
					.getA3DObjectType(wkId, "472");

			// Get QSP
			final IGTPQuickSearchManager qsm = dataManager.executeQuickSearch(wkId, vtId, "", "", A3DUtils.join(lstCICId, ","), "1");

			// When the first search returns no path, ORIdLst stays empty and the second search is
			// skipped.
			if (qsm.hasPath()) {
				IGTPQuickSearchPathNode qspNode = null;

				// Try to find the QSPathNode of type OR
				for (final IGTPQuickSearchPath qsp : qsm.getPathList()) {
					// Paths without a node of type `or` add nothing. Ids are not deduplicated, so
					// one id reached by two paths appears twice in ORIdLst.
					if ((qspNode = qsp.getLastObjectNodeFromType(or)) != null) {
						ORIdLst.add(qspNode.getId());
					}
				}
			}

			// Get IR object type
			IGTPObjectType ir = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(wkId, "470");

			// Get IR
			if (A3DUtils.listNotNullOrEmpty(ORIdLst)) {
				// The second search starts from the collected ids, targets the ir type, and its
				// path list is returned as it comes.
				final IGTPQuickSearchManager qsmIR = dataManager.executeQuickSearch(wkId, vtId, A3DUtils.join(ORIdLst, ","), ir.getId(), "", "1");

				qspIR = qsmIR.getPathList();

			}
		}
		return qspIR;
	}

	/**
	 * Return the RegulationConfiguration.
	 * 
	 * @return regulation configuration.
	 */
	protected RegulationConfiguration getSRConfig() {
		// Looked up anew on every call, so getCoverPanel and getMapAuthorizedIR each fetch the
		// configuration for the current workspace.
		return GMAODataManager.getSRDataManager().getRegulationConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
	}

	@Override
	protected void cancelModificationContract() {
		// Restores both panels from the maps stored on the contract perimeter, which manageOk
		// writes on each successful save.
		restoreCoverValue(getPerimeterWrapper().getContractPerimeter().getCoverageMap());

		restoreInstanceValue(getPerimeterWrapper().getContractPerimeter().getInstanceMap());
	}

	@Override
	protected void restoreCoverValue(final Map<String, GMAOObject> coverMap) {
		// In reversed mode the tree is rebuilt from the wrapper's instances before setSelectedIR,
		// so the selection is applied to a tree built from the current instance set.
		if (!isInversedPerimeterInputMode()) {
			getRegulationCoverChoicePanel().setSelectedCover(coverMap);
		} else {
			
			// Refresh tree
			getReverseRegulationPerimeterCoverChoicePanel().refreshTree(getLstAuthorizedIR(getPerimeterWrapper().getInstanceMp()));
			getReverseRegulationPerimeterCoverChoicePanel().setSelectedIR(coverMap);
		}
	}

	@Override
	protected void restoreInstanceValue(final Map<String, IGTPObject> instanceMap) {
		// The direct mode restores through the regulation instance panel's setSelectedIR; the
		// reversed mode replaces the panel's instance map directly.
		if (!isInversedPerimeterInputMode()) {
			getRegulationInstanceChoicePanel().setSelectedIR(instanceMap);
		} else {
			getInstancePanel().setInstanceMap(instanceMap);
		}
	}

	/**
	 * Return the RegulationPerimeterCoverChoicePanel.
	 * 
	 * @return a RegulationPerimeterCoverChoicePanel.
	 */
	protected RegulationPerimeterCoverChoicePanel getRegulationCoverChoicePanel() {
		return (RegulationPerimeterCoverChoicePanel) getCoverPanel();
	}

	/**
	 * Return the RegulationPerimeterInstanceChoicePanel.
	 * 
	 * @return a RegulationPerimeterInstanceChoicePanel.
	 */
	protected RegulationPerimeterInstanceChoicePanel getRegulationInstanceChoicePanel() {
		return (RegulationPerimeterInstanceChoicePanel) getInstancePanel();
	}

	@Override
	protected void manageOk() {
		// Nothing happens unless the form reports the object as savable. Direct mode checks covers
		// first and reversed mode checks instances first, so the user is sent to the tab that
		// drives the other one.
		if (getPerimeterForm().checkIfObjectIsSavable()) {
			getPerimeterForm().updateCloneComposition();

			if (!isInversedPerimeterInputMode()) {
				if (A3DUtils.mapNotNullOrEmpty(getRegulationCoverChoicePanel().getCoverMap())) {
					if (A3DUtils.mapNotNullOrEmpty(getInstancePanel().getInstanceMap())) {

						setCoverMap(getCoverPanel().getCoverMap());
						setInstanceMap(getInstancePanel().getInstanceMap());

						// New HashMaps are stored, so the perimeter keeps its own copies and later
						// edits in the panels do not alter the saved maps.
						getPerimeterWrapper().getContractPerimeter().setCoverageMap(new HashMap<String, GMAOObject>(getCoverMap()));

						getPerimeterWrapper().getContractPerimeter().setInstanceMap(new HashMap<String, IGTPObject>(getInstanceMap()));

						// Observers are notified only after both maps are written, so
						// onPerimeterSave sees the saved selection.
						if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
							for (final IAbstractContractPerimeterDialogObserver obj : lstObserver) {
								obj.onPerimeterSave(getPerimeterWrapper());
							}
						}

						// After a save the dialog is marked unmodified and no longer in creation,
						// OK is disabled, and the dialog is hidden rather than disposed.
						setIsModified(false);
						setInCreation(false);
						getValidationPanel().setOKButtonEnabled(false);
						setVisible(false);
					} else {
						// The tab holding the missing selection is brought forward before the
						// message, so the user lands where the choice must be made.
						getTabbedPane().setSelectedComponent(getInstancePanel());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), GTP_ERR_C12_003);
					}
				} else {
					getTabbedPane().setSelectedComponent((Component) getCoverPanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), GTP_ERR_C12_002);
				}
			} else {
				// Reversed mode requires instances before covers, matching the order in which its
				// cover tree depends on the instances.
				if (A3DUtils.mapNotNullOrEmpty(getInstancePanel().getInstanceMap())) {
					if (A3DUtils.mapNotNullOrEmpty(getCoverPanel().getCoverMap())) {

						setInstanceMap(getInstancePanel().getInstanceMap());
						setCoverMap(getCoverPanel().getCoverMap());

						getPerimeterWrapper().getContractPerimeter().setCoverageMap(new HashMap<String, GMAOObject>(getCoverMap()));
						getPerimeterWrapper().getContractPerimeter().setInstanceMap(new HashMap<String, IGTPObject>(getInstanceMap()));

						if (A3DUtils.listNotNullOrEmpty(lstObserver)) {
							for (final IAbstractContractPerimeterDialogObserver obj : lstObserver) {
								obj.onPerimeterSave(getPerimeterWrapper());
							}
						}

						setIsModified(false);
						setInCreation(false);
						getValidationPanel().setOKButtonEnabled(false);
						setVisible(false);
					} else {
						getTabbedPane().setSelectedComponent((Component) getCoverPanel());
						A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), GTP_ERR_C12_002);
					}
				} else {
					getTabbedPane().setSelectedComponent(getInstancePanel());
					A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), GTP_ERR_C12_003);
				}
			}
		}
	}
	
	/**
	 * Manage checkbox event on RegulationPerimeterCoverChoicePanel.
	 *
	 * @return Always 'true' to checked actions on the instance perimter.
	 */
	private boolean manageCoverCheckBoxStateWillChange(final A3DXMLTreeNode currentNode) {
		// Each link in the chain is null-checked before the content is cast to IGTPObject; the
		// method returns true whatever the node holds, including a null node.
		if (currentNode != null && currentNode.getUserData() != null && currentNode.getUserData().getContentObject() != null
				&& currentNode.getUserData().getContentObject() instanceof IGTPObject) {
			final GMAOObject obj = GMAODataManager.getDataManager().getGMAOObject((IGTPObject) currentNode.getUserData().getContentObject());

			if (obj != null && obj.isRegulationIntervention()) {
			}
		}
		return true;
	}

	@Override
	protected void manageInstancePerimeterModified(final IGTPObject instance) {
		// The superclass handling runs first; the check below applies only in reversed mode.
		super.manageInstancePerimeterModified(instance);
		if (isInversedPerimeterInputMode()) {
			// Check that the instances choice is valid compared to the remaining covers.
			IGTPObjectType ir = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),
					"470");

			List<String> lstAIR = new ArrayList<String>();
			boolean allIRAuthorized = true;
			Set<String> forbiddenCover = new HashSet<String>();

			// Get authorized IR
			List<IGTPQuickSearchPath> lstIRPathAuthorized = getMapAuthorizedIR(getInstancePanel().getInstanceMap());
			for (IGTPQuickSearchPath qsp : lstIRPathAuthorized) {
				// Each authorized path contributes the id of its last node of type ir.
				lstAIR.add(qsp.getLastObjectNodeFromType(ir).getId());
			}

			// test is all selected IR are allowed
			Set<String> keySet = getCoverPanel().getCoverMap().keySet();
			// Any selected cover missing from the authorized ids is forbidden. For example, with
			// covers X and Y selected and the remaining instances authorizing only X,
			// forbiddenCover becomes {Y} and allIRAuthorized becomes false.
			for (String curCover : keySet) {
				if (!(lstAIR.contains(curCover))) {
					forbiddenCover.add(curCover);
					allIRAuthorized = false;
				}
			}

			if (!allIRAuthorized) {
				// Confirming removes only the forbidden covers from the reversed cover panel and
				// keeps the instance deselected.
				if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(this), "Couvertures liées",
						"Attention, la désélection de l'instance (" + instance + ") entraîne le retrait de certaines couvertures. Voulez-vous continuer ?")) {
					getReverseRegulationPerimeterCoverChoicePanel().removeSelectedCoverFromForbiddenIR(forbiddenCover);
				} else {
					// Add the instance to instance map and check it in tree
					getReverseRegulationPerimeterInstanceChoicePanel().getInstanceMap().put(instance.getId(), instance);
					getReverseRegulationPerimeterInstanceChoicePanel().setSelectedInstanceNode(instance.getId(), true);
				}
			}
		}
	}

	@Override
	protected void manageTabbedStateChanged() {
		// Only tab switches matter: direct mode recomputes the instance tree when the instance tab
		// is shown, and reversed mode recomputes the cover tree when the cover tab is shown.
		if (!isInversedPerimeterInputMode() && getTabbedPane().getSelectedComponent() instanceof AbstractPerimeterInstanceChoicePanel) {
			manageInstancePanelEvent();
		} else if (isInversedPerimeterInputMode() && getTabbedPane().getSelectedComponent() instanceof IContractPerimeterCoverChoice) {
			manageCoverPanelEvent();
		}
	}
	
	/**
	 * Manage the event on the instancePanel.
	 */
	private void manageInstancePanelEvent() {
		// Resolves the checked IRs to perimeters and then to CIC ids, using the two caches so that
		// only ids not seen before are queried. With no covers, no configuration or no regulation
		// view, idCICList stays empty.
		if (getTabbedPane().getSelectedComponent() instanceof AbstractPerimeterInstanceChoicePanel) {
			final List<String> idCICList = new ArrayList<String>();

			// Set of checked interventions
			final Map<String, GMAOObject> irMap = getRegulationCoverChoicePanel().getCoverMap();

			if (A3DUtils.mapNotNullOrEmpty(irMap)) {
				final String wkId = DeskTopFrame.getCurrentWorkspace().getId();

				final IGTPDataManager dm = GTPDataFactory.getGTPDataFactory().getDataManager();

				// perimeter and cicObjType are the workspace object types with ids "478" and "12";
				// they select nodes in the returned paths and set the second search's target.
				final IGTPObjectType perimeter = dm.getA3DObjectType(wkId, "478");
				final IGTPObjectType cicObjType = dm.getA3DObjectType(wkId, "12");

				final ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(wkId);

				IGTPView orView = null;
				// The assignment inside the condition both checks for and keeps the regulation
				// view used by both searches.
				if (conf != null && (orView = conf.getRegulationView(DeskTopFrame.getCurrentWorkspace())) != null) {
					IGTPQuickSearchManager manager = null;
					List<IGTPQuickSearchPath> lstPaths = null;

					IGTPQuickSearchPathNode curNode = null;

					// Fill <code>perimeterIdByIRId</code> if necessary
					final List<String> notLoadedObj = new ArrayList<String>();
					// Any IR not yet cached triggers the search, and the search is then sent every
					// checked IR id, not only the missing ones.
					for (final String curId : irMap.keySet()) {
						if (!getPerimeterIdByIRId().containsKey(curId)) {
							notLoadedObj.add(curId);
						}
					}

					if (A3DUtils.listNotNullOrEmpty(notLoadedObj)) {
						manager = dm.executeQuickSearch(wkId, orView.getViewTypeId(), null, null, A3DUtils.join(irMap.keySet(), ","), null, "1", "1",
								false, false, -1);
						lstPaths = orView.getValidPathList(manager.getPathList());

						if (A3DUtils.listNotNullOrEmpty(lstPaths)) {
							for (final IGTPQuickSearchPath path : lstPaths) {
								// For each valid path the last node is used as the IR key and its
								// last perimeter-typed node as the value. Existing keys are not
								// overwritten, so the first perimeter found for an IR wins.
								if ((curNode = path.getLastObjectNodeFromType(perimeter)) != null) {
									if (!getPerimeterIdByIRId().containsKey(path.getLastObjectNode().getId())) {
										getPerimeterIdByIRId().put(path.getLastObjectNode().getId(), curNode.getId());
									}
								}
							}
						}
					}

					// For each official IR, retrieve linked CIC

					final List<String> idPerimeterList = new ArrayList<String>();
					// IRs for which no perimeter was found are skipped without notice.
					for (final String ir : irMap.keySet()) {
						if (getPerimeterIdByIRId().containsKey(ir)) {
							idPerimeterList.add(getPerimeterIdByIRId().get(ir));
						}
					}

					// Fill <code>lstIdCICByPerimeterId</code> if necessary

					notLoadedObj.clear();
					// notLoadedObj is reused to collect the perimeter ids that have no CIC list
					// cached yet.
					for (final String per : idPerimeterList) {
						if (!getLstIdCICByPerimeterId().containsKey(per)) {
							notLoadedObj.add(per);
						}
					}
					if (A3DUtils.listNotNullOrEmpty(notLoadedObj)) {
						// Searches from the uncached perimeter ids toward the CIC type and groups
						// each path's last node under its perimeter id, without duplicates.
						manager = dm.executeQuickSearch(wkId, orView.getViewTypeId(), A3DUtils.join(notLoadedObj, ","), cicObjType.getId(), null, "1");
						lstPaths = orView.getValidPathList(manager.getPathList());
						if (A3DUtils.listNotNullOrEmpty(lstPaths)) {
							for (final IGTPQuickSearchPath path : lstPaths) {
								if ((curNode = path.getLastObjectNodeFromType(perimeter)) != null) {
									if (!getLstIdCICByPerimeterId().containsKey(curNode.getId())) {
										// Each perimeter's list is created by the first path that
										// reaches it.
										getLstIdCICByPerimeterId().put(curNode.getId(), new ArrayList<String>());
									}
									if (!getLstIdCICByPerimeterId().get(curNode.getId()).contains(path.getLastObjectNode().getId())) {
										getLstIdCICByPerimeterId().get(curNode.getId()).add(path.getLastObjectNode().getId());
									}
								}
							}
						}
					}

					// List of CIC Id (CIC binds to IR)
					for (final String per : idPerimeterList) {
						// Builds the union of CIC ids in order of first appearance. A perimeter
						// whose search found no path gets no cache entry, so it is queried again
						// on the next tab switch.
						if (getLstIdCICByPerimeterId().containsKey(per)) {
							for (final String idCic : getLstIdCICByPerimeterId().get(per)) {
								if (!idCICList.contains(idCic)) {
									idCICList.add(idCic);
								}
							}
						}
					}

				}
			}
			// Runs even when nothing was found; an empty idCICList makes
			// getLinkedObjTypeFromCicIdLst return null, which is passed to refreshTree.
			getRegulationInstanceChoicePanel().refreshTree(getLinkedObjTypeFromCicIdLst(idCICList));
		}
	}
	
	/**
	 * Manage the event on the coverPanel
	 */
	private void manageCoverPanelEvent() {
		// Re afficher le tree avec les couvertures autorisé seulement (par les instances)
		List<IGTPQuickSearchPath> lstIR = getLstAuthorizedIR(getInstancePanel().getInstanceMap());
		// The tree is rebuilt from the IR paths authorized by the instance panel's current
		// selection, so covers that no instance reaches are not offered.
		getReverseRegulationPerimeterCoverChoicePanel().refreshTree(lstIR);
	}

	/**
	 * @return the lstIdCICByPerimeterId
	 */
	private Map<String, List<String>> getLstIdCICByPerimeterId() {
		// Created on first use; entries persist for the life of the dialog, so repeated tab
		// switches query only perimeters not seen before.
		if (lstIdCICByPerimeterId == null) {
			lstIdCICByPerimeterId = new HashMap<String, List<String>>();
		}
		return lstIdCICByPerimeterId;
	}
	
	/**
	 * @return the perimeterIdByIRId
	 */
	private Map<String, String> getPerimeterIdByIRId() {
		// Created on first use and kept for the dialog's lifetime, so IRs already resolved are not
		// looked up again.
		if (perimeterIdByIRId == null) {
			perimeterIdByIRId = new HashMap<String, String>();
		}
		return perimeterIdByIRId;
	}
	
	/**
	 * Return the object types of the current workspace whose CIC id is in the given list.
	 * 
	 * @param cicIdLst
	 *        CIC ids
	 * @return the matching object types, null if the list is null or empty
	 */
	private List<IGTPObjectType> getLinkedObjTypeFromCicIdLst(final List<String> cicIdLst) {
		// Returns null, not an empty list, for null or empty input; otherwise it keeps the
		// workspace's type order.
		List<IGTPObjectType> res = null;
		if (A3DUtils.listNotNullOrEmpty(cicIdLst)) {
			res = new ArrayList<IGTPObjectType>();

			final List<IGTPObjectType> lst = DeskTopFrame.getCurrentWorkspace().getLstObjectType();

			for (final IGTPObjectType curObjTemp : lst) {
				// Types with a null or empty CIC id never match, even if the list contains an
				// empty string.
				if (A3DStringUtils.stringNotNullOrEmpty(curObjTemp.getCICId()) && cicIdLst.contains(curObjTemp.getCICId())) {
					res.add(curObjTemp);
				}
			}
		}

		return res;
	}
	
}
