/*
 * Gives the dashboard report its title and builds its main panel once, from a dashboard panel fed
 * with this panel's view list.
 */
package net.torlatix.ef.graphics.reporting;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.shared.lang.Resources;

public class A3DDashBoardReportingPanel extends A3DAbstractReportingPanel {

	private static final long serialVersionUID = 5227524651078297463L;

	/**
	 * Retourne le titre de la fenetre
	 */
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFDashBoardReportingPanel.titre");
	}

	@Override
	protected JPanel getMainPanel() {
		// The panel is built, initialised and started only on the first call, and later calls
		// return the cached inherited mainPanel.
		if (mainPanel == null) {
			A3DENDashBoardReportingPanel res = new A3DENDashBoardReportingPanel(getLstView()) {

				@Override
				public JButton getHelpButton() {
					return Active3DRoboHelp.createButton("modules/energies_fluides/tableaux_de_bords/synthese.htm");
				}
			};
			res.init();
			res.start();
			mainPanel = res.getPanel();
		}
		return mainPanel;
	}
	
}
