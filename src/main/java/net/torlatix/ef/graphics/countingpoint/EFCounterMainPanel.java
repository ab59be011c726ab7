/*
 * Main panel of the counter window, which provides an EFCounterRightMainPanel as its right panel.
 * That panel is created and initialised once on first request and then reused.
 */
package net.torlatix.ef.graphics.countingpoint;

import net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel;
import net.torlatix.ef.graphics.generic.mainpanel.rightpanel.EFRightMainPanel;

public class EFCounterMainPanel extends EFMainPanel {
	private static final long serialVersionUID = -8679516944397251959L;

	public EFCounterMainPanel(String fileNameConfig) {
		super(fileNameConfig);
	}

	/**
	 * @see net.torlatix.ef.graphics.generic.mainpanel.EFMainPanel#getEFRightMainPanel()
	 */
	@Override
	public EFRightMainPanel getEFRightMainPanel() {
		if (efRightMainPanel == null) {
			efRightMainPanel = new EFCounterRightMainPanel();
			initEFRightMainPanel(efRightMainPanel);
		}

		return efRightMainPanel;
	}
}
