/*
 * An internal frame whose whole content is a document deposit panel; it loads the GED menu model
 * during construction. The panel's own button is wired to this frame's action handler, which
 * passes every event to the superclass first and then disposes the frame when that button reads
 * "Terminer". A failure while loading the menu is logged and construction carries on.
 */
package net.torlatix.client.desktop;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;

import net.torlatix.client.ged.DepotDoc.DepotDoc;
import net.torlatix.client.menuxp.MenuXPSelectionEvent;
import net.torlatix.shared.constants.A3DConstants;

import org.apache.log4j.Logger;

public class TestFrame extends A3DInternalFrame {

	
	private static final long serialVersionUID = -1484230491433647633L;
	private static final Logger logger =Logger.getLogger(TestFrame.class);
    JLabel jLabel1;
    JButton but;
    public TestFrame(){
        super("Dépôt de documents", true, true, true, true);
        this.setFrameIcon(button.getIcon());
       initComponents();
               try {
                   this.menuXPModel.loadModel(A3DConstants.GedMenu);
               } catch (Exception ex) {
                       logger.error(ex);
               }
    }

@Override
public void actionPerformed(ActionEvent event) {
	super.actionPerformed(event);
	// The panel's button is kept in but before the listener is added, so this identity check
	// recognises its events among those the superclass also handles.
	if (event.getSource().equals(but)){
            but=(JButton)event.getSource();
            if (but.getText().equals("Terminer"))
                this.dispose();
	}
}

    private void initComponents() {
        DepotDoc dep = new DepotDoc();
        // The deposit panel owns the button. This frame only keeps a reference to it and listens
        // to it.
        but = dep.getButton();
        but.addActionListener(this);
        this.setContentPane(dep);
        this.pack();
        this.setSize(new Dimension(650,490));

    }

    public void valueChanged(MenuXPSelectionEvent menuXPSelectionEvent){

        }

}
