package net.torlatix.client.ged.utils.treeSelection.a3DTree;

import java.awt.Cursor;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

import net.torlatix.component.tree.A3DDefaultTreeNode;

/**
 * Listener for Expand tree
 */
public class MyA3DTreeWillExpandListener implements TreeWillExpandListener {

	JTree tree;
	/**
	 * ### Methode publique  ### 
	 * Constructor
	 * @param t JTree
	 */	
	// Constructeur
	public MyA3DTreeWillExpandListener (JTree t){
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
        
    	// Assumes every node in this tree is an A3DDefaultTreeNode; any other node type throws
    	// ClassCastException.
    	A3DDefaultTreeNode node = (A3DDefaultTreeNode) event.getPath().getLastPathComponent();
    	
    	boolean charger = true;
    	
    	// A node marked "CHARGER" has already been loaded and is not reloaded; other nodes are
    	// marked so that the next expansion skips the reload.
    	if(node.getType().equals("CHARGER")){
    		charger =false;
    	}
    	else if(node.getType().equals("DOC_A_DEPOSER")){
    		// type kept, node is reloaded
    	}
    	else{
    		node.setType("CHARGER");
    	}
		    	
    	if(charger){
    		ShellA3DTreeViewModel model = (ShellA3DTreeViewModel)tree.getModel();
        	// Requires the tree model to be a ShellA3DTreeViewModel.
        	model.reload(node);   
    	}
    	// Not in a finally block, so if the reload throws, the wait cursor stays.
    	tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

    }
	
}
