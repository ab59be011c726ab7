/*
 * A panel filled by one tabbed pane holding two BDCModulesMenuManagementPanel tabs: one built with
 * "0" and one built with "1", each with its own localized title and icon. The tabbed pane and both
 * panels are created lazily on first access. initUi puts the tabbed pane in BorderLayout.CENTER so
 * it takes the whole panel.
 */
package net.torlatix.client.sadminv2.gestionmodules;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class BDCModulesMenuContainer extends JPanel {

	private static final long serialVersionUID = 3111963997562076441L;
	private JideTabbedPane containerTabbedPane;
	private BDCModulesMenuManagementPanel heavyPlatformManagementPanel;
	private BDCModulesMenuManagementPanel fullWebPlatformManagementPanel;

	public BDCModulesMenuContainer() {
		initUi();
	}

	protected void initUi() {
		setLayout(new BorderLayout());
		add(getContainerTabbedPane(), BorderLayout.CENTER);
	}

	public String getTitre() {
		return Resources
				.getString("net.torlatix.client.sadminv2.gestionmodules.frameTitle");
	}

	private JideTabbedPane getContainerTabbedPane() {
		if (containerTabbedPane == null) {
			containerTabbedPane = new JideTabbedPane();
			// Tab order follows the addTab calls. Index 0 holds the panel built with "0" and index
			// 1 the panel built with "1"; each getter creates its panel only once.
			containerTabbedPane
					.addTab(
							Resources
									.getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.richplat"),
							ImgResources.getImageIcon(ImgResources.F_ON_CONN),
							getHeavyPlatformManagementPanel());
			containerTabbedPane
					.addTab(
							Resources
									.getString("net.torlatix.client.sadminv2.gestionmodules.BDCModulesMenuManagementPanel.fullWeb"),
							ImgResources.getImageIcon(ImgResources.F_OFF_CONN),
							getFullWebPlatformManagementPanel());

		}
		return containerTabbedPane;
	}

	private BDCModulesMenuManagementPanel getHeavyPlatformManagementPanel() {
		if (heavyPlatformManagementPanel == null) {
			heavyPlatformManagementPanel = new BDCModulesMenuManagementPanel(
					"0");
		}
		return heavyPlatformManagementPanel;
	}

	private BDCModulesMenuManagementPanel getFullWebPlatformManagementPanel() {
		if (fullWebPlatformManagementPanel == null) {
			fullWebPlatformManagementPanel = new BDCModulesMenuManagementPanel(
					"1");
		}
		return fullWebPlatformManagementPanel;
	}

}
