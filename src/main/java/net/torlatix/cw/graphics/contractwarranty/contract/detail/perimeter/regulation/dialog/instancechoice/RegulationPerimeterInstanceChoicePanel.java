/*
 * Shows a checkable quick-search tree of the instances reachable, through the configured spatial
 * views, from a given list of object types. When the list is empty or yields no path, a message
 * panel is shown instead. refreshTree sets that list and rebuilds the tree lazily.
 * getInstancePathMap runs one quick search per view type for the types not yet cached, caches the
 * resulting paths by object type and view type, and collects the reached instance ids as the
 * tree's id condition. Checking nodes (unless read-only) resolves them to objects, stores them
 * with setInstanceMap and notifies observers. setSelectedIR stores a map and checks the matching
 * nodes.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.instancechoice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.instancechoice.AbstractPerimeterInstanceChoicePanel;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPathNode;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.quicksearch.tree.ViewTypeQuickSearchTreePanel;
import net.torlatix.shared.graphics.quicksearch.tree.interfaces.IViewTypeQuickSearchTreeAdapter;

public class RegulationPerimeterInstanceChoicePanel extends AbstractPerimeterInstanceChoicePanel {

	// -------------------------------------------------------------------------------------------------------------------------------------------------------
	// ---- ATTRIBUTES -----------------------------------------------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------------------------------------------------------------

	private static final long serialVersionUID = 5119831847678789680L;

	/**
	 * Cache keyed by object type id, then view type. It only grows; a type that yields no path
	 * never gets a key, so it is searched again on every call.
	 */
	private Map<String, Map<IGTPViewType, List<IGTPQuickSearchPath>>> pathsByVTByObjTmpIdMap;

	/**
	 * The list last given to refreshTree. getQuickSearchTreeChoicePanel reads it, so refreshTree
	 * must run before any tree is built.
	 */
	private List<IGTPObjectType> currentAvailableObjTmpLst;
	/**
	 * Ids of the last object node of every path found so far, across all searches. The same list
	 * instance is passed to each tree as its id condition.
	 */
	private List<String> availableIdInsLst;

	private JPanel centerPanel;

	private JPanel emptyPanel;
	private ViewTypeQuickSearchTreePanel quickSearchTreeChoicePanel;
	
	// -------------------------------------------------------------------------------------------------------------------------------------------------------
	// ---- CONSTRUCTORS ---------------------------------------------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------------------------------------------------------------

	public RegulationPerimeterInstanceChoicePanel(boolean readOnly) {
		super(readOnly);
	}

	// -------------------------------------------------------------------------------------------------------------------------------------------------------
	// ---- METHODS --------------------------------------------------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void initUI() {
		setLayout(new BorderLayout());

		// Only the centre panel's content changes afterwards; refreshTree swaps the tree or the
		// message panel in and out.
		add(getCenterPanel(), BorderLayout.CENTER);
	}

	// -------------------------------------------------------------------------------------------------------------------------------------------------------
	// ---- GETTERS & SETTERS ----------------------------------------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------------------------------------------------------------

	private Map<String, Map<IGTPViewType, List<IGTPQuickSearchPath>>> getPathsByVTByObjTmpIdMap() {
		if (pathsByVTByObjTmpIdMap == null) {
			pathsByVTByObjTmpIdMap = new HashMap<String, Map<IGTPViewType, List<IGTPQuickSearchPath>>>();
		}

		return pathsByVTByObjTmpIdMap;
	}

	private List<String> getAvailableIdInsLst() {
		if (availableIdInsLst == null) {
			availableIdInsLst = new ArrayList<String>();
		}
		return availableIdInsLst;
	}

	protected JPanel getCenterPanel() {
		if (centerPanel == null) {
			centerPanel = new JPanel(new BorderLayout());
		}
		return centerPanel;
	}

	protected JPanel getEmptyPanel() {
		if (emptyPanel == null) {
			emptyPanel = new JPanel(new GridBagLayout());

			// A centred message shown when no type was given or no path was found.
			emptyPanel.add(new JLabel("Vous devez sélectionner au moins une couverture utilisée par au moins une instance."), A3DUtils.createGridBagConstraint(0, 0, 10, 10, 10, 10, 0,
					GridBagConstraints.CENTER, 1, 0.01));
		}

		return emptyPanel;
	}

	protected ViewTypeQuickSearchTreePanel getQuickSearchTreeChoicePanel() {
		if (quickSearchTreeChoicePanel == null) {
			Map<IGTPViewType, List<IGTPQuickSearchPath>> pathMap = getInstancePathMap(currentAvailableObjTmpLst);
			// With no path the field stays null and null is returned, so the next call tries
			// again.
			if (A3DUtils.mapNotNullOrEmpty(pathMap)) {
				Map<String, Collection<String>> cond = new HashMap<String, Collection<String>>();
				cond.put("id", getAvailableIdInsLst());

				// The field must be assigned before the setSelectedIR call below, because that
				// call re-enters this getter. With the field set, the getter returns the new tree
				// instead of recursing.
				quickSearchTreeChoicePanel = new ViewTypeQuickSearchTreePanel(pathMap, true, cond);
				if (!readOnly) {
					quickSearchTreeChoicePanel.addObserver(new IViewTypeQuickSearchTreeAdapter() {
						@Override
						public void onCheckBoxStateChanged(Set<Object> selections) {
							Map<String, IGTPObject> map = new HashMap<String, IGTPObject>();
							if (A3DUtils.listNotNullOrEmpty(selections)) {
								IGTPQuickSearchPathNode pathNode = null;
								IGTPObject obj = null;
								for (Object object : selections) {
									// Each selection is cast as an ObjGenericItemObsCont wrapping
									// a path node.
									pathNode = (IGTPQuickSearchPathNode) ((ObjGenericItemObsCont) object).getContentObject();
									// Nodes whose id resolves to no object are skipped, and each
									// object id is kept only once.
									if (((obj = GTPDataFactory.getGTPDataFactory().getDataManager().getObject(pathNode.getId())) != null) && (!map.containsKey(obj.getId()))) {
										map.put(obj.getId(), obj);
									}
								}
							}
							// The whole checked set replaces the instance map each time, not just
							// the node that changed.
							manageCheckInstance(map);
						}
					});
				}
				// Re-applies the instance map stored before the rebuild, so checks survive
				// refreshTree.
				setSelectedIR(getInstanceMap());
				
				quickSearchTreeChoicePanel.setEnabled(!readOnly);
			}
		}
		return quickSearchTreeChoicePanel;
	}

	private void manageCheckInstance(Map<String, IGTPObject> insMap) {
		setInstanceMap(insMap);
		instanceSelectionHasChanged(null);
	}

	private Map<IGTPViewType, List<IGTPQuickSearchPath>> getInstancePathMap(List<IGTPObjectType> otLst) {
		// Only types absent from the cache are searched; already cached ones are served directly.
		List<String> notLoadedPathOT = new ArrayList<String>();
		for (IGTPObjectType ot : otLst) {
			if (!getPathsByVTByObjTmpIdMap().containsKey(ot.getId())) {
				notLoadedPathOT.add(ot.getId());
			}
		}

		if (A3DUtils.listNotNullOrEmpty(notLoadedPathOT)) {
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(DeskTopFrame.getCurrentWorkspace().getId());
			Map<IGTPViewType, List<IGTPView>> lstView = null;
			if ((conf != null) && (A3DUtils.mapNotNullOrEmpty((lstView = conf.getSpatialViewMap())))) {
				IGTPQuickSearchManager manager = null;
				String curOTId = "";
				for (Map.Entry<IGTPViewType, List<IGTPView>> lstViewByVT : lstView.entrySet()) {
					// One quick search per view type covers all uncached type ids at once, joined
					// with ", ". Each view of that type then filters the returned paths with
					// getValidPathList.
					manager = GTPDataFactory.getGTPDataFactory().getDataManager()
							.executeQuickSearch(DeskTopFrame.getCurrentWorkspace().getId(), lstViewByVT.getKey().getId(), "", "", "", A3DUtils.join(notLoadedPathOT, ", "), "1", "1", false, false, -1);

					for (IGTPView v : lstViewByVT.getValue()) {
						for (IGTPQuickSearchPath path : v.getValidPathList(manager.getPathList())) {
							if (!getAvailableIdInsLst().contains(path.getLastObjectNode().getId())) {
								getAvailableIdInsLst().add(path.getLastObjectNode().getId());
							}
							// Paths are filed under the type of their last object node, so a
							// requested type that never ends a path stays uncached.
							if (!getPathsByVTByObjTmpIdMap().containsKey(curOTId = path.getLastObjectTypeNode().getId())) {
								getPathsByVTByObjTmpIdMap().put(curOTId, new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>());
							}

							if (!getPathsByVTByObjTmpIdMap().get(curOTId).containsKey(lstViewByVT.getKey())) {
								getPathsByVTByObjTmpIdMap().get(curOTId).put(lstViewByVT.getKey(), new ArrayList<IGTPQuickSearchPath>());
							}
							// Several views of the same view type can return the same path; it is
							// stored once.
							if (!getPathsByVTByObjTmpIdMap().get(curOTId).get(lstViewByVT.getKey()).contains(path)) {
								getPathsByVTByObjTmpIdMap().get(curOTId).get(lstViewByVT.getKey()).add(path);
							}
						}
					}
				}
			}
		}
		// The cached paths of all requested types are merged by view type. For example, types A
		// and B each with paths under view type V give a single list under V holding the union
		// without duplicates.
		Map<IGTPViewType, List<IGTPQuickSearchPath>> res = new HashMap<IGTPViewType, List<IGTPQuickSearchPath>>();
		for (IGTPObjectType ot : otLst) {
			if (getPathsByVTByObjTmpIdMap().containsKey(ot.getId())) {
				for (Map.Entry<IGTPViewType, List<IGTPQuickSearchPath>> entry : getPathsByVTByObjTmpIdMap().get(ot.getId()).entrySet()) {
					if (!res.containsKey(entry.getKey())) {
						res.put(entry.getKey(), new ArrayList<IGTPQuickSearchPath>());
					}
					for (IGTPQuickSearchPath path : entry.getValue()) {
						if (!res.get(entry.getKey()).contains(path)) {
							res.get(entry.getKey()).add(path);
						}
					}
				}
			}
		}

		return res;
	}

	public void refreshTree(List<IGTPObjectType> objTmpLst) {
		// Dropping the old tree makes the getter rebuild it for the new list.
		quickSearchTreeChoicePanel = null;
		currentAvailableObjTmpLst = objTmpLst;
		getCenterPanel().removeAll();
		Component component = (A3DUtils.listNotNullOrEmpty(objTmpLst) ? getQuickSearchTreeChoicePanel() : null);
		// The message panel appears both for an empty list and for a list whose types reach no
		// instance.
		getCenterPanel().add((component != null ? component : getEmptyPanel()), BorderLayout.CENTER);
	}

	public void setSelectedIR(Map<String, IGTPObject> instances) {
		// The map is stored even when empty. Nodes are checked only for a non-empty map, which may
		// build the tree first.
		setInstanceMap(instances);
		if (A3DUtils.mapNotNullOrEmpty(instances)) {
			// the tree is not built when no path is available
			ViewTypeQuickSearchTreePanel treePanel = getQuickSearchTreeChoicePanel();
			if (treePanel != null) {
				// Instance map keys are used as the ids of the nodes to check.
				treePanel.setCheckedNodes(new ArrayList<String>(instances.keySet()));
			}
		}
	}
}
