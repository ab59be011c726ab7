/*
 * Modal dialog that lets a user add a contact by typing a last name, first name and mail, after
 * first checking for existing users with the same last name. Typing in any field checks again
 * whether name and mail are filled, and enables or disables the validate button. The first
 * validation searches users by last name. With no match the contact is created at once; otherwise
 * the matches fill the table and the dialog offers either picking a row or forcing creation after
 * a confirmation. The caller reads isCancel, isNew, getIdNew and the company fields once the modal
 * setVisible call returns.
 */
package net.torlatix.client.admin.share.treecontact;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

import nanoxml.XMLElement;

import net.torlatix.client.ged.utils.tableSort.SortButtonRenderer;
import net.torlatix.component.sortabletablemodel.SortableTableModel;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.desktop.A3DJTable;

public class DialogNewContact extends javax.swing.JDialog implements javax.swing.event.CaretListener {

	private static final long serialVersionUID = 7167515912787907548L;
	private JPanel jPanel1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton1;
	private JPanel jPanel3;
	private JLabel jLabel3;
	private JLabel jLabel2;
	private JLabel jLabel1;
	private JTextField jTextField3;
	private JTextField jTextField2;
	private JTextField jTextField1;
	private JPanel jPanel2;
	private A3DJTable a3DJTable1;
	private JScrollPane jScrollPane1;
	
	/**
	 * Sorts the table when a header cell is pressed and draws the pressed state through the
	 * renderer; the table model must be a SortableTableModel or the cast in mousePressed fails.
	 */
	class HeaderListener extends MouseAdapter {
  
        JTableHeader		header;
        SortButtonRenderer	renderer;
  
        HeaderListener(JTableHeader header, SortButtonRenderer renderer) { 
            this.header   = header; 
            this.renderer = renderer; 
        } 
  
        public void mousePressed(MouseEvent e) { 

        	int col      = header.columnAtPoint(e.getPoint()); 
            // The clicked column is a view index, and sorting needs the model index because
            // columns can be hidden or moved, as UserId and COMP_ID are in this dialog.
            int sortCol  = header.getTable().convertColumnIndexToModel(col); 
        		
            renderer.setPressedColumn(col); 
            renderer.setSelectedColumn(col);
            header.repaint(); 
      
        	// Ends any cell edit first, so a pending value is committed before the rows are
        	// reordered.
        	if (header.getTable().isEditing()) { 
        		header.getTable().getCellEditor().stopCellEditing(); 
            } 
  
        	boolean isAscent; 
            // The renderer's state for the column decides the direction: state 1 sorts ascending,
            // any other state sorts descending.
            if (1 == renderer.getState(col)) { 
            	isAscent = true; 
            } 
            else { 
            	isAscent = false; 
            } 
            ((SortableTableModel)header.getTable().getModel()).sortByColumn(sortCol, isAscent); 
        } 
  
        public void mouseReleased(MouseEvent e) { 
            // -1 clears the pressed look once the mouse is released.
            renderer.setPressedColumn(-1); 
            header.repaint(); 
        } 
	}

	
	/**
	* Main method to display this JDialog
	*/
	public static void main(String[] args) {
	    // Opens the dialog on a bare frame with fixed company and user ids.
	    JFrame frame = new JFrame();
		DialogNewContact inst = new DialogNewContact(frame,"117","2");
		inst.setVisible(true);
	}
	
	/**
	 * Column order is fixed: the search parser and the list-choice button read model indices 0 to
	 * 4 in this order, and the first and last columns are hidden from the view.
	 */
	String headerStr[]={"UserId","Nom","Prénom","Société","COMP_ID"};
	/**
	 * Company id given by the caller; it is replaced by the chosen row's company when an existing
	 * user is picked from the list.
	 */
	String idComp;
	String nameComp;
	String idUser;
	/**
	 * Id of the created contact or of the picked existing user; it stays null if the dialog is
	 * cancelled.
	 */
	String idNew;
	boolean isNew=true;
	/**
	 * Stays true unless a contact is created or picked, so closing the window or pressing cancel
	 * reports a cancellation.
	 */
	boolean cancel=true;
	
	public DialogNewContact(JFrame frame, String _idComp, String _idUser) {
		super(frame);
		idComp=_idComp;
		idUser=_idUser;
		setModal(true);
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE); 
		this.setTitle("Nouveau contact"); 
		initGUI();
	}
	
    /**
     * Runs on every caret move or edit in any of the three fields, so the validate button follows
     * valid() as the user types.
     */
    public void caretUpdate(javax.swing.event.CaretEvent event) { 
    	if (this.valid()) {
    		this.jButton1.setEnabled(true);
    	}
    	else {
    		this.jButton1.setEnabled(false);
    	}
    } 
	
    /**
     * Creates the contact from the three fields and the stored ids, then takes the new id from the
     * content of the first child of the reply's first child; each level needs at least one child
     * or nextElement throws. Hiding the modal dialog returns control to the code that opened it.
     */
    public void createContact() {
    	XMLElement xml = AuthDataManager.addContact(this.jTextField1.getText(),this.jTextField2.getText(),this.jTextField3.getText(),""+this.idComp,""+this.idUser);
		Enumeration<?> enu = xml.enumerateChildren();
		XMLElement xml2 =(XMLElement)((XMLElement)enu.nextElement()).enumerateChildren().nextElement();
		idNew=xml2.getContent();
		this.setVisible(false);
		cancel=false;
    }
    
	public String getFirstName() {
		return jTextField2.getText();
	}
	
	public String getIdComp() {
		return idComp;
	}
	
	public String getIdNew() {
		return idNew;
	}
	
	/**
	 * Overrides Component.getName, so it returns the typed last name rather than a component name.
	 */
	public String getName() {
		return jTextField1.getText();
	}
	
	/**
	 * Set only when an existing user is chosen from the list; null otherwise.
	 */
	public String getNameComp() {
		return nameComp;
	}

	/**
	 * Builds the form with labels in grid column 0 and fields in column 1, then the result table
	 * and the right-aligned button row, and wires their listeners.
	 */
	private void initGUI() {
		try {
		    setSize(400, 300);
		    {
		    	jPanel1 = new JPanel();
		    	BorderLayout jPanel1Layout = new BorderLayout();
		    	getContentPane().add(jPanel1, BorderLayout.CENTER);
		    	jPanel1.setLayout(jPanel1Layout);
		    	{
		    		jPanel2 = new JPanel();
		    		jPanel1.add(jPanel2, BorderLayout.NORTH);
		    		GridBagLayout jPanel2Layout = new GridBagLayout();
		    		jPanel2.setPreferredSize(new java.awt.Dimension(392, 60));
		    		jPanel2.setLayout(jPanel2Layout);
		    		{
		    			jTextField1 = new JTextField();
		    			jPanel2.add(jTextField1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		    			jTextField1.setMinimumSize(new java.awt.Dimension(150, 20));
		    			jTextField1.setPreferredSize(new java.awt.Dimension(150, 20));
		    			jTextField1.setSize(150, 20);
		    			jTextField1.addCaretListener(this);
		    		}
		    		{
		    			jTextField2 = new JTextField();
		    			jPanel2.add(jTextField2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		    			jTextField2.setMinimumSize(new java.awt.Dimension(150, 20));
		    			jTextField2.setPreferredSize(new java.awt.Dimension(150, 20));
		    			jTextField2.setSize(150, 20);
		    			jTextField2.addCaretListener(this);
		    		}
		    		{
		    			jTextField3 = new JTextField();
		    			jPanel2.add(jTextField3, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		    			jTextField3.setMinimumSize(new java.awt.Dimension(150, 20));
		    			jTextField3.setPreferredSize(new java.awt.Dimension(150, 20));
		    			jTextField3.setSize(150, 20);
		    			jTextField3.addCaretListener(this);
		    		}
		    		{
		    			jLabel1 = new JLabel();
		    			jPanel2.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		    			jLabel1.setText("Nom : ");
		    		}
		    		{
		    			jLabel2 = new JLabel();
		    			jPanel2.add(jLabel2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		    			jLabel2.setText("Prénom : ");
		    		}
		    		{
		    			jLabel3 = new JLabel();
		    			jPanel2.add(jLabel3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		    			jLabel3.setText("Mail : ");
		    		}
		    	}
		    	{
		    		jScrollPane1 = new JScrollPane();
		    		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		    		{
		    			// Empty model with the five headers, so the table shows its columns before
		    			// any search.
		    			TableModel a3DJTable1Model = new DefaultTableModel(headerStr,0);
		    			a3DJTable1 = new A3DJTable();
		    			jScrollPane1.setViewportView(a3DJTable1);
		    			jScrollPane1.setViewportView(a3DJTable1);
		    			a3DJTable1.setModel(a3DJTable1Model);
		    			// Any click on the table enables the list-choice button, which then reads
		    			// the table's selected row.
		    			a3DJTable1.addMouseListener(new MouseAdapter () { 
		    				public void mouseClicked(MouseEvent evt) { 
		    					jButton2.setEnabled(true);
		    				} 
		    			}); 
		    			
		    			// The id columns are removed from the view only; their values stay in the
		    			// model for the list-choice button.
		    			a3DJTable1.removeColumn(a3DJTable1.getColumn("UserId"));
		    			a3DJTable1.removeColumn(a3DJTable1.getColumn("COMP_ID"));
		    		}
		    	}
		    	{
		    		jPanel3 = new JPanel();
		    		FlowLayout jPanel3Layout = new FlowLayout();
		    		jPanel3Layout.setAlignment(FlowLayout.RIGHT);
		    		jPanel3.setLayout(jPanel3Layout);
		    		jPanel1.add(jPanel3, BorderLayout.SOUTH);
		    		{
		    			jButton1 = new JButton();
		    			jPanel3.add(jButton1);
		    			jButton1.setText("Valider");
		    			jButton1.setActionCommand("TEST");
		    			jButton1.setEnabled(false);
		    			jButton1.addActionListener(new ActionListener() {
		    				public void actionPerformed(ActionEvent evt) {
		    					// The action command holds the button's mode: "TEST" runs the
		    					// duplicate search, and any other command ("FORCER" once matches
		    					// were shown) asks for confirmation before creating.
		    					if(jButton1.getActionCommand().equals("TEST")){
			    					XMLElement xml = AuthDataManager.searchUser(jTextField1.getText());
			    					Enumeration<?> enu = xml.enumerateChildren();
			    					int cpt=0;
			    					// One row per child record of the reply and one column per
			    					// header.
			    					Object data[][] = new Object[xml.countChildren()][headerStr.length];
			    					XMLElement row;
			    					Enumeration<?> enuRow;
			    					while (enu.hasMoreElements()) {
			    						xml = (XMLElement)enu.nextElement();
			    						enuRow = xml.enumerateChildren();
			    						// Child tags are matched to fixed columns ignoring case,
			    						// and unknown tags are skipped; for example a record with
			    						// only USER_NAME and COMPANY_NUM_ID fills columns 1 and 4
			    						// and leaves 0, 2 and 3 null.
			    						while (enuRow.hasMoreElements()) {
			    							row = (XMLElement)enuRow.nextElement();
			    							if (row.getName().equalsIgnoreCase("USER_NUM_ID")) {
			    								data[cpt][0]=row.getContent();
			    							}
			    							else if (row.getName().equalsIgnoreCase("USER_NAME")) {
			    								data[cpt][1]=row.getContent();
			    							}
			    							else if (row.getName().equalsIgnoreCase("USER_FIRSTNAME")) {
			    								data[cpt][2]=row.getContent();
			    							}
			    							else if (row.getName().equalsIgnoreCase("COMPANY_NAME")) {
			    								data[cpt][3]=row.getContent();
			    							}
			    							else if (row.getName().equalsIgnoreCase("COMPANY_NUM_ID")) {
			    								data[cpt][4]=row.getContent();
			    							}
			    						}
			    						cpt++;
			    					}

			    					TableModel model = new DefaultTableModel(data, headerStr);
				    				a3DJTable1.setModel(model);
				    				
				    				// The new model brings its own columns, so the two id columns
				    				// are hidden again.
				    				a3DJTable1.removeColumn(a3DJTable1.getColumn("UserId"));
				    				a3DJTable1.removeColumn(a3DJTable1.getColumn("COMP_ID"));
				    				
				    				// cpt counts the records read; zero means no user with that
				    				// name exists, so the contact is created without asking.
				    				if (cpt==0){
				    					isNew=true;
				    					createContact();
				    				}
				    				else {
				    					// The list-choice button is shown but stays disabled until
				    					// a row is clicked.
				    					jButton2.setVisible(true);
				    					jButton2.setEnabled(false);
				    					jButton1.setText("Forcer la création");
				    					jButton1.setActionCommand("FORCER");
				    				}
			    				}
		    					else {
		    						// Option 0 is Yes; No, Cancel or closing the confirmation
		    						// leaves the dialog open with nothing created.
		    						int result = JOptionPane.showConfirmDialog(DialogNewContact.this,"Confirmer");
		    						if (result==0) {
		    							createContact();
		    						}
		    					}
			    			}
		    			});
		    		}
		    		{
		    			jButton2 = new JButton();
		    			jPanel3.add(jButton2);
		    			jButton2.setText("Choix dans la liste");
		    			jButton2.setVisible(false);
		    			jButton2.addActionListener(new ActionListener() {
		    				public void actionPerformed(ActionEvent evt) {
		    					// Values come from the model, where the hidden id columns still
		    					// sit at indices 0 and 4, for the table's selected row.
		    					idNew = a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(),0).toString();
		    					idComp = a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(),4).toString();
		    					nameComp = a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(),3).toString();
		    					jTextField1.setText(a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(),1).toString());
		    					jTextField2.setText(a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(),2).toString());
		    					// Links the current user to the chosen existing user instead of
		    					// creating a new contact.
		    					AuthDataManager.setRelUser(idUser,idNew);
		    					cancel=false;
		    					isNew=false;
		    					setVisible(false);
			    			}
		    			});
			    	}
		    		{
			    		jButton3 = new JButton();
			    		jPanel3.add(jButton3);
			    		jButton3.setText("Annuler");
		    			jButton3.addActionListener(new ActionListener() {
		    				public void actionPerformed(ActionEvent evt) {
		    					// cancel keeps its value, which is still true on this path, so the
		    					// caller sees a cancellation.
		    					setVisible(false);
		    					dispose();
			    			}
		    			});
			    	}
		    	}
				
		    }
		} catch (Exception e) {
		}
	}
	
	public boolean isCancel() {
		return cancel;
	}
	
	public boolean isNew() {
		return isNew;
	}
	
	/**
	 * Only last name and mail are required, and the first name may be empty; for example name
	 * "Dupont" with an empty mail gives false.
	 */
	public boolean valid() {
    	if (jTextField1.getText().equals("") || jTextField3.getText().equals("")) {
    		return false;
    	}
    	else {
    		return true;
    	}
	}
}
