/*
 * Panel that hosts a User panel for the current desktop user and exposes a button pair and a title
 * to its host. When the User panel fires the "FIN" property, isValid is cleared and cancel is
 * clicked programmatically. init on the User panel runs only if isValid is still true at the end
 * of construction.
 */
package net.torlatix.client.admin.user;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.shared.lang.Resources;

public class GestUser extends JPanel{
    
    private static final long serialVersionUID = 1350916736878496161L;

    //Attributs Bouton Validation et Annulation
    JButton but = new JButton();
    JButton cancel = new JButton(); 
    
    JFrame frame;
    public boolean isValid = true;

    public GestUser(){ 
        setLayout(new BorderLayout());
        
        JPanel p = new User(DeskTopFrame.deskTopManager.getA3DUserId(), true);

		add(p, BorderLayout.CENTER);
        
        p.addPropertyChangeListener("FIN", new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt) {
				isValid=false;
	            // doClick runs every listener attached to the cancel button, exactly as a real
	            // press would.
	            cancel.doClick();
			}
		});
        
        if(isValid){
            ((User)p).init();
        }
    }
  
    //Interface externe pour tous les composants (Boutons et Panel)
    
    public JButton getButton(){
        return but;
    }
    
    public JButton getCancel(){
        return cancel;
    }
    
    /**
     * The title comes from the resource bundle, so it follows the active language.
     */
    public String getTitre(){
        return Resources.getString("net.torlatix.client.admin.user.GestUser.title");
    }
}
