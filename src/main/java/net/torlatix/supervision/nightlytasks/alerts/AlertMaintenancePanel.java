package net.torlatix.supervision.nightlytasks.alerts;

import net.torlatix.component.OCUtils;
import net.torlatix.supervision.nightlytasks.alerts.graphics.AlertGenericPanel;
import net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs.AlertLaunchGenericEngineDialog;
import net.torlatix.supervision.nightlytasks.alerts.graphics.dialogs.AlertLaunchMaintenanceEngineDialog;

/**
 * AlertMaintenancePanel
 */
public class AlertMaintenancePanel extends AlertGenericPanel {

	/**
	 * Numero de serie.
	 */
	private static final long serialVersionUID = 5336103559991390447L;

	/**
	 * Constructeur de la classe
	 */
	public AlertMaintenancePanel() {
		// Covers alert code 6, which getAlertType maps to "Maintenance". This panel adds no filter
		// of its own, so its launch button follows the superclass setup.
		super("6");
	}

	/**
	 * Renvoie la boite de dialogue de lancement du moteur d'alerte
	 */
	protected AlertLaunchGenericEngineDialog getLaunchEngineDialog() {
		return new AlertLaunchMaintenanceEngineDialog(OCUtils.getJFrame(this), "Lancement du moteur d'alerte");
	}

}
