/*
 * Renders JTree cells by letting the default renderer set up the label, then replaces its text,
 * icon and tooltip when the tree's model is an A3DEngineCommonTreeModel. These values come from
 * the node type handler that the model returns for the value's class. Other models, or values with
 * no handler, keep the default rendering.
 */
package net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.datamodels.A3DEngineCommonTreeModel;
import net.torlatix.jme_engine.jmeui.swingui.components.a3denginetree.interfaces.IA3DTreeNode;

/** Render SceneNode cells from the JTree
 * The method getTreeCellRendererComponent is rendering information to the user.
 */
public class A3DEngineCheckBoxSceneTreeCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 5464358296241990532L;

	/** Paint cell information */
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus){
		JLabel label;
		label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		// In Swing's DefaultTreeCellRenderer the label from the super call is this same renderer,
		// so a null value gets the default look without any model lookup.
		if (value == null) { return this; }
		
		TreeModel model = tree.getModel();
		
		if ( (model != null)
				&& (model instanceof A3DEngineCommonTreeModel)
		) {	
			A3DEngineCommonTreeModel composableModel = (A3DEngineCommonTreeModel) model;
			// The value's class first goes through the model's registered-class lookup, then the
			// handler is fetched for that result; a null handler leaves the default text and icon.
			Class<?> registeredClass = composableModel.findRegisteredClass(value.getClass());
						
			IA3DTreeNode nodeType =  composableModel.getNodeType(registeredClass);
			if (nodeType !=null) {			
				label.setText(nodeType.getNodeText(value, selected, expanded, leaf, row, hasFocus));
				label.setIcon(nodeType.getIcon(value));
				label.setToolTipText(nodeType.getNodeToolTipText(value, selected, expanded, leaf, row, hasFocus));
			}
		}
		return label;
	}
		
}
