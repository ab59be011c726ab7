/*
 * Bottom bar holding a single close button labelled "Fermer" with an icon, pinned to the right
 * edge by BorderLayout.EAST. The panel attaches no action itself, so callers add the listener
 * through getCloseButton.
 */
package net.torlatix.shared.graphics.legend.panel;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.shared.ImgResources;

public class StatusLegendValidationPanel extends JPanel{

	private static final long serialVersionUID = 5489970170038115431L;
	private JButton closeButton = null;
	

	public StatusLegendValidationPanel() {
		super();
		initGUI();
	}
	private void initGUI() {
		closeButton = new JButton();
		closeButton.setText("Fermer");
		closeButton.setIcon(ImgResources.getImageIcon(ImgResources.F_GMAO_FILE_CLOSE_22x22));
		
		this.setLayout(new BorderLayout());
		this.add(closeButton,BorderLayout.EAST);
	}
	
	/**
	 ** Accesseur pour l'attribut closeButton
	 **
	 ** @return JButton
	 **/
	public JButton getCloseButton() {
		return closeButton;
	}	
}
