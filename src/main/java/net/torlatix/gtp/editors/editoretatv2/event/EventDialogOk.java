package net.torlatix.gtp.editors.editoretatv2.event;

/**
 * Callback fired when the user validates a dialog box.
 */
public interface EventDialogOk
{
	/**
	 * Évènement déclenché lorsque l'utilisateur a demandé de valider la boite de dialogue (ce qui entraîne sa
	 * fermeture)
	 */
	public void onOk();
}
