/*
 * Modal dialog that shows the project participants tree for a user and an operation, with read or
 * write rights radio buttons and validate or cancel buttons. Validate and cancel record the
 * outcome in ok and hide the dialog. The caller then reads isOk, the rights choice through getR,
 * and the chosen contacts through getInterv, getContacts or getSelectInterv. setVisible with a
 * selectable flag switches between a layout with the rights panel and selection mode 2 and one
 * without the panel and with mode 0. initListes feeds company and contact data into the tree.
 */
package net.torlatix.client.admin.share.treecontact;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

import net.torlatix.client.admin.share.treeintervenant.TreeIntervenant;
import net.torlatix.client.data.Contact;
import net.torlatix.component.tree.A3DDefaultTreeNode;
import net.torlatix.shared.ImgResources;

public class DialogSelIntervenant extends javax.swing.JDialog {

	private static final long serialVersionUID = 2109581782176397975L;
	private JPanel jPanel1;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private JPanel jPanel4;
	private JButton valider;
	private JButton annuler;
	private ButtonGroup buttonGroup1;
	private JRadioButton jRadioButton2;
	private JRadioButton jRadioButton1;
	private JPanel jPanel3;
	private JPanel jPanel2;
	private TreeIntervenant treeIntervenant1;
	
	/**
	 * Must be set before initGUI runs, because the tree is built there with these ids.
	 */
	private int numUser;
	private int idOpe;
	
	public static void main(String[] args) {
	    JFrame frame = new JFrame();
		DialogSelIntervenant inst = new DialogSelIntervenant(frame, 2, 167);
		inst.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		inst.setVisible(true);
	}
	
	/**
	 * 1 after validate, 0 after cancel or when shown again; read through isOk.
	 */
	private int ok=0;
	
	/**
	 * Leaves numUser and idOpe at 0 and does not make the dialog modal, so the tree is built with
	 * zero ids.
	 */
	public DialogSelIntervenant(javax.swing.JFrame frame)
	{
		super(frame);
		initGUI();
	}
	
	public DialogSelIntervenant(JFrame frame, int _numUser, int _idOpe) {
		super(frame);
		this.numUser = _numUser;
		this.idOpe = _idOpe;
		setModal(true);
		initGUI();
	}
	
    public boolean isOk(){
    	if (ok==1){
    		return true;
    	}
    	else{
    		return false;
    	}
    }
    
    public void setOk (boolean value){
    	if (value){
    		ok=1;
    	}
    	else{
    		ok=0;
    	}
    }
    
    /**
     * Lists the ids of selected contacts whose grandparent node has type "INT", each followed by a
     * comma; for example contacts 5 and 9 give "5,9,", and no match gives an empty buffer. Every
     * selected contact node needs a grandparent.
     */
    public StringBuffer getInterv(){
    	StringBuffer sb = new StringBuffer();
		ArrayList<?> list = this.treeIntervenant1.getTree().getSelectedNodes();
        for (int i = 0; i < list.size(); i++) {
			A3DDefaultTreeNode node = (A3DDefaultTreeNode)list.get(i);
			if (node.getUserObject() instanceof Contact) {
				String type = ((A3DDefaultTreeNode)node.getParent().getParent()).getType();
				if (type.equals("INT")) {
					sb.append(((Contact)node.getUserObject()).getIdContact()+",");
				}
			}
        }        
        return sb;
    }
    
    /**
     * Same filter as getInterv, but returns the contact objects instead of their ids.
     */
    public List<Contact> getContacts(){
    	List<Contact> res = new ArrayList<Contact>();
		ArrayList<?> list = this.treeIntervenant1.getTree().getSelectedNodes();
        for (int i = 0; i < list.size(); i++) {
			A3DDefaultTreeNode node = (A3DDefaultTreeNode)list.get(i);
			if (node.getUserObject() instanceof Contact) {
				String type = ((A3DDefaultTreeNode)node.getParent().getParent()).getType();
				if (type.equals("INT")) {
					res.add((Contact)node.getUserObject());
				}
			}
        }        
        return res;
    }    
    
    /**
     * True when read rights ("Lecture") are chosen, which is the default selection.
     */
    public boolean getR(){
    	return this.jRadioButton1.isSelected();
    }
    
    /**
     * Uses the focused node, not the selection; returns null when nothing has focus or the node
     * does not hold a contact.
     */
    public Contact getSelectInterv(){

		A3DDefaultTreeNode node = (A3DDefaultTreeNode)this.treeIntervenant1.getTree().getFocusedNode();
   	    if (node == null) {
			return null;
	    }
	    if (node.getUserObject() instanceof Contact) {
	    	// Sets the type on the contact held by the tree node itself: grandparent type "ADMIN"
	    	// becomes "ADM", "CRE" stays "CRE", and any other type leaves the contact's type
	    	// unchanged.
	    	String type = ((A3DDefaultTreeNode)node.getParent().getParent()).getType();
	    	if (type.equals("ADMIN")) {
	    		((Contact)node.getUserObject()).setType("ADM");
	    	}
			else if (type.equals("CRE")) {
				((Contact)node.getUserObject()).setType("CRE");
			}

		    return (Contact)node.getUserObject();
	    }
	    else {
	    	return null;
	    }
    }

	
	private void initGUI() {
		try {
			setSize(400, 500);
			this.setTitle("Liste des intervenants du projet");
			buttonGroup1 = new ButtonGroup();
			{
				jPanel1 = new JPanel();
				BorderLayout jPanel1Layout = new BorderLayout();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setLayout(jPanel1Layout);
				{
					jPanel4 = new JPanel();
					jPanel1.add(jPanel4, BorderLayout.SOUTH);
					FlowLayout jPanel4Layout = new FlowLayout();
					jPanel4Layout.setAlignment(FlowLayout.RIGHT);
					jPanel4.setLayout(jPanel4Layout);
					{
						valider = new JButton();
						jPanel4.add(valider);
						valider.setText("Valider");
						valider.addActionListener(new ActionListener() { 
				        	public void actionPerformed(ActionEvent evt) {
				        		// ok is set before hiding, because hiding a modal dialog returns
				        		// control to the caller, which reads it at once; passing true
				        		// restores the selectable layout.
				        		ok=1;
				            	setVisible(false,true);	
				            } 
						});
					}
					{
						annuler = new JButton();
						jPanel4.add(annuler);
						annuler.setText("Annuler");
						annuler.addActionListener(new ActionListener() { 
				        	public void actionPerformed(ActionEvent evt) { 
				        		ok=0;
				        		setVisible(false,true);
				            } 
						}); 
					}
				}
				{
					jPanel2 = new JPanel();
					jPanel1.add(jPanel2, BorderLayout.CENTER);
					BorderLayout jPanel2Layout = new BorderLayout();
					jPanel2.setBorder(BorderFactory.createTitledBorder(null, "Intervenants", TitledBorder.LEADING, TitledBorder.TOP, new java.awt.Font("Dialog",1,12), new java.awt.Color(51, 51, 51)));
					jPanel2.setLayout(jPanel2Layout);
					{
						treeIntervenant1 = new TreeIntervenant(numUser, idOpe, 1);
						jPanel2.add(treeIntervenant1, BorderLayout.CENTER);
					}
					{
						jPanel3 = new JPanel();
						jPanel2.add(jPanel3, BorderLayout.SOUTH);
						{
							jLabel1 = new JLabel();
							jPanel3.add(jLabel1);
							jLabel1.setIcon(ImgResources.getImageIcon(ImgResources.I_READING_RIGHT));
						}
						{
							jRadioButton1 = new JRadioButton();
							jPanel3.add(jRadioButton1);
							jRadioButton1.setText("Lecture");
							buttonGroup1.add(jRadioButton1);
							jRadioButton1.setSelected(true);
						}
						{
							jLabel2 = new JLabel();
							jPanel3.add(jLabel2);
							jLabel2.setIcon(ImgResources.getImageIcon(ImgResources.I_WRITING_RIGHT));
						}
						{
							jRadioButton2 = new JRadioButton();
							jPanel3.add(jRadioButton2);
							jRadioButton2.setText("Ecriture");
							buttonGroup1.add(jRadioButton2);
						}
					}
				}
			}
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	public void setVisible(boolean visible, boolean selectable)
    {	
		if (visible) {
			// Showing resets ok, so an earlier validation is not reported again.
			ok=0;
		}
		// Non-selectable mode hides the rights panel and gives the tree selection mode 0;
		// selectable mode shows the panel and uses mode 2.
		if (!selectable){
			jPanel3.setVisible(false);
			treeIntervenant1.getTree().setSelectionMode(0);
		}
		else {
			jPanel3.setVisible(true);
			treeIntervenant1.getTree().setSelectionMode(2);
		}
		super.setVisible(visible);	
    }
	
	public void initListes(Hashtable<String,A3DDefaultTreeNode> listeCompany, Vector<Contact> listeContact)
	{   	
		// The tree is null if initGUI stopped before creating it; the data is then ignored.
		if(treeIntervenant1 != null) {
			treeIntervenant1.initListes(listeCompany,listeContact);
			treeIntervenant1.initData();
		}
   	}
	
	
	
}
