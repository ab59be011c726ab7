package net.torlatix.gtp2.graphics.objects.attributs.custom.energy.configuration;

import javax.swing.JOptionPane;

import net.torlatix.supervision.mapping.synchroef.MappingSynchroEFMainPanel;

public class A3DObjectSynchroEFPopupMainPanel extends MappingSynchroEFMainPanel {

	private static final long	serialVersionUID	= -2710545614359910460L;

	public A3DObjectSynchroEFPopupMainPanel() {
		super();
		// suppression du boutons d'enregistrement
		getNorthToolBar().remove(saveButton);
	}

	/**
	 * Message si l'enregistrement du fichier s'est bien passé , en fonction de l'état "modifié ou non" du fichier de configuration de synchronisation des compteurs .
	 */
	@Override
	protected void showSaveCompletedMessage() {
		// The confirmation appears only when the configuration was modified; saving an unchanged
		// file shows no message.
		if (isModified()) {
			JOptionPane.showMessageDialog(this, "Le fichier de mappage a bien été généré." + "\n" + "Sauvegardez le paramétrage pour appliquer les modifications.", "Enregistrement",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

}
