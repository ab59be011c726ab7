/*
 * Empty panel laid out with GridBagLayout, which RegulationAlertDetailedPanel fills with its
 * button and the alert form.
 */
package net.torlatix.sr.graphics.alerts.detail;

import java.awt.GridBagLayout;

import javax.swing.JPanel;

public class RegulationAlertDetailedMainPanel extends JPanel {

	private static final long serialVersionUID = 2628167600558316016L;

	public RegulationAlertDetailedMainPanel(){
		super();
		
		initGUI();
	}
	
	
	
	private void initGUI() {
		setLayout(new GridBagLayout());
		
	}
}
