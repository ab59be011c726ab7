/*
 * Panel that deletes the local data held on the workstation. Its button is built by the
 * NomadeMainPanel constructor through getLaunchButton. A click checks for local data, asks for
 * confirmation, runs the purge and reports the outcome in a message dialog.
 */
package net.torlatix.no.graphics.nomade.purge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.no.core.manager.OtherNomadeManager;
import net.torlatix.no.core.manager.PurgeDataManager;
import net.torlatix.no.graphics.nomade.common.NomadeMainPanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class PurgeNomadeMainPanel extends NomadeMainPanel {

	private static final long serialVersionUID = -2323743021508786450L;

	/**
	 * The dialog texts are fixed French strings, while the title is read from Resources.
	 */
	private static String PURGE_VALIDATION_TITLE = "Confirmation";
	private static String PURGE_VALIDATION_MSG = "Êtes-vous sûr de vouloir purger les données locales ?";
	private static String NO_LOCAL_DATA = "Aucune données locales sont présentes sur le poste.";
	private static String PURGE_OK = "Les données locales ont bien été supprimées.";
	private static String PURGE_NOK = "Les données locales n'ont pu être supprimées.";

	/**
	 * Purge les données locales présentes sur le poste
	 */
	private void managePurgeLocalData() {
		// With no local data found, the user is only told so; no confirmation is asked and no
		// purge runs.
		if (OtherNomadeManager.getOtherNomadeManager().checkLocalData()) {

			// confirm purge
			if (A3DOptionPane.showConfirmDialog(OCUtils.getJFrame(PurgeNomadeMainPanel.this),
					PURGE_VALIDATION_TITLE, PURGE_VALIDATION_MSG, true)) {
				// The purge result picks the message: true shows PURGE_OK and false shows
				// PURGE_NOK. Cancelling the confirmation skips this and shows nothing.
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this),
						PurgeDataManager.getPurgeDataManager().purgeLocalData() ? PURGE_OK : PURGE_NOK);

			}
		} else
			A3DOptionPane.showMessageDialog(OCUtils.getJFrame(this), NO_LOCAL_DATA);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.no.graphics.nomade.common.NomadeMainPanel#getTitre()
	 */
	@Override
	public String getTitre() {
		return Resources
				.getString("net.torlatix.no.graphics.nomade.purge.PurgeNomadeMainPanel.Titre");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.no.graphics.nomade.common.NomadeMainPanel#getLaunchButton()
	 */
	@Override
	protected JButton getLaunchButton() {
		// Called from the base constructor before this subclass's fields are initialised, so it
		// uses only static values. Each call returns a new button with its own listener.
		JButton launchButton = new JButton("Purger les données locales", ImgResources
				.getImageIcon(ImgResources.F_DELETE));

		launchButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				managePurgeLocalData();
			}
		});

		return launchButton;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.no.graphics.nomade.common.NomadeMainPanel#getHelpChapter()
	 */
	@Override
	public String getHelpChapter() {
		// Relative path of the help chapter that the base class passes to Active3DRoboHelp for the
		// contextual help button.
		return "modules/environnement_nomade/nomade/purger_les_donnees_nomade.htm";
	}
}
