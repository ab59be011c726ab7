/*
 * Object-type export panel that works as a pair. The primary instance shows object types grouped
 * by category and creates, on demand, a secondary ExportDSPAttributePanel for the selected type's
 * attribute types, observing it. objectCompo maps each checked type to its chosen attribute types
 * per category. Checking a type in the primary fills that entry with the type's whole composition.
 * Attribute changes reported back edit the entry for selectedObject and set that type's node to
 * checked, partly checked or unchecked. A secondary instance reports node checks to its observers.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.interfaces.IGTPDataManager;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectTypeNode;
import net.torlatix.gtp2.interfaces.objects.IGTPViewType;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.category.IGTPAttributeTypeCategory;
import net.torlatix.gtp2.interfaces.objects.category.IGTPObjectTypeCategory;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.gtp2.interfaces.objects.report.IGTPEReport;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPAttributeTypeTree;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPObjectTypeTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;

public class ExportDSPObjectPanel extends ExportDSPTreePanel implements IExportDSPTreeObserver {

	private static final long serialVersionUID = -6985348361909750771L;

	/**
	 * Maps object type to attribute category to the attribute types chosen for export. Unchecking
	 * a type does not remove its entry, so getSelectedObjects filters the map against the
	 * selection list.
	 */
	private Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> objectCompo;

	private ExportDSPAttributePanel attributePanel;
	/**
	 * The type whose attributes the secondary panel currently shows. Attribute events are applied
	 * to this type, not to the object the event carries.
	 */
	private IGTPObjectType selectedObject;

	public ExportDSPObjectPanel(IGTPWorkspace workspace, boolean isPrimary) {
		super(workspace, isPrimary);
	}

	public ExportDSPObjectPanel(IGTPWorkspace workspace) {
		this(workspace, true);
	}

	@Override
	protected void initData() {
		tree = new ExportDSPObjectTypeTree();
		objectClass = IGTPObjectTypeNode.class;
		selectedObject = null;
		objectCompo = new HashMap<>();
	}

	protected Map<IGTPObjectTypeCategory, List<IGTPObjectType>> getCompo() {
		Map<IGTPObjectTypeCategory, List<IGTPObjectType>> res = new HashMap<>();

		for (IGTPObjectTypeCategory category : workspace.getLstObjectTypeCategory()) {
			res.put(category, category.getLstObjectType());
		}

		return res;
	}

	public void loadCompo() {
		((ExportDSPObjectTypeTree) tree).loadCompo(getCompo(), true);
	}

	public Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> getSelectedObjects() {
		// The copy is shallow: the caller gets a new outer map, but the inner category maps are
		// the ones stored in objectCompo.
		Map<IGTPObjectType, Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>>> res = new HashMap<>(objectCompo);

		for (IGTPObjectType obj : objectCompo.keySet()) {
			if (!listObjectSelected.contains(obj))
				res.remove(obj);
		}
		return res;
	}

	@Override
	protected void manageItemSelected(A3DXMLTreeNode node) {
		if (IS_PRIMARY) {
			// The attribute tree is reloaded with this type's composition, expanded, and
			// re-checked from objectCompo. It is then enabled only when the type's node is checked
			// or partly checked.
			IGTPObjectType obj = (IGTPObjectType) DSPUtils.getObjectFromNode(node, objectClass);
			((ExportDSPAttributeTypeTree) getSecondPanel().getTree()).loadCompo(getObjectCompo(obj), false);
			((ExportDSPAttributeTypeTree) getSecondPanel().getTree()).getJXMLTree().expandAllTree();
			((ExportDSPAttributePanel) getSecondPanel()).checkNodes(objectCompo.get(obj));
			((ExportDSPAttributePanel) getSecondPanel()).setEnabled(node.getCheckedValue() != UNCHECKED);

			selectedObject = obj;
		}
	}

	private Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> getObjectCompo(IGTPObjectType obj) {
		// A null type returns null. Category ids in the composition are resolved to category
		// objects through the data manager.
		if (obj == null)
			return null;
		IGTPDataManager dataManager = GTPDataFactory.getGTPDataFactory().getDataManager();
		Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> res = new HashMap<>();

		for (Map.Entry<String, List<IGTPAttributeType>> currentCat : obj.getComposition().entrySet())
			res.put(dataManager.getAttributeTypeCategory(currentCat.getKey()), currentCat.getValue());
		return res;
	}

	@Override
	public ExportDSPTreePanel getSecondPanel() {
		if (attributePanel == null) {
			// The panel starts disabled until a type is selected. This panel observes it so that
			// attribute checks come back through manageAttributeChecked.
			attributePanel = new ExportDSPAttributePanel(workspace, false);
			attributePanel.setEnabled(false);

			attributePanel.addObserver(this);
		}
		return attributePanel;
	}

	public void checkNodes(List<IGTPObjectType> list) {
		// A null list is ignored. Every type in the list must have a node in this tree, because
		// the result of getFirstNodeFromObject is used directly.
		if (list == null)
			return;

		for (IGTPObjectType obj : list)
			getFirstNodeFromObject(obj).setChecked(true);
	}

	@Override
	protected void addObjectToList(A3DXMLTreeNode node, boolean add) {
		super.addObjectToList(node, add);

		// This runs only the first time a type is added in the primary panel. Its full composition
		// goes into objectCompo, and each attribute is reported as checked with allChecked false.
		// A type already present keeps its earlier attribute choice.
		if (add && IS_PRIMARY) {
			IGTPObjectType obj = (IGTPObjectType) DSPUtils.getObjectFromNode(node, objectClass);
			if (!objectCompo.containsKey(obj)) {
				Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> compo = new HashMap<>();
				for (Map.Entry<String, List<IGTPAttributeType>> entry : obj.getComposition().entrySet()) {
					IGTPAttributeTypeCategory cat = dataManager.getAttributeTypeCategory(entry.getKey());
					for (IGTPAttributeType att : entry.getValue()) {
						for (IExportDSPTreeObserver obs : getObserverList())
							obs.manageAttributeChecked(obj, cat, att, true, false);
					}
					compo.put(cat, entry.getValue());
				}
				objectCompo.put(obj, compo);
			}
		}
	}

	@Override
	protected void checkNode(A3DXMLTreeNode currentNode, int state) {
		super.checkNode(currentNode, state);

		// Secondary instance only. allChecked is true only if every direct child of the root is
		// checked; for example, three children with one partly checked give false. Observers then
		// receive the node's object and whether it is now checked.
		if (!IS_PRIMARY) {
			IGTPObjectType obj = (IGTPObjectType) DSPUtils.getObjectFromNode(currentNode, objectClass);

			boolean allChecked = true;
			for (int i = 0; i < tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildCount(); i++) {
				if (((A3DXMLTreeNode) tree.getA3DXMLTreeModel().getA3DRootTreeNode().getChildAt(i))
						.getCheckedValue() != CHECKED) {
					allChecked = false;
					break;
				}
			}

			for (IExportDSPTreeObserver obs : getObserverList())
				obs.manageObjectChecked(obj, state == CHECKED, allChecked);

		} else {
			return;
		}
	}

	@Override
	public void checkAll(int state) {
		super.checkAll(state);

		// Unchecking everything also drops every attribute choice, so re-checking a type later
		// starts again from its full composition.
		if (state == UNCHECKED)
			objectCompo.clear();
	}

	@Override
	public void manageAttributeChecked(IGTPObjectType object, IGTPAttributeTypeCategory category,
			IGTPAttributeType attribute, boolean isChecked, boolean allChecked) {
		// The map and category list for selectedObject are created on demand. The list changes
		// only when its membership differs from isChecked, so a repeated event has no effect.
		A3DXMLTreeNode node = getFirstNodeFromObject(selectedObject);

		Map<IGTPAttributeTypeCategory, List<IGTPAttributeType>> categoryMap;

		if (objectCompo.containsKey(selectedObject))
			categoryMap = objectCompo.get(selectedObject);
		else {
			categoryMap = new HashMap<>();
			objectCompo.put(selectedObject, categoryMap);
		}

		List<IGTPAttributeType> attributeList;

		if (categoryMap.containsKey(category))
			attributeList = categoryMap.get(category);
		else {
			attributeList = new ArrayList<>();
			categoryMap.put(category, attributeList);
		}

		if (attributeList.contains(attribute) != isChecked) {
			if (isChecked)
				attributeList.add(attribute);
			else
				attributeList.remove(attribute);
		}

		// Empty lists and maps are pruned. When the last attribute goes, the type leaves
		// objectCompo and its node is unchecked; otherwise the node shows checked or partly
		// checked according to allChecked.
		if (attributeList.size() == 0)
			categoryMap.remove(category);

		if (categoryMap.size() == 0) {
			objectCompo.remove(selectedObject);
			manageItemChecked(node, UNCHECKED);
		} else
			node.setCheckedValue(allChecked ? CHECKED : PARTIALY_CHECKED);
		tree.repaintPanel();

		// The event is passed on to this panel's own observers, with selectedObject in place of
		// the received object.
		for (IExportDSPTreeObserver obs : getObserverList())
			obs.manageAttributeChecked(selectedObject, category, attribute, isChecked, allChecked);
	}

	@Override
	public void manageObjectChecked(IGTPObjectType obj, boolean isChecked, boolean allChecked) {
		if (IS_PRIMARY) {
			// Only a checked type whose composition is not fully fixed gets its node checked.
			// Unchecks and fully fixed types are ignored, and secondary instances ignore this
			// event.
			if (isChecked && !obj.isCompositionCompletelyFixed())
				checkNode(getFirstNodeFromObject(obj), CHECKED);
		}
	}

	@Override
	public void manageViewChecked(IGTPView view, boolean isChecked, boolean allChecked) {
		// Nothing to do here
	}

	@Override
	public void manageViewTypeChecked(IGTPViewType view, boolean isChecked) {
		// Nothing to do here
	}

	@Override
	public void manageEReportChecked(IGTPEReport report, boolean isChecked) {
		// Nothing to do here
	}
}
