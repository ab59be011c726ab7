/*
 * Panel whose button starts a synchronisation that does not ask for a password. Each click clears
 * the shared blocked flag on A3DNomadeSynchroniser and then calls its without-password launch.
 */
package net.torlatix.no.graphics.nomade.syncwithoutpass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import net.torlatix.no.graphics.nomade.common.NomadeMainPanel;
import net.torlatix.no.graphics.syncmanager.logger.A3DNomadeSynchroniser;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.lang.Resources;

public class SyncWithoutPassMainPanel extends NomadeMainPanel {

	private static final long serialVersionUID = 8715309682797423337L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.no.graphics.nomade.common.NomadeMainPanel#getTitre()
	 */
	@Override
	public String getTitre() {
		return Resources
				.getString("net.torlatix.no.graphics.nomade.syncwithoutpass.SyncWithoutPassMainPanel.Titre");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.no.graphics.nomade.common.NomadeMainPanel#getLaunchButton()
	 */
	@Override
	protected JButton getLaunchButton() {
		// Runs from the NomadeMainPanel constructor, so it relies only on values available before
		// subclass initialisation; each call builds a new button.
		JButton launchButton = new JButton("Lancer la synchronisation sans mot de passe", ImgResources
				.getImageIcon(ImgResources.F_UP));

		launchButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The flag is cleared before the launch, as in SyncMainPanel, so a block left by
				// an earlier run is reset on every click.
				A3DNomadeSynchroniser.setSynchBlocked(false);
				// This call is the only difference from SyncMainPanel's action.
				A3DNomadeSynchroniser.launchSynchronisationWithoutPassword();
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
		return "modules/environnement_nomade/nomade/synchroniser_sans_mot_de_passe.htm";
	}
}
