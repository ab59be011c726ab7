/*
 * Combines a target-selection tree panel on top with a condition and intervention editing panel
 * below, in a vertical split, and passes events between them. When targets are added to or removed
 * from the tree, it looks up the matching CIC objects through the data managers and adds or
 * removes their rows in the condition panel. It also forwards parent updates to the condition
 * panel. Every change callback from either sub-panel ends in onModified, which calls
 * onObjectModified on each registered observer. initalizeData rebuilds both panels from a
 * Regulation's perimeters, and the two checkIf methods refuse a tree deletion while the selected
 * nodes are still used by conditions or interventions.
 */
package net.torlatix.sr.graphics.or.edition;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.core.GMAODataManager;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.objects.interfaces.IA3DObjectPropertiesMainPanelObserver;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.GTPObjectTypeNode;
import net.torlatix.mi.objects.cic.CIC;
import net.torlatix.objects.GMAOObject;
import net.torlatix.shared.A3DUtils;
import net.torlatix.sr.graphics.or.edition.interfaces.IConditionObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.IIRObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.IParentObserver;
import net.torlatix.sr.graphics.or.edition.interfaces.ITargetObserver;
import net.torlatix.sr.graphics.or.edition.treetable.row.CICExpandableRow;
import net.torlatix.sr.graphics.or.edition.treetable.row.ConditionExpandableRow;
import net.torlatix.sr.graphics.or.edition.treetable.row.GMAOObjectExpandableRow;
import net.torlatix.sr.objects.regulation.Regulation;
import net.torlatix.sr.objects.regulation.RegulationCondition;
import net.torlatix.sr.objects.regulation.RegulationPerimeter;

/**
 * Classe EditConditionAndTargetPanel
 */
public class EditConditionAndTargetPanel extends JPanel implements ITargetObserver, IParentObserver,
		IConditionObserver, IIRObserver {

	private static final long serialVersionUID = -3651993146612230691L;

	/** Panneau de cibles */
	private SelectCICTargetPanel targetPanel;
	/** Panneau de conditions */
	private EditConditionPanel targetConditionPanel;
	/** Panneau principal */
	protected JSplitPane separatorPanel;
	/** listes d'observeurs du panneau */
	protected List<IA3DObjectPropertiesMainPanelObserver> lstObservers;

	/**
	 * Constructeur
	 */
	public EditConditionAndTargetPanel(Map<String, GMAOObject> listFixedPerimeter) {
		initGUI(listFixedPerimeter);
		lstObservers = new ArrayList<>();
	}

	/**
	 * Initialise l'IHM
	 */
	private void initGUI(Map<String, GMAOObject> listFixedPerimeter) {
		setLayout(new BorderLayout());
		targetPanel = new SelectCICTargetPanel();
		targetPanel.addTargetObserver(this);
		targetPanel.addParentObserver(this);
		// The fixed perimeter map goes only to the condition panel; this class does not read it.
		targetConditionPanel = new EditConditionPanel(listFixedPerimeter);
		targetConditionPanel.addConditionObserver(this);
		targetConditionPanel.addIRObserver(this);
		separatorPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		separatorPanel.setOneTouchExpandable(true);
		separatorPanel.setDividerSize(5);
		// A resize weight of 0.25 gives the top target tree a quarter of any extra height when the
		// split pane grows, and gives the rest to the condition panel.
		separatorPanel.setResizeWeight(0.25);
		// With VERTICAL_SPLIT, the "left" component is the top one and the "right" component is
		// the bottom one.
		separatorPanel.setLeftComponent(targetPanel);
		separatorPanel.setRightComponent(targetConditionPanel);
		add(separatorPanel, BorderLayout.CENTER);
	}

	/**
	 * Each key is a target object type, mapped to its parent object types keyed by id, as held by
	 * the tree panel.
	 */
	public Map<IGTPObjectType, Map<String, IGTPObjectType>> getTargetAndParentInTree() {
		return targetPanel.getTargetAndParentInTree();
	}

	public Map<GMAOObject, Map<String, GMAOObject>> getIRMap() {
		return targetConditionPanel.getIRMap();
	}

	public Map<GMAOObject, Map<String, GMAOObject>> getConditionsMap() {
		return targetConditionPanel.getConditionsMap();
	}

	/**
	 * Initalise l'ensemble des donnees de la réglementation
	 */
	public void initalizeData(Regulation regulation) {
		// listTargetParent holds one perimeter at a time: it is filled for the current perimeter,
		// used, then cleared at the end of each loop pass.
		Map<IGTPObjectType, Map<String, IGTPObjectType>> listTargetParent = new HashMap<>();
		Map<String, IGTPObjectType> parents = null;
		IGTPObjectType targetCIC = null;
		// Both panels are emptied first, so the regulation's data replaces what was shown instead
		// of adding to it.
		targetPanel.removeAllTargets();
		targetConditionPanel.resetPanelData();
		// Each perimeter value is cast to RegulationPerimeter and its target to CIC; any other
		// type throws ClassCastException.
		for (GMAOObject regulationPerimeter : regulation.getPerimeterMap().values()) {
			// on recupere l objecttype
			targetCIC = ((CIC) ((RegulationPerimeter) regulationPerimeter).getTargetCIC()).getLinkedObjectType();
			listTargetParent.put(targetCIC, new HashMap<String, IGTPObjectType>());
			parents = ((RegulationPerimeter) regulationPerimeter).getParentObjectTypeMap();
			// Null parent maps and null entries are skipped, so a perimeter without parents still
			// yields its target with an empty parent map.
			if (parents != null) {
				for (IGTPObjectType parent : parents.values()) {
					if (parent != null) {
						listTargetParent.get(targetCIC).put(parent.getId(), parent);
					}
				}
			}

			// The map was cleared at the end of the previous pass, so keySet holds only this
			// perimeter's target.
			targetPanel.addTargets(listTargetParent.keySet());
			targetPanel.addParentsToTarget(targetCIC, new ArrayList<>(listTargetParent.get(targetCIC).values()));
			// Calling the observer method directly pushes the parents to the condition panel and
			// fires onModified, so observers are notified once per perimeter while loading.
			onUpdateParents(listTargetParent);
			Map<String, GMAOObject> listCondition = ((RegulationPerimeter) regulationPerimeter).getConditionMap();
			targetConditionPanel.addConditions(((RegulationPerimeter) regulationPerimeter).getTargetCIC(),
					listCondition);
			// on crée l'obj CIC qui regroupera la liste d'IR
			targetConditionPanel.addIRs(((RegulationPerimeter) regulationPerimeter).getTargetCIC(),
					((RegulationPerimeter) regulationPerimeter).getInterventionMap());
			for (GMAOObject condition : listCondition.values()) {
				targetConditionPanel.addIRs(condition, ((RegulationCondition) condition).getInterventionMap());
			}
			listTargetParent.clear();
		}

		// Runs once, after every perimeter is loaded, so the archived filter applies to all added
		// rows.
		targetConditionPanel.hideOrShowArchivedObject();
		targetPanel.expandTree();
	}

	@Override
	public void onAddTargets(Collection<IGTPObjectType> targetList) {
		// CIC ids are collected first so that a single getObjectList call is made before any row
		// is built; non-CIC types get no row.
		List<String> lstCICId = new ArrayList<>();
		for (IGTPObjectType igtpObjectType : targetList) {
			if (igtpObjectType.isCIC()) {
				lstCICId.add(igtpObjectType.getCICId());
			}
		}

		GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(lstCICId);
		for (IGTPObjectType igtpObjectType : targetList) {
			if (igtpObjectType.isCIC()) {
				// Each row's CIC is then fetched by id from GMAODataManager.
				targetConditionPanel.addGMAOObjectExpandableRow(new CICExpandableRow(GMAODataManager.getDataManager()
						.getGMAOObject(igtpObjectType.getCICId())));
			}
		}
		// Observers are notified even when no target in the list was a CIC.
		onModified();
	}

	@Override
	public boolean onRemoveTarget(Collection<Object> lstTarget) {

		List<GMAOObject> gmaoObjectToDeleteInConditionPanel = new ArrayList<>();
		IGTPObjectType currentObjType = null;
		// On lance une requete permettant d'enrichir la liste des objets
		// du gestionnaire
		List<String> lstCICId = new ArrayList<>();
		for (Object object : lstTarget) {
			if (object instanceof GTPObjectTypeNode) {
				currentObjType = (IGTPObjectType) ((GTPObjectTypeNode) object).getContenu();
			}
			if (currentObjType.isCIC()) {
				lstCICId.add(currentObjType.getCICId());
			}
		}

		GTPDataFactory.getGTPDataFactory().getDataManager().getObjectList(lstCICId);
		// This second pass casts every element to GTPObjectTypeNode and reads the CIC of each CIC
		// type.
		for (Object object : lstTarget) {
			currentObjType = (IGTPObjectType) ((GTPObjectTypeNode) object).getContenu();
			if (currentObjType.isCIC()) {
				gmaoObjectToDeleteInConditionPanel.add(GMAODataManager.getDataManager().getGMAOObject(
						currentObjType.getCICId()));
			}
		}
		// Observers are notified before the condition panel removes the rows, and the removal's
		// result becomes this method's result.
		onModified();

		return targetConditionPanel.removeRowFromGMAOObjects(gmaoObjectToDeleteInConditionPanel);
	}

	@Override
	public void onUpdateParents(Map<IGTPObjectType, Map<String, IGTPObjectType>> parentsByTarget) {
		// The whole parents-by-target map is handed to the condition panel, then observers are
		// notified.
		targetConditionPanel.updateTargetParentData(parentsByTarget);
		onModified();

	}

	@Override
	public boolean onRemoveParents() {
		// Parent removal does not touch the condition panel here; it only notifies observers and
		// always allows the removal.
		onModified();
		return true;
	}

	@Override
	public void onAddIR() {
		onModified();
	}

	@Override
	public void onRemoveIR() {
		onModified();
	}

	@Override
	public void onAddCondition() {
		onModified();
	}

	@Override
	public void onRemoveCondition() {
		onModified();
	}

	/**
	 * Informe tous les observeurs de l'objet que des donnees ont été modifiees
	 */
	public void onModified() {
		// Observers are called in registration order; when none are registered, nothing happens.
		for (IA3DObjectPropertiesMainPanelObserver observer : lstObservers) {
			observer.onObjectModified();
		}
	}

	@Override
	public void onModifyCondition() {
		onModified();
	}

	@Override
	public void onModifyIR() {
		onModified();
	}

	/**
	 * Ajoute un observeur aux observeurs du panneau
	 * 
	 * @param observer
	 *            Observeur à ajouter
	 */
	public void addObserver(IA3DObjectPropertiesMainPanelObserver observer) {
		// There is no duplicate check, so an observer added twice is notified twice.
		lstObservers.add(observer);
	}

	/**
	 * Supprime un observeur des observeurs du panneau
	 * 
	 * @param observer
	 *            Observeur à supprimer
	 */
	public void removeObserver(IA3DObjectPropertiesMainPanelObserver observer) {
		// List.remove drops only the first matching occurrence.
		lstObservers.remove(observer);
	}

	/**
	 * Fire le model des conditions
	 */
	public void fireConditionTableDataChange() {
		targetConditionPanel.fireConditionTableDataChange();
	}

	@Override
	public boolean checkIfTargetsDeletable() {
		// A target is blocked when its CIC already has a row in the condition panel and that row
		// has children; the blocked nodes' names are collected here.
		List<String> errorObject = new ArrayList<>();
		Collection<A3DXMLTreeNode> nodeToDelete = targetPanel.getSelectedObjects();
		GMAOObject cic = null;
		for (A3DXMLTreeNode a3dxmlTreeNode : nodeToDelete) {
			cic = GMAODataManager.getDataManager().getGMAOObject(
					((IGTPObjectType) a3dxmlTreeNode.getUserData().getContentObject()).getCICId());
			if (targetConditionPanel.getAllCICExpandableRow().containsKey(cic)
					&& targetConditionPanel.getAllCICExpandableRow().get(cic).hasChildren()) {
				errorObject.add(a3dxmlTreeNode.toString());
			}
		}
		// For blocked nodes A and B the dialog starts "L'objet A, B, n'est pas supprimable"; one
		// blocked node is enough to refuse the whole deletion.
		if (A3DUtils.listNotNullOrEmpty(errorObject)) {
			StringBuffer stringBuf = new StringBuffer();
			stringBuf.append("L'objet ");
			for (String obj : errorObject) {
				stringBuf.append(obj + ", ");
			}
			stringBuf
					.append("n'est pas supprimable. Il est associé \n- à des Interventions de maintenance réglementaire ou\n- à des conditions");
			A3DOptionPane
					.showMessageDialogAdaptSize(OCUtils.getJFrame(this), stringBuf
							.toString());
			return false;
		}
		return true;
	}

	@Override
	public boolean checkIfParentsDeletable() {
		// The selected nodes are parent nodes, so each target's CIC is reached through the node's
		// tree parent.
		Collection<A3DXMLTreeNode> nodeToDelete = targetPanel.getSelectedObjects();
		GMAOObject cic = null;
		IGTPObjectType parent = null;
		List<RegulationCondition> listCondition = null;
		StringBuffer stringErrorBuf = new StringBuffer();
		for (A3DXMLTreeNode a3dxmlTreeNode : nodeToDelete) {
			cic = GMAODataManager.getDataManager().getGMAOObject(
					((IGTPObjectType) ((A3DXMLTreeNode) a3dxmlTreeNode.getParent()).getUserData().getContentObject())
							.getCICId());
			parent = (IGTPObjectType) a3dxmlTreeNode.getUserData().getContentObject();
			// Each selected node adds its own paragraph, which is empty when no condition uses it,
			// so one dialog lists every blocking parent.
			listCondition = isInCondition(cic, parent);

			stringErrorBuf.append(constructErrorIfObjectInCondition(parent, listCondition).toString());
			listCondition.clear();
		}

		// Any non-empty text refuses the whole selection.
		if (stringErrorBuf != null && !stringErrorBuf.toString().equals("")) {
			A3DOptionPane.showMessageDialogAdaptSize(OCUtils.getJFrame(this), "Suppression impossible", stringErrorBuf
					.toString());
			return false;
		}

		return true;
	}

	/**
	 * permet de creer la chaine de caractere qui indique que l objet
	 * n est pas supprimable car associé à des conditions
	 */
	private StringBuffer constructErrorIfObjectInCondition(IGTPObjectType parent,
			List<RegulationCondition> listCondition) {
		// Example: parent P used by conditions C1 and C2 gives " - L'objet P n'est pas
		// supprimable. Il est associé à aux conditions, C1, C2." followed by two newlines; an
		// empty or null list gives an empty buffer.
		StringBuffer stringErrorBuf = new StringBuffer();
		if (A3DUtils.listNotNullOrEmpty(listCondition)) {
			stringErrorBuf.append(" - L'objet " + parent.getName());
			if (listCondition.size() > 1) {
				stringErrorBuf
						.append(" n'est pas supprimable. Il est associé à aux conditions");
			}
			if (listCondition.size() == 1) {
				stringErrorBuf.append(" n'est pas supprimable. Il est associé à la condition");
			}
			for (RegulationCondition regulationCondition : listCondition) {
				stringErrorBuf.append(", " + regulationCondition.getObject().getVisibleAttributeDiplayableValue());
			}
			stringErrorBuf.append(".\n\n");
		}
		return stringErrorBuf;
	}

	/**
	 * retourne les conditions du CIC qui portent sur l objettype donné
	 */
	private List<RegulationCondition> isInCondition(GMAOObject cic, IGTPObjectType parent) {
		// Scans every condition row and keeps the conditions whose parent row holds the given CIC
		// and whose object type id list contains the parent's id; a null parent yields an empty
		// list, never null.
		List<RegulationCondition> listCondition = new ArrayList<>();
		if (parent != null) {
			for (ConditionExpandableRow conditionExpandableRow : targetConditionPanel.getAllConditionExpandableRow()
					.values()) {
				((GMAOObjectExpandableRow) conditionExpandableRow.getParent()).getGMAOObject();
				// The CIC is matched by object id, not by reference.
				if (((GMAOObjectExpandableRow) conditionExpandableRow.getParent()).getGMAOObject().getObject().getId()
						.equals(cic.getObject().getId())) {
					if (((RegulationCondition) conditionExpandableRow.getGMAOObject()).getConditionObjTypeIdList()
							.contains(parent.getId())) {
						listCondition.add((RegulationCondition) conditionExpandableRow.getGMAOObject());
					}
				}
			}
		}
		return listCondition;
	}

	public void resetConditionsAndIR() {
		// Only the condition panel is reset; the tree keeps its targets.
		targetConditionPanel.resetAllConditionsAndIR();
	}

	public void resetPanelData() {
		// Condition data is cleared, and the target tree is kept and re-expanded.
		targetConditionPanel.resetPanelData();
		targetPanel.expandTree();
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The enabled state is passed on to both sub-panels as well as this container.
		super.setEnabled(enabled);
		targetConditionPanel.setEnabled(enabled);
		targetPanel.setEnabled(enabled);
	}

	public void disableConditionAndTargetPanel() {
		// Read-only mode is set separately from setEnabled and is applied to both panels.
		targetConditionPanel.setReadOnly();
		targetPanel.setReadOnly();
	}

	public void setActivateEnable(boolean enable) {
		// Activation, archiving and hide/show rights affect only the condition panel.
		targetConditionPanel.setActivateRight(enable);
	}

	public void setArchivateEnable(boolean enable) {
		targetConditionPanel.setArchivateRight(enable);
	}

	public void setHideShowArchivateActivateEnable(boolean enable) {
		targetConditionPanel.setHideShowArchivateActivateRight(enable);
	}
}
