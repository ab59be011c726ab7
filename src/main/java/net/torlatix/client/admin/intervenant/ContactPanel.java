/*
 * Wizard step that collects a contact's last name, first name and mail, then creates that contact
 * on the server when the shared next button fires, attaching it to the company stored under
 * intervenant.company. Unlike CompanyPanel it leaves the button alone and sets the inherited
 * canMoveForward and canMoveBackward flags. It also keeps a contact key in the data model only
 * while the form is complete. Each showing clears the form, starts a new Contact and registers the
 * panel on the next button; hiding unregisters it.
 */
package net.torlatix.client.admin.intervenant;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.WizardPanel;

public class ContactPanel extends WizardPanel implements CaretListener, ActionListener{

	private static final long serialVersionUID = -9095340657084794016L;
	
	
	JButton next;
	
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JTextField jTextField1;
	private JTextField jTextField2;
	private JTextField jTextField3;
	Contact contact = new Contact();
	/**
	 * Ids returned for the contacts created from this panel, published under listCont.
	 */
	private ArrayList<String> list = new ArrayList<String>();
	
	public ContactPanel(JButton _next) {
		super("CREATION D'UN CONTACT DANS L'ENTREPRISE ", "");
		canMoveForward = false;
		canMoveBackward = true;

		next = _next;
		initComponents();
	}
	
	public void actionPerformed(ActionEvent e) {
		// The panel is registered only on the next button, and it unregisters before checking the
		// command, so one showing creates at most one contact.
		next.removeActionListener(this);
		// The button's own action command decides, not the event's; the contact is created only
		// when it reads Next.
		if (next.getActionCommand().equals("Next")){
			Company comp = (Company) getDataModel().getValue("intervenant.company");
			// The company's numId is the one CompanyPanel stored after creating it, sent as a
			// string.
			XMLElement xml = AuthDataManager.createContact(contact.getNomContact(),contact.getPrenom(),contact.getMail(),comp.getNumId()+""); 
			Enumeration<?> enu = xml.enumerateChildren();
			
			// the new id is the content of the first grandchild of the response
			xml = (XMLElement)enu.nextElement();
			enu = xml.enumerateChildren();
			xml = (XMLElement)enu.nextElement();
			
			// Only the returned id string is kept; it is not written back to contact.
			list.add(xml.getContent());
		}

	}
	
	/**
	 * Runs on each caret move and re-enables going back, which setVisible(true) disabled, so the
	 * user must touch a field before moving back.
	 */
	public void caretUpdate(CaretEvent e) {
		contact.setNomContact(jTextField1.getText());
	    contact.setPrenom(jTextField2.getText());
	    contact.setMail(jTextField3.getText());
	    canMoveBackward = true;
	      if(valid()) {
	    	  canMoveForward = true;
	    	  // The contact key exists only while all three fields are non-empty.
	    	  getDataModel().setValue("contact","true");
	      }
	      else{
	    	  canMoveForward=false;
	    	  getDataModel().removeValue("contact");
	    	  }

	}

	private JPanel createPanel(){			
		JPanel panel = new JPanel();
		GridBagConstraints gridBagConstraints;

		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jTextField1 = new JTextField();
		jTextField2 = new JTextField();
		jTextField3 = new JTextField();

		GridBagLayout gridBagLayout = new GridBagLayout();

		panel.setLayout(gridBagLayout);

		jLabel1.setText("Nom :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panel.add(jLabel1, gridBagConstraints);

		jLabel2.setText("Prénom :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panel.add(jLabel2, gridBagConstraints);

		jLabel3.setText("Mail :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panel.add(jLabel3, gridBagConstraints);

		jTextField1.addCaretListener(this);
		
		jTextField1.setPreferredSize(new Dimension(200, 20));
		// With no gridx or gridy set, the first field follows its label on row 0.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panel.add(jTextField1, gridBagConstraints);

		jTextField2.addCaretListener(this);
		
		jTextField2.setPreferredSize(new Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panel.add(jTextField2, gridBagConstraints);

		jTextField3.addCaretListener(this);
		
		jTextField3.setPreferredSize(new Dimension(200, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panel.add(jTextField3, gridBagConstraints);

		return panel;
	}

	private void initComponents(){

		JPanel center=new JPanel();

		center.setLayout(new BorderLayout());
		center.add(createPanel());
		add(BorderLayout.CENTER,center);
	}
	
	public void setVisible(boolean visible){
		super.setVisible(visible);
		getDataModel().setValue("listCont",list);
	      
	      if(visible){
	      jTextField1.setText("");
	      jTextField2.setText("");
	      jTextField3.setText("");
	      
	      
	      contact = new Contact();
	      next.addActionListener(this);
	      canMoveBackward = false;
	      }
	      
	      else {
	      next.removeActionListener(this);
	      }
	     
	      
	      // Stored on both showing and hiding; on hiding it is the contact as last typed.
	      getDataModel().setValue("intervenant.contact", contact);
	}
	
	
	 /**
	  * True when all three fields are non-empty; whitespace counts as content.
	  */
	 public boolean valid(){
		  
		  if(jTextField1.getText().length()!=0 &&
			 jTextField2.getText().length()!=0 &&
			 jTextField3.getText().length()!=0
		   ) return true;
		  
		  return false;
	  }


	
}
