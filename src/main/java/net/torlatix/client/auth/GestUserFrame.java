/*
 * Internal frame that hosts the first-connection GestUser panel. The first constructor builds the
 * panel, listens to its two buttons and keeps the BtnBarModel. On finish or cancel,
 * actionPerformed hands that model back to the desktop manager and unregisters the listeners. The
 * second constructor builds a bare frame with no panel or buttons.
 */
package net.torlatix.client.auth;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import net.torlatix.client.btnbar.BtnBarModel;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.core.GMAODataManager;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Resources;

import org.apache.log4j.Logger;

public class GestUserFrame extends A3DInternalFrame
{
	private static final long serialVersionUID = 7663907139041997873L;
	private final static Logger logger = Logger.getLogger(GestUserFrame.class);
	
    //Attribut BtnBarModel
    BtnBarModel model;

    //Atributs bouton validation et annulation
    JButton but;
    JButton cancel;

    public GestUserFrame(BtnBarModel btnBarModel, String name, String prenom, String mail, String passwd){
        super(Resources.getString("net.torlatix.client.auth.GestUserFrame.Title"), false,false,false, false);
        // button is an inherited field; its icon becomes the frame icon.
        setFrameIcon(button.getIcon());
        initComponents(name, prenom, mail, passwd);
        // model is set after initComponents, which is fine because the listeners only read it once
        // a button is clicked.
        model = btnBarModel;
    }
   
    public GestUserFrame(String title,boolean resizable,boolean closeable,boolean maximizable,boolean iconifiable){
        super(title,resizable,closeable,maximizable,iconifiable);
    }
    
    @Override
    protected GMAODataManager getGMAODataManager()
    {
    	return GMAODataManager.getDataManager();
    }
    public void actionPerformed(ActionEvent event){

        super.actionPerformed(event);

        
        // Tests the main button's command instead of the event source, so any event arriving while
        // it reads "Finish" takes this path.
        if (but.getActionCommand().equals("Finish")){  
            DeskTopFrame.deskTopManager.setBtnBarModel(model);
            
            // Once the listeners are removed, later clicks no longer reset the button-bar model.
            but.removeActionListener(this);
            cancel.removeActionListener(this);
            logger.debug("Fin de la première connection utilisateur");
        }        
        else if(event.getSource().equals(cancel)){
            
            DeskTopFrame.deskTopManager.setBtnBarModel(model);
            
            but.removeActionListener(this);
            cancel.removeActionListener(this);
        }
        
    }
    
	private void initComponents(String name, String prenom, String mail, String passwd) {

		GestUser gestUser = new GestUser(name, prenom, mail, passwd);
		but = gestUser.getButton();
		cancel = gestUser.getCancel();

		but.addActionListener(this);
		cancel.addActionListener(this);

		setPanel(gestUser);
	}
}
