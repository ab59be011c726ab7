package net.torlatix.component.a3dxmltree.renderer;

import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

/**
 * Custom TreeUI Class which define some behavior and ui appeal properties
 * @see BasicTreeUI
 *
 */
public class A3DXMLCustomTreeUI
		extends BasicTreeUI
{

	/**
	 * Call to push manually the editor value to the tree model
	 * @param currentPath : {@link TreePath}, path of edited node
	 */
	public void triggerCompleteEditing(TreePath currentPath)
	{
		// Reads the editor's current value without stopping the edit, so the editor stays open
		// while the model receives the value.
		Object newValue = cellEditor.getCellEditorValue();
		// The model decides how the value is stored; this bypasses the editor's stop/cancel cycle
		// and its listeners.
		treeModel.valueForPathChanged(currentPath, newValue);
	}
	
}
