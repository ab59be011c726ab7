/*
 * Shows a list of objects as a checkbox tree grouped by object type, and turns the checked tree
 * paths back into the matching objects. The constructor stores the list and builds an id-to-object
 * map. initUI then asks for the scroll pane, which lazily builds the tree, which lazily builds the
 * model from the type grouping, so that chain runs once and its result is cached.
 * getSelectedObject reads the tree's checkbox selection and resolves each path through the type
 * grouping or the id map.
 */
package net.torlatix.shared.graphics.tree.jide.checkboxtree;

import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import net.torlatix.gtp2.interfaces.objects.IGTPObject;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.objecttype.IGTPObjectType;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.tree.jide.checkboxtree.node.ObjGTPCoreTreeNode;
import net.torlatix.shared.graphics.tree.jide.checkboxtree.renderer.A3DJideTreeCellRenderer;

public class A3DJideObjectChoicePanel extends JPanel {

    private static final long serialVersionUID = -8548447740135863654L;

    private Map<IGTPObjectType, List<IGTPObject>> allObjectsByType;
    private final List<IGTPObject> allObjects;
    private Map<String, IGTPObject> allObjectsMap;
    private List<IGTPObject> selectedObjects;

    private final boolean objTypeChoice;

    private boolean singleSelection;

    private CheckBoxTree checkBoxTree;
    private TreeModel treeModel;

    private JScrollPane scrollPane;

    public A3DJideObjectChoicePanel(List<IGTPObject> lstObjects) {
	this(lstObjects, true);
    }

    public A3DJideObjectChoicePanel(List<IGTPObject> lstObjects, boolean objTypeChoice) {
	super();
	
	// Must be assigned before initUI, because the tree model is built from this list once and
	// never rebuilt, so later changes to the list do not show in the tree.
	this.allObjects = lstObjects;
	setAllObjects(lstObjects);
	this.objTypeChoice = objTypeChoice;
	initUI();
	initEvent();
    }

    protected void initUI() {
	setLayout(new BorderLayout());
	add(getScrollPane(), BorderLayout.CENTER);
    }

    protected void initEvent() {
	getCheckBoxTree().getCheckBoxTreeSelectionModel().addTreeSelectionListener(new TreeSelectionListener() {

	    public void valueChanged(TreeSelectionEvent e) {
		TreePath[] paths = e.getPaths();
		for (TreePath path : paths) {
		}
	    }
	});
    }

    protected JScrollPane getScrollPane() {
	if (scrollPane == null) {
	    scrollPane = new JScrollPane(getCheckBoxTree());
	}
	return scrollPane;
    }

    protected CheckBoxTree getCheckBoxTree() {
	if (checkBoxTree == null) {
	    checkBoxTree = new CheckBoxTree(getTreeModel());
	    // The root is hidden and root handles are shown, so each type group appears as a top-level
	    // node with its own expand handle.
	    checkBoxTree.setRootVisible(false);
	    checkBoxTree.setCellRenderer(new A3DJideTreeCellRenderer());
	    checkBoxTree.setShowsRootHandles(true);

	    // Expands every group after construction so all objects are visible when the panel first
	    // opens.
	    TreeUtils.expandAll(checkBoxTree, true);
	}
	return checkBoxTree;
    }

    private TreeModel getTreeModel() {
	if (treeModel == null) {
	    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Root");
	    treeModel = new DefaultTreeModel(root);
	    // With an empty or null list the root gets no children, so the tree shows nothing.
	    if (A3DUtils.mapNotNullOrEmpty(getAllObjectsByType())) {
		for (Map.Entry<IGTPObjectType, List<IGTPObject>> etrObj : getAllObjectsByType().entrySet()) {
		    // The type key is cast to IObjGTPCore, so every object type must also implement that
		    // interface or this throws ClassCastException.
		    DefaultMutableTreeNode treeNode = new ObjGTPCoreTreeNode((IObjGTPCore) etrObj.getKey());
		    root.add(treeNode);
		    for (IGTPObject obj : etrObj.getValue()) {
			treeNode.add(new ObjGTPCoreTreeNode(obj));
		    }
		}
	    }
	}
	return treeModel;
    }

    protected Map<String, IGTPObject> getAllObjectsMap() {
	if (allObjectsMap == null) {
	    allObjectsMap = new HashMap<String, IGTPObject>();
	}
	return allObjectsMap;
    }

    protected Map<IGTPObjectType, List<IGTPObject>> getAllObjectsByType() {
	if (allObjectsByType == null) {
	    allObjectsByType = new HashMap<>();
	    if (A3DUtils.listNotNullOrEmpty(allObjects)) {
		for (IGTPObject curObj : allObjects) {
		    // Groups objects by getTheObjectType and skips an object already in its group, judged
		    // by equals, so a list holding the same object twice yields one node.
		    if (!allObjectsByType.containsKey(curObj.getTheObjectType())) {
			allObjectsByType.put(curObj.getTheObjectType(), new ArrayList<IGTPObject>());
		    }
		    if (!allObjectsByType.get(curObj.getTheObjectType()).contains(curObj)) {
			allObjectsByType.get(curObj.getTheObjectType()).add(curObj);
		    }
		}
	    }
	}
	return allObjectsByType;
    }

    public List<IGTPObject> getSelectedObject() {
	List<IGTPObject> res = new ArrayList<IGTPObject>();
	// Each checked path ends at a type node, an object node or some other node, and each kind is
	// resolved differently below.
	TreePath[] tp = getCheckBoxTree().getCheckBoxTreeSelectionModel().getSelectionPaths();
	if (tp != null && tp.length > 0) {
	    for (TreePath treePath : tp) {
		Object obj = treePath.getLastPathComponent();
		if (obj != null) {
		    if (obj instanceof ObjGTPCoreTreeNode) {
			if (((ObjGTPCoreTreeNode) obj).isObjTemplate()) {
			    IGTPObjectType ot = (IGTPObjectType) ((ObjGTPCoreTreeNode) obj).getUserObject();
			    // The user object of a template node is the same type instance used as the
			    // grouping key, so this lookup finds that group's list.
			    res.addAll(getAllObjectsByType().get(ot));
			} else {
			    // The object is found by id, so if two objects share an id the node of the second
			    // one resolves to the first, because setAllObjects keeps only the first.
			    res.add(getAllObjectsMap().get(((ObjGTPCoreTreeNode) obj).getId()));
			}
		    } else {
			// root node selected: every object is selected
			res.addAll(getAllObjectsMap().values());
		    }
		}

	    }
	}
	return res;
    }

    /**
     * Keeps the first object seen for each id and ignores later ones with the same id; a null list
     * leaves the map empty.
     */
    protected void setAllObjects(List<IGTPObject> lstObjects) {
	if (lstObjects != null) {
	    for (IGTPObject obj : lstObjects) {
		if (!getAllObjectsMap().containsKey(obj.getId())) {
		    getAllObjectsMap().put(obj.getId(), obj);
		}
	    }
	}
    }

}
