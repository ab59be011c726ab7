/*
 * Shows a work simulation grouping as two tabs: the grouping form and a CIC view tree where only
 * object types "10" and "11" can be checked. Each check or uncheck in the tree rebuilds the
 * current selection, a map keyed by object id. Two copies are kept beside it: the backup taken
 * when the tree is first built, which reset restores, and the selection from the last accepted OK,
 * which cancel restores. OK accepts only a non-empty selection and writes it to the group.
 * Refreshing the tree rebuilds the panel, re-checks the current selection and adds it back as a
 * tab.
 */
package net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.specific;

import com.jidesoft.swing.JideTabbedPane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.core.GMAODataManager;
import net.torlatix.cw.graphics.contractwarranty.contract.detail.perimeter.maintenance.dialog.coverchoice.tree.CICViewTreePanelCW;
import net.torlatix.cw.objects.setting.ContractWarrantyConfiguration;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.cic.treeview.adapter.CICViewTreePanelAdatper;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.alerts.wrapper.interfaces.IObjectWrapper;
import net.torlatix.shared.graphics.tree.A3DGMAOGenericTreePanel;
import net.torlatix.tp.graphics.programmation.worksimulation.detail.grouping.detail.AbstractWorkSimulationGroupDetailedPanel;
import net.torlatix.tp.objects.simulation.WorkSimulationCICClassificationGroup;

/**
 * Panel de détails d'un regroupement par classifications de CIC (classifications principales et
 * classifications), cochées dans la vue CIC.
 */
public class WorkSimulationCICClassificationGroupDetailedPanel extends AbstractWorkSimulationGroupDetailedPanel {
	/** Serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Shown by manageSpecificOk when the selection is null or empty.
	 */
	public static String ERR_NO_CLASSIFICATION = "Vous devez sélectionner une classification de CIC.";

	/**
	 * Created on first use by getClassificationChoicePanel and replaced by a new instance in
	 * refreshTree.
	 */
	private CICViewTreePanelCW classificationChoicePanel;
	/** Classifications sélectionnées */
	private Map<String, GMAOObject> classificationMap;
	/** Sauvegarde des classifications */
	private Map<String, GMAOObject> backupClassificationMap;
	/** Classifications de la validation précédente */
	private Map<String, GMAOObject> previousClassificationMap;

	public WorkSimulationCICClassificationGroupDetailedPanel(IObjectWrapper wrapperObj, boolean isInCreation, boolean readOnly) {
		super(wrapperObj, isInCreation, readOnly);
	}

	private WorkSimulationCICClassificationGroup getClassificationGroup() {
		return (WorkSimulationCICClassificationGroup) getGroupWrapper().getWorkSimulationGroup();
	}

	@Override
	protected JideTabbedPane getTabbedPane() {
		// Building the second tab calls getClassificationChoicePanel, so the first call here also
		// loads the three selection maps.
		if (tabbedPane == null) {
			tabbedPane = new JideTabbedPane();
			tabbedPane.addTab("Regroupement", ImgResources.getImageIcon(ImgResources.F_DOC_16x16), getGroupForm());
			tabbedPane.addTab("Classifications CIC", ImgResources.getImageIcon(ImgResources.F_GMAOMAINTENANCESTRATEGY), getClassificationChoicePanel());
		}
		return tabbedPane;
	}

	/**
	 * Arbre de la vue CIC où seules les classifications (types "10" et "11") se cochent.
	 */
	private CICViewTreePanelCW createClassificationChoicePanel() {
		List<String> lstObjTypeId = new ArrayList<String>();
		// When no type is found the id list stays empty and the panel is still built with it.
		List<IGTPObjectType> lstObjType = GTPDataFactory.getGTPDataFactory().getDataManager().getA3DObjectTypeList(getWorkspaceId(), Arrays.asList("10", "11"));
		if (A3DUtils.listNotNullOrEmpty(lstObjType)) {
			for (IGTPObjectType ot : lstObjType) {
				lstObjTypeId.add(ot.getId());
			}
		}
		CICViewTreePanelCW panel = new CICViewTreePanelCW(DeskTopFrame.getCurrentWorkspace(), "OBJECT_TYPE", lstObjTypeId,
				A3DGMAOGenericTreePanel.CheckingMode.PROPAGATE_UP_UNCHECK);
		panel.setOwnerIsDialog(true);
		ContractWarrantyConfiguration conf = GMAODataManager.getCWDataManager().getContractWarrantyConfiguration(getWorkspaceId());
		// Without a configuration or a CIC view for the workspace, no view is loaded into the
		// panel.
		if (conf != null && conf.getCICView(DeskTopFrame.getCurrentWorkspace()) != null) {
			panel.loadView(conf.getCICView(DeskTopFrame.getCurrentWorkspace()));
		}
		// In read-only mode the tree is disabled, and no observer is attached either, so the
		// selection cannot change.
		panel.setEnabled(!isInReadOnly());
		return panel;
	}

	private CICViewTreePanelCW getClassificationChoicePanel() {
		if (classificationChoicePanel == null) {
			classificationChoicePanel = createClassificationChoicePanel();
			classificationMap = getClassificationGroup().getClassificationCICMap();
			// Backup and previous are separate copies, so later changes to the current selection
			// do not alter them; both are null when the group has no classification.
			backupClassificationMap = A3DUtils.mapNotNullOrEmpty(classificationMap) ? new HashMap<String, GMAOObject>(classificationMap) : null;
			previousClassificationMap = A3DUtils.mapNotNullOrEmpty(classificationMap) ? new HashMap<String, GMAOObject>(classificationMap) : null;
			classificationChoicePanel.setQuickSearchSelection(classificationMap);
			if (!isInReadOnly()) {
				classificationChoicePanel.addObserver(new CICViewTreePanelAdatper() {
					@Override
					public void onCheckUncheckNode(Set<GMAOObject> lstSelectedObj) {
						manageCheckClassification(lstSelectedObj);
					}
				});
			}
		}
		return classificationChoicePanel;
	}

	/**
	 * Gère la sélection et la déselection d'une classification
	 */
	private void manageCheckClassification(Set<GMAOObject> lstSelectedObj) {
		// Starts from null, so unchecking every node leaves the selection null, which
		// manageSpecificOk then refuses; checking nodes with ids A and B gives a map with keys A
		// and B.
		classificationMap = null;
		if (A3DUtils.listNotNullOrEmpty(lstSelectedObj)) {
			classificationMap = new HashMap<String, GMAOObject>();
			for (GMAOObject obj : lstSelectedObj) {
				classificationMap.put(obj.getObjectId(), obj);
			}
		}
		manageObjectModification(true);
	}

	@Override
	protected void resetSpecificWorkSimulationGroup() {
		// Restores the state taken when the tree was first built; previous is also reset so that a
		// later cancel does not bring back a selection accepted after loading.
		getClassificationChoicePanel().setQuickSearchSelection(backupClassificationMap);
		getClassificationGroup().setClassificationCICMap(backupClassificationMap);
		previousClassificationMap = A3DUtils.mapNotNullOrEmpty(backupClassificationMap) ? new HashMap<String, GMAOObject>(backupClassificationMap) : null;
		classificationMap = A3DUtils.mapNotNullOrEmpty(backupClassificationMap) ? new HashMap<String, GMAOObject>(backupClassificationMap) : null;
	}

	@Override
	public void validWorkSimulationGroup() {
		// Writes the current selection as it is, even when null, without the emptiness check done
		// by manageSpecificOk.
		getClassificationGroup().setClassificationCICMap(classificationMap);
	}

	@Override
	protected void manageSpecificCancel() {
		// Returns the tree, the group and the current selection to the last accepted OK, or to the
		// loaded state if OK was never accepted.
		getClassificationChoicePanel().setQuickSearchSelection(previousClassificationMap);
		getClassificationGroup().setClassificationCICMap(previousClassificationMap);
		classificationMap = A3DUtils.mapNotNullOrEmpty(previousClassificationMap) ? new HashMap<String, GMAOObject>(previousClassificationMap) : null;
	}

	@Override
	protected boolean manageSpecificOk() {
		// An accepted selection becomes the new target of cancel; a refused one switches to the
		// classification tab before showing the message.
		if (A3DUtils.mapNotNullOrEmpty(classificationMap)) {
			previousClassificationMap = new HashMap<String, GMAOObject>(classificationMap);
			getClassificationGroup().setClassificationCICMap(classificationMap);
			return true;
		} else {
			getTabbedPane().setSelectedComponent(getClassificationChoicePanel());
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), ERR_NO_CLASSIFICATION);
			return false;
		}
	}

	@Override
	public void refreshTree() {
		super.refreshTree();
		// The new panel has no observer and no checks, so both are restored below; the tab is
		// added again after the existing tabs.
		getTabbedPane().remove(getClassificationChoicePanel());
		classificationChoicePanel = createClassificationChoicePanel();
		if (A3DUtils.mapNotNullOrEmpty(classificationMap)) {
			classificationChoicePanel.setQuickSearchSelection(classificationMap);
		}
		if (!isInReadOnly()) {
			classificationChoicePanel.addObserver(new CICViewTreePanelAdatper() {
				@Override
				public void onCheckUncheckNode(Set<GMAOObject> lstSelectedObj) {
					manageCheckClassification(lstSelectedObj);
				}
			});
		}
		getTabbedPane().addTab("Classifications CIC", ImgResources.getImageIcon(ImgResources.F_GMAOMAINTENANCESTRATEGY), classificationChoicePanel);
	}
}
