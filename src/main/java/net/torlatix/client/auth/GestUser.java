/*
 * Single-step wizard that edits the current user's profile at first connection. A ModifUserPanel
 * under id "1" is the only step, and both the wizard's main button and its cancel button report to
 * actionPerformed. On Finish, the "contact" value from the wizard model is written through
 * AuthDataManager, profile first and then password. The enclosing GestUserFrame is then hidden and
 * disposed. Cancel closes the frame without saving.
 */
package net.torlatix.client.auth;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.client.data.Contact;
import net.torlatix.client.datamanager.AuthDataManager;
import net.torlatix.component.jwizard.DataCollectionModel;
import net.torlatix.component.jwizard.JWizard;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;

import org.apache.log4j.Logger;

public class GestUser extends JPanel implements ActionListener {
	
	private static final long serialVersionUID = 4045297426588962421L;
	private static final Logger logger = Logger.getLogger(GestUser.class);
    //Attributs Panel
    ModifUserPanel modifPanel;
    
    //Attributs Bouton Validation et Annulation
    JButton but;
    JButton cancel;
    
    //Attribut JWizard
    JWizard wizard;
        
    public GestUser(String nom, String prenom, String mail, String passwd) {
        setBounds(100, 100, 479, 357);

        wizard = new JWizard();
        wizard.addPanel("1", modifPanel = new ModifUserPanel(nom, prenom, mail, passwd, wizard));
        // Set the id of the succesfully moving forward, and the id for moving backward
        wizard.getManager().setNext("1", "");

        wizard.setFirst();

        setLayout(new BorderLayout());
        add(BorderLayout.CENTER, wizard);

        but = wizard.getButton();
        but.addActionListener(this);
        cancel = wizard.getCancelButton();
        cancel.addActionListener(this);
    }
    
    //Implémentation de l'interface ActionListener

    public void actionPerformed(ActionEvent event) {
        
    	
        Contact contact=null;
    	DataCollectionModel model;
        // Only the "Finish" command saves; a click on the main button under any other command does
        // nothing here.
        if (event.getSource().equals(but))
        {
        	//Si Finir
        	if(but.getActionCommand().equals("Finish"))
        	{
        		//init modèle
	        	model= wizard.getModel();
				contact = (Contact)model.getValue("contact");
				// With no contact in the model, nothing is saved and the frame stays open.
				if(contact!=null)
				{
			        // Each field is joined with "" before sending, so a null field reaches the
			        // data manager as the text "null".
			        AuthDataManager.updateUser(DeskTopFrame.deskTopManager.getA3DUserId()+"",contact.getCivilite(),contact.getNomContact()+"",contact.getPrenom()+"",contact.getMail()+"",contact.getAdresse()+"",contact.getCp()+"",contact.getVille()+"",contact.getPays()+"",contact.getTel()+"",contact.getPortable()+"",contact.getFax()+"");
			        AuthDataManager.updatePasswordUser(DeskTopFrame.deskTopManager.getA3DUserId()+"",contact.getPasswd()+"");
			        
			        this.getGestUserFrame().setVisible(false);

			        this.getGestUserFrame().dispose();
				}
        	}
        }
        else{
        	logger.warn("Première connection interrompue.");
        	this.getGestUserFrame().setVisible(false);
        	this.getGestUserFrame().dispose();

        }
        // The main button's command is set back to "Finish" after every click, whichever button
        // was pressed.
        but.setActionCommand("Finish");
		if(contact!=null)
			contact.flush();
        contact=null;
        
        model=null;
       
    }
    
    public void flush(){

        but = null;
        cancel = null;
    
        wizard = null;
    
        modifPanel.flush();
        modifPanel=null;
    }
    
    //Interface externe pour tous les composants (Boutons et Panel)
    
    public JButton getButton(){
        return but;
    }
    
    public JButton getCancel(){
        return cancel;
    }

    
    /**
     * Climbs the container chain to the nearest GestUserFrame, and returns null when the panel is
     * not inside one.
     */
    private GestUserFrame getGestUserFrame()
    {
    	Container parent = getParent();
    	while(parent!=null)
    	{
    		if(parent instanceof GestUserFrame)
    			return (GestUserFrame)parent;
    		parent = parent.getParent();
    	}
    	return null;
    }
    
}
