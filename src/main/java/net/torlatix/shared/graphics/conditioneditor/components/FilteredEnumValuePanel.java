/*
 * Lets the user pick values from a filtered enumeration tree and reads the picks back in two
 * forms: a sorted list of dotted paths, or ids joined by a dollar sign. initGUI creates the combo
 * chooser, and initEvent listens for tree selections. Each handled selection rewrites the
 * chooser's HTML label and stores clones of the selected nodes. When the tree is reloaded for the
 * "contient" or "contient (tous)" operator, those clones are matched by name against the new
 * leaves to select them again. blockNodeSelectedEvent is raised around reloads, so the selection
 * events a reload fires neither change the label nor replace the stored clones.
 */
package net.torlatix.shared.graphics.conditioneditor.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.tree.TreePath;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.event.A3DXMLExtendedTreeEventAdapter;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.gtp2.datautils.GTPDataFactory;
import net.torlatix.gtp2.graphics.attributestype.constraintspanel.filterenum.EnumerationParentTreePanel;
import net.torlatix.gtp2.graphics.attributestype.defaultvaluepanel.AbstractDefaultValuePanel;
import net.torlatix.gtp2.interfaces.objects.IObjGTPCore;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPAttributeType;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPConstraint;
import net.torlatix.gtp2.interfaces.objects.attributetype.IGTPEnumValue;
import net.torlatix.gtp2.objects.gtpnode.objgtpcorenode.gtpenumvalue.GTPChildEnumValueNode;
import net.torlatix.shared.A3DStringUtils;
import net.torlatix.shared.A3DUtils;
import net.torlatix.shared.graphics.conditioneditor.interfaces.IConditionEnumValuePanel;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * <en>
 * Panel allow to choice <b>one</b> enumeration value
 * <br>
 * </en>
 * <fr>
 * Panel listant <b>une</b> valeur d'enumeration
 */
public class FilteredEnumValuePanel extends AbstractDefaultValuePanel implements IConditionEnumValuePanel {

	private static final long serialVersionUID = 1L;

	protected FilteredEnumComboChoicePane enumerationChoicePanel;

	/**
	 * True only while the tree is being loaded by code; the selection listeners ignore events
	 * while it is set.
	 */
	protected boolean blockNodeSelectedEvent = false;

	/**
	 * Set to 1 in initGUI; in mode 1, every handled selection collapses the drop-down.
	 */
	private int selectionMode;

	/**
	 * Clones of the last user selection, kept so that after the tree is reloaded the same values
	 * can be found again by name.
	 */
	private ArrayList<Object> clonedSelectedValues;

	@Override
	public boolean isValidForSave() {
		return this.enumerationChoicePanel.checkFieldValidity();
	}

	@Override
	public void setNecessary(boolean necessary) {
		this.enumerationChoicePanel.setNecessary(necessary);
		// Runs the validity check again after the flag changes; the returned boolean is not used.
		this.enumerationChoicePanel.checkFieldValidity();
	}

	@Override
	public void initGUI() {
		super.initGUI();

		this.selectionMode = 1;
		enumerationChoicePanel = new FilteredEnumComboChoicePane();
		enumerationChoicePanel.setContainerPanel(this);
		this.clonedSelectedValues = new ArrayList<>();
		add(enumerationChoicePanel);

	}

	@Override
	protected void defineType() {
		type = "ENF";
	}

	@Override
	public boolean isFilterEnumeration() {
		return true;
	}

	@Override
	public String getDefaultValue() {
		StringBuilder resTotal = new StringBuilder();
		final Set<A3DXMLTreeNode> selectedNodes = this.enumerationChoicePanel.getTree().getSelectedNodes();
		if (A3DUtils.listNotNullOrEmpty(selectedNodes)) {
			for (final A3DXMLTreeNode treeNode : selectedNodes) {
				// Each selected node becomes a dotted path. The node's text is prefixed with its
				// parent's name, then with each further ancestor fetched from the data manager by
				// parent id, until an ancestor has no parent id.
				final IObjGTPCore coreNode = getCoreNode(treeNode);
				String res = coreNode.toString();
				IGTPEnumValue curFather = ((IGTPEnumValue) ((A3DXMLTreeNode) treeNode.getParent()).getUserData()
						.getContentObject());
				// For example, a value Red whose parent Color has a null parent id gives
				// Color.Red.
				while (curFather != null) {
					res = curFather.getName() + "." + res;
					if (curFather.getParentId() != null) {
						curFather = GTPDataFactory.getGTPDataFactory().getDataManager().getEnumValue(curFather.getParentId());
					} else {
						curFather = null;
					}
				}

				if (resTotal.length() > 0) {
					resTotal.append(", ");
					resTotal.append(res);
				} else {
					resTotal.append(res);
				}
			}
		}
		// The entries are sorted alphabetically and joined again with the same separator, so
		// Size.L, Color.Red becomes Color.Red, Size.L. With no selection, the split yields one
		// empty string, so an empty string is returned.
		String[] resTotalToSort = resTotal.toString().split(", ");
		Arrays.sort(resTotalToSort);

		resTotal = new StringBuilder();
		for(int i=0;i<resTotalToSort.length;i++) {
			if (resTotal.length() > 0) {
				resTotal.append(", ");
				resTotal.append(resTotalToSort[i]);
			} else {
				resTotal.append(resTotalToSort[i]);
			}
		}
		return resTotal.toString();
	}

	@Override
	public String getValue() {
		// Returns the ids of the selected values joined by $, for example 12$15 for two
		// selections, or null when nothing is selected.
		if (A3DUtils.listNotNullOrEmpty(this.enumerationChoicePanel.getTree().getSelectedNodes())) {
			String val = "";
			for (final A3DXMLTreeNode treeNode : this.enumerationChoicePanel.getTree().getSelectedNodes()) {
				IObjGTPCore coreNode = getCoreNode(treeNode);
				if (A3DStringUtils.stringNotNullOrEmpty(val)) {
					val += "$" + coreNode.getId();
				} else {
					val = coreNode.getId();
				}
			}
			return val;
		}
		return null;
	}

	@Override
	public void initEvent() {
		this.enumerationChoicePanel.getTree().addMyA3DXMLTreeEvent(new A3DXMLExtendedTreeEventAdapter() {
			@Override
			public void onTreeNodesSelected(Collection<Object> lstSelectedObjects, TreePath[] lstSelectedPaths) {
				// Multi-selection rebuilds the label with every selected name, duplicates
				// included, and replaces the stored clones with clones of the tree's current
				// selection.
				if(blockNodeSelectedEvent == false){
					clonedSelectedValues.clear();
					manageNodesSelected(lstSelectedObjects,true);

					for (Object a3dxmlTreeNode : enumerationChoicePanel.getTree().getSelectedNodes()) {
						clonedSelectedValues.add(((A3DXMLTreeNode)a3dxmlTreeNode).clone());
					}
				}
			}

			@Override
			public void onTreeNodeSelected(Object selectedItem, TreePath currentPath) {
				// A single selection replaces the stored clones with one clone of the chosen node.
				if(blockNodeSelectedEvent == false){
					clonedSelectedValues.clear();
					manageNodeSelected(selectedItem);

					clonedSelectedValues.add(((A3DXMLTreeNode)selectedItem).clone());
				}
			}
		});

	}

	/**
	 * return Node of IObjGTPCore type
	 * @param node tree node holding the core object
	 * @return the matched core object, or null if none
	 */
	protected IObjGTPCore getCoreNode(A3DXMLTreeNode node) {
		IObjGTPCore res = null;
		if ((node != null) && (node.getUserData() != null)) {
			ObjGenericItemObsCont obj = node.getUserData();
			if (obj.getMatchedObject() != null) {
				res = (IObjGTPCore) obj.getMatchedObject();
			}
		}
		return res;
	}

	/**
	 * Builds the chooser label from the names of the GTPChildEnumValueNode entries and skips all
	 * other objects. When showMultipleElement is false, a name is skipped if the label text built
	 * so far already contains it. The text is HTML-escaped and wrapped in a coloured font tag. A
	 * null or empty collection leaves the label untouched.
	 */
	protected void manageNodesSelected(Collection<Object> lstSelectedObjects, boolean showMultipleElement){
		if (A3DUtils.listNotNullOrEmpty(lstSelectedObjects)) {
			String selection = "";
			String selectionTotal = "";

			for (Object node : lstSelectedObjects) {
				IObjGTPCore coreNode = (IObjGTPCore) node;
				if ((coreNode != null) && (coreNode instanceof GTPChildEnumValueNode)) {
					IGTPEnumValue currentEnumValue = (IGTPEnumValue) ((GTPChildEnumValueNode) coreNode).getContenu();
					selection = currentEnumValue.getName();

					if (A3DStringUtils.stringNotNullOrEmpty(selectionTotal)) {
						if (!showMultipleElement) {
							if (!selectionTotal.contains(selection)) {
								selectionTotal += ", " + selection;
							}
						} else {
							selectionTotal += ", " + selection;
						}
					} else {
						selectionTotal = selection;
					}
				}
			}

			selectionTotal = "<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(selectionTotal)
					+ "</font></body></html>";

			this.enumerationChoicePanel.setText(selectionTotal);
			if (this.selectionMode == 1) {
				this.enumerationChoicePanel.collapseGlassPane();
			}
		}
	}

	public void changeContainToAllValues(IGTPAttributeType attType,String typeContain){
		if(attType != null){
			// The flag stays raised for the whole reload and reselection, so the events these
			// steps trigger do not clear clonedSelectedValues, which the reselection reads.
			blockNodeSelectedEvent = true;
			getAllSelectedNodeValues(attType, typeContain);
			blockNodeSelectedEvent = false;
		}
	}

	public void getAllSelectedNodeValues(IGTPAttributeType attType, String operatorType){

		// Resets the tree panel's document, then reloads it. "contient" loads the attribute type's
		// tree, "contient (tous)" loads it through the son-loading variant, and any other operator
		// loads neither.
		EnumerationParentTreePanel jTree = ((FilteredEnumGlassPane) this.enumerationChoicePanel.getGlassEnumPane()).getTreePanel();
		jTree.cleanDocument();
		jTree.setDocument(jTree.getDocument());
		/*
		 * if operator is "Contient" than clicked node is the selection One
		 */
		if(operatorType.equals("contient")){
			((FilteredEnumGlassPane) this.enumerationChoicePanel.getGlassEnumPane()).getTreePanel().loadTreeFromAttTemplate(attType);
		}

		/*
		 * if operator is "Contient(tous)" than recursive search on son is done and select all lowest level until clicked Node
		 */
		if(operatorType.equals("contient (tous)")){
			((FilteredEnumGlassPane) this.enumerationChoicePanel.getGlassEnumPane()).getTreePanel().loadTreeSonFromAttTemplate(attType);
		}
		
		jTree.getA3DXMLTree().expandAllTree();

		List<A3DXMLTreeNode> xmlAllSons = new ArrayList<A3DXMLTreeNode>();
		A3DXMLTreeNode a3dRootTreeNode = jTree.getA3DXMLTreeModel().getA3DRootTreeNode();
		// Collects every leaf whose name equals the name of a stored clone, then selects those
		// leaves and rewrites the chooser's label.
		peuplateAllSonMap(a3dRootTreeNode, xmlAllSons, this.clonedSelectedValues);

		selectXmlNode(jTree, xmlAllSons);
	}

	private void selectXmlNode(EnumerationParentTreePanel jTree, List<A3DXMLTreeNode> xmlAllSons){
		List<Object> allSonToSelection = new ArrayList<Object>();
		TreePath[] treePath = new TreePath[xmlAllSons.size()];
		int i = 0;
		for (A3DXMLTreeNode xmlSon : xmlAllSons) {
			allSonToSelection.add(xmlSon.getUserData().getMatchedObject());
			treePath[i] = new TreePath(xmlSon.getPath());
			i++;
		}

		jTree.getJXMLTree().setSelectionPaths(treePath);
		// Passing false lists each name once, so two leaves named Red under different parents show
		// Red a single time.
		manageNodesSelected(allSonToSelection, false);
	}

	/*
	 * From root node, search on all son to select it in the tree
	 * Peuplate list of son from root Node by using recursive function
	 */
	private void peuplateAllSonMap(A3DXMLTreeNode a3dRootTreeNode,List<A3DXMLTreeNode> listAllSons, List<Object> selectedValues){

		// Depth-first walk in which only leaves are compared; inner nodes just recurse into their
		// children.
		Enumeration<A3DXMLTreeNode> children = a3dRootTreeNode.children();
		if(a3dRootTreeNode.getChildCount() != 0){
			while (children.hasMoreElements()) {
				A3DXMLTreeNode nextElement = children.nextElement();
				peuplateAllSonMap(nextElement, listAllSons, selectedValues);
			}
		}
		else{
			// A leaf is added once for each stored clone with the same name, so two clones that
			// share a name add it twice.
			for (Object a3dxmlTreeNode : selectedValues) {
				if(((IObjGTPCore)((A3DXMLTreeNode)a3dxmlTreeNode).getUserData().getMatchedObject()).getName().equals(((IObjGTPCore)a3dRootTreeNode.getUserData().getMatchedObject()).getName())){
					listAllSons.add(a3dRootTreeNode);
				}
			}
		}
	}

	/**
	 * Shows the name of a single GTPChildEnumValueNode selection as the escaped HTML label; any
	 * other node type leaves the label unchanged.
	 */
	protected void manageNodeSelected(Object node){
		A3DXMLTreeNode treeNode = (A3DXMLTreeNode) node;
		IObjGTPCore coreNode = getCoreNode(treeNode);
		if ((coreNode != null) && (coreNode instanceof GTPChildEnumValueNode)) {
			IGTPEnumValue currentEnumValue = (IGTPEnumValue) ((GTPChildEnumValueNode) coreNode).getContenu();
			String selection = currentEnumValue.getName();

			selection = "<html><body><font color=\"#2f5d9d\">" + StringEscapeUtils.escapeHtml(selection)
					+ "</font></body></html>";
			this.enumerationChoicePanel.setText(selection);
			if (this.selectionMode == 1) {
				this.enumerationChoicePanel.collapseGlassPane();
			}
		}
	}

	@Override
	public void changeSelectionModel(int selectionMode) {
		// Kept here for the collapse decision and also passed to the tree panel, so both follow
		// the same mode.
		this.selectionMode = selectionMode;
		((FilteredEnumGlassPane) this.enumerationChoicePanel.getGlassEnumPane()).getTreePanel().setSelectionMode(selectionMode);
	}

	@Override
	public int getSelectionMode() {
		return this.selectionMode;
	}

	@Override
	public int getNbSelectedValues() {
		// Counts the selected nodes of the glass pane's tree panel, creating the glass pane first
		// if it does not exist yet.
		return ((FilteredEnumGlassPane) this.enumerationChoicePanel.getGlassEnumPane()).getTreePanel().getSelectedNodes().size();
	}

	@Override
	public void clearSelection() {
		((FilteredEnumGlassPane) this.enumerationChoicePanel.getGlassEnumPane()).getTreePanel().getJXMLTree()
				.clearA3dXmlTreeNodeSelection();
	}

	@Override
	public void setDefaultValue(String defaultValue) {
		// Nothing to do

	}

	@Override
	public void setConstraint(IGTPConstraint constraint) {
		// Nothing to do

	}

	@Override
	public void setAttributeType(IGTPAttributeType attType) {
		if (attType != null) {
			// Blocking events while the tree loads stops selections made during the load from
			// changing the label or replacing the stored clones.
			this.blockNodeSelectedEvent = true;
			((FilteredEnumGlassPane) this.enumerationChoicePanel.getGlassEnumPane()).getTreePanel().loadTreeFromAttTemplate(attType);
			this.blockNodeSelectedEvent = false;
		}
	}

}
