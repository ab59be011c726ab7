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
		// setModal runs before setVisible, so the dialog is shown modal and init returns once it
		// is closed.
		setModal(true);
		setVisible(true);
	}
}
