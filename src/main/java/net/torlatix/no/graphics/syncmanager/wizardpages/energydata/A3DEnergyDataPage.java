package net.torlatix.no.graphics.syncmanager.wizardpages.energydata;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import net.torlatix.component.a3dxmltree.event.A3DXMLTreeEditorAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage;
import net.torlatix.no.graphics.syncmanager.wizardpages.energydata.treeview.A3DEnergyCountingPointSyncView;
import net.torlatix.shared.A3DXMLUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This page is used to display energy places to choose when starting energy
 * data synchronization
 * 
 * 
 */
public class A3DEnergyDataPage extends A3DNomadeAbstractPage {

	private static final long serialVersionUID = -9155882354738284403L;

	/** Tree view containing energy places */
	private A3DEnergyCountingPointSyncView energyCPointsView;

	/** List of counting points checked in the energy tree */
	private Map<String, IGTPObject> lstCheckedCountingPoints;

	/** Energy tree view editor Adapter */
	private A3DXMLTreeEditorAdapter energyTreeEditorAdapter;

	private IGTPDataManager dataManager;

	// //////////////////////////////////////////////////
	//
	// initialization
	//
	// //////////////////////////////////////////////////

	/**
	 * Default constructor of class A3DEnergyDataPage
	 */
	public A3DEnergyDataPage() {
		super(NomadeSyncPageType.ENERGY_DATA,
				Resources.getString("net.torlatix.no.graphics.syncmanager.pages.energydata.title"),
				ImgResources.I_ENERGIES_FLUIDES);

		dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
	}

	// //////////////////////////////////////////////////
	//
	// refresh
	//
	// //////////////////////////////////////////////////

	public JComponent createWizardContent() {
		return getEnergyCPointsView();
	}

	/*
	 * (non-Javadoc)
	 * @see net.torlatix.no.graphics.syncmanager.wizardpages.A3DNomadeAbstractPage#setupWizardButtons()
	 */
	@Override
	public void setupWizardButtons() {
		super.setupWizardButtons();
		// Sends a button event with code 3301 and the "NEXT" label after the default button setup.
		fireButtonEvent(3301, "NEXT");
	}

	// //////////////////////////////////////////////////
	//
	// data management
	//
	// //////////////////////////////////////////////////

	/**
	 * Initialize energy data according to the given list of places
	 * @param lstPlaces
	 */
	public void initEnergyData(List<IGTPObject> lstPlaces) {
		// The checked map is cleared only when the view reports that the place list changed and
		// the tree was rebuilt; with the same places the user's selection is kept.
		if (getEnergyCPointsView().initEnergyData(lstPlaces)) {
			getCheckedCountingPoints().clear();
		}
	}

	/**
	 * Method called when checking/unckecking counting points
	 * @param cNode
	 */
	private void manageTreeCheckBoxChecked(A3DXMLTreeNode cNode, int state) {
		String objId = cNode.getElement().getAttribute("id");
		// Integer.valueOf("1") is unboxed for the comparison, so this is a plain test of state
		// against 1; any other state, including values other than 0, removes the point from the
		// checked map.
		if (state == Integer.valueOf("1")) {
			IGTPObject cObj = dataManager.getObject(objId);
			// The map is keyed by the object's own id rather than the node attribute, so removal
			// below only matches if both ids are equal.
			getCheckedCountingPoints().put(cObj.getId(), cObj);
		} else {
			getCheckedCountingPoints().remove(objId);
		}
		// The same object can appear under several views in the tree, so every element with the
		// same id and node name gets the new checked flag to keep the copies in step.
		NodeList allNodes = A3DXMLUtils.getAllMatchingElementsByAttribute(getEnergyCPointsView().getDocument(), "id",
				objId, cNode.getElement().getNodeName());
		if (allNodes != null) {
			for (int i = 0; i < allNodes.getLength(); i++) {
				((Element) allNodes.item(i)).setAttribute("checked", state == 0 ? "0" : "1");
			}
		}
		// The DOM attributes were changed directly, so the panel is repainted for the checkboxes
		// to show them.
		getEnergyCPointsView().repaintPanel();
	}

	// //////////////////////////////////////////////////
	//
	// getters
	//
	// //////////////////////////////////////////////////

	/**
	 * Return the tree view containing energy places
	 * @return energyCPointsView
	 */
	public A3DEnergyCountingPointSyncView getEnergyCPointsView() {
		// Created lazily on first use, which also builds the editor adapter and the first empty
		// tree.
		if (energyCPointsView == null) {
			energyCPointsView = new A3DEnergyCountingPointSyncView(getEnergyTreeEditorAdapter());
		}
		return energyCPointsView;
	}

	/**
	 * Return the list of counting points checked in the energy tree
	 * @return lstCheckedCountingPoints
	 */
	public Map<String, IGTPObject> getCheckedCountingPoints() {
		if (lstCheckedCountingPoints == null) {
			lstCheckedCountingPoints = new HashMap<String, IGTPObject>();
		}
		return lstCheckedCountingPoints;
	}

	// //////////////////////////////////////////////////
	//
	// Events / Adapters / Listeners
	//
	// //////////////////////////////////////////////////

	/**
	 * @return energyTreeEditorAdapter
	 */
	private A3DXMLTreeEditorAdapter getEnergyTreeEditorAdapter() {
		if (energyTreeEditorAdapter == null) {
			energyTreeEditorAdapter = new A3DXMLTreeEditorAdapter() {

				@Override
				public int onCheckboxStateChanged(A3DXMLTreeNode currentNode, int state) {
					// The handler updates the checked map and the tree; the node's own checked
					// value is returned as the resulting state.
					manageTreeCheckBoxChecked(currentNode, state);

					return currentNode.getCheckedValue();
				}
			};
		}
		return energyTreeEditorAdapter;
	}

}
