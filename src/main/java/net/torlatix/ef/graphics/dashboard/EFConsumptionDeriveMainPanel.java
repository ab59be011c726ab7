/*
 * Panel that fills its centre with a DashBoardConsumption view and takes its title from the
 * resource bundle.
 */
package net.torlatix.ef.graphics.dashboard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.torlatix.ef.graphics.dashboardv2.DashBoardConsumption;
import net.torlatix.shared.lang.Resources;

public class EFConsumptionDeriveMainPanel extends JPanel {
	private static final long serialVersionUID = 2307914512011787986L;
	
	public EFConsumptionDeriveMainPanel() {
		super(new BorderLayout());
		this.add(new DashBoardConsumption(), BorderLayout.CENTER);
	}
	
	/**
	 * The title text is looked up by key, so it follows the loaded resources.
	 */
	public String getTitre() {
		return Resources.getString("net.torlatix.ef.graphics.EFConsumptionDeriveMainPanel.titre");
    }
}
