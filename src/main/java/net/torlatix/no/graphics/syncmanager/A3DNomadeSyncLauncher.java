package net.torlatix.no.graphics.syncmanager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

import net.torlatix.component.A3DOptionPane;
import net.torlatix.component.OCUtils;
import net.torlatix.desktop.desktopframe.graphics.DeskTopFrame;
import net.torlatix.no.core.manager.NomadeDataManager;
import net.torlatix.no.core.manager.PurgeDataManager;
import net.torlatix.no.graphics.nomade.common.NomadeMainPanel;
import net.torlatix.shared.ImgResources;
import net.torlatix.shared.graphics.utils.ModalFrameUtil;
import net.torlatix.shared.lang.Resources;

/**
 * Panel qui lance le wizard de synchro et suppression de données en fonction de la présence ou non
 * de données.
 * 
 * 
 */
public class A3DNomadeSyncLauncher extends NomadeMainPanel {

	private static final long serialVersionUID = 7200554591810409000L;

	private static final int MIN_WIDTH = 800;

	private static final int MIN_HEIGHT = 600;

	/**
	 * Lance le wizard
	 */
	protected void launchWizard() {
		// les données nomades déjà présentes doivent être purgées avant un nouveau rapatriement
		if (hasNomadeData()) {
			// Cancelling the confirmation aborts the whole launch; the wizard never opens while
			// old nomade data is still on the machine.
			if (!A3DOptionPane
					.showConfirmDialog(
							OCUtils.getJFrame(A3DNomadeSyncLauncher.this),
							"Données nomades présentes",
							"Des données nomades sont présentes sur ce poste, vous devez les purger avant de pouvoir rapatrier des données à nouveau. Voulez-vous les purger maintenant ?",
							true))
				return;
			// If the purge fails, the wizard is not opened, so a new download never mixes with
			// leftover data.
			if (!PurgeDataManager.getPurgeDataManager().purgeLocalData()) {
				A3DOptionPane.showMessageDialog(OCUtils.getJFrame(A3DNomadeSyncLauncher.this),
						"Une erreur s'est produite pendant l'étape de purge.");
				return;
			}
		}

		// A fresh wizard and frame are built on every launch, so no state carries over between
		// runs.
		A3DNomadeSyncMangerWizard syncWizard = new A3DNomadeSyncMangerWizard();

		JFrame ownerFrame = new JFrame(Resources
				.getString("net.torlatix.no.graphics.syncmanager.wizardtitle"));
		ownerFrame.setIconImage(DeskTopFrame.getInstance().getIconImage());

		// recup. de la taille du parent
		Dimension size = getParent().getSize();
		// The frame takes the parent panel size, clamped from below, e.g. a 640x480 parent gives
		// 800x600 and a 1024x768 parent keeps 1024x768.
		double w = size.getWidth();
		double h = size.getHeight();

		// vérification de la taille par rapport à la taille minmale
		w = w < MIN_WIDTH ? MIN_WIDTH : w;
		h = h < MIN_HEIGHT ? MIN_HEIGHT : h;

		// application à la taille de la frame
		size.setSize(w, h);
		// The parent's Dimension object is changed in place before being applied to the frame.
		ownerFrame.setSize(size);

		// config pour gestion de l'affichage de la frame
		ownerFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		ownerFrame.setContentPane(syncWizard);
		ownerFrame.setLocationRelativeTo(DeskTopFrame.getInstance());

		// afficher la frame comme un modale
		ModalFrameUtil.showAsModal(ownerFrame, DeskTopFrame.getInstance());
	}

	/**
	 * Vérifie si des données locales sont présente sur le poste
	 * 
	 * @return true si données nomades existes.
	 */
	protected boolean hasNomadeData() {
		// This goes through NomadeDataManager, while the purge panel checks via OtherNomadeManager
		// directly.
		return NomadeDataManager.getOtherNomadeManager().checkLocalData();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.no.graphics.nomade.common.NomadeMainPanel#getTitre()
	 */
	@Override
	public String getTitre() {
		// The same resource key is used for the wizard frame title, so both always match.
		return Resources
				.getString("net.torlatix.no.graphics.syncmanager.wizardtitle");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.torlatix.no.graphics.nomade.common.NomadeMainPanel#getLaunchButton()
	 */
	@Override
	protected JButton getLaunchButton() {
		JButton launchButton = new JButton("Lancer la nomadisation", ImgResources
				.getImageIcon(ImgResources.I_ADVANCED_ADMINISTRATION_ROOT));
		launchButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				launchWizard();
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
		return "modules/environnement_nomade/nomade/partir_en_nomade/rapatriement_des_donnees.htm";
	}

}
