package net.torlatix.ad.graphics.campain.detail;

import javax.swing.JDialog;

/**
 * Dialog that becomes visible when init is called.
 */
public class OldVisitDialog extends JDialog
{
	private static final long serialVersionUID = -5815009239773580947L;
	
	public void init()
	{
		// setModal runs after setVisible, so the modality does not apply to the display already
		// started.
		setVisible(true);
		setModal(true);
	}
}
