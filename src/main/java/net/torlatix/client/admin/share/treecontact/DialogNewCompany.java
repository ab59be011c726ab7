/*
 * A modal dialog for entering a company name and then either creating that company or picking an
 * existing match. Typing enables the validate button. Its first press (action command "TEST") runs
 * a search and loads the hits into the table. With no hits, createComp runs at once. With hits,
 * the validate button switches to "FORCER" so that the next press creates anyway, and a list-pick
 * button appears. The picked or created id, the name, and the cancel and new flags are read by the
 * caller once the modal dialog is hidden.
 */
package net.torlatix.client.admin.share.treecontact;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.client.desktop.A3DJTable;

public class DialogNewCompany extends JDialog implements CaretListener{
	private static final long serialVersionUID = 2171373267672480084L;
	private JPanel jPanel1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton1;
	private JPanel jPanel3;
	private A3DJTable a3DJTable1;
	private JScrollPane jScrollPane1;
	private JLabel jLabel1;
	private JTextField jTextField1;
	private JPanel jPanel2;
	
	/**
	 * Shows the dialog on its own under an empty frame for user id 2; setVisible blocks until the
	 * modal dialog is hidden.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		DialogNewCompany inst = new DialogNewCompany(frame,2);
		inst.setVisible(true);
	}
    
    /**
     * Column 0 holds the id; it stays in the table model but is removed from the view, so model
     * indexes 0 to 4 follow this order.
     */
    String[] headerStr = {"id","Nom", "Adresse", "CP", "Ville"};
    /**
     * Stays true unless a creation or a list pick completes, so closing through "Annuler" or the
     * window reports a cancel.
     */
    private boolean cancel = true;
    private String idNew ;
    private int idUser;
    /**
     * Turns false only when an existing company is picked from the list.
     */
    private boolean isNew=true;
	
	public DialogNewCompany(JFrame frame,int _idUser) {
		super(frame);
        idUser = _idUser;
        setModal(true);
        setTitle("Nouvelle société");
		initGUI();
	}
    
    /**
     * Keeps the validate button enabled only while the name field is non-empty.
     */
    public void caretUpdate(CaretEvent arg0) {
        if(jTextField1.getText().equals(""))
            jButton1.setEnabled(false);
        else
            jButton1.setEnabled(true);
    }
    
    protected void createComp() {
        // The name is the only real field sent; the other arguments are single spaces, and the
        // user id is turned into a string by prefixing a space.
        XMLElement xml =  AuthDataManager.addComp(" ",jTextField1.getText(), " "," "+idUser);
        // Takes the content of the first child of the first child of the response as the new id;
        // an empty response would make nextElement throw.
        idNew = ((XMLElement) ((XMLElement) xml.enumerateChildren().nextElement()).enumerateChildren().nextElement()).getContent();
        setVisible(false);
        // Runs after hiding the dialog, but the caller only resumes once this handler returns, so
        // it sees the flag set.
        cancel=false;
        
    }

    /**
     * Null if the dialog was cancelled.
     */
    public String getIdNew() {
        return idNew;
    }

    /**
     * Overrides Component.getName to return the typed company name instead of the component's
     * name.
     */
    public String getName() {
        return jTextField1.getText();
    }
    
	private void initGUI() {
		try {
			this.setSize(400, 300);
			jPanel1 = new JPanel();
			getContentPane().add(jPanel1, BorderLayout.CENTER);
			BorderLayout jPanel1Layout = new BorderLayout();
			jPanel1.setLayout(jPanel1Layout);
			{
				jPanel2 = new JPanel();
				jPanel1.add(jPanel2, BorderLayout.NORTH);
				GridBagLayout jPanel2Layout = new GridBagLayout();
                jPanel2.setPreferredSize(new Dimension(392, 60));
				jPanel2.setLayout(jPanel2Layout);
				{
					jTextField1 = new JTextField();
					jPanel2.add(jTextField1, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
					jTextField1.setMinimumSize(new Dimension(150, 20));
                    jTextField1.setPreferredSize(new Dimension(150, 20));
					jTextField1.setSize(150, 20);
                    jTextField1.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            // Pressing Enter forces the button back to "TEST" before clicking it,
                            // so after a "FORCER" switch Enter runs a fresh search instead of
                            // forcing creation.
                            if(!jTextField1.getText().equals("")){
                                jButton1.setActionCommand("TEST");
                                jButton1.doClick();
                            }
                        }
                    });
	                jTextField1.addCaretListener(this);
				}
				{
					jLabel1 = new JLabel();
					jPanel2.add(jLabel1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
                    jLabel1.setText("Nom : ");
				}
			}
			{
				jScrollPane1 = new JScrollPane();
				jPanel1.add(jScrollPane1, BorderLayout.CENTER);
				{
					TableModel a3DJTable1Model = 
						new DefaultTableModel(headerStr,0);
					a3DJTable1 = new A3DJTable();
					jScrollPane1.setViewportView(a3DJTable1);
					a3DJTable1.setModel(a3DJTable1Model);
					// Removing the column only hides it from the view; the id is still read from
					// the model in the list-pick handler.
					a3DJTable1.removeColumn(a3DJTable1.getColumn("id")); 
                    a3DJTable1.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseClicked(MouseEvent evt) {
                            // Any click on the table enables the pick button, which starts
                            // disabled after a search that found hits.
                            jButton2.setEnabled(true);
                        }
                    });
				}
			}
			{
				jPanel3 = new JPanel();
				jPanel1.add(jPanel3, BorderLayout.SOUTH);
				FlowLayout jPanel3Layout = new FlowLayout();
                jPanel3Layout.setAlignment(FlowLayout.RIGHT);
				jPanel3.setLayout(jPanel3Layout);
				{
					jButton1 = new JButton();
					jPanel3.add(jButton1);
					jButton1.setEnabled(false);
					jButton1.setText("Valider");
 					jButton1.setActionCommand("TEST");
                    jButton1.addActionListener(new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            // The action command selects the mode: "TEST" searches first, and
                            // anything else (here "FORCER") creates without searching.
                            if(jButton1.getActionCommand().equals("TEST")){
                                XMLElement xml =  AuthDataManager.searchComp(jTextField1.getText());
                                int cpt=0;
                                // One row per child of the search result, for example two company
                                // elements give a 2 by 5 array; a field missing from an element
                                // leaves that cell null.
                                Object[][] o = new Object[xml.countChildren()][headerStr.length];
                                for (Enumeration en = xml.enumerateChildren(); en.hasMoreElements();) {
                                    xml = (XMLElement)en.nextElement();
                                    for (Enumeration enChild = xml.enumerateChildren(); enChild.hasMoreElements();) {
                                        XMLElement xmlChild = (XMLElement)enChild.nextElement();
                                        if (xmlChild.getName().equalsIgnoreCase("COMPANY_NUM_ID")){
                                            o[cpt][0]=xmlChild.getContent();
                                        }else
                                        if (xmlChild.getName().equalsIgnoreCase("COMPANY_NAME")){
                                            o[cpt][1]=xmlChild.getContent();
                                        }else
                                        if (xmlChild.getName().equalsIgnoreCase("COMPANY_ADDRESS")){
                                            o[cpt][2]=xmlChild.getContent();
                                        }else
                                        if (xmlChild.getName().equalsIgnoreCase("COMPANY_POSTAL_CODE")){
                                            o[cpt][3]=xmlChild.getContent();
                                        }else
                                        if (xmlChild.getName().equalsIgnoreCase("COMPANY_CITY")){
                                            o[cpt][4]=xmlChild.getContent();
                                        }
                                    }
                                    // Incremented once per result element, so after the loop cpt
                                    // equals the number of rows.
                                    cpt++;
                                }   
                                TableModel model = new DefaultTableModel(o,headerStr);
                                a3DJTable1.setModel(model);
                                // The id column is hidden again after each model swap, as it is at
                                // setup.
                                a3DJTable1.removeColumn(a3DJTable1.getColumn("id")); 
                                
                                // With no hits the company is created directly, and the dialog
                                // closes without the user seeing the empty table.
                                if(cpt==0)
                                    createComp();
                                else{
                                    jButton2.setVisible(true);
                                    jButton2.setEnabled(false);
                                    jButton1.setText("Forcer la création");
                                    jButton1.setActionCommand("FORCER");
                                }
                            }else{
                                createComp();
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
                            // Reads through getModel() because the id column exists only in the
                            // model; the name comes from model column 1.
                            idNew = a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(),0).toString();
                            jTextField1.setText(a3DJTable1.getModel().getValueAt(a3DJTable1.getSelectedRow(),1).toString());
                            isNew=false;
                            cancel=false;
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
                              // Leaves cancel at true and idNew untouched, so the caller sees a
                              // cancel.
                              setVisible(false);
                              dispose();
                        }
                    });
				}
			}
		} catch (Exception e) {
		}
	}
    /**
     * Read by the caller after the modal dialog returns, to tell whether a company was chosen or
     * created.
     */
    public boolean isCancel() {
        return cancel;
    }
    /**
     * True when a new company was created (or on cancel), false when an existing one was picked.
     */
    public boolean isNew() {
        return isNew;
    }
    

}
