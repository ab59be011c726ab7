/*
 * Internal frame whose default constructor places a HelpUser wizard as its panel, using the same
 * title key as the first-connection frame. The other constructor builds a frame without the help
 * panel.
 */
package net.torlatix.client.auth;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import net.torlatix.client.btnbar.BtnBarModel;
import net.torlatix.client.desktop.A3DInternalFrame;
import net.torlatix.core.GMAODataManager;
import net.torlatix.shared.lang.Resources;

public class HelpUserFrame extends A3DInternalFrame
{
    private static final long serialVersionUID = -8494020341819904643L;

    //Attribut BtnBarModel
  BtnBarModel model;

    //Atributs bouton validation et annulation
    JButton but;
    JButton cancel;

    public HelpUserFrame(){
        super(Resources.getString("net.torlatix.client.auth.GestUserFrame.Title"), false,false,false, false);
        initComponents();
    }

    @Override
    protected GMAODataManager getGMAODataManager()
    {
    	return GMAODataManager.getDataManager();
    }
    public HelpUserFrame( String title,boolean resizable,boolean closeable,boolean maximizable,boolean iconifiable){
        super(title,resizable,closeable,maximizable,iconifiable);
    }
    
    public void actionPerformed(ActionEvent event){

        // Only the superclass handling runs here.
        super.actionPerformed(event);
        
    }
    
	/**
	 * The HelpUser panel closes this frame itself when its wizard finishes.
	 */
	private void initComponents() {

		HelpUser helpUser = new HelpUser();

		setPanel(helpUser);
	}
    
}
