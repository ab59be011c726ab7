/*
 * Shows a RechercheClientWizard, built from the given string, in a modal 800x600 dialog and
 * exposes its company through getComp.
 */
package net.torlatix.client.admin.operation;

import javax.swing.JDialog;
import javax.swing.JFrame;

import net.torlatix.client.data.Company;

public class Test extends JDialog {
	private static final long serialVersionUID = -7865053998675951628L;
	RechercheClientWizard rechercheClient;
	public Test(String chaine, JFrame frame){
		 super();
		 rechercheClient = new RechercheClientWizard(chaine);
		this.getContentPane().add(rechercheClient);
		this.setModal(true);
        this.setSize(800,600);
        // Example: a frame at x 0 with width 1000 gives x = 500 - 400 + 75 = 175.
        this.setLocation((frame.getX()+frame.getWidth())/2-getWidth()/2+75,(frame.getY()+frame.getHeight())/2-getHeight()/2+75
      	);
		
	}
	public Company getComp(){
		return rechercheClient.getComp();
	}

}
