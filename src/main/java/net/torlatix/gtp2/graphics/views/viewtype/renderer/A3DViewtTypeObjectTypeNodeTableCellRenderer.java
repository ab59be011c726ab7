/*
 * Renders a tree-table cell only when its value, or the node inside an expandable row, carries
 * view-type node user data flagged as an object-type node; every other cell gets a fresh empty
 * label. For a matching node the renderer itself is returned as the component. Its children are
 * cleared, the node is recorded as current, components are regenerated, and then, when a data
 * manager is set, the manager fills them from the node. cloneRenderer builds a new instance and
 * hands it this renderer's configuration and listeners.
 */
package net.torlatix.gtp2.graphics.views.viewtype.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

import net.torlatix.bdc.objects.base.ObjGenericItemObsCont;
import net.torlatix.component.a3dxmltree.interfaces.IA3DTreeTableRenderer;
import net.torlatix.component.a3dxmltree.model.row.A3DXMLTreeExpandableRow;
import net.torlatix.component.a3dxmltree.node.A3DXMLTreeNode;
import net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLGenericTreeTableCellRenderer;
import net.torlatix.gtp2.interfaces.nodes.IGTPViewTypeNode;

public class A3DViewtTypeObjectTypeNodeTableCellRenderer extends A3DXMLGenericTreeTableCellRenderer {

	/** serialVersionUID */
	private static final long serialVersionUID = -848605552784483615L;

	/**
	 * True only when value is a tree node whose user data is non-null, whose matched class equals
	 * the view-type node interface exactly (a subtype does not match), and whose matched object
	 * reports an object-type node; null and any other value give false.
	 */
	private boolean isViewtypeNode(Object value) {
		if (value instanceof A3DXMLTreeNode){
			ObjGenericItemObsCont ctn=((A3DXMLTreeNode)value).getUserData();
			if (ctn!=null && ctn.getMatchedClass().equals(IGTPViewTypeNode.class)){
				  return ((IGTPViewTypeNode)ctn.getMatchedObject()).isObjectTypeNode();
			}
		}
		return false;
	}

	/**
	 * @see net.torlatix.component.a3dxmltree.interfaces.IA3DTreeTableRenderer#cloneRenderer()
	 */
	@Override
	public IA3DTreeTableRenderer cloneRenderer() {
		// The copy receives whatever this renderer's getters return, so preferences, panel,
		// current node, listeners, panel UUID and data manager come from this instance at cloning
		// time.
		A3DXMLGenericTreeTableCellRenderer cloneRdr= new A3DViewtTypeObjectTypeNodeTableCellRenderer();
		cloneRdr.setTreePreferences(this.getTreePreferences());
		cloneRdr.setTypeOfSwingObject(this.typeOfSwingObject);
		cloneRdr.setSourcePanel(this.getSourcePanel());
		cloneRdr.setCurrentNode(this.getCurrentNode());
		cloneRdr.setSourcePanel(this.getSourcePanel());
		cloneRdr.addA3dTreeEditorAllowedEvent(getA3dEditorAllowedEvent());
		cloneRdr.addA3dTreeEditorEvent(getA3dTreeEditorEvent());
		cloneRdr.setAssociatedPanelUUID(getAssociatedPanelUUID());
		cloneRdr.setDataManager(getDataManager());
		return cloneRdr;
	}

	/**
	 * @see net.torlatix.component.a3dxmltree.renderer.treetable.A3DXMLGenericTreeTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
	  A3DXMLTreeNode treeNode=null;
	  // An expandable row wraps the node, so the node is unwrapped first; in both branches
	  // treeNode ends up null unless the node passes isViewtypeNode.
	  boolean expandableRow = value instanceof A3DXMLTreeExpandableRow;
	  if (expandableRow) {
	    // retrieve the treetable node
	    treeNode = ((A3DXMLTreeExpandableRow)value).getTreeTableNode();
	    // test the node to be an object type view type node
	    treeNode = (isViewtypeNode(treeNode))?treeNode:null;
	  } else {
        // test the node to be an object type view type node
        treeNode = (A3DXMLTreeNode)((isViewtypeNode(value))?value:null);
	  }
	  // process only if parameter is an object type view type node
	  if (treeNode!=null) {
	  	// The same renderer instance is returned for every matching cell, so the children built
	  	// for the previous cell are removed before new ones are generated.
	  	this.removeAll();
        setCurrentNode(treeNode);
        this.generateComponents(true); 
        if (getDataManager()!=null){
          getDataManager().dispatchObjectData(treeNode, this);
        }
        return this;
      } else {     
        // A new blank label on each call, so a non-matching cell shows nothing and leaves the
        // renderer's state untouched.
        return new JLabel();
      }
	}

}
