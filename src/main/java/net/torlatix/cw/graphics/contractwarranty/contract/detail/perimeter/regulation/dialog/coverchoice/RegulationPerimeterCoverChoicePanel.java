/*
 * A Swing panel for choosing covers: a horizontal split with a checkable object tree on the left
 * and, on the right, a properties form for the clicked object when it is a regulation
 * intervention. Clicking a tree node swaps the right-hand form. Each form is built once per object
 * id and then reused from irMainPanelMap. Checking boxes, unless read-only, rebuilds coverMap from
 * the checked objects and notifies the observers. setSelectedCover pushes an externally held cover
 * map back into the tree's checked state.
 */
package net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.regulation.dialog.coverchoice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IAbstractCoverChoicePanelObserver;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.common.dialog.coverchoice.interfaces.IContractPerimeterCoverChoice;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.interfaces.IProgressBarPanelCommunication;
import net.torlatix.gtp2.graphics.objects.A3DObjectPropertiesMainPanel;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.mi.graphics.configuration.coordinator.common.interfaces.adapter.ObjectChoiceAdapterObserver;
import net.torlatix.mi.graphics.shared.A3DObjectChoicePanel;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.gtputils.GTPUtils;

public class RegulationPerimeterCoverChoicePanel extends JPanel implements IContractPerimeterCoverChoice {

	// -------------------------------------------------------------------------------------------------------------------------------------------------------
	// ---- ATTRIBUTES -----------------------------------------------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------------------------------------------------------------

	private static final long serialVersionUID = 1655925121716585422L;

	/**
	 * Created on the first addObserver call and null until then, so coverSelectionHasChanged does
	 * nothing while no observer has been added.
	 */
	protected Set<IAbstractCoverChoicePanelObserver> lstObserver;

	/**
	 * Holds a copy made by setCoverMap. It is null after an empty or null map is set, which
	 * getCoverMap then replaces with a fresh empty map.
	 */
	private Map<String, GMAOObject> coverMap;
	/**
	 * Read by the anonymous tree observer and by getObjectChoicePanel, so it is assigned before
	 * initGUI builds the tree.
	 */
	private final boolean readOnly;

	protected JSplitPane splitPane;
	protected JPanel rightPanelContainer;
	protected A3DObjectChoicePanel objectChoicePanel;

	protected A3DObjectPropertiesMainPanel irForm;
	/**
	 * Cache of intervention forms keyed by GMAOObject object id. No code in this class removes
	 * entries, so a form built once is reused, with its state, each time that object is clicked
	 * again.
	 */
	private Map<String, A3DObjectPropertiesMainPanel> irMainPanelMap;

	// -------------------------------------------------------------------------------------------------------------------------------------------------------
	// ---- CONSTRUCTORS ---------------------------------------------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------------------------------------------------------------

	public RegulationPerimeterCoverChoicePanel(boolean readOnly) {
		super();
		this.readOnly = readOnly;
		// Must run after readOnly is set, because building the tree here reads it to disable the
		// tree and to gate check handling.
		initGUI();
	}

	// -------------------------------------------------------------------------------------------------------------------------------------------------------
	// ---- METHODS --------------------------------------------------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------------------------------------------------------------

	protected void initGUI() {
		setLayout(new BorderLayout());

		add(getSplitPane(), BorderLayout.CENTER);
	}

	protected JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true);
			splitPane.setOneTouchExpandable(true);
			splitPane.setContinuousLayout(false);
			splitPane.setDividerSize(5);

			splitPane.setLeftComponent(getObjectChoicePanel());
			splitPane.setRightComponent(getRightPanelContainer());

			// Gives the left tree an initial width of 250 pixels; the divider stays user-movable
			// and one-touch expandable.
			splitPane.setDividerLocation(250);
		}

		return splitPane;
	}

	protected JPanel getRightPanelContainer() {
		if (rightPanelContainer == null) {
			rightPanelContainer = new JPanel(new BorderLayout());
		}
		return rightPanelContainer;
	}

	public A3DObjectChoicePanel getObjectChoicePanel() {
		if (objectChoicePanel == null) {
			// The tree is restricted to the single object type that the data manager returns for
			// this fixed code in the current workspace.
			objectChoicePanel = new A3DObjectChoicePanel(Arrays.asList(GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(
					DeskTopFrame.getCurrentWorkspace().getId(), "470").getId()), false);
			
			objectChoicePanel.setOwnerIsDialog(true);
			objectChoicePanel.setCheckingMode(A3DObjectChoicePanel.CheckingMode.SIMPLE);
			ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(
					DeskTopFrame.getCurrentWorkspace().getId());

			IGTPView view = null;
			// The configured regulation view is applied only when the configuration exists and
			// defines one; otherwise the tree keeps its default content.
			if ((conf != null) && ((view = conf.getRegulationView(DeskTopFrame.getCurrentWorkspace())) != null)) {
				objectChoicePanel.setMapOfView(GTPUtils.convertViewToMapOfView(view));
			}

			objectChoicePanel.addObserver(new ObjectChoiceAdapterObserver() {
				@Override
				public void onObjectSelected(Object obj) {
					// The instanceof test also rejects null, so any non-IGTPObject click passes
					// null and just empties the right side.
					manageCoverSelection(((obj != null) && (obj instanceof IGTPObject)) ? (IGTPObject) obj : null);
				}

				@Override
				public void onCheckBoxStateChanged(Set<?> lstSelectedObj) {
					// In read-only mode check changes are ignored, so coverMap keeps whatever
					// setCoverMap last stored.
					if (!readOnly) {
						manageCoverChecked();
					}
				}
			});

			IGTPObjectType alertObjTmp = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectType(DeskTopFrame.getCurrentWorkspace().getId(),
					"471");
			// The block-node attribute collection for the second fixed object type is added only
			// when that type exists in the workspace.
			if (alertObjTmp != null) {
				String objIdKey = "GTP_OBJ#OBJECT_TYPE";
				objectChoicePanel.addBlockNodeNameAttributesCollection(objIdKey, Arrays.asList(alertObjTmp.getId()));
			}
			
			if(readOnly){
				objectChoicePanel.setEnabled(false);
			}
		}
		return objectChoicePanel;
	}

	private Map<String, A3DObjectPropertiesMainPanel> getIRMainPanelMap() {
		if (irMainPanelMap == null) {
			irMainPanelMap = new HashMap<String, A3DObjectPropertiesMainPanel>();
		}
		return irMainPanelMap;
	}

	protected void manageCoverChecked() {
		// The cover map is rebuilt from scratch on every check change, keeping the tree's keys.
		// Checked objects with no GMAOObject counterpart are dropped; for example, three checked
		// nodes of which one resolves to null give a map of two.
		Map<String, IGTPObject> selection = getObjectChoicePanel().getCheckedObjectsMap();
		Map<String, GMAOObject> coverMap = new HashMap<String, GMAOObject>();
		if (selection != null) {
			GMAOObject curIR = null;
			for (Map.Entry<String, IGTPObject> e : selection.entrySet()) {
				if ((curIR = GMAODataManager.getDataManager().getGMAOObject(e.getValue())) != null) {
					coverMap.put(e.getKey(), curIR);
				}
			}
		}
		setCoverMap(coverMap);
		// Passing null tells observers that the checked set changed without naming one cover; the
		// full set is available from getCoverMap.
		coverSelectionHasChanged(null);
	}

	protected void manageCoverSelection(IGTPObject obj) {
		getRightPanelContainer().removeAll();
		// Cleared before the lookup, so a null or non-intervention object leaves the right side
		// empty and irForm null. irForm is non-null only when a form was just created, not when a
		// cached one is shown.
		irForm = null;
		if (obj != null) {
			GMAOObject gmao = GMAODataManager.getDataManager().getGMAOObject(obj);
			if ((gmao != null) && (gmao.isRegulationIntervention())) {
				if (!getIRMainPanelMap().containsKey(gmao.getObjectId())) {
					irForm = new A3DObjectPropertiesMainPanel((IProgressBarPanelCommunication) null);
					irForm.setOverrideRights(true);
					irForm.initalizeData(gmao.getObject(), null);
					// The label suffix " : label" is appended only when the intervention label is
					// non-empty.
					irForm.setBorder(BorderFactory.createTitledBorder("Intervention réglementaire" + (A3DStringUtils.stringNotNullOrEmpty(gmao.getLibelle()) ? " : " + gmao.getLibelle() : "")));

					getIRMainPanelMap().put(gmao.getObjectId(), irForm);
				}
				// The form is fetched from the cache whether it was just created or built on an
				// earlier click.
				getRightPanelContainer().add((Component) getIRMainPanelMap().get(gmao.getObjectId()));
			}
		}
		// Needed because children were swapped on a panel that may already be displayed.
		revalidate();
		repaint();
	}

	public void setSelectedCover(Map<String, GMAOObject> cover) {
		// Clearing first ensures nodes checked earlier but absent from the new map do not stay
		// checked.
		getObjectChoicePanel().unselectAllNode();
		Map<String, IGTPObject> selection = new HashMap<String, IGTPObject>();
		if (cover != null) {
			for (Map.Entry<String, GMAOObject> e : cover.entrySet()) {
				// Each value must be non-null, since its tree object is taken directly; a null map
				// checks nothing.
				selection.put(e.getKey(), e.getValue().getObject());
			}
		}
		getObjectChoicePanel().setSelection(selection);
	}

	// -------------------------------------------------------------------------------------------------------------------------------------------------------
	// ---- GETTERS & SETTERS ----------------------------------------------------------------------------------------------------------------------------------
	// -------------------------------------------------------------------------------------------------------------------------------------------------------

	@Override
	public Map<String, GMAOObject> getCoverMap() {
		// Callers never receive null, even after setCoverMap stored null for an empty input.
		if (coverMap == null) {
			coverMap = new HashMap<String, GMAOObject>();
		}
		return coverMap;
	}

	@Override
	public void setCoverMap(Map<String, GMAOObject> coverMap) {
		// The input is copied so that later changes to the caller's map do not leak in. The
		// previous map is cleared in place, so a map obtained earlier from getCoverMap becomes
		// empty.
		Map<String, GMAOObject> nMap = (A3DUtils.mapNotNullOrEmpty(coverMap) ? new HashMap<String, GMAOObject>(coverMap) : null);
		if (this.coverMap != null) {
			this.coverMap.clear();
		}
		this.coverMap = null;
		this.coverMap = nMap;
	}

	@Override
	public void addObserver(IAbstractCoverChoicePanelObserver obs) {
		if (obs != null) {
			if (lstObserver == null) {
				lstObserver = new HashSet<IAbstractCoverChoicePanelObserver>();
			}
			if (!lstObserver.contains(obs)) {
				lstObserver.add(obs);
			}
		}
	}

	@Override
	public void removeObserver(IAbstractCoverChoicePanelObserver obs) {
		if ((lstObserver != null) && (lstObserver.contains(obs))) {
			lstObserver.remove(obs);
		}
	}

	@Override
	public void coverSelectionHasChanged(GMAOObject cover) {
		if (lstObserver != null) {
			// The observers sit in a HashSet, so the order of notification is unspecified.
			for (IAbstractCoverChoicePanelObserver obs : lstObserver) {
				obs.onCoverChoiceChanged(cover);
			}
		}
	}
}
