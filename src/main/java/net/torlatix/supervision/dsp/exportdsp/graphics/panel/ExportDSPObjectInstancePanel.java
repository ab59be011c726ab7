/*
 * Panel that lists individual object instances in a checkable tree for export. loadCompo fills the
 * tree with the objects found by getCompo. For each pair in a fixed table, getCompo looks up an
 * object type in the workspace and keeps that type's objects whose A3D id equals the paired value.
 * When an instance is checked, observers are told about its object type, which lets the
 * object-type panel check that type too. getSelectedObjects returns the checked instances.
 */
package net.torlatix.supervision.dsp.exportdsp.graphics.panel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.interfaces.nodes.IGTPObjectNode;
import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IGTPWorkspace;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.constants.A3DFixedConstants;
import net.torlatix.supervision.dsp.DSPUtils;
import net.torlatix.supervision.dsp.exportdsp.graphics.tree.ExportDSPObjectInstanceTree;
import net.torlatix.supervision.dsp.exportdsp.interfaces.IExportDSPTreeObserver;

public class ExportDSPObjectInstancePanel extends ExportDSPTreePanel {

	private static final long serialVersionUID = -6985348361909750771L;

	public ExportDSPObjectInstancePanel(IGTPWorkspace workspace, boolean isPrimary) {
		super(workspace, isPrimary);
	}

	public ExportDSPObjectInstancePanel(IGTPWorkspace workspace) {
		this(workspace, true);
	}

	@Override
	protected void initData() {
		tree = new ExportDSPObjectInstanceTree();
		// objectClass is passed to DSPUtils.getObjectFromNode when tree nodes are turned back into
		// objects.
		objectClass = IGTPObjectNode.class;
	}

	public void loadCompo() {
		((ExportDSPObjectInstanceTree) tree).loadCompo(getCompo(), true);
	}

	private List<IGTPObject> getCompo() {
		List<IGTPObject> res = new ArrayList<>();
		// object type A3D id -> A3D id of the object to export
		Map<String, String> a3dIdMap = new HashMap<>();
		// Keys are object type A3D ids and values are the A3D id of the object of that type to
		// include. A type missing from the workspace is skipped, and a type adds every one of its
		// objects that carries the paired id.
		a3dIdMap.put("483", "3857");
		a3dIdMap.put("479", "3856");
		a3dIdMap.put("411", "3849");
		a3dIdMap.put("458", "3853");
		a3dIdMap.put(A3DFixedConstants.A3D_OBJ_EF_CONFIGURATION_A3D_ID, "3850");
		a3dIdMap.put("16", "1");
		a3dIdMap.put("455", "3851");
		a3dIdMap.put("509", "4371");
		a3dIdMap.put("457", "3852");
		a3dIdMap.put("476", "3855");
		a3dIdMap.put("460", "3854");

		// HashMap iteration sets the order of the result list, so it need not follow the order of
		// the puts above.
		for (Map.Entry<String, String> a3dId : a3dIdMap.entrySet()) {
			IGTPObjectType objectType = dataManager.getA3DObjectType(workspace.getId(), a3dId.getKey());
			if (objectType != null)
				for (IGTPObject obj : objectType.getAllObjects().values())
					if (obj.getA3DId().equals(a3dId.getValue()))
						res.add(obj);
		}

		return res;
	}

	public List<IGTPObject> getSelectedObjects() {
		List<IGTPObject> res = new ArrayList<>();

		// Each entry of the base selection list is cast, so that list must hold only IGTPObject
		// values.
		for (Object obj : listObjectSelected) {
			res.add((IGTPObject) obj);
		}
		return res;
	}

	protected void checkA3DNode(A3DXMLTreeNode node, boolean onlyA3D) {
		// A node is checked only when its object is an IGTPObject whose type's fixed-composition
		// flag equals onlyA3D. Every other node is left as it is, since nothing here unchecks.
		Object userObject = node.getUserData().getContentObject();
		if (userObject instanceof IGTPObject
				&& ((IGTPObject) userObject).getTheObjectType().isCompositionCompletelyFixed() == onlyA3D) {
			checkNode(node, CHECKED);
		}
	}

	protected void addObjectToList(A3DXMLTreeNode node, boolean add) {
		super.addObjectToList(node, add);

		// After the base bookkeeping, an added instance tells each observer that its object type
		// is checked, with allChecked true. Removals send nothing.
		if (add) {
			IGTPObject object = (IGTPObject) DSPUtils.getObjectFromNode(node, objectClass);

			for (IExportDSPTreeObserver obs : getObserverList())
				obs.manageObjectChecked(object.getTheObjectType(), add, true);
		}
	}

}
