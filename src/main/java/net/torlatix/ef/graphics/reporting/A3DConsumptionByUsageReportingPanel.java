/*
 * Gives the consumption-by-usage report its title and builds its main panel once, from a reporting
 * panel fed with this panel's view list.
 */
package net.torlatix.ef.graphics.reporting;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.torlatix.client.roboHelp.Active3DRoboHelp;
import net.torlatix.shared.lang.Resources;

public class A3DConsumptionByUsageReportingPanel extends A3DAbstractReportingPanel {

	private static final long serialVersionUID = 4168538882523392723L;

	/**
	 * Retourne le titre de la fenetre
	 */
	@Override
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFConsumptionByUsageReportingMainPanel.titre");
	}

	@Override
	protected JPanel getMainPanel() {
		// The panel is built, initialised and started only on the first call, and later calls
		// return the cached inherited mainPanel.
		if (mainPanel == null) {
			A3DENConsumptionByUsageReportingPanel res = new A3DENConsumptionByUsageReportingPanel(getLstView()) {

				@Override
				public JButton getHelpButton() {
					return Active3DRoboHelp.createButton("modules/energies_fluides/suivi_des_consommations/consommation_par_usage.htm");
				}
			};
			res.init();
			res.start();
			mainPanel = res.getPanel();
		}
		return mainPanel;
	}

}
