/*
 * Shows the logged-in user's contact details in a wizard page and sends the edited values back to
 * the server. The constructor builds the form through initComponents and createPanel, then
 * loadContact fills the shared Contact from an XML reply from AuthDataManager, and the constructor
 * copies that Contact into the widgets. The button calls TerminerActionPerformed, which runs valid
 * first and then passes every value to AuthDataManager.updateUser. The id, name and first name
 * sent come from the Contact, while the other values come from the widgets. flush clears the
 * widget and Contact references, so it must only run once the page is no longer used.
 */
package net.torlatix.client.ged.ParamUser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import nanoxml.XMLElement;

import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.JWizard;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Resources;

/**
 * ActionPanel relative to modification of user information.
 */
public class ModifInfosUser extends WizardPanel implements CaretListener {

	private static final long serialVersionUID = 3636173137850183850L;
	/**
	 * Civility selector holding the two localized strings set in createPanel, and the selected
	 * string is what gets sent as civility.
	 */
	private JComboBox jComboBox1;
	private JLabel jLabel1;
	private JLabel jLabel10;
	private JLabel jLabel11;
	private JLabel jLabel12;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private JScrollPane jScrollPane1;
	private JTextArea jTextArea1;
	/**
	 * Text fields map to Contact values as follows: 1 name, 2 first name, 3 mail, 4 postal code, 5
	 * city, 6 country, 7 phone, 8 mobile and 9 fax.
	 */
	private JTextField jTextField1;
	private JTextField jTextField10;
	private JTextField jTextField2;
	private JTextField jTextField3;
	private JTextField jTextField4;
	private JTextField jTextField5;
	private JTextField jTextField6;
	private JTextField jTextField7;
	private JTextField jTextField8;
	private JTextField jTextField9;
	private JButton jButtonT;
	JWizard wiz;

	/**
	 * Filled by loadContact, read by the constructor and later the source of the id, name and
	 * first name sent on update, and set to null by flush.
	 */
	Contact contact = new Contact();

	public ModifInfosUser() {
		super(Resources.getString("net.torlatix.client.auth.ModifUserPanel.Title"),Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.Info"));
		// Must run before the setText calls below, because the fields only exist once createPanel
		// has built them.
		initComponents();
		// The Contact has to be loaded before its values are copied into the widgets on the
		// following lines.
		loadContact();
		// The combo is not editable, so a trimmed civility that equals neither localized string is
		// rejected and the first entry stays selected.
		jComboBox1.setSelectedItem(contact.getCivilite().trim());
		jTextField1.setText(contact.getNomContact());
		jTextField2.setText(contact.getPrenom());
		jTextField3.setText(contact.getMail());
		jTextArea1.setText(contact.getAdresse());
		jTextField4.setText(contact.getCp());
		// This overwrites the "France" default set in createPanel, and when the reply has no
		// country, setText(null) leaves the field empty.
		jTextField5.setText(contact.getVille());
		jTextField6.setText(contact.getPays());
		jTextField7.setText(contact.getTel());
		jTextField8.setText(contact.getPortable());
		jTextField9.setText(contact.getFax());
		
		// Sets the inherited navigation flags so this page lets the wizard go forward but not
		// back.
		canMoveForward = true;
		canMoveBackward = false;
		}

	/**
	 * Needed to satisfy CaretListener, and it does nothing.
	 */
	@Override
	public void caretUpdate(CaretEvent arg0) {
	}
	
	/** This method defines the panel content and its layout.
	 * @return the panel holding the form and the validation button
	 */
	private Component createPanel() {

		jComboBox1 = new JComboBox<Object>();
		jTextField1 = new JTextField();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jTextField2 = new JTextField();
		jLabel4 = new JLabel();
		jTextField3 = new JTextField();
		jLabel5 = new JLabel();
		jTextField4 = new JTextField();
		jLabel6 = new JLabel();
		jLabel7 = new JLabel();
		jTextField5 = new JTextField();
		jLabel8 = new JLabel();
		jTextField6 = new JTextField();
		jLabel9 = new JLabel();
		jTextField7 = new JTextField();
		jLabel10 = new JLabel();
		jTextField8 = new JTextField();
		jLabel11 = new JLabel();
		jTextField9 = new JTextField();
		jScrollPane1 = new JScrollPane();
		jTextArea1 = new JTextArea();
		jLabel12 = new JLabel();
		jTextField10 = new JTextField();
		jLabel1 = new JLabel();

		// The outer panel puts the form grid in the centre and the notice line and button strip
		// along the bottom.
		JPanel panel2 = new JPanel();
		panel2.setLayout(new BorderLayout());
		
		JPanel panel = new JPanel();
		panel2.add(panel, BorderLayout.CENTER);
		
		// A plain JPanel uses FlowLayout, so the BorderLayout constraints passed when adding to it
		// are ignored and the notice, the spacer and the button appear left to right in the order
		// they are added.
		JPanel panelSud = new JPanel();
	    jButtonT = new JButton();
		jButtonT.setCursor(new Cursor(Cursor.HAND_CURSOR));
		jButtonT.setText(Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.jButtonT.setText")); 
		jButtonT.setToolTipText(Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.jButtonT.setToolTipText")); 
		jButtonT.addActionListener(new ActionListener() {
															public void actionPerformed(ActionEvent evt) {
																TerminerActionPerformed(evt);
														 	}
															});
		// Fixes the button at 80x30 so the flow layout cannot stretch or shrink it.
		jButtonT.setPreferredSize(new Dimension(80, 30)); 
		jButtonT.setMinimumSize(new Dimension(80, 30)); 
		jButtonT.setMaximumSize(new Dimension(80, 30)); 
		
		panelSud.add(new JLabel(Resources.getString("net.torlatix.client.auth.ModifUserPanel.CNIL")),BorderLayout.WEST);
		
		// Empty label used only as an 80 pixel gap between the notice and the button.
		JLabel jLabelC =new JLabel();
		jLabelC.setPreferredSize(new Dimension(80, 30)); 
		
		panelSud.add(jLabelC,BorderLayout.CENTER);
		panelSud.add(jButtonT,BorderLayout.EAST);
		panel2.add(panelSud, BorderLayout.SOUTH);
		
		
	GridBagConstraints gridBagConstraints;

	// Grid column 0 holds labels anchored right and column 1 holds inputs with an 8 pixel left
	// inset. Rows run as 0 civility, 1 name, 2 first name, 3 mail, 4 address, 5 postal code, 6
	// city, 7 country, 8 phone, 9 mobile and 10 fax.
	panel.setLayout(new GridBagLayout());
	
	
	jComboBox1.setModel(new DefaultComboBoxModel<Object>(new String[] {Resources.getString("net.torlatix.client.auth.ModifUserPanel.Mr"),Resources.getString("net.torlatix.client.auth.ModifUserPanel.Mme")}));
	jComboBox1.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 0;
	// No fill is set, so the combo keeps its 200 pixel preferred width instead of stretching like
	// the text fields.
	gridBagConstraints.insets = new Insets(2,8,2,0);
	
	panel.add(jComboBox1, gridBagConstraints);

	jTextField1.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 

	panel.add(jTextField1, gridBagConstraints);

	jLabel2.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel2"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 1;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel2, gridBagConstraints);

	jLabel3.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel3"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel3, gridBagConstraints);

	jTextField2.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 2;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 

	panel.add(jTextField2, gridBagConstraints);

	jLabel4.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel4"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel4, gridBagConstraints);

	jTextField3.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 

	panel.add(jTextField3, gridBagConstraints);

	jLabel5.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel5"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	// jLabel5 sits in row 4 next to the address scroll pane, and jLabel6 in row 5 labels the
	// postal code.
	panel.add(jLabel5, gridBagConstraints);

	jTextField4.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 
	panel.add(jTextField4, gridBagConstraints);

	jLabel6.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel6"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 5;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel6, gridBagConstraints);

	jLabel7.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel7"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel7, gridBagConstraints);

	jTextField5.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 6;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 
	panel.add(jTextField5, gridBagConstraints);

	jLabel8.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel8"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 7;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel8, gridBagConstraints);

	// Only a default until the constructor copies the loaded country over it.
	jTextField6.setText("France");
	jTextField6.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 7;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 
	panel.add(jTextField6, gridBagConstraints);

	jLabel9.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel9"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel9, gridBagConstraints);

	jTextField7.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 8;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 
	panel.add(jTextField7, gridBagConstraints);

	jLabel10.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel10"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 9;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel10, gridBagConstraints);

	jTextField8.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 9;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 
	panel.add(jTextField8, gridBagConstraints);

	jLabel11.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel11"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 10;
	gridBagConstraints.insets = new Insets(2,0,2,0); 
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel11, gridBagConstraints);

	jTextField9.setPreferredSize(new Dimension(200, 20));
	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 10;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.insets = new Insets(2,8,2,0); 
	panel.add(jTextField9, gridBagConstraints);

	// Minimum, preferred and maximum are all 200x48, so a long address scrolls inside the pane
	// instead of enlarging the grid row.
	jScrollPane1.setMaximumSize(new Dimension(200, 48));
	jScrollPane1.setMinimumSize(new Dimension(200, 48));
	jScrollPane1.setPreferredSize(new Dimension(200, 48));
	jScrollPane1.setViewportView(jTextArea1);

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 1;
	gridBagConstraints.gridy = 4;
	gridBagConstraints.insets = new Insets(2,8,2,0); 
	panel.add(jScrollPane1, gridBagConstraints);
	

	
	// Name and first name cannot be changed here
	jTextField1.setEditable(false);
	jTextField2.setEditable(false);


	jLabel1.setText(Resources.getString("net.torlatix.client.auth.ModifUserPanel.JLabel1"));

	gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.insets = new Insets(2,0,2,0);
	gridBagConstraints.anchor = GridBagConstraints.EAST;
	panel.add(jLabel1, gridBagConstraints);
	
	
 
	// Returns the outer panel, so the bottom strip and its button go along with the form.
	return panel2;
	
	}
	
	
	public void flush() {
		// After this runs, the constructor-filled widgets and contact are gone, so valid or
		// TerminerActionPerformed would fail with a NullPointerException. jButtonT and wiz are not
		// cleared, so getButton still returns the button.
		jComboBox1 = null;
		jLabel1 = null;
		jLabel10 = null;
		jLabel11 = null;
		jLabel12 = null;
		jLabel2 = null;
		jLabel3 = null;
		jLabel4 = null;
		jLabel5 = null;
		jLabel6 = null;
		jLabel7 = null;
		jLabel8 = null;
		jLabel9 = null;
		jScrollPane1 = null;
		jTextArea1 = null;
		jTextField1 = null;
		jTextField10 = null;
		jTextField2 = null;
		jTextField3 = null;
		jTextField4 = null;
		jTextField5 = null;
		jTextField6 = null;
		jTextField7 = null;
		jTextField8 = null;
		jTextField9 = null;
		contact = null;
	}
	
	/**
	 * Gets the JButton associated with this panel
	 * @return JButton
	 */
	public JButton getButton() {
		// Returns the button created in createPanel, whose listener already calls
		// TerminerActionPerformed.
		return jButtonT;

	}	
	
	/**
	 * Gets a new, unused cancel button
	 * @return JButton
	 */
	public JButton getCancel() {
		// A fresh button on every call, with no text and no listener attached.
		return new JButton();

	}	
	

	/** 
	 * Gets the title of this panel as a lower-case path element
	 * @return String
	 */
	public String getTitre() {
		// Prefixes a slash and lowercases the localized title, so a title of "Profile" yields
		// "/profile".
		return "/"+Resources.getString("net.torlatix.client.auth.ModifUserPanel.Title").toLowerCase();
	}


	private void initComponents() {
		// Wraps the form in a BorderLayout panel and adds it to this page under the "Center" name,
		// so how it is placed depends on the layout WizardPanel gives this page.
		JPanel center = new JPanel();
		center.setLayout(new BorderLayout());
		Component tmp = createPanel();
		center.add(tmp);
		this.add(BorderLayout.CENTER, center);
		
		}

	public void loadContact() {
		// The numeric user id is turned into a string by concatenating it with "" before the
		// request.
		XMLElement resXMLElem=AuthDataManager.loadContactComplet(""+DeskTopFrame.deskTopManager.getA3DUserId());
		
		// Walks two levels, each child of the root reply and then each of its children, so the
		// fields are expected as grandchildren of the root. If the reply has several records,
		// later values overwrite earlier ones.
		for (Enumeration<?> enumeration=resXMLElem.enumerateChildren(); enumeration.hasMoreElements();) {
			XMLElement xml = (XMLElement) enumeration.nextElement();	
			for (Enumeration<?> child=xml.enumerateChildren(); child.hasMoreElements();) {
				XMLElement xmlChild = (XMLElement) child.nextElement();	
				// Tag names are compared without regard to case and unknown tags are skipped. A
				// field with no matching tag keeps whatever value Contact already held.
				if (xmlChild.getName().equalsIgnoreCase("USER_NUM_ID")){
					// Integer.parseInt throws NumberFormatException on content that is not a plain
					// integer, including content with leading or trailing spaces.
					contact.setIdContact(Integer.parseInt(xmlChild.getContent()));
				} else if (xmlChild.getName().equalsIgnoreCase("USER_NAME")){
					contact.setNomContact(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_CIVILITY")){
					contact.setCivilite(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_FIRSTNAME")){
					contact.setPrenom(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_MAIL")){
					contact.setMail(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_CELULAR")){
					contact.setPortable(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_CITY")){
					contact.setVille(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_COUNTRY")){
					contact.setPays(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_FAX")){
					contact.setFax(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_ADDRESS")){
					contact.setAdresse(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_PHONE")){
					contact.setTel(xmlChild.getContent());
				} else if (xmlChild.getName().equalsIgnoreCase("USER_POSTAL_CODE")){
					contact.setCp(xmlChild.getContent());
				}
			}
		}
	}
	
	public void TerminerActionPerformed(ActionEvent evt) {
		// Nothing is sent when valid fails, and the click then has no visible effect.
		if (valid()) {
			// The id is the one parsed from USER_NUM_ID, turned back into a string, for example 42
			// becomes "42".
			String idUser = ""+contact.getIdContact();
			// Falls back to the empty string when no civility item is selected.
			String civilityUser=jComboBox1.getSelectedItem()!=null?""+jComboBox1.getSelectedItem():"";
			// Name and first name come from the loaded Contact rather than the read-only fields,
			// so the server receives the values it returned, with null sent as "".
			String nameUser=contact.getNomContact()!=null?""+contact.getNomContact():"";
			String firstnameUser=contact.getPrenom()!=null?""+contact.getPrenom():"";
			// Each remaining value is read from its widget and replaced by "" if it is null.
			String mailUser=jTextField3.getText()!=null?""+jTextField3.getText():"";
			String adressUser=jTextArea1.getText()!=null?""+jTextArea1.getText():"";
			String cpUser=jTextField4.getText()!=null?""+jTextField4.getText():"";
			String cityUser=jTextField5.getText()!=null?""+jTextField5.getText():"";
			String countryUser=jTextField6.getText()!=null?""+jTextField6.getText():"";
			String phoneUser=jTextField7.getText()!=null?""+jTextField7.getText():"";
			String celularUser=jTextField8.getText()!=null?""+jTextField8.getText():"";
			String faxUser=jTextField9.getText()!=null?""+jTextField9.getText():"";
			
			// Every argument is a positional String, so their order must match the updateUser
			// signature exactly. No result from the call is checked here.
			AuthDataManager.updateUser(idUser, civilityUser, nameUser, firstnameUser, mailUser, adressUser, cpUser, cityUser, countryUser, phoneUser, celularUser, faxUser);
		}
	}
	

	public boolean valid() {
		// Requires at least one character in both the name field and the mail field. Whitespace
		// counts, so a mail of " " passes, while an empty loaded name blocks every update because
		// that field cannot be edited.
		if ( (jTextField1.getText().length() < 1 ) || 
				 (jTextField3.getText().length() < 1)
			){
			 return false;
		} else{
			return true;
		}
	}
}
