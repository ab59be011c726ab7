package net.torlatix.client.ged.utils.treeSelection.tree;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeNode;

/**
 * Listener for Expand tree
 */
public class MyTreeWillExpandListener implements TreeWillExpandListener {

	JTree tree;
	/**
	 * ### Methode publique  ### 
	 * Constructor
	 * @param t JTree
	 */	
	// Constructeur
	public MyTreeWillExpandListener (JTree t){
		tree = t;
	}
	
	
    /**
     * ### Methode publique  ### 
     * Called before a node collapses; nothing is done
     * @param event TreeExpansionEvent
     * @throws ExpandVetoException
     */
    public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
    	
    }

    /**
     * ### Methode publique  ### 
     * Expand a Tree
     * @param event TreeExpansionEvent
     * @throws ExpandVetoException
     */
    public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
    	tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        
    	// The node is reloaded on every expansion, so the children are rebuilt each time the node
    	// opens.
    	TreeNode node = (TreeNode)event.getPath().getLastPathComponent();
    	
    	// Requires the tree model to be a ShellTreeViewModel.
    	ShellTreeViewModel model = (ShellTreeViewModel)tree.getModel();
    	model.reload(node);
    	// Not in a finally block, so if the reload throws, the wait cursor remains.
    	tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }
	
}
