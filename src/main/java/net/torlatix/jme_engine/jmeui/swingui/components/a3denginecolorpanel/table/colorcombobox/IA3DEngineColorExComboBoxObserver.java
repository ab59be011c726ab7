package net.torlatix.jme_engine.jmeui.swingui.components.a3denginecolorpanel.table.colorcombobox;

/**
 * Interface présentant la méthode à mettre en place pour interagir avec un bouton de validation.
 */
public interface IA3DEngineColorExComboBoxObserver {

	/**
	 * Méthode appelée lors de l'appui du bouton OK
	 */
	public void onValidateEvent();
}
