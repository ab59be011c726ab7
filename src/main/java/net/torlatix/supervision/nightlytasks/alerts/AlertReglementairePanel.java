package net.torlatix.supervision.nightlytasks.alerts;

import net.torlatix.component.OCUtils;
import net.torlatix.supervision.nightlytasks.alerts.graphics.AlertGenericPanel;
import net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs.AlertLaunchGenericEngineDialog;
import net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs.AlertLaunchReglementaireEngineDialog;

/**
 * AlertReglementairePanel
 */
public class AlertReglementairePanel extends AlertGenericPanel {

	/**
	 * Numero de serie.
	 */
	private static final long serialVersionUID = 7632367042789604199L;

	/**
	 * Constructeur de la classe
	 */
	public AlertReglementairePanel() {
		// Covers alert code 9, which getAlertType maps to "Reglementaire". Unlike the contract
		// panel, this panel does not disable the launch button at construction.
		super("9");
	}

	/**
	 * Renvoie la boite de dialogue de lancement du moteur d'alerte
	 */
	protected AlertLaunchGenericEngineDialog getLaunchEngineDialog() {
		return new AlertLaunchReglementaireEngineDialog(OCUtils.getJFrame(this), "Lancement du moteur d'alerte");
	}

}
