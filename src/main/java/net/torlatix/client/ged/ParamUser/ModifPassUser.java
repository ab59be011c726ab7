/*
 * Builds a wizard page where the logged-in user changes their password, with an old-password
 * field, a new-password field, a confirmation field and a finish button. The constructor creates
 * the old and confirmation components, then initComponents wraps createPanel's grid into the page.
 * Clicking the button runs TerminerActionPerformed, which calls valid(). valid() re-authenticates
 * with the old password through testPass, checks the two new entries and records the reason for a
 * failure in errorType. On success the new password is sent through AuthDataManager for the
 * current desktop user id; otherwise a message chosen by errorType is shown.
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

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import nanoxml.XMLElement;

import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.WizardPanel;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Resources;

/**
 * 
 * Page de modification du mot de passe d'un
 * utilisateur
 * 
 */
public class ModifPassUser extends WizardPanel implements CaretListener
{

    private static final long serialVersionUID = 5642665208416111059L;
    private JLabel oldjLabelPass;
    private JPasswordField oldjTextFieldPass;
    private JLabel jLabelPass;
    private JPasswordField jTextFieldPass;
    private JLabel confjLabelPass;
    private JPasswordField confjTextFieldPass;
    
        
    private JButton jButtonT;
    /**
     * Reason for the last failed valid() call: 1 for a wrong old password, 2 when the new password
     * and its confirmation differ, 3 for a new password shorter than two characters. It starts at
     * 0 and is never reset, so it is meaningful only right after valid() returns false.
     */
    int errorType = 0;
    
    /**
     * constructeur
     *
     */
    public ModifPassUser()
    {
	super(Resources.getString("net.torlatix.client.ged.ParamUser.ModifPassUser.Title"), Resources.getString("net.torlatix.client.ged.ParamUser.ModifPassUser.Info"));
	// The old-password and confirmation components are created here, before initComponents runs,
	// because createPanel sets their text and places them in the grid. The new-password label and
	// field are created inside createPanel instead.
	oldjLabelPass = new JLabel();
	oldjTextFieldPass = new JPasswordField();
	confjLabelPass = new JLabel();
	confjTextFieldPass = new JPasswordField();
	setSize(50, 30);
	    initComponents();
    }
    
    public void caretUpdate(CaretEvent arg0)
    {
    }
    
    /**
     * Returns panel2, which holds the three label/field rows in a GridBagLayout at its centre and
     * the finish button at its south.
     */
    private Component createPanel()
    {
        jLabelPass = new JLabel();
        jTextFieldPass = new JPasswordField();
        JPanel panel2 = new JPanel();
        panel2.setSize(100,50);
	panel2.setLocation(150,150);
	
	panel2.setLayout(new BorderLayout());
        
        JPanel panel = new JPanel();
	panel2.add(panel,BorderLayout.CENTER);
	
	//Bouton terminer
	JPanel panelSud = new JPanel();
	/*
	 * Bouton Terminer les modifications
	 */
	jButtonT= new JButton();
	jButtonT.setCursor(new Cursor(Cursor.HAND_CURSOR));
	jButtonT.setText(Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.jButtonT.setText"));
	jButtonT.setToolTipText(Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.jButtonT.setToolTipText"));
	jButtonT.addActionListener(new ActionListener()
	 {
	     public void actionPerformed(ActionEvent evt)
	     { 
		 TerminerActionPerformed(evt);
	     }
	 });
	jButtonT.setPreferredSize( new Dimension(80,30));
	jButtonT.setMinimumSize( new Dimension(80,30));
	jButtonT.setMaximumSize( new Dimension(80,30));
	panelSud.add(jButtonT,BorderLayout.EAST);
	panel2.add(panelSud,BorderLayout.SOUTH);
	
        // Labels go in column 0, anchored east so they sit against the fields. Fields go in column
        // 1 at a fixed 200x20 size, stretched horizontally, with an 8-pixel left gap.
        panel.setLayout(new GridBagLayout());
       
        oldjLabelPass.setText(Resources.getString("net.torlatix.client.ged.ParamUser.ModifPassUser.oldjLabelPass.setText"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
	gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(oldjLabelPass, gridBagConstraints);

        oldjTextFieldPass.setPreferredSize( new Dimension(200,20));
	oldjTextFieldPass.setMinimumSize( new Dimension(200,20));
	oldjTextFieldPass.setMaximumSize( new Dimension(200,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 8, 2, 0);
        panel.add(oldjTextFieldPass, gridBagConstraints);
	
	jLabelPass.setText(Resources.getString("net.torlatix.client.ged.ParamUser.ModifPassUser.jLabelPass.setText"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
	gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(jLabelPass, gridBagConstraints);


        jTextFieldPass.setPreferredSize( new Dimension(200,20));
	jTextFieldPass.setMinimumSize( new Dimension(200,20));
	jTextFieldPass.setMaximumSize( new Dimension(200,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 8, 2, 0);
        panel.add(jTextFieldPass, gridBagConstraints);

        confjLabelPass.setText(Resources.getString("net.torlatix.client.ged.ParamUser.ModifPassUser.confjLabelPass.setText"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // The confirmation row uses gridy 3 while row 2 holds nothing. GridBagLayout gives an
        // empty row no height, so this row still sits directly under the new-password row.
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(2, 0, 2, 0);
	gridBagConstraints.anchor = GridBagConstraints.EAST;
        panel.add(confjLabelPass, gridBagConstraints);

        confjTextFieldPass.setPreferredSize( new Dimension(200,20));
	confjTextFieldPass.setMinimumSize( new Dimension(200,20));
	confjTextFieldPass.setMaximumSize( new Dimension(200,20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 8, 2, 0);
        panel.add(confjTextFieldPass, gridBagConstraints);

        
     
        return panel2;
    }
    
    /**
     * Drops the new-password label and field references while the old and confirmation fields are
     * kept. valid() and TerminerActionPerformed read jTextFieldPass, so they must not run after
     * this.
     */
    public void flush()
    {
        jLabelPass = null;
        jTextFieldPass = null;
    }
    
    /**
     * retourne les differents boutons de la zone
     * de contrôle
     */
    public JButton getButton()
    {
	return jButtonT;
    }
    public JButton getCancel()
    {
	// Hands back a fresh button with no text and no listener on each call, so this page has no
	// cancel action of its own.
	return new JButton();
    }
    
    /**
     * méthode retournant le titre de la page
     */
    public String getTitre()
    {
	// Prefixes the lower-cased page title with a slash, so a title of "Password" yields
	// "/password".
	return "/"+Resources.getString("net.torlatix.client.ged.ParamUser.ModifPassUser.Title").toLowerCase();
    }
    
    /**
     *  fonction rajoutant l'interface utilisateur 
     * personnalisé de l'utilisateur à la page
     */
    private void initComponents() 
    {
	JPanel center = new JPanel();
	center.setLayout(new BorderLayout());
	// createPanel needs the old and confirmation components that the constructor has already
	// created, so it can only be called from here.
	center.add(createPanel());
	center.setSize(new Dimension(50,42));
	center.setMaximumSize(new Dimension(50,20));
	this.add("Center", center);
    }
    
    /**
     * Méthode suite à la validation des choix de l'utilisateur :
     * enregistre le nouveau mot de passe ou affiche l'erreur rencontrée
     * @param evt 
     */
    public void TerminerActionPerformed(ActionEvent evt) 
    {
	// valid() fills errorType when it returns false, and the switch below depends on that value.
	if (valid())
	{ 
	    // The user id is turned into a String by concatenation. The new password is read from the
	    // field as a String before it is sent.
	    AuthDataManager.updatePasswordUser(""+DeskTopFrame.deskTopManager.getA3DUserId(),""+new String(this.jTextFieldPass.getPassword()));
	    JOptionPane.showMessageDialog(null, Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.JOptionPane.showMessageDialog.Mess"), Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.JOptionPane.showMessageDialog.Title"), JOptionPane.INFORMATION_MESSAGE); 	    
	}
	else
	{
	    String message="";
	    // Any errorType outside 1 to 3 leaves the message empty, but the error dialog is still
	    // shown.
	    switch (this.errorType)
	    {
		case 1:
		    message = Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.JOptionPane.showMessageDialog.MessErr1");
		    break;
		case 2:
		    message = Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.JOptionPane.showMessageDialog.MessErr2");
		    break;
		case 3:
		    message = Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.JOptionPane.showMessageDialog.MessErr3");
		    break;		    
	    } 
	    JOptionPane.showMessageDialog(null, message , Resources.getString("net.torlatix.client.ged.ParamUser.ModifInfosUser.JOptionPane.showMessageDialog.TitleErr"), JOptionPane.INFORMATION_MESSAGE);
	}    
    }
    
    /**
     * Test le mot de passe de l'utilisateur 
     * @param log : identifiant de l'utilisateur
     * @param pass : mot de passe de l'utilisateur
     * @return : un boleen pour la vérification du mot de passe: true si l'utilisateur existe sinon false
     */
    private boolean  testPass(String log, String pass)
    {
	XMLElement xml,xmlMenu,xmlUser; 
	String login = log;
	String password = pass;
	xmlUser=null;
	// Reuses the login service to check the credentials, then scans the children of the reply
	// rather than reading a return code.
	xml = AuthDataManager.login(login,password,"A3D_B","localhost");
	//parcours le contenu du flux xml
	Enumeration<XMLElement> e= xml.enumerateChildren();
	while (e.hasMoreElements()) 
	{
	    // Each child named Menu, in any letter case, is passed over. Every other child overwrites
	    // xmlUser, so when there are several the last one decides.
	    xml = e.nextElement();
	    //si le contenu du flux xml contient un menu
	    if(xml.getName().equalsIgnoreCase("Menu"))
	    {
		xmlMenu = xml;
	    }
	    else
	    {
		//objet xmldocument crée à partir du flux xml de la fonction login
		xmlUser=xml;
	    }
	}
	//Si l'objet xmldocument ne renvoie pas le warning
	if (xmlUser.toString().indexOf("WARNING")==-1)
	{
	    return true;
	}
	else
	{
	    return false;
	}	 
    }

    /**
     *  Renvoie un boleen pour la validation des choix de l'utilisateur
     */
    public boolean valid()
    {
	// Checks run in a fixed order and stop at the first failure: old password, then equality, then
	// length. For example, new "ab" with confirmation "ac" gives errorType 2, while "a" typed in
	// both gives errorType 3.
	if(!testPass(DeskTopFrame.deskTopManager.getUserLogin(),new String(oldjTextFieldPass.getPassword())))
	{
	    errorType=1;
	    return false;
	}
	if(!(new String(jTextFieldPass.getPassword()).equals(new String(confjTextFieldPass.getPassword()))))
	{
	    errorType=2;
	    return false;
	}
	if ((new String(jTextFieldPass.getPassword())).length()<2)
	{
	    errorType=3;
	    return false;
	}
	return true;
    }
}
