/*
 * Shows one contact's details in a dialog as label/value rows. The constructor stores the contact
 * id, then initGUI builds a scroll pane holding a two-column table whose first column holds labels
 * and whose second starts empty. After that, initData asks AuthDataManager for the contact's XML
 * and writes matched fields into the second column by row index. The call order matters because
 * initData writes straight into the table model that initGUI creates.
 */
package net.torlatix.client.admin.share.treecontact;

import java.awt.BorderLayout;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.desktop.A3DJTable;

/**
 * Read-only two-column table of one contact's details, filled from the server at construction.
 */
public class DialogContactInfo extends JDialog {
	private A3DJTable a3DJTable1;
	private static final long serialVersionUID = -63730910687559125L;
	
	    /**
	    * Main method to display this JDialog
	    */
	    public static void main(String[] args) {
	        JFrame frame = new JFrame();
	        // Opens the dialog for the fixed contact 2, with a new frame as its owner.
	        DialogContactInfo inst = new DialogContactInfo(frame,2);
	        inst.setVisible(true);
	    }
	    private JScrollPane jScrollPane1;
	    /**
	     * Sent to the server as its decimal string, so 42 becomes "42".
	     */
	    private int idContact;
	    
	    /**
	     * The server call in initData runs inside the constructor, so the table is filled before
	     * the constructor returns.
	     */
	    public DialogContactInfo(JFrame frame, int _idContact) {
	        super(frame);
            idContact = _idContact;
	        initGUI();
            initData();
	    }
	    
	    private void initGUI() {
	        try {
	            this.setSize(400, 300);
	            {
	                jScrollPane1 = new JScrollPane();
	                // The JDialog content pane uses BorderLayout by default, so the center slot
	                // makes the scroll pane and table fill the dialog.
	                getContentPane().add(jScrollPane1, BorderLayout.CENTER);
	                {
	                    // Row order matters: initData writes by row index, not by label.
	                    TableModel a3DJTable1Model = 
	                        new DefaultTableModel(
	                                new String[][] { {"Civilite","" }, {"Nom","" }, {"Prenom","" }, 
                        {"Nom","" }, {"Mail","" }, {"Adresse","" }, 
                        {"CP","" }, {"Ville","" }, {"Pays","" }, 
                         {"Tel","" }, {"Portable","" }, {"Fax","" }},
	                            new String[] { "Column 1", "Column 2" });
	                    a3DJTable1 = new A3DJTable();
	                    jScrollPane1.setViewportView(a3DJTable1);
	                    a3DJTable1.setModel(a3DJTable1Model);
	                }
                
	            }
	        } catch (Exception e) {
	        }
	    }

        @SuppressWarnings("unchecked")
        private void initData() {
            // Each child of the response is a record whose own children are named fields; only six
            // field names are mapped, others are ignored.
            XMLElement xml = AuthDataManager.loadContactComplet(idContact+"");
            for (Enumeration en = xml.enumerateChildren(); en.hasMoreElements();) {
                // Reassigning xml here does not disturb the loop, because the outer enumeration
                // was already taken from the response element.
                xml = (XMLElement)en.nextElement();
                for (Enumeration enChild = xml.enumerateChildren(); enChild.hasMoreElements();) {
                    XMLElement xmlChild = (XMLElement)enChild.nextElement();
                    // Field names are matched case-insensitively; if a field repeats, the last
                    // value wins.
                    if (xmlChild.getName().equalsIgnoreCase("USER_CIVILITY")){
                        // Column 1 is the value column, and column 0 keeps the labels, so
                        // USER_CIVILITY content lands beside "Civilite".
                        a3DJTable1.getModel().setValueAt(xmlChild.getContent(), 0, 1);
                    }else
                    if (xmlChild.getName().equalsIgnoreCase("USER_NAME")){
                        a3DJTable1.getModel().setValueAt(xmlChild.getContent(), 1, 1);
                    }else
                    if (xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME")){
                        a3DJTable1.getModel().setValueAt(xmlChild.getContent(), 2, 1);
                    }else
                    if (xmlChild.getName().equalsIgnoreCase("USER_MAIL")){
                        a3DJTable1.getModel().setValueAt(xmlChild.getContent(), 4, 1);
                    }else
                    if (xmlChild.getName().equalsIgnoreCase("USER_COUNTRY")){
                        // Rows 5 to 7 and 9 to 11 (Adresse, CP, Ville, Tel, Portable and Fax)
                        // match no field name in this chain and keep their empty strings.
                        a3DJTable1.getModel().setValueAt(xmlChild.getContent(), 8, 1);
                    }else
                    if (xmlChild.getName().equalsIgnoreCase("COMPANY_NAME")){
                        // Row 3, the second "Nom", is the company's name.
                        a3DJTable1.getModel().setValueAt(xmlChild.getContent(), 3, 1);
                    }
                    
                }
                
            }
            
            
        }
        
}
