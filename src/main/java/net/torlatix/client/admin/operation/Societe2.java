/*
 * Collects a company's details in one wizard step and publishes them as the wizard data model's
 * "client" value whenever the entries pass valid(). Caret events from the text inputs copy the
 * typed values into the shared comp object. The two combo boxes work as a cascade: picking a
 * family in jComboBox1 fills jComboBox2 with matching types through loadActivity2, and picking a
 * type stores its code in comp. On each showing, setVisible picks the mode: an existing "client"
 * value fills and locks the form, and otherwise the form is cleared and made editable. Both
 * listeners set canMoveForward and add or remove "client" to match valid().
 */
package net.torlatix.client.admin.operation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import nanoxml.XMLElement;

import net.torlatix.client.data.Company;
import net.torlatix.client.data.CompanyActivity;
import net.torlatix.client.data.CompanyType;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.WizardPanel;

public class Societe2 extends WizardPanel implements CaretListener, ActionListener{
private static final long serialVersionUID = 5827451837497393115L;

private JLabel jLabel1;
private JLabel jLabel10;
private JLabel jLabel2;
private JLabel jLabel3;
private JLabel jLabel4;
private JLabel jLabel5;
private JLabel jLabel6;
private JLabel jLabel7;
private JLabel jLabel8;
private JLabel jLabel9;
private JLabel jLabel11;
private JLabel jLabel12;
private JTextArea jTextArea1;
private JTextField jTextField1;
private JTextField jTextField2;
private JTextField jTextField4;
private JTextField jTextField5;
private JTextField jTextField6;
private JTextField jTextField7;
private JTextField jTextField8;
private JTextField jTextField9;
private JTextField jTextField10;
private JComboBox jComboBox1;
private JComboBox jComboBox2;
/**
 * False once setVisible has shown an existing client; valid() then accepts the form without
 * checking any field.
 */
private boolean modifiable=true;
 /**
  * Company being built, created lazily by whichever of caretUpdate, loadActivity2 or setVisible
  * first needs it; this same object is what gets stored under "client".
  */
 Company comp ;
 RechercheCompany frame;
	/**
	 * canMoveForward starts true here, but both branches of setVisible overwrite it each time the
	 * panel is shown.
	 */
	public Societe2() {
		super("CREATION D'UNE SOCIETE", "Entrer les informations nécessaires sur la société : ");
		canMoveForward=true;
		
		initComponents();

	}	

/**
 * Handles both combo boxes. A family choice reloads the type list, which loadActivity2 leaves
 * disabled, so the type box is re-enabled here after the call. A non-null type choice copies its
 * type code into comp. Either way the validity check then runs, so canMoveForward follows the new
 * selection: for example, picking a type while name and phone are filled makes valid() true and
 * publishes comp.
 */
public void actionPerformed(ActionEvent e) {
	if(e.getSource().equals(jComboBox1)){
		loadActivity2((CompanyActivity)jComboBox1.getSelectedItem());
		jComboBox2.setEnabled(true);
	}
	if((e.getSource().equals(jComboBox2))&&(jComboBox2.getSelectedItem()!= null))
	{comp.setCompanyTypeCode(((CompanyType)jComboBox2.getSelectedItem()).getCompanyTypeCode());}
	if(valid()){
		canMoveForward=true;
		 getDataModel().setValue("client",comp);
	}
	else
	{ canMoveForward=false;
	// Removing the value means no stale company stays under "client" while the form is invalid.
	getDataModel().removeValue("client");
	}
	
}

/**
 * Runs on every caret move in any text field or the address area, and rereads all of them into
 * comp, not just the one that changed. The jComboBox1 guard skips the copy while that box is
 * disabled. It is disabled from construction until setVisible enables it for a new company, and
 * again whenever setVisible locks the form.
 */
public void caretUpdate(CaretEvent event) {
	if(this.jComboBox1.isEnabled()){
		if(comp== null)
		{comp = new Company();}
		comp.setName(jTextField1.getText());
		comp.setCompanyAdress(jTextArea1.getText());
		comp.setCompanyCity(jTextField5.getText());
		comp.setCompanyCodePostal(jTextField4.getText());
		comp.setCompanyCountry(jTextField6.getText());
		comp.setCompanyMail(jTextField9.getText());
		comp.setCompanyFax(jTextField8.getText());
		comp.setCompanyPhone(jTextField7.getText());
		comp.setCompanyWebSite(jTextField10.getText());
		comp.setCompanyDesc(jTextField2.getText());
		// Example: name "X" with an empty phone makes valid() false, so canMoveForward drops and
		// "client" is removed until a phone number is typed.
		if(valid()){
		canMoveForward=true;
		getDataModel().setValue("client",comp);
		}
		else
		{canMoveForward =false;
		 getDataModel().removeValue("client");
		}
	}
	
}
/**
 * Builds a two-column GridBagLayout form, with labels in column 0 and their inputs in column 1 on
 * the same gridy, and the address area spanning rows 2 and 3. Every text input registers this
 * object as its caret listener, and both combo boxes register it as their action listener, so all
 * editing flows into caretUpdate or actionPerformed.
 */
public JPanel createPanel(){

    JPanel panel = new JPanel();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    jLabel3 = new JLabel();
    jLabel4 = new JLabel();
    jLabel5 = new JLabel();
    jLabel6 = new JLabel();
    jLabel7 = new JLabel();
    jLabel8 = new JLabel();
    jLabel9 = new JLabel();
    jLabel10 = new JLabel();
    jLabel11 = new JLabel();
    jLabel12 = new JLabel();
    jTextField1 = new JTextField();
    jTextField2 = new JTextField();
    jTextField4 = new JTextField();
    jTextField5 = new JTextField();
    jTextField6 = new JTextField();
    jTextField7 = new JTextField();
    jTextField8 = new JTextField();
    jTextField9 = new JTextField();
    jTextField10 = new JTextField();
    jTextArea1 = new JTextArea();
    jComboBox1 = new JComboBox();
    jComboBox2 = new JComboBox();
    GridBagConstraints gridBagConstraints;

    panel.setLayout(new GridBagLayout());

    // The asterisk and colour mark the inputs that valid() requires: name, phone and an activity
    // type. The type can only be reached after a family is chosen.
    jLabel1.setText("*Raison sociale");
    jLabel1.setToolTipText("CHAMPS OBLIGATOIRE");
	jLabel1.setForeground(new Color(216,159,6));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel1, gridBagConstraints);

    jLabel2.setText("Description");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel2, gridBagConstraints);

    jLabel3.setText("Adresse");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel3, gridBagConstraints);

    jLabel4.setText("Code postal");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel4, gridBagConstraints);

    jLabel5.setText("Ville");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel5, gridBagConstraints);

    jLabel6.setText("Pays");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel6, gridBagConstraints);

    jLabel7.setText("*Tél");
    jLabel7.setToolTipText("CHAMPS OBLIGATOIRE");
	jLabel7.setForeground(new Color(216,159,6));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel7, gridBagConstraints);

    jLabel8.setText("Fax");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel8, gridBagConstraints);

    jLabel9.setText("EMail");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel9, gridBagConstraints);

    jLabel10.setText("Site web");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel10, gridBagConstraints);

    jLabel11.setText("*Famille d'activité");
    jLabel11.setToolTipText("CHAMPS OBLIGATOIRE");
	jLabel11.setForeground(new Color(216,159,6));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel11, gridBagConstraints);

    jLabel12.setText("*Activité");
    jLabel12.setToolTipText("CHAMPS OBLIGATOIRE");
	jLabel12.setForeground(new Color(216,159,6));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 18);
    panel.add(jLabel12, gridBagConstraints);

    // Preferred sizes fix each input at 300 pixels wide; the address area below gets 45 pixels of
    // height to cover its two rows.
    jTextField1.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField1.addCaretListener(this);
	jTextField1.setPreferredSize(new Dimension(300,20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField1, gridBagConstraints);

    jTextField2.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField2.addCaretListener(this);
	jTextField2.setPreferredSize(new Dimension(300,20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField2, gridBagConstraints);

    jTextField4.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField4.addCaretListener(this);
	jTextField4.setPreferredSize(new Dimension(300,20));

	
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField4, gridBagConstraints);

    jTextField5.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField5.addCaretListener(this);
	jTextField5.setPreferredSize(new Dimension(300,20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField5, gridBagConstraints);

    jTextField6.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField6.addCaretListener(this);
	jTextField6.setPreferredSize(new Dimension(300,20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 6;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField6, gridBagConstraints);

    jTextField7.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField7.addCaretListener(this);
	jTextField7.setPreferredSize(new Dimension(300,20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 7;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField7, gridBagConstraints);

    jTextField8.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField8.addCaretListener(this);
	jTextField8.setPreferredSize(new Dimension(300,20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 8;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField8, gridBagConstraints);

    jTextField9.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField9.addCaretListener(this);
	jTextField9.setPreferredSize(new Dimension(300,20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 9;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField9, gridBagConstraints);

    jTextField10.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextField10.addCaretListener(this);
	jTextField10.setPreferredSize(new Dimension(300,20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 10;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 0);
    panel.add(jTextField10, gridBagConstraints);

    jTextArea1.setBorder(new EtchedBorder(Color.lightGray,Color.white));
	jTextArea1.addCaretListener(this);
	jTextArea1.setMaximumSize(new Dimension(300,45));
	jTextArea1.setMinimumSize(new Dimension(0,45));
	jTextArea1.setPreferredSize(new Dimension(300,45));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 1);
    panel.add(jTextArea1, gridBagConstraints);
    
    jComboBox1.setMaximumSize(new Dimension(300,20));
	jComboBox1.setMinimumSize(new Dimension(0,20));
	jComboBox1.setPreferredSize(new Dimension(300,20));
	jComboBox1.setEditable(false);
	// Starts disabled; setVisible enables it for a new company, and its enabled state also serves
	// as the editable-mode test in caretUpdate.
	jComboBox1.setEnabled(false);
	jComboBox1.addActionListener(this);



    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 11;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 1);
    panel.add(jComboBox1, gridBagConstraints);
    
    jComboBox2.setMaximumSize(new Dimension(300,20));
	jComboBox2.setMinimumSize(new Dimension(0,20));
	jComboBox2.setPreferredSize(new Dimension(300,20));
	// Choosing an activity reaches actionPerformed, which copies its type code into comp. The
	// default type code is also copied in loadActivity2.
	jComboBox2.setEnabled(false);
	jComboBox2.addActionListener(this);
  
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 12;
    gridBagConstraints.gridheight = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(9, 0, 0, 1);
    panel.add(jComboBox2, gridBagConstraints);

  	return panel;
	}
/**
 * Wraps the form in a BorderLayout panel and adds that at the wizard panel's "Center" position;
 * called once, from the constructor.
 */
private void initComponents()
	{
		
		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());
		center.add(createPanel());
		add("Center", center);
	}

	/**
	 *chargement des activité de la societe
	 *
	 */
	 public void loadActivity(){
			// Each child of the families element becomes one CompanyActivity. Its code and name
			// come from the COMPANY_FAMILY_CODE and COMPANY_FAMILY_NAME child elements, matched
			// case-insensitively. Other child elements are skipped, and a missing one leaves that
			// setter uncalled.
			XMLElement e;
			XMLElement ee;
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			  Enumeration f;
				
				f =AuthDataManager.getAllFamilly().enumerateChildren();
				while(f.hasMoreElements())
				{ 
					e =(XMLElement)f.nextElement();
					Enumeration enumerateChildren = e.enumerateChildren();
					CompanyActivity companyActivity;
					companyActivity = new CompanyActivity();
					while (enumerateChildren.hasMoreElements()) {
						ee = (XMLElement) enumerateChildren.nextElement();
						if (ee.getName().equalsIgnoreCase("COMPANY_FAMILY_CODE"))
						{
						String companyActivityCode = ee.getContent();
						
						companyActivity.setCompanyActivityCode(companyActivityCode);
						}
						else
						  if (ee.getName().equalsIgnoreCase("COMPANY_FAMILY_NAME"))
								{String companyActivityName = ee.getContent();
								
								companyActivity.setCompanyActivityName(companyActivityName);
								}
					}
					// Entries keep the element order; DefaultComboBoxModel selects the first
					// element added, so the first family appears selected.
					model.addElement(companyActivity);
				}
				// Setting a new model discards any previous list; setVisible only calls this while
				// the model is still empty.
				jComboBox1.setModel(model);
	   }
	 //chargement des type d'activité en fct de l'activité
	 private void loadActivity2(CompanyActivity activity){
			// Looks up the types for the chosen family's code and builds one CompanyType per child
			// element. The type code comes from COMPANY_ACTIVITY_CODE and the name from
			// COMPANY_ACTIVITY_NAME.
			XMLElement e;
			XMLElement ee;
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			  Enumeration f;
				
				f =AuthDataManager.getCompanyType(activity.getCompanyActivityCode()).enumerateChildren();
				while(f.hasMoreElements())
				{ 
					e =(XMLElement)f.nextElement();
					Enumeration enumerateChildren = e.enumerateChildren();
					CompanyType companyType;
					companyType = new CompanyType();
					while (enumerateChildren.hasMoreElements()) {
						ee = (XMLElement) enumerateChildren.nextElement();
						if (ee.getName().equalsIgnoreCase("COMPANY_ACTIVITY_CODE"))
						{
						String companyActivityCode = ee.getContent();
						
						companyType.setCompanyTypeCode(companyActivityCode);
						}
						else
						  if (ee.getName().equalsIgnoreCase("COMPANY_ACTIVITY_NAME"))
								{String companyActivityName = ee.getContent();
								
								companyType.setCompanyTypeName(companyActivityName);
								}
					}
					model.addElement(companyType);
				}
				jComboBox2.setModel(model);
				// Left disabled here; actionPerformed enables it right after this method returns.
				jComboBox2.setEnabled(false);
				// DefaultComboBoxModel selects the first element added, so for a non-empty list
				// the first type's code goes into comp at once, and valid() can pass without the
				// user touching the type box. An empty list leaves the selection null and keeps
				// whatever code comp already had.
				if(jComboBox2.getSelectedItem() != null)
				{if(comp == null)
				{comp = new Company();}
				comp.setCompanyTypeCode(((CompanyType)jComboBox2.getSelectedItem()).getCompanyTypeCode());}
	   }
	 
	
	/**
	 * Each time the panel is shown, reads "client" from the data model to choose between locked
	 * review mode and blank entry mode; hiding only calls the superclass.
	 */
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible == true){
			Company compTmp =(Company) (getDataModel().getValue("client"));
			if(compTmp != null)
			{//chargement des nom sur cette fenetre
				jTextField1.setText(compTmp.getName());
				jTextField2.setText(compTmp.getCompanyDesc());
				jTextField4.setText(compTmp.getCompanyCodePostal());
				jTextField5.setText(compTmp.getCompanyCity());
				jTextField6.setText(compTmp.getCompanyCountry());
				// The "" + concatenation turns the value into text before it is displayed.
				jTextField7.setText(""+compTmp.getCompanyPhone());
				jTextField8.setText(""+compTmp.getCompanyFax());
				jTextField9.setText(""+compTmp.getCompanyMail());
				jTextField10.setText(""+compTmp.getCompanyWebSite());
				jTextArea1.setText(compTmp.getCompanyAdress());
				// Only the id and name are copied into comp, and comp then replaces the stored
				// "client" value, so the other details shown here exist only in the disabled
				// inputs.
				if(comp == null)
				{comp = new Company();}
				comp.setNumId(compTmp.getNumId());
				comp.setName(compTmp.getName());
				jTextField1.setEnabled(false);;
				jTextField2.setEnabled(false);
				jTextField4.setEnabled(false);
				jTextField5.setEnabled(false);
				jTextField6.setEnabled(false);
				jTextField7.setEnabled(false);
				jTextField8.setEnabled(false);
				jTextField9.setEnabled(false);
				jTextField10.setEnabled(false);
				jComboBox1.setEnabled(false);
				jComboBox1.setEnabled(false);
				jComboBox2.setEnabled(false);
				jTextArea1.setEnabled(false);
				// Locked mode: with modifiable false, valid() returns true, so the step can move
				// forward without any input.
				modifiable=false;
				canMoveForward=true;
				getDataModel().setValue("client", comp);
			}
			else
			{jTextField1.setText("");
			jTextField2.setText("");
			jTextField4.setText("");
			jTextField5.setText("");
			jTextField6.setText("");
			jTextField7.setText("");
			jTextField8.setText("");
			jTextField9.setText("");
			jTextField10.setText("");
			jTextArea1.setText("");
			jTextField1.setEnabled(true);;
			jTextField2.setEnabled(true);
			jTextField4.setEnabled(true);
			jTextField5.setEnabled(true);
			jTextField6.setEnabled(true);
			jTextField7.setEnabled(true);
			jTextField8.setEnabled(true);
			jTextField9.setEnabled(true);
			jTextField10.setEnabled(true);
			jTextArea1.setEnabled(true);
			jComboBox1.setEnabled(true);
			jComboBox2.setEnabled(true);
			modifiable=true;
			this.canMoveForward=false;
			
			}
			// Families load only on the first showing, because the model stays non-empty
			// afterwards.
			if(this.jComboBox1.getModel().getSize()==0)
		      {loadActivity();}
			}
		}
	/**
	 * In editable mode this needs a non-empty name, a non-empty phone and a selected activity
	 * type, checked by raw length, so a single space counts as filled. Example: name "X", phone
	 * "1" and a selected type give true; clearing the phone gives false.
	 */
	public boolean valid()
	{
	if(!modifiable)
	{return true;}
	else
	{if(jTextField1.getText().length() != 0)
	{
		if(jTextField7.getText().length()!=0 && jComboBox2.getSelectedItem() != null) 
		{
			return true;	
		}

	}
	}
		
		return false;
	}
}
