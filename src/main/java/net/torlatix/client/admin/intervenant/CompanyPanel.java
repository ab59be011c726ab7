/*
 * Wizard step that collects a new company's name, mail, activity family and activity, then asks
 * the server to create it when the shared next button is pressed. The wizard's next button is
 * passed in and driven directly: caret and combo events copy the form into the Company held in
 * comp and enable the button only while valid() holds. setVisible resets the form on each showing,
 * publishes comp and the list of created ids in the wizard data model, and loads both combos from
 * AuthDataManager. It registers the panel on the next button when shown and removes it again when
 * hidden.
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.CompanyActivity;
import net.torlatix.client.data.CompanyType;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.WizardPanel;

public class CompanyPanel extends WizardPanel implements ActionListener, CaretListener  {

	
	private static final long serialVersionUID = -32087904103497404L;
	/**
	 * The wizard's next button; this panel sets its enabled state and listens to it only while
	 * shown.
	 */
	JButton next;
	/**
	 * Ids of the companies created from this panel, as strings, published under listComp.
	 */
	ArrayList<String> list = new ArrayList<String>();
	
	private JButton jButton1;
	private JButton jButton2;
	private JComboBox jComboBox1;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JTextField jTextField1;
	private JTextField jTextField2;
	private JComboBox jComboBox2;
	private JLabel jLabel4;
	/**
	 * Company being edited; it is replaced on each showing, and the same object is stored under
	 * intervenant.company.
	 */
	Company comp = new Company();
	
	
	public CompanyPanel(JButton _next) {
		super("CREATION D'UNE NOUVELLE ENTREPRISE :","");

		// Forward movement is governed through the next button's enabled state instead of this
		// flag.
		canMoveForward = false;
		next = _next;
		
		initComponents();
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(jComboBox1)) {

			// Choosing a family reloads the activity combo from the server for that family, and
			// its first entry's code goes into comp.
			loadActivity2((CompanyActivity)jComboBox1.getSelectedItem());
			if(jComboBox2.getSelectedItem()!=null)comp.setCompanyTypeCode(((CompanyType)jComboBox2.getSelectedItem()).getCompanyTypeCode());
			if(valid()) next.setEnabled(true);
			else next.setEnabled(false);
		} 
		
		
		if (e.getSource().equals(jComboBox2)) {
			
			comp.setCompanyTypeCode(((CompanyType)jComboBox2.getSelectedItem()).getCompanyTypeCode());
			if(valid()) next.setEnabled(true);
			else next.setEnabled(false);
			
		}
		
		if (e.getSource().equals(next)) {
			
			// The listener is removed first so further presses during this showing do not create
			// the company again; setVisible(true) adds it back.
			next.removeActionListener(this);
			XMLElement xml = AuthDataManager.createCompany(comp.getCompanyMail(),comp.getName(),comp.getCompanyTypeCode()); 
			Enumeration<?> enu = xml.enumerateChildren();
			
			// the new id is the content of the first grandchild of the response
			xml = (XMLElement)enu.nextElement();
			enu = xml.enumerateChildren();
			xml = (XMLElement)enu.nextElement();
			
			// The returned id is stored on comp, which ContactPanel reads from the data model to
			// attach its contact.
			comp.setNumId(Integer.parseInt(xml.getContent()));
			list.add(comp.getNumId()+"");
			
			
		}
		
		
	}

	/**
	 * Runs on every caret move in either text field, so comp always mirrors the current text and
	 * the button state is recomputed on each keystroke.
	 */
	public void caretUpdate(CaretEvent e) {
		  comp.setName(jTextField1.getText());
	      comp.setCompanyMail(jTextField2.getText());
	      if(valid()) {
	    	  next.setEnabled(true);
	    	  
	      }
	      else next.setEnabled(false);
	
	}
	
	/**
	 * Lays out four rows in a GridBagLayout, with labels right-aligned in column 0 and inputs in
	 * column 1 spanning two columns; the first text field has no gridx or gridy, so it follows its
	 * label on row 0.
	 */
	private JPanel createPanel(){			
		JPanel panel = new JPanel();
		GridBagConstraints gridBagConstraints;


		jLabel1 = new JLabel();
		jTextField1 = new JTextField();
		jLabel2 = new JLabel();
		jTextField2 = new JTextField();
		jLabel3 = new JLabel();
		jComboBox1 = new JComboBox();
		jLabel4 = new JLabel();
		jComboBox2 = new JComboBox();
		jButton1 = new JButton();
		jButton2 = new JButton();
		

		GridBagLayout gridBagLayout = new GridBagLayout();
		
		panel.setLayout(gridBagLayout);

		jLabel1.setText("Nom :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panel.add(jLabel1, gridBagConstraints);

		jTextField1.setPreferredSize(new Dimension(200, 22));
		jTextField1.addCaretListener(this);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panel.add(jTextField1, gridBagConstraints);

		jLabel2.setText("Mail :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panel.add(jLabel2, gridBagConstraints);

		jTextField2.setPreferredSize(new Dimension(200, 22));
		jTextField2.addCaretListener(this);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panel.add(jTextField2, gridBagConstraints);

		jLabel3.setText("Famille d'activité :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panel.add(jLabel3, gridBagConstraints);

		jComboBox1.setPreferredSize(new Dimension(200, 22));
		jComboBox1.addActionListener(this);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panel.add(jComboBox1, gridBagConstraints);

		jLabel4.setText("Activité :");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(5, 0, 0, 5);
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		panel.add(jLabel4, gridBagConstraints);

		jComboBox2.setPreferredSize(new Dimension(200, 22));
		jComboBox2.addActionListener(this);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panel.add(jComboBox2, gridBagConstraints);

		jButton1.setText("Valider");
		jButton1.addActionListener(this);
		jButton1.setActionCommand("Valider");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(5, 59, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.EAST;

		jButton2.setText("Annuler");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = GridBagConstraints.EAST;


		return panel;
	}
    
	private void initComponents(){

		JPanel center=new JPanel();

		center.setLayout(new BorderLayout());
		center.add(createPanel());
		add(BorderLayout.CENTER,center);
	}
	
	/**
	 * Rebuilds the family combo from the server reply, one CompanyActivity per child element,
	 * matching tag names without regard to case and ignoring other tags. DefaultComboBoxModel
	 * selects the first element added, so the combo has a selection whenever the reply is
	 * non-empty.
	 */
	public void loadActivity(){
		
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		
		Enumeration<?> enu = AuthDataManager.getCompanyActivity().enumerateChildren();
		XMLElement xml = null;
		Enumeration<?> child = null;
		XMLElement xmlChild = null;
		
		String name = null;
		String id = null;

		while(enu.hasMoreElements()){
			xml = (XMLElement)enu.nextElement();
			child = xml.enumerateChildren();
			// A new object per element, so a tag missing from one element leaves that field at the
			// object's default instead of carrying a value over.
			CompanyActivity companyActivity = new CompanyActivity();
			

			while(child.hasMoreElements()){
				xmlChild = (XMLElement)child.nextElement();
				if(xmlChild.getName().equalsIgnoreCase("COMPANY_FAMILY_CODE")) {
					
					id = xmlChild.getContent();
					companyActivity.setCompanyActivityCode(id);
								
				}
				else if(xmlChild.getName().equalsIgnoreCase("COMPANY_FAMILY_NAME")) {
					
					 name = xmlChild.getContent(); 
					 companyActivity.setCompanyActivityName(name);
						
				}
			}
			
			model.addElement(companyActivity);	
			
		}
		
		jComboBox1.setModel(model);
	}
	
	/**
	 * Rebuilds the activity combo for the given family, with COMPANY_ACTIVITY_CODE and
	 * COMPANY_ACTIVITY_NAME filling each CompanyType's code and name. It then copies the new
	 * selection's code into comp; if the new list is empty, comp keeps its previous code and
	 * valid() stays false.
	 */
	private void loadActivity2(CompanyActivity activity){
		
		
		DefaultComboBoxModel model = new DefaultComboBoxModel();
	
		Enumeration<?> enu = AuthDataManager.getCompanyType(activity.getCompanyActivityCode()).enumerateChildren();
		XMLElement xml = null;
		Enumeration<?> child = null;
		XMLElement xmlChild = null;
		
		String name = null;
		String id = null;

		while(enu.hasMoreElements()){
			xml = (XMLElement)enu.nextElement();
			child = xml.enumerateChildren();
			CompanyType companyType = new CompanyType();
			

			while(child.hasMoreElements()){
				xmlChild = (XMLElement)child.nextElement();
				if(xmlChild.getName().equalsIgnoreCase("COMPANY_ACTIVITY_CODE")) {
					
					id = xmlChild.getContent();
					companyType.setCompanyTypeCode(id);
								
				}
				else if(xmlChild.getName().equalsIgnoreCase("COMPANY_ACTIVITY_NAME")) {
					
					 name = xmlChild.getContent(); 
					 companyType.setCompanyTypeName(name);
						
				}
			}
			
			model.addElement(companyType);	
			
		}
		
		jComboBox2.setModel(model);
		if(jComboBox2.getSelectedItem()!=null)comp.setCompanyTypeCode(((CompanyType)jComboBox2.getSelectedItem()).getCompanyTypeCode());
	}
	
	public void setVisible(boolean visible){
		super.setVisible(visible);
		// Published on both showing and hiding, so the data model always refers to this panel's
		// list of created ids.
		getDataModel().setValue("listComp",list);
	      
	      if(visible){
	      jTextField1.setText("");
	      jTextField2.setText("");	
	      // A new Company on each showing, so the id and text from an earlier company do not carry
	      // into the next one.
	      comp = new Company();
	      getDataModel().setValue("intervenant.company", comp);
	      loadActivity();
	      
	      // Expects at least one family in the reply, since the selected family is passed on and
	      // its code is read.
	      loadActivity2((CompanyActivity)jComboBox1.getSelectedItem());
	      // Stores the selected activity code as the type code, as loadActivity2 just above has
	      // already done from the activity list.
	      if(jComboBox2.getSelectedItem()!=null)comp.setCompanyTypeCode(((CompanyType)jComboBox2.getSelectedItem()).getCompanyTypeCode());
	      next.addActionListener(this);
	      }
	      else {
	    	  // When hidden, the panel stops reacting to the next button, which other wizard steps
	    	  // also use.
	    	  next.removeActionListener(this);
	      }
	    }
	
	/**
	 * True when name and mail are non-empty and an activity is selected; whitespace counts as
	 * content, so a single space is accepted.
	 */
	private boolean valid(){
		  
		  if(jTextField1.getText().length()!=0 &&
			 jTextField2.getText().length()!=0 &&
			  jComboBox2.getSelectedItem()!=null
		   ) return true;
		  
		  return false;
	  }
	
	
	
	
}
