/*
 * Dialog that hosts a given detailed panel at 1020 by 700 pixels under a campaign-management
 * title; init shows it and sets the title again.
 */
package net.torlatix.ad.graphics.campain.detail;

import java.awt.Frame;

import net.torlatix.shared.graphics.table.detailledpanel.AbstractDetailedPanel;
import net.torlatix.shared.graphics.table.detailledpanel.dialog.AbstractDetailedDialog;

public class CampainDetailedDialog extends AbstractDetailedDialog
{

	private static final long	serialVersionUID	= 2800952949159497776L;

	/**
	 * @param owner
	 * @param detailedPanel
	 */
	public CampainDetailedDialog(Frame owner, AbstractDetailedPanel detailedPanel)
	{
		super(owner, detailedPanel);
		setTitle("Gestion des campagnes");
		setSize(1020, 700);
	}

	public void init()
	{
		setVisible(true);
		setTitle("Gestion des campagnes");

	}

}
