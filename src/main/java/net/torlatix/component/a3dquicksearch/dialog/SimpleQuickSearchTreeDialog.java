/*
 * Dialog that shows quick search results, with paths grouped per view, in a single tree built from
 * the map given to the constructor. Observer registration and the archived-objects toggle are
 * forwarded to that tree, and dispose detaches and destroys it.
 */
package net.torlatix.component.a3dquicksearch.dialog;

import java.awt.Container;
import java.awt.Dimension;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.component.a3dquicksearch.dialog.interfaces.IA3DMultipleQuickSearchTreeDialogObserver;
import net.torlatix.component.a3dquicksearch.tree.SimpleQuickSearchTree;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.gtp2.interfaces.objects.quicksearch.IGTPQuickSearchPath;
import net.torlatix.gtp2.interfaces.objects.view.IGTPView;

public class SimpleQuickSearchTreeDialog extends JDialog {
	
	private static final long serialVersionUID = 2467783703172397668L;
	
	protected SimpleQuickSearchTree tree;

	public SimpleQuickSearchTreeDialog(JDialog owner, Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {

		super(owner);
		
		init(pathMap);
	}
	
	public SimpleQuickSearchTreeDialog(JFrame owner, Map<IGTPView, List<IGTPQuickSearchPath>> pathMap) {

		super(owner);
		
		init(pathMap);
	}
	
	protected void init(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap){
		
		setTitle("Résultat de la recherche");
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setMinimumSize(new Dimension(500,350));
		setPreferredSize(new Dimension(500,350));
		// Centres on the main desktop frame rather than on the owner passed to the constructor.
		setLocationRelativeTo(DeskTopFrame.getInstance());

		add(getSimpleQuickSearchTree(pathMap));
		
	}
	
	/**
	 * Creates the tree on the first call only; later calls return the same tree and ignore their
	 * pathMap argument.
	 */
	protected SimpleQuickSearchTree getSimpleQuickSearchTree(Map<IGTPView, List<IGTPQuickSearchPath>> pathMap){

		if (tree == null) {
			tree = new SimpleQuickSearchTree(pathMap);
		}
		return tree;
	}
	
	/**
	 * Like the observer methods below, does nothing when the tree is absent, as it is after
	 * dispose.
	 */
	public void toggleShowHideArchivedObjects(){
		
		if(tree != null){
			tree.manageShowHideArchivedObjects();
		}
	}
	
	public void addObserver(IA3DMultipleQuickSearchTreeDialogObserver obs){
		
		if(tree != null){
			tree.addObserver(obs);
		}
	}
	
	public void removeObserver(IA3DMultipleQuickSearchTreeDialogObserver obs){
		
		if(tree != null){
			tree.removeObserver(obs);
		}
	}
	
	@Override
	public void dispose() {

		// Empties the tree's parent container before destroying the tree, then clears the dialog
		// itself.
		if (tree != null) {
			Container parent = tree.getParent();
			if (parent != null) {
				parent.removeAll();
			}
			tree.destroy();
			tree = null;
		}

		removeAll();
		super.dispose();
	}
	
}
