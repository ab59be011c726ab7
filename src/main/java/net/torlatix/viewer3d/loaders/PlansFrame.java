/*
 * Window listing imported files: it shows a caller-supplied DefaultListModel in a scrolling
 * single-selection JList above an Ok button that closes it. An empty model, or the no-argument
 * constructor, shows a placeholder line instead. getList lets callers read the selection.
 */
package net.torlatix.viewer3d.loaders;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class PlansFrame extends JFrame {
	private static final long serialVersionUID = -3896646780743776689L;
	
	/** GETTER */
	public JList getList() { return this.LstPlans; }
	
	private JList LstPlans;
    private JButton BOk;


    /** Creates new form PlansFrame */
    public PlansFrame() {
    	DefaultListModel listModel= new DefaultListModel();
		listModel.add(0, "aucun plan n'a été chargé.");
    	initGUI(listModel);
    
    }
    
    public PlansFrame(DefaultListModel _list){
    	initGUI(_list);
    }

    
    private void initGUI(DefaultListModel _list) {
		
    	setTitle("Fichiers importés");
    	setBounds(40, 50, 300, 300);

    	//Create a scrollpane and add the list to it!
    	if(_list.size()<= 0){ 
    		// The placeholder is inserted into the caller's own model, so that model is no longer
    		// empty afterwards.
    		_list.add(0, "aucun plan n'a été chargé");
    	}
    	LstPlans = new JList(_list);
    	JScrollPane scrollPane = new JScrollPane(LstPlans);

    	LstPlans.setVisibleRowCount(10);
    	LstPlans.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		


    	setLayout(new GridBagLayout());
    	add(scrollPane, new GridBagConstraints(0,1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 10, 10, 10),0, 0));
    	BOk = new JButton("Ok");
    	// A gridwidth and gridheight of 0 equal GridBagConstraints.REMAINDER, making the button
    	// the last cell of its row and column.
    	add(BOk, new GridBagConstraints(0,2, 0, 0, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.CENTER, new Insets(0, 0, 10, 0), 0, 0));
    	// The window event argument is unused, so null is passed.
    	BOk.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent evt) { exitForm(null); } });

    }



    private void exitForm(WindowEvent evt) {
    	dispose();
    }


}
