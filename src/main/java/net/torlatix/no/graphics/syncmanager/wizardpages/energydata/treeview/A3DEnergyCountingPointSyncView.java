/*
 * Checkbox tree of counting points and delivery points found under a chosen list of places. The
 * constructor first sets up the editor and renderer, then the node filter, then loads an empty
 * tree. initTreeEditor stores the type ids in lstCpointIds, and initEnergyData later uses them, so
 * initTreeEditor must run first. initEnergyData rebuilds the tree only when the place list differs
 * from the stored one. To rebuild, it runs one quick search per view type in the workspace
 * configuration and grafts the matching paths under each view's root node.
 */
package net.torlatix.no.graphics.syncmanager.wizardpages.energydata.treeview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.TreeSelectionModel;

import net.torlatix.component.a3dmultistatescheckbox.objects.A3DSimpleCheckbox;
import net.torlatix.component.a3dxmltree.datamanager.A3DXMLTreeGenericDataManager;
import net.torlatix.component.a3dxmltree.editor.A3DXMLTreeGenericEditor;
import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.renderer.tree.A3DXMLTreeGenericRenderer;
import net.torlatix.core.GMAOEFDataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.ef.objects.setting.EFConfiguration;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.A3DXMLTreeView;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchManager;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.shared.A3DUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Energy tree view for A3DNomade Sync Manager
 * 
 * 
 */
public class A3DEnergyCountingPointSyncView extends A3DXMLTreeView {

	private static final long serialVersionUID = 3982891159119065307L;

	/** List of desired places */
	private List<IGTPObject> desiredPlaces;

	/** Counting point object type ids as string */
	private String lstCpointIds;

	// ///////////////////////////////////////////////
	//
	// initialization
	//
	// ///////////////////////////////////////////////

	/**
	 * Constructor of class A3DEnergyCountingPointSyncView
	 */
	public A3DEnergyCountingPointSyncView(A3DXMLTreeEditorAdapter energyTreeEditorAdapter) {
		// Calling initEnergyData(null) while desiredPlaces is still null counts as obsolete, so
		// the tree is cleaned and set with no places added.
		this.initTreeEditor(energyTreeEditorAdapter);
		this.initFilter();
		this.initEnergyData(null);
	}

	/**
	 * Init tree editor
	 */
	protected void initTreeEditor(A3DXMLTreeEditorAdapter energyTreeEditorAdapter) {
		setTransversalFilter(true);
		getJXMLTree().setEditable(true);
		getJXMLTree().updateUI();
		getJXMLTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		getJXMLTree().setCellEditor(new A3DXMLTreeGenericEditor(getJXMLTree(), energyTreeEditorAdapter));

		// Both object types are looked up in the current workspace. Their ids both pick the nodes
		// that get a checkbox (attValue) and form the comma-separated type filter (lstCpointIds)
		// sent to each quick search.
		String idWk = DeskTopFrame.getCurrentWorkspace().getId();
		IGTPObjectType cpType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(idWk,
				"28");
		IGTPObjectType delType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(idWk,
				"449");
		// The set drops an id that appears twice, but lstCpointIds would still repeat it.
		Collection<String> attValue = new HashSet<String>();
		attValue.add(cpType.getId());
		attValue.add(delType.getId());
		lstCpointIds = cpType.getId() + "," + delType.getId();

		// Nodes whose OBJECT_TYPE attribute matches one of the ids in attValue are drawn as
		// A3DSimpleCheckbox.
		A3DXMLTreeGenericRenderer chkRenderer = new A3DXMLTreeGenericRenderer(getUUID(),
				"OBJECT_TYPE", attValue, A3DXMLTreeGenericDataManager.getDataManager());
		chkRenderer.setTypeOfSwingObject(A3DSimpleCheckbox.class);

		setJtreeRenderer(chkRenderer);
	}

	/**
	 * Modify the default filter to remove Generic root nodes
	 */
	private void initFilter() {
		setTransversalFilter(true);
		addNodeToHide("GTP_OBJ_TEMPLATE");
		addNodeToHide("GTP_REL_GROUP_TEMPLATE.");
		addNodeToHide("GTP_REL_TEMPLATE_DESC");
		addNodeToHide("GTP_REL_TEMPLATE_ASC");
	}

	// ///////////////////////////////////////////////
	//
	// data management
	//
	// ///////////////////////////////////////////////

	/**
	 * Initialize energy data according to the given list of places
	 * @param lstPlaces
	 * @return <code>boolean</code> obsolete place list
	 */
	@SuppressWarnings("unchecked")
	public boolean initEnergyData(List<IGTPObject> lstPlaces) {
		// The check uses size and containsAll, so order does not count. For example, stored [A,B]
		// against given [B,A] is not obsolete. Stored [A,B] against given [A,A] is not obsolete
		// either, because the sizes match and both entries are contained.
		boolean res = false;
		// Check if place list is obsolete
		res = desiredPlaces == null;
		// The list is obsolete when no list was stored yet, the sizes differ, or a given place is
		// missing from the stored one. A null lstPlaces after a non-null stored list is obsolete.
		res = res ? res : lstPlaces == null || desiredPlaces.size() != lstPlaces.size() ? true : !desiredPlaces.containsAll(lstPlaces);
		// The stored reference is replaced even when nothing is rebuilt, so the next call compares
		// against the latest list.
		desiredPlaces = lstPlaces;

		// When nothing changed, the tree and its checked nodes are left exactly as they were.
		if (!res) {
			return res;
		}

		Document cDoc = buildDocument();
		cancelEditing();
		uncheckOpenedTreeNodes();
		cleanDocument();

		// A null place list or a missing configuration leaves the cleaned tree empty, but the
		// document is still set and true is returned.
		if (lstPlaces != null) {
			String idWk = DeskTopFrame.getCurrentWorkspace().getId();
			EFConfiguration efConfiguration = GMAOEFDataManager.getEFDataManager()
					.getEFConfiguration(idWk);
			if (efConfiguration != null) {
				/**
				 * Ajout de la liste des delivery points
				 */
				Map<IGTPViewType, Collection<IGTPView>> mapViews = new HashMap<IGTPViewType, Collection<IGTPView>>();
				Map<IGTPViewType, List<IGTPView>> lstViews = efConfiguration.getCountingPointViewMap();
				Map<IGTPViewType, List<IGTPView>> lstDelivViews = efConfiguration.getDeliveryCountingPointViewMap();
				if (A3DUtils.mapNotNullOrEmpty(lstViews)) {
					mapViews.putAll(lstViews);
				}
				if (A3DUtils.mapNotNullOrEmpty(lstDelivViews)) {
					mapViews.putAll(lstDelivViews);
				}

				// The place ids are joined by A3DUtils.collectionToString to form the quick-search
				// argument.
				List<String> lstPlaceIds = new ArrayList<String>();
				for (IGTPObject cPlace : lstPlaces) {
					lstPlaceIds.add(cPlace.getId());
				}
				IGTPQuickSearchManager manager;
				IGTPQuickSearchPath cPath;
				Element cViewElt;
				for (Map.Entry<IGTPViewType, Collection<IGTPView>> cEntry : mapViews.entrySet()) {
					// One search is run per view type, restricted to the given places and to the
					// counting and delivery point types.
					manager = GTPDataFactory.getGTPDataFactory().getDataManager()
							.executeQuickSearch(idWk, cEntry.getKey().getId(),
									A3DUtils.collectionToString(lstPlaceIds), lstCpointIds, null, "1");
					if (manager.hasPath()) {
						cViewElt = null;
						List<IGTPQuickSearchPath> validList;
						for (IGTPView cView : cEntry.getValue()) {
							// Each view keeps only the paths that are valid for it, and a view
							// with none adds no nodes.
							validList = cView.getValidPathList(manager.getPathList());
							if (A3DUtils.collectionNotNullOrEmpty(validList)) {
								cView.getRootNode(getDocument(), getDocument().getFirstChild());
								cViewElt = cView.getRootNode(getDocument());
								for (Iterator<IGTPQuickSearchPath> iterator = validList.iterator(); iterator.hasNext();) {
									cPath = iterator.next();
									// Each valid path builds its hierarchy beneath the root
									// element of the view.
									cPath.buildHierarchicalRootNodeWithoutOT(cViewElt);
								}
							}
						}
					}
				}
			}
		}
		// Reached only after a rebuild, so true is returned here.
		setDocument(cDoc);
		return res;
	}

	/**
	 * Return true if the place list is initialized and not empty
	 * @return boolean
	 */
	public boolean hasPlaces() {
		// Returns false before any list is stored, and after a null or empty list.
		return A3DUtils.collectionNotNullOrEmpty(desiredPlaces);
	}
}
