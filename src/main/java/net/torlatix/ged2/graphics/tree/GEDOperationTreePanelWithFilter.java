/*
 * Stacks a JIDE QuickTreeFilterField above a GEDOperationTreePanel so that typing in the field
 * filters the tree. initComponents must run before initUI. initUI gives the filter field the tree
 * and its original model, then replaces the tree's model with the field's filtered display model
 * and installs type-ahead search on the tree.
 */
package net.torlatix.ged2.graphics.tree;

import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.tree.QuickTreeFilterField;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class GEDOperationTreePanelWithFilter extends JPanel{
	private static final long serialVersionUID = 1l;
	
	/**
	 * Filtre sur le composant
	 */
	private QuickTreeFilterField quickTreeFilterField;
	/**
	 * Composant arbre
	 */
	private GEDOperationTreePanel gedOperationTreePanel;

	public GEDOperationTreePanelWithFilter() {
		initComponents();
		initUI();
	}
	
	/**
	 * Permet de recuperer le composant arbre  
	 * @return
	 */
	public GEDOperationTreePanel getOperationTreeScrollPane(){
		return gedOperationTreePanel;
	}

	public void initUI(){
		// When a node matches the filter, all of its children stay visible.
		quickTreeFilterField.setKeepAllChildren(true);
		quickTreeFilterField.setTree(gedOperationTreePanel.getJXMLTree());
		quickTreeFilterField.setTreeModel(gedOperationTreePanel.getJXMLTree().getModel());

		// From this point, getJXMLTree().getModel() returns the filtered display model, not the
		// full model given to the filter field.
		gedOperationTreePanel.getJXMLTree().setModel(quickTreeFilterField.getDisplayTreeModel());
		SearchableUtils.installSearchable(gedOperationTreePanel.getJXMLTree());
	}
	
	private void initComponents(){
		quickTreeFilterField = new QuickTreeFilterField();
		gedOperationTreePanel = new GEDOperationTreePanel();
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(quickTreeFilterField);
		add(gedOperationTreePanel);
	}

}
